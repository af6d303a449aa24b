/*
 * Response wrapper with a single payload of type T, a success flag, a message and a nested error
 * object.
 */
package com.hw.baselibrary.common

/**
 *
 * Description 指针的基类
 */
data class BaseDataNoListZhiZhen<T>(
    var data: T,
    var success: Int,
    var message: String,
    var error: ErrorBean
) {
    data class ErrorBean(var id: Int, var code: Int, var params: Any) {

        /**
         * Maps codes 101 to 108 to fixed Chinese messages, and any other code to the unknown-error
         * text.
         */
        fun getErrorMessage(): String {
            return when (code) {
                101 -> "用户名或密码错误"
                102 -> "登录达到最大数"
                103 -> "系统升级"
                104 -> "请使用HTTPS协议登录"
                105 -> "请使用HTTP协议登录"
                106 -> "服务器异常"
                107 -> "初始化数据失败"
                108 -> "禁用了"
                else -> "未知错误"
            }
        }
    }
}
