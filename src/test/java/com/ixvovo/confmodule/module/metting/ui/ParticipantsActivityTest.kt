/*
 * Tests cover a conference joined anonymously from the app's first screen under a display name,
 * then the participants list opened from the meeting screen. requestChair waits for
 * ApplyChairManDialog, enters a password and confirms; the tests use it to try a wrong password,
 * get the chair with the right one and release it again. A chairman can also extend the conference
 * through ExtendedConfActivity, where an out-of-range custom length is refused and a preset length
 * moves the end time. stop hangs up, destroys the screens newest first and stops the server.
 */
package com.ixvovo.confmodule.module.metting.ui

import android.view.View
import android.widget.EditText
import com.huawei.ecterminalsdk.models.TsdkManager
import com.ixvovo.confmodule.manager.metting.MeetingMgr
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.actvity.ExtendedConfActivity
import com.ixvovo.yueshitong.AppRun
import com.ixvovo.yueshitong.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import com.ixvovo.confmodule.module.metting.ui.sponsormeeting.SponsorMeetingActivity
import android.app.Activity
import android.content.Intent
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import com.ixvovo.confmodule.view.dialog.ApplyChairManDialog
import standin.server.RestServer

@RunWith(RobolectricTestRunner::class)
class ParticipantsActivityTest {
    private val server: RestServer = AppRun.server()

    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun stop() {
        // Hanging up the current conference call and passing a second lets the open screens react
        // before their controllers are destroyed.
        TsdkManager.raisePeerHangup(MeetingMgr.getInstance().currentConferenceCallID)
        AppRun.pass(1000)
        for (s in screens.reversed()) s.pause().stop().destroy()
        server.stop()
    }

    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).setup().also { screens.add(it) }.get()

    /** From the start: anonymous join, then the participants button of the video conference screen. */
    private fun openParticipants(): ParticipantsActivity {
        val screen = AppRun.startApp(server)
        screen.findViewById<EditText>(R.id.etConfId).setText("600001")
        screen.findViewById<EditText>(R.id.etDisplayName).setText("访客")
        screen.findViewById<View>(R.id.btJoinConf).performClick()
        val meeting = open(SponsorMeetingActivity::class.java, AppRun.nextStarted(screen))
        AppRun.pass(3000)
        meeting.findViewById<View>(R.id.flParticipants).performClick()
        val list = open(ParticipantsActivity::class.java, AppRun.nextStarted(meeting))
        AppRun.pass(1000)
        return list
    }

    /** The list's chair request: its password dialog opens and is confirmed with [pwd]. */
    private fun requestChair(list: Activity, pwd: String) {
        list.findViewById<View>(R.id.tvApplyChairman).performClick()
        // The as? cast gives null for any other dialog type, so the wait keeps polling until the
        // chair dialog itself is shown.
        assertTrue(AppRun.waitFor { (ShadowDialog.getLatestDialog() as? ApplyChairManDialog)?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<EditText>(R.id.etPwd).setText(pwd)
        dialog.findViewById<View>(R.id.btnSure).performClick()
    }

    @Test
    fun chairPasswordIsCheckedThenTheChairIsReleased() {
        val list = openParticipants()
        assertFalse(MeetingController.getInstance().isChairman)
        requestChair(list, "1111")
        // A wrong password must produce the chairman_pwd_err toast and leave the chair unchanged.
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == list.getString(R.string.chairman_pwd_err) })
        assertFalse(MeetingController.getInstance().isChairman)
        // Simulated time between taps, so the next tap on the list is not dropped as a double
        // click.
        AppRun.pass(600)
        requestChair(list, "8888") // the server's chair password of 600001
        assertTrue(AppRun.waitFor { MeetingController.getInstance().isChairman })
        // The mute-all control must become visible once the site is chairman.
        assertEquals(View.VISIBLE, list.findViewById<View>(R.id.tvMuteConf).visibility)
        AppRun.pass(600)
        // Tapping the same button as chairman now asks to release the chair, and the base
        // library's btnSure confirms it.
        list.findViewById<View>(R.id.tvApplyChairman).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.hw.baselibrary.R.id.btnSure).performClick()
        assertTrue(AppRun.waitFor { !MeetingController.getInstance().isChairman })
    }

    @Test
    fun chairmanExtendsTheConference() {
        val list = openParticipants()
        requestChair(list, "8888")
        assertTrue(AppRun.waitFor { MeetingController.getInstance().isChairman })
        // The end time is saved so the test can tell a refused extension (unchanged) from an
        // accepted one (changed).
        val end = MeetingMgr.getInstance().currentConference.confBaseInfo.endTime
        AppRun.pass(600)
        list.findViewById<View>(R.id.tvOperMore).performClick()
        shadowOf(AppRun.app()).latestPopupWindow.contentView.findViewById<View>(R.id.tvExtendMeeting).performClick()
        val extend = open(ExtendedConfActivity::class.java, AppRun.nextStarted(list))
        // Custom minutes outside 10..360 are refused on the screen; 15 minutes reach the conference.
        extend.findViewById<View>(R.id.btnOther).performClick()
        extend.findViewById<EditText>(R.id.extendedOtherEt).setText("5")
        extend.findViewById<View>(R.id.ivMore).performClick()
        // Five custom minutes must show the range tip and leave the conference end time unchanged.
        assertEquals(View.VISIBLE, extend.findViewById<View>(R.id.rangeTipTxt).visibility)
        assertEquals(end, MeetingMgr.getInstance().currentConference.confBaseInfo.endTime)
        // The 15-minute preset is then confirmed with the same button: the screen must finish, and
        // the end time must change once the request lands.
        extend.findViewById<View>(R.id.btn15).performClick()
        extend.findViewById<View>(R.id.ivMore).performClick()
        assertTrue(extend.isFinishing)
        assertTrue(AppRun.waitFor { MeetingMgr.getInstance().currentConference.confBaseInfo.endTime != end })
    }
}
