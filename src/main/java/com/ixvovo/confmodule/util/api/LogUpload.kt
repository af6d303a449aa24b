package com.ixvovo.confmodule.util.api

/**
 * Result of a log upload request.
 */
interface LogUpload {
    fun success()

    fun fail(resultCode: Int, msg: String)
}
