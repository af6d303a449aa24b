/*
 * Tests the conference screen SponsorMeetingActivity. Most tests join anonymously by access code
 * through joinVideoConf, which starts the app, fills the join form, builds the activity from the
 * started intent and keeps its controller in screen. Assertions read the shared singletons
 * MeetingMgr, MeetingController and TsdkCallManager, while TsdkManager.raise* calls inject SDK
 * events such as peer hangup, attendee joins, speaking and audit direction. Other tests join as
 * chairman by number and password, or through an ACTION_VIEW join link delivered to the first
 * screen. stop() hangs up, waits, destroys the screen, unregisters HuaweiLoginImp's receivers and
 * then stops the server, in that order.
 */
package com.ixvovo.confmodule.module.metting.ui.sponsormeeting

import android.content.Intent
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import androidx.viewpager.widget.ViewPager
import com.huawei.ecterminalsdk.base.TsdkMobileAuidoRoute
import com.huawei.ecterminalsdk.models.TsdkManager
import com.huawei.ecterminalsdk.models.call.TsdkCallManager
import com.ixvovo.confmodule.manager.metting.MeetingMgr
import com.ixvovo.confmodule.module.metting.ui.ParticipantsActivity
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.inter.HuaweiLoginImp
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.RestServer

@RunWith(RobolectricTestRunner::class)
class SponsorMeetingActivityTest {
    private val server: RestServer = AppRun.server()

    /**
     * Set by each test that builds the meeting screen and null otherwise; stop() tears down only
     * this one controller.
     */
    private var screen: ActivityController<*>? = null

    @After
    fun stop() {
        TsdkManager.raisePeerHangup(MeetingMgr.getInstance().currentConferenceCallID)
        // Gives the app 1000 ms after the hangup before the screen is destroyed.
        AppRun.pass(1000)
        screen?.pause()?.stop()?.destroy()
        HuaweiLoginImp.getInstance().unRegisterReceiver()
        server.stop()
    }

    /** From the start: anonymous join by access code, as the user types and taps. */
    private fun joinVideoConf(code: String = "600001"): SponsorMeetingActivity {
        val screen = AppRun.startApp(server)
        screen.findViewById<EditText>(R.id.etConfId).setText(code)
        screen.findViewById<EditText>(R.id.etDisplayName).setText("访客")
        screen.findViewById<View>(R.id.btJoinConf).performClick()
        // The meeting screen is built from the intent the start screen launched on the join click.
        val controller = Robolectric.buildActivity(SponsorMeetingActivity::class.java, AppRun.nextStarted(screen)).setup()
        // The controller is stored before the wait, so stop() destroys the screen even when a
        // later assert fails.
        this.screen = controller
        val meeting = controller.get()
        // Lets 3000 ms pass so that the join can complete before the test looks at the screen.
        AppRun.pass(3000)
        return meeting
    }

    @Test
    fun joinShowsPagesAndBars() {
        val meeting = joinVideoConf()
        val name = meeting.findViewById<TextView>(R.id.tv_meeting_name)
        // The title takes the form name(code) for 600001; the assert message shows the last text
        // seen if the wait gives up.
        assertTrue(name.text.toString(), AppRun.waitFor { name.text.toString() == "全员大会(600001)" })
        assertTrue(meeting.findViewById<ViewPager>(R.id.vpVideo).adapter!!.count >= 1)
        for (id in listOf(R.id.flMic, R.id.flCamera, R.id.flParticipants, R.id.flVideoHangup)) {
            assertEquals(View.VISIBLE, meeting.findViewById<View>(id).visibility)
        }
        // The participants button must start ParticipantsActivity.
        meeting.findViewById<View>(R.id.flParticipants).performClick()
        assertEquals(ParticipantsActivity::class.java.name, AppRun.nextStarted(meeting).component!!.className)
    }

