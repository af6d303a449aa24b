/*
 * Shared constants: the base server address and the shared-preferences table name.
 */
package com.hw.baselibrary.common

class BaseConstant {
    companion object {
        // 服务器地址
        const val SERVER_ADDRESS = "http://10.28.14.168:8080"
        // sp 表名
        const val TABLE_PREFS = "Kotlin_mall"
    }
}
