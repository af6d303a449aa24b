/*
 * Generic response wrapper that holds two list fields, message texts and numeric codes.
 */
package com.hw.baselibrary.common

import java.util.ArrayList

data class BaseData<T>(
    val dataList: ArrayList<T>,
    val data: ArrayList<T>,
    val message: String,
    val result: String,
    val responseCode: Int,
    val msg: String,
    val enMsg: String,
    val code: Int
)
