/*
 * Contract for views: loading indicator control, a network-error display and error text.
 */
package com.hw.baselibrary.common

interface IBaseView {
    fun showLoading()

    fun showLoading(showText: String)

    fun hideLoading()

    fun isShowLoading(): Boolean

    /**
     * 显示网络错误
     */
    fun showNetworkError()

    fun onError(text: String)
}
