/*
 * Relays the system screen-off broadcast as an in-app local broadcast named "screen_off" with the
 * value true; other actions and a null intent are ignored.
 */
package com.ixtanex.cloundlink.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.ixvovo.confmodule.receiver.LocalBroadcast

/**
 * 锁屏广播
 */
class LockScreenReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (Intent.ACTION_SCREEN_OFF == intent?.action) {
            LocalBroadcast.getInstance().sendBroadcast("screen_off", true)
        }
    }
}
