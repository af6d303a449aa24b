/*
 * Runnable singleton whose run does nothing, for callbacks needing no action.
 */
package com.ixvovo.confmodule.module.metting.ui

object ChairmanResultNoopRunnable : Runnable {
    override fun run() {
    }
}
