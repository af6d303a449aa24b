/*
 * The test checks that a conference ending while the device has no network leads to
 * NoDurationActivity. That screen must show the cloudLink_meeting_tls_error string and finish when
 * its confirm button is tapped. Network loss is faked with ShadowConnectivityManager and a
 * connectivity broadcast, both sent before the peer hangup is raised. stop restores
 * MeetingController's network flag, ends the conference through MinimizeServiceTest's helper and
 * stops the server.
 */
package com.ixvovo.confmodule.module.metting.ui

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.ixvovo.confmodule.service.MinimizeServiceTest.Companion.endConference
import com.ixvovo.confmodule.service.MinimizeServiceTest.Companion.joinConference
import com.ixvovo.confmodule.manager.metting.MeetingMgr
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.huawei.ecterminalsdk.models.TsdkManager
import com.ixvovo.yueshitong.AppRun
import com.ixvovo.yueshitong.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.RestServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NoDurationActivityTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() {
        // MeetingController is a shared singleton, so its network flag is reset here or later
        // tests would start with no network.
        MeetingController.getInstance().setHaveNet(true)
        endConference()
        server.stop()
    }

    @Test
    fun conferenceEndedWithoutNetworkShowsTheMessageUntilConfirmed() {
        AppRun.login(server)
        val meeting = joinConference(server)
        val cm = AppRun.app().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).clearAllNetworks()
        shadowOf(cm).setActiveNetworkInfo(null)
        // The broadcast tells listeners about the cleared networks and the null active network set
        // just above.
        AppRun.app().sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        TsdkManager.raisePeerHangup(MeetingMgr.getInstance().currentConferenceCallID)

        var next: Intent? = null
        // Each poll advances the main looper by 100 ms. "?: next" keeps an earlier intent once the
        // popping queue runs dry, and the wait ends only when the kept intent targets
        // NoDurationActivity.
        AppRun.waitUntil(3000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the screen's delays
            next = shadowOf(meeting).nextStartedActivity ?: next
            next?.component?.className == NoDurationActivity::class.java.name
        }
        val dialog = AppRun.open(next!!)
        assertEquals(dialog.getString(R.string.cloudLink_meeting_tls_error),
            dialog.findViewById<TextView>(R.id.message).text.toString())
        dialog.findViewById<View>(R.id.yes).performClick()
        assertTrue(dialog.isFinishing)
    }
}
