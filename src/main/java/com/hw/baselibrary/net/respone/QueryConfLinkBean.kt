/*
 * Models a conference link query response: code 0 marks success, and Data derives the conference
 * ID from its site URL.
 */
package com.hw.baselibrary.net.respone

data class QueryConfLinkBean(
        val code: Int,
    val data: Data,
    val msg: String
) {
    data class Data(
        val siteRandom: String,
        val confName: String?,
        val forceUpdate:Int,
        val siteUrl: String
    ) {
        // 会议ID取自 siteUrl 的最后一段路径
        val confId:String get() = siteUrl.split("/").last()

        fun isForceUpdate(): Boolean {
            // Only exactly 1 means a forced update; any other value returns false.
            return 1 == forceUpdate
        }
    }
    fun isSuccess() = code == 0
}
