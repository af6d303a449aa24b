/*
 * Carries one page of conference results with its status; pageNum tells the first page apart from
 * later ones.
 */
package com.hw.baselibrary.net.respone

/**
 * 获取会议网络请求返回对象
 */
data class ConfListBean(
    val data: ArrayList<ConfBean>,
    val msg: String,
    val enMsg: String,
    val code: Int,
    var pageNum: Int
) {

    fun isSuccess(): Boolean {
        return code == 0
    }

    /**
     * 判断数据个数是否为0
     */
    fun isEmpty(): Boolean {
        return data.isEmpty()
    }

    /**
     * 是否为第一页（刷新）
     */
    fun isRefresh(): Boolean {
        return pageNum == 1
    }

    /**
     * 还有更多 数据判断
     */
    fun hasMoreData(): Boolean {
        // Fewer than ten items means no further page is assumed.
        return data.size >= 10
    }
}
