package com.ixvovo.confmodule.util.api

/**
 * Result of an SDK logout request.
 */
interface LogoutCallBack {
    fun success()

    fun fail(resultCode: Int, msg: String)
}
