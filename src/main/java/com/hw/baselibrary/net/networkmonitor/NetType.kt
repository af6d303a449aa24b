package com.hw.baselibrary.net.networkmonitor

/**
 * <p>
 * Wi - Fi 连接（WIFI） 以太网连接（ETHERNET）移动网络连接（MOBILE）
 * </p>
 */
enum class NetType {
    /**
     * AUTO and NONE name no transport, unlike WIFI, ETHERNET and MOBILE.
     */
    AUTO, NONE, WIFI, ETHERNET, MOBILE
}
