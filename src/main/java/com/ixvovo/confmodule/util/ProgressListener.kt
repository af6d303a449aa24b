package com.ixvovo.confmodule.util

/**
 * Progress of a file download: start, percent done, the saved path, or the error text.
 */
interface ProgressListener {
    fun onStart()

    fun onProgress(currentProgress: Int)

    fun onFinish(path: String)

    fun onError(msg: String)
}
