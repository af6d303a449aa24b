/*
 * Runnable that casts its payload to Boolean and passes it to the receiver activity's
 * closeVoiceUI.
 */
package com.ixvovo.confmodule.module.metting.ui

class ReceiverCloseVoiceRunnable(private val receiver: InvitedPointCallReceiver, private val obj: Any?) : Runnable {
    override fun run() {
        receiver.activity.closeVoiceUI(obj as Boolean)
    }

}
