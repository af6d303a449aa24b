/*
 * Robolectric test that an incoming call vibrates and that a screen-off broadcast stops the
 * vibration. It logs in against the test server, raises an SDK incoming call, follows the started
 * activities from the main screen to InvitedPointCallActivity, then broadcasts ACTION_SCREEN_OFF
 * and ends the call from the peer side before tearing the call screen down.
 */
package com.ixtanex.cloundlink.receiver

import android.content.Intent
import android.os.Vibrator
import com.huawei.ecterminalsdk.models.TsdkManager
import com.ixvovo.confmodule.module.metting.ui.InvitedPointCallActivity
import com.ixvovo.yueshitong.AppRun
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.RestServer

@RunWith(RobolectricTestRunner::class)
class LockScreenReceiverTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() = AppRun.endSession(server)

    /**
     * Polls until the app records a started activity; the value is captured inside the predicate
     * because reading nextStartedActivity removes it from the shadow's queue.
     */
    private fun nextFromApp(): Intent {
        var next: Intent? = null
        AppRun.waitUntil { shadowOf(AppRun.app()).nextStartedActivity.also { next = it } != null }
        return next!!
    }

    @Test
    fun turningTheScreenOffSilencesTheRingingCall() {
        AppRun.login(server)
        // Drains the starts caused by login, so nextFromApp sees only those the incoming call
        // triggers.
        while (shadowOf(AppRun.app()).nextStartedActivity != null) Unit
        val call = TsdkManager.raiseIncomingCall("80010003", "lisi", false)
        AppRun.open(nextFromApp()) // the main screen, which passes the call on
        val screen = Robolectric.buildActivity(InvitedPointCallActivity::class.java, nextFromApp()).setup()
        val vibrator = shadowOf(AppRun.app().getSystemService(Vibrator::class.java))
        assertTrue(vibrator.isVibrating)

        AppRun.app().sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        AppRun.waitUntil { !vibrator.isVibrating }
        assertFalse(vibrator.isVibrating)
        TsdkManager.raisePeerHangup(call.callInfo.callId)
        AppRun.waitFor { screen.get().isFinishing }
        screen.pause().stop().destroy() // Android drops its receivers
    }
}
