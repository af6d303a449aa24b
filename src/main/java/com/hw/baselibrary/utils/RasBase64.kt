package com.hw.baselibrary.utils

import android.util.Base64

/**
 * RSA 密文的 Base64 编码
 */
object RasBase64 {
    fun encode(data: ByteArray): String = Base64.encodeToString(data, Base64.NO_WRAP)
}
