/*
 * Holds a recording status response; the companion constants give the recordStatus codes, 1 for
 * start and 2 for pause.
 */
package com.hw.baselibrary.net.respone

data class RecordStatusBean(
    val code: Int,
    val msg: String,
    val data: Data
) {
    data class Data(
        val recordStatus: Int,
        val record: Boolean,
        val recordSite: String,
    )

    companion object {
        const val RECORD_START = 1
        const val RECORD_PAUSE = 2
    }
}
