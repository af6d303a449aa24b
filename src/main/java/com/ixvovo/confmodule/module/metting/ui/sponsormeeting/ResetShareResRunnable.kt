/*
 * Calls setShareRes(false) on the bottom controller of the task's activity.
 */
package com.ixvovo.confmodule.module.metting.ui.sponsormeeting

class ResetShareResRunnable(private val task: AuxDataStateChangeTask) : Runnable {
    override fun run() {
        task.activity.bottomController.setShareRes(false)
    }
}
