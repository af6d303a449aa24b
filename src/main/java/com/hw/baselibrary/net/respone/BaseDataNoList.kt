/*
 * Holds a response whose data is one string; a code of 0 means success.
 */
package com.hw.baselibrary.net.respone

/**
 * data 为字符串的返回对象
 */
data class BaseDataNoList(
    val code: Int,
    val data: String,
    val msg: String,
    val enMsg: String
) {

    fun isSuccess(): Boolean {
        return code == 0
    }


}
