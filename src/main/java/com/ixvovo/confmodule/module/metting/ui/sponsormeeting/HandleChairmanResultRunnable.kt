/*
 * A singleton Runnable whose run method does nothing when called.
 */
package com.ixvovo.confmodule.module.metting.ui.sponsormeeting

internal object HandleChairmanResultRunnable : Runnable {

    override fun run() {
    }
}
