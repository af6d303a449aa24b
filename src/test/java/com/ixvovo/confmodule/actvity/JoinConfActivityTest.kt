/*
 * Tests the join screen opened from tab 0 of the main screen. One test joins a conference by
 * number and password, and another calls a user number. An empty number is refused, and a join the
 * server rejects ends with a failure toast. Each test logs in first, and the @After hook hands the
 * server to AppRun.endSession for cleanup. The first tap on the join screen comes right after the
 * tab-0 tap that opened it, so every test pauses before tapping.
 */
package com.ixvovo.confmodule.actvity

import android.widget.EditText
import android.widget.TextView
import com.ixvovo.confmodule.actvity.CreateConfDataBindingActivityTest.Companion.openFromTab0
import com.ixvovo.confmodule.module.metting.ui.PointAudioCallActivity
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.module.metting.ui.sponsormeeting.SponsorMeetingActivity
import com.ixvovo.yueshitong.AppRun
import com.ixvovo.yueshitong.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.RestServer

@RunWith(RobolectricTestRunner::class)
class JoinConfActivityTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() = AppRun.endSession(server)

    @Test
    fun joinsByNumberAndPassword() {
        val main = AppRun.login(server)
        val join = openFromTab0(main, R.id.btJoinConf)
        assertTrue(join is JoinConfActivity)
        join.findViewById<EditText>(R.id.etConfId).setText("600002")
        join.findViewById<EditText>(R.id.etConfPwd).setText("1234")
        AppRun.waitUntil(600) { false } // taps closer than 500 ms apart count as one
        // tapText finds the button by its visible text and taps it.
        AppRun.tapText(join, "视频入会")
        val meeting = AppRun.nextStarted(join)
        assertEquals(SponsorMeetingActivity::class.java.name, meeting.component!!.className)
        // The meeting call dials the conference number that was typed in.
        assertEquals("600002", MeetingController.getInstance().call?.callInfo?.peerNumber)
        assertTrue(AppRun.waitUntil { join.isFinishing })
    }

    @Test
    fun callsANumber() {
        val main = AppRun.login(server)
        val join = openFromTab0(main, R.id.btJoinConf)
        // A user's number instead of a conference id, with no password.
        join.findViewById<EditText>(R.id.etConfId).setText("80010002")
        AppRun.waitUntil(600) { false } // taps closer than 500 ms apart count as one
        // The voice call button starts a point audio call rather than a meeting screen.
        AppRun.tapText(join, "语音呼叫")
        val call = AppRun.nextStarted(join)
        assertEquals(PointAudioCallActivity::class.java.name, call.component!!.className)
        // The call is set up after the screen starts, so the peer number is polled.
        assertTrue(AppRun.waitUntil { MeetingController.getInstance().call?.callInfo?.peerNumber == "80010002" })
    }

    @Test
    fun emptyNumberIsRefused() {
        val main = AppRun.login(server)
        val join = openFromTab0(main, R.id.btJoinConf)
        AppRun.waitUntil(600) { false } // taps closer than 500 ms apart count as one
        AppRun.tapText(join, "语音入会")
        // The empty-number check answers at once with a toast, so no wait is needed.
        assertEquals(join.getString(R.string.input_meeting_ID), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun joinWithoutThePasswordIsRefusedAndTheWaitEnds() {
        // wangwu is no site of 600002, which has a password: the server refuses the join and ends its call
        val main = AppRun.login(server, "wangwu")
        // wangwu, who is not a site of 600002, gives no password for it.
        val join = openFromTab0(main, R.id.btJoinConf)
        join.findViewById<EditText>(R.id.etConfId).setText("600002")
        AppRun.waitUntil(600) { false } // taps closer than 500 ms apart count as one
        AppRun.tapText(join, "视频入会")
        // Reads the message of the latest dialog only while it is showing; it gives null once that
        // dialog is gone or if there is none.
        val waiting = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.message)?.text?.toString() }
        // The joining-in-progress dialog must appear first and then close once the server ends the
        // call.
        assertTrue(AppRun.waitUntil { waiting() == join.getString(R.string.cloudLink_meeting_joinJonfIng) })
        assertTrue(AppRun.waitFor { waiting() == null })
        assertEquals(join.getString(R.string.cloudLink_meeting_failed), ShadowToast.getTextOfLatestToast())
        // After the failure toast the join screen stays open for another try.
        assertFalse(join.isFinishing)
    }
}
