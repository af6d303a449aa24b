/*
 * Finishes the receiver's activity when run.
 */
package com.ixvovo.confmodule.module.metting.ui.sponsormeeting

class ReceiverFinishRunnable(private val receiver: SponsorMeetingReceiver) : Runnable {
    override fun run() {
        receiver.activity.finish()
    }
}
