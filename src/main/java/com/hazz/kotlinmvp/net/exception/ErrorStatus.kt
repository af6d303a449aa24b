package com.hazz.kotlinmvp.net.exception

/**
 * Description: ErrorStatus
 */
object ErrorStatus {

    /**
     * 成功
     */
    const val SUCCESS = 0
    /**
     * 未知错误
     */
    @JvmField
    val UNKNOWN_ERROR = 1002
    /**
     * 服务器错误
     */
    @JvmField
    val SERVER_ERROR = 1003
    /**
     * 网络错误
     */
    @JvmField
    val NETWORK_ERROR = 1004
    /**
     * API解析错误（或者第三方数据结构更改）
     */
    @JvmField
    val API_ERROR = 1005

}
