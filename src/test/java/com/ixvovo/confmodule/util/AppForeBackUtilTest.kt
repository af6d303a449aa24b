/*
 * Checks that an incoming call raised while the app is in the background, with overlays not
 * allowed, starts no screen. It then checks that the call screen opens with vibration once one of
 * the app's screens is resumed. After the test, AppRun.endSession hangs up any call still up, logs
 * out and stops the server.
 */
package com.ixvovo.confmodule.util

import android.content.Intent
import android.net.Uri
import android.os.Vibrator
import com.huawei.ecterminalsdk.models.TsdkManager
import com.ixvovo.confmodule.module.metting.ui.InvitedPointCallActivity
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.yueshitong.AppRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import standin.server.RestServer

@RunWith(RobolectricTestRunner::class)
class AppForeBackUtilTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() {
        AppRun.endSession(server)
    }

    @Test
    fun aCallThatCameInTheBackgroundRingsWhenAnyScreenResumes() {
        AppRun.login(server)
        AppRun.home()
        ShadowSettings.setCanDrawOverlays(false) // no overlay: the call only leaves a notification
        // Drains the activity starts made so far, so the null check below concerns only the
        // incoming call.
        while (shadowOf(AppRun.app()).nextStartedActivity != null) Unit
        val call = TsdkManager.raiseIncomingCall("80010003", "lisi", false)
        // The call info is stored once the app has handled the call. That is the point where a
        // call screen would have been started, had the app been in the foreground.
        AppRun.waitUntil { MeetingController.getInstance().tempCallInfo != null }
        assertNull(shadowOf(AppRun.app()).nextStartedActivity)

        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ixvovo://home")) // back through the test panel, no call screen
        // Resuming the test panel screen brings the app back to the foreground. That is what
        // starts the screen for the stored call, with the vibrator running.
        AppRun.open(link.setComponent(link.resolveActivity(AppRun.app().packageManager)))
        val invited = shadowOf(AppRun.app()).nextStartedActivity
        assertEquals(InvitedPointCallActivity::class.java.name, invited.component!!.className)
        assertEquals(6, invited.getIntExtra("VOICE_JOIN_TYPE", 0))
        assertTrue(shadowOf(AppRun.app().getSystemService(Vibrator::class.java)).isVibrating)
        TsdkManager.raisePeerHangup(call.callInfo.callId)
    }
}