    @Test
    fun muteAndCameraReachTheSdk() {
        val meeting = joinVideoConf()
        // A lambda, so each call reads currentConferenceSelf anew rather than one object taken
        // before the tap.
        val self = { MeetingMgr.getInstance().currentConferenceSelf }
        val muted = self().isMute
        meeting.findViewById<View>(R.id.flMic).performClick()
        // Only a change from the earlier value is required, so the test passes whether the user
        // starts muted or not.
        assertTrue(AppRun.waitFor { self().isMute != muted })

        // Spaces the camera tap 600 ms after the mic tap.
        AppRun.pass(600)
        val open = MeetingController.getInstance().isVideoOpen
        meeting.findViewById<View>(R.id.flCamera).performClick()
        assertTrue(AppRun.waitFor { MeetingController.getInstance().isVideoOpen != open })
    }

    @Test
    fun attendeeLeavesAfterConfirming() {
        val meeting = joinVideoConf()
        // The id is kept before leaving, to check afterwards that the SDK dropped that call.
        val callId = MeetingMgr.getInstance().currentConferenceCallID
        meeting.findViewById<View>(R.id.flVideoHangup).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.hw.baselibrary.R.id.btnSure).performClick()
        assertTrue(AppRun.waitFor { meeting.isFinishing })
        assertEquals(null, com.huawei.ecterminalsdk.models.call.TsdkCallManager.getObject().getCallByCallId(callId))
    }

    @Test
    fun farSideEndingClosesTheScreen() {
        val meeting = joinVideoConf()
        // A hangup from the far side alone must finish the screen, with no tap.
        TsdkManager.raisePeerHangup(MeetingMgr.getInstance().currentConferenceCallID)
        assertTrue(AppRun.waitFor { meeting.isFinishing })
    }

    @Test
    fun chairmanJoinedByNumberSeesServerNameAndEndsConference() {
        val main = AppRun.login(server)
        main.findViewById<View>(R.id.btJoinConf).performClick()
        val join = AppRun.open(AppRun.nextStarted(main))
        // Joins 600004 by number with password 6666 through the video-join button rather than
        // anonymously.
        join.findViewById<EditText>(R.id.etConfId).setText("600004")
        join.findViewById<EditText>(R.id.etConfPwd).setText("6666")
        Thread.sleep(600)
        join.findViewById<View>(R.id.flVideoJoin).performClick()
        var next: android.content.Intent? = null
        // Polls the app-wide start queue for the meeting screen's intent, and the intent is
        // captured as a side effect of the check.
        AppRun.waitFor { shadowOf(AppRun.app()).nextStartedActivity.also { next = it } != null }
        val controller = Robolectric.buildActivity(SponsorMeetingActivity::class.java, next).setup()
        screen = controller
        val meeting = controller.get()
        // The conference id is awaited before the title is read.
        assertTrue(AppRun.waitFor { MeetingController.getInstance().queryConfId.isNotEmpty() })
        val name = meeting.findViewById<android.widget.TextView>(R.id.tv_meeting_name)
        assertTrue(name.text.toString(), AppRun.waitFor { name.text.toString() == "市场部视频会(600004)" })
        // The server's state updates after the join reach the screen: roles without any tap, and the first mic tap holds.
        assertTrue(AppRun.waitFor { MeetingController.getInstance().isChairman })
        val self = { MeetingMgr.getInstance().currentConferenceSelf }
        val muted = self().isMute
        meeting.findViewById<View>(R.id.flMic).performClick()
        assertTrue(AppRun.waitFor { self().isMute != muted })
        // 2500 ms later the mute state must still differ from the start, so later server updates
        // must not undo the tap.
        AppRun.pass(2500)
        assertTrue(self().isMute != muted)
        val callId = MeetingMgr.getInstance().currentConferenceCallID
        meeting.findViewById<View>(R.id.flVideoHangup).performClick()
        // A chairman's hangup first offers end_conf; that opens a second dialog, so the next
        // getLatestDialog call confirms the new dialog.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.end_conf).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.hw.baselibrary.R.id.btnSure).performClick()
        assertTrue(AppRun.waitFor { meeting.isFinishing })
        assertEquals(null, com.huawei.ecterminalsdk.models.call.TsdkCallManager.getObject().getCallByCallId(callId))
    }

    @Test
    fun speakerButtonSwitchesTheRouteAndItsLabel() {
        val meeting = joinVideoConf()
        val route = { TsdkCallManager.getObject().mobileAudioRoute }
        val before = route()
        meeting.findViewById<View>(R.id.flSpeaker).performClick()
        assertTrue(AppRun.waitFor { route() != before })
        // The expected label follows the route reached: loudspeaker gives menu_bar_loudspeaker,
        // and any other route gives menu_bar_tele.
        val label = if (route() == TsdkMobileAuidoRoute.TSDK_E_MOBILE_AUDIO_ROUTE_LOUDSPEAKER) R.string.menu_bar_loudspeaker else R.string.menu_bar_tele
        assertTrue(AppRun.waitFor { meeting.findViewById<TextView>(R.id.tvSpeaker).text == meeting.getString(label) })
    }

    @Test
    fun moreMenuSwitchesCameraAndTogglesTheLocalWindow() {
        val meeting = joinVideoConf()
        val call = TsdkCallManager.getObject().getCallByCallId(MeetingMgr.getInstance().currentConferenceCallID)
        // The camera is opened first if needed, so the menu's camera rows act on a live camera.
        if (!MeetingController.getInstance().isVideoOpen) meeting.findViewById<View>(R.id.flCamera).performClick()
        assertTrue(AppRun.waitFor { MeetingController.getInstance().isVideoOpen })
        // Each use waits 600 ms, opens the more menu, then clicks the row in the newest popup.
        val tapInMenu = { row: Int -> AppRun.pass(600); meeting.findViewById<View>(R.id.flMore).performClick()
            shadowOf(AppRun.app()).latestPopupWindow.contentView.findViewById<View>(row).performClick() }
        val camera = MeetingController.getInstance().cameraIndex
        tapInMenu(R.id.llSwitchCamera)
        assertTrue(MeetingController.getInstance().cameraIndex != camera)
        // The controller's camera index must match the SDK call's, so the switch reached the call.
        assertEquals(MeetingController.getInstance().getCameraIndex(), call.cameraIndex)
        val open = MeetingController.getInstance().isFloatWindowOpen
        tapInMenu(R.id.llClosePip)
        assertEquals(!open, MeetingController.getInstance().isFloatWindowOpen)
        // The float view's visibility follows the new state: if it was open it becomes GONE,
        // otherwise VISIBLE.
        assertEquals(if (open) View.GONE else View.VISIBLE, meeting.findViewById<View>(R.id.rootFloatView).visibility)
        // Picking a row also closes the menu.
        assertFalse(shadowOf(AppRun.app()).latestPopupWindow.isShowing)
    }

    @Test
    fun keypadFromTheMoreMenuSendsDtmf() {
        val meeting = joinVideoConf()
        val call = TsdkCallManager.getObject().getCallByCallId(MeetingMgr.getInstance().currentConferenceCallID)
        meeting.findViewById<View>(R.id.flMore).performClick()
        shadowOf(AppRun.app()).latestPopupWindow.contentView.findViewById<View>(R.id.llDial).performClick()
        val pad = ShadowDialog.getLatestDialog()
        // Keys 1, star, 0 and send give the heard string 1*0#, so send adds the hash; the pad then
        // closes.
        for (key in listOf(R.id.btn_num_1, R.id.btn_num_star, R.id.btn_num_0, R.id.btn_num_send)) pad.findViewById<View>(key).performClick()
        assertEquals("1*0#", call.heardDtmf())
        assertTrue(AppRun.waitFor { !pad.isShowing })
    }

    @Test
    fun oneWayLiveTakesTheFloorAwayAndGivesItBack() {
        val meeting = joinVideoConf()
        assertEquals(View.VISIBLE, meeting.findViewById<View>(R.id.rootFloatView).visibility)
        // Audit direction 0 turns the conference into a one-way live one, takes the floor away and
        // hides the local float view; 1 gives the floor back.
        TsdkManager.raiseAuditDir(0)
        assertTrue(AppRun.waitFor { MeetingMgr.getInstance().isOneLiveConference })
        assertFalse(MeetingController.getInstance().isAuditDirSpeak)
        assertEquals(View.GONE, meeting.findViewById<View>(R.id.rootFloatView).visibility)
        TsdkManager.raiseAuditDir(1)
        assertTrue(AppRun.waitFor { MeetingController.getInstance().isAuditDirSpeak })
    }

    @Test
    fun chairPasswordOfTheJoinLinkIsRequestedByTheScreen() {
        val first = AppRun.startApp(server)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ixvovo://joinconf?confId=600001&chairPwd=8888"))
        // Delivers the join link to the already running first screen as a new intent, just as the
        // system would.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(first, link)
        screen = Robolectric.buildActivity(SponsorMeetingActivity::class.java, AppRun.nextStarted(first)).setup()
        // With chair password 8888 in the link, the user becomes chairman in both MeetingMgr and
        // MeetingController without typing anything.
        assertTrue(AppRun.waitFor { MeetingMgr.getInstance().currentConferenceSelf?.isChairMan == true })
        assertTrue(AppRun.waitFor { MeetingController.getInstance().isChairman })
        assertEquals("", MeetingController.getInstance().chairPwd)
    }

    @Test
    fun wrongChairPasswordOfTheJoinLinkIsTold() {
        val first = AppRun.startApp(server)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ixvovo://joinconf?confId=600001&chairPwd=123456"))
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(first, link)
        val meeting = AppRun.nextStarted(first)
        screen = Robolectric.buildActivity(SponsorMeetingActivity::class.java, meeting).setup()
        // A wrong chair password shows the chairman_pwd_err toast, and the user stays a plain
        // attendee.
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == first.getString(R.string.chairman_pwd_err) })
        assertFalse(MeetingController.getInstance().isChairman)
    }

    private fun doubleTap(view: View) {
        // Sends down, up, down and up at t, t+60, t+120 and t+180 ms, all at (5, 5) with the same
        // down time t.
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEachIndexed { i, action ->
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 60L, action, 5f, 5f, 0))
        }
    }

    @Test
    fun svcBigWindowFollowsTheSpeakerAndTheGalleryTile() {
        // SVC mode is on only while joining; the finally block turns it off even when the join
        // throws.
        TsdkManager.setSvcConferences(true)
        // 600002 has no one in yet: the two sites below are all the gallery has
        val meeting = try { joinVideoConf("600002") } finally { TsdkManager.setSvcConferences(false) }
        val callId = MeetingMgr.getInstance().currentConferenceCallID
        val watched = { MeetingMgr.getInstance().watchMember.map { it.number } }
        TsdkManager.raiseAttendeeJoin(callId, "80010002")
        TsdkManager.raiseAttendeeJoin(callId, "80010003")
        val pager = meeting.findViewById<ViewPager>(R.id.vpVideo)
        // The two raised joins give the gallery exactly two pages.
        assertTrue(AppRun.waitFor { pager.adapter!!.count == 2 })
        TsdkManager.raiseSpeaking(callId, "80010003")
        // On the first page, only the active speaker is watched.
        assertTrue(AppRun.waitFor { watched() == listOf("80010003") })
        pager.currentItem = 1
        // Paging to the gallery page watches both sites, in join order.
        assertTrue(AppRun.waitFor { watched() == listOf("80010002", "80010003") })
        doubleTap(meeting.findViewById(R.id.conf_remote_video_b))
        // Double-tapping the second remote window goes back to page 0 and watches only 80010002,
        // which also becomes the controller's watchingMember.
        assertTrue(AppRun.waitFor { pager.currentItem == 0 && watched() == listOf("80010002") })
        assertEquals("80010002", MeetingController.getInstance().watchingMember.number)
    }
}
