/*
 * Models a version-check response and decides whether the installed app is out of date:
 * VersionBean wraps a status code, message and ContentBean, whose isUpdateVersion compares the
 * advertised newVersion with the local version code.
 */
package com.hw.baselibrary.net.respone

import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.VersionUtils

data class VersionBean(
    var code: Int,
    var msg: String,
    var data: ContentBean
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is VersionBean) return false

        if (code != other.code) return false
        if (msg != other.msg) return false
        // ContentBean does not override equals, so this compares data by reference.
        if (data != other.data) return false

        return true
    }

    override fun hashCode(): Int {
        var result = code
        result = 31 * result + msg.hashCode()
        result = 31 * result + data.hashCode()
        return result
    }

    inner class ContentBean(
        var id: String,
        var newVersion: Int,
        var appVersion: String, var context: String//更新信息
    ) {
        /**
         * 是否需要版本更新
         */
        val isUpdateVersion: Boolean
            get() {
                val currentVersionCode = VersionUtils.getVerCode()
                LogUtil.i("isUpdateVersion,currentVersionCode:$currentVersionCode,newVersion:$newVersion")
                // Strictly greater: newVersion 13 against installed 12 means an update, while 12
                // against 12 does not.
                return newVersion > currentVersionCode
            }

    }

}
