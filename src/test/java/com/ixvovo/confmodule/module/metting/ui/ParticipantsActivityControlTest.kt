/*
 * Conference control is tested from the participants list after logging in and joining by number
 * with the chair password. openParticipants goes from main screen to join form to meeting screen
 * to participants list. Several tests then add a member through the picker and check each action
 * twice: in the SDK attendee list (sdkLisi) and in the list adapter's data (member, names). row
 * forces a fixed layout on the RecyclerView and finds a member's parent row, or the expanded
 * action row right after it. stop hangs up, destroys the screens newest first, resets the SVC flag
 * and ends the server session.
 */
package com.ixvovo.confmodule.module.metting.ui

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.huawei.ecterminalsdk.models.TsdkManager
import com.ixvovo.confmodule.actvity.MeetingAddPeopleDataBindingActivity
import com.ixvovo.confmodule.adapter.ParticipantsAdapter
import com.ixvovo.confmodule.bean.metting.Member
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.confmodule.manager.metting.MeetingMgr
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.net.ConfServiceCoroutines
import kotlinx.coroutines.runBlocking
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.RestServer

/** Conference control from the participants list of a conference joined after logging in. */
@RunWith(RobolectricTestRunner::class)
class ParticipantsActivityControlTest {
    private val server: RestServer = AppRun.server()

    private val screens = mutableListOf<ActivityController<*>>()

    @After
    fun stop() {
        // setSvcConferences is global SDK state; only svcWatchFromTheListGoesToTheVideoScreen
        // turns it on, and this reset keeps it from leaking into other tests.
        TsdkManager.setSvcConferences(false)
        TsdkManager.raisePeerHangup(MeetingMgr.getInstance().currentConferenceCallID)
        AppRun.pass(1000)
        // The list is reversed so the newest screens are destroyed before the ones beneath them.
        for (s in screens.reversed()) s.pause().stop().destroy()
        AppRun.endSession(server)
    }

    /**
     * The activity is taken through setup, and its controller is stored for teardown in stop.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).setup().also { screens.add(it) }.get()

    /** Logged in as zhangsan, joins [code] by number with its chairman password [pwd], then the participants button. */
    private fun openParticipants(code: String = "600004", pwd: String = "6666", joinButton: Int = R.id.flVideoJoin): ParticipantsActivity {
        val main = AppRun.login(server)
        main.findViewById<View>(R.id.btJoinConf).performClick()
        val join = AppRun.open(AppRun.nextStarted(main))
        join.findViewById<EditText>(R.id.etConfId).setText(code)
        join.findViewById<EditText>(R.id.etConfPwd).setText(pwd)
        // A wall-clock pause after the fields are filled and before the join tap.
        Thread.sleep(600)
        join.findViewById<View>(joinButton).performClick()
        var next: Intent? = null
        // The same polling as a plain nextStartedActivity read: each read pops one intent, and the
        // last non-null one is kept.
        AppRun.waitFor { shadowOf(AppRun.app()).nextStartedActivity.also { next = it } != null }
        // The meeting screen's class comes from the intent's component, so one helper serves both
        // the video and the voice join buttons, which may lead to different screens.
        val meeting = open(Class.forName(next!!.component!!.className).asSubclass(Activity::class.java), next!!)
        // Three seconds of simulated time let the join finish before the participants button is
        // tapped.
        AppRun.pass(3000)
        meeting.findViewById<View>(R.id.flParticipants).performClick()
        return open(ParticipantsActivity::class.java, AppRun.nextStarted(meeting)).also { AppRun.pass(1000) }
    }

    private fun moreItem(list: Activity, id: Int) {
        list.findViewById<View>(R.id.tvOperMore).performClick()
        // The item is looked up in the most recently shown popup window, so this only works right
        // after the more button has opened it.
        shadowOf(AppRun.app()).latestPopupWindow.contentView.findViewById<View>(id).performClick()
    }

    /** More → add members → 李四 of the user's own department ticked and confirmed. */
    private fun addLisi(list: ParticipantsActivity) {
        moreItem(list, R.id.tvAddMember)
        val picker = open(MeetingAddPeopleDataBindingActivity::class.java, AppRun.nextStarted(list))
        val people = picker.findViewById<RecyclerView>(R.id.rvList)
        AppRun.waitUntil { people.childCount > 0 }
        // The picker's first row is ticked; the helper relies on that row being the member the doc
        // comment names.
        people.getChildAt(0).findViewById<View>(R.id.cl_content).performClick()
        picker.findViewById<View>(R.id.btConfirm).performClick()
        AppRun.pass(600) // the next tap would be dropped as a double click
    }

    /**
     * Only adapter items with itemType 1 are treated as members; items of any other type are
     * skipped.
     */
    private fun names(list: Activity) =
        (list.findViewById<RecyclerView>(R.id.rvList).adapter as ParticipantsAdapter).data.filter { it.itemType == 1 }.map { it.member.displayName }

    /**
     * first throws NoSuchElementException if no member row has that display name, which fails the
     * surrounding wait rather than returning false.
     */
    private fun member(list: Activity, name: String) =
        (list.findViewById<RecyclerView>(R.id.rvList).adapter as ParticipantsAdapter).data.first { it.itemType == 1 && it.member.displayName == name }.member

    /**
     * Searches the SDK's own attendee list by number and returns null when it is absent. A UI
     * change alone therefore cannot satisfy checks built on this.
     */
    private fun sdkLisi() = MeetingMgr.getInstance().currentConference.attendeeList.firstOrNull { it.baseInfo.number == "80010002" }

    /** The parent row of [name], or its expanded child row. */
    private fun row(list: Activity, name: String, child: Boolean = true): View {
        val rv = list.findViewById<RecyclerView>(R.id.rvList)
        // Measuring and laying out at a fixed 1080x1920 makes the RecyclerView bind its rows, so
        // getChildAt can find them.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 1920)
        // The match uses startsWith on tvName, so a name followed by extra text still matches.
        // Children without a tvName give null, which compares false.
        val i = (0 until rv.childCount).first { rv.getChildAt(it).findViewById<TextView>(R.id.tvName)?.text?.startsWith(name) == true }
        // The action row is taken to sit directly after its parent. Tests tap the parent's rlRoot
        // first to expand it before asking for the child.
        return rv.getChildAt(if (child) i + 1 else i)
    }

    @Test
    fun addMembersFromThePickerReachTheConference() {
        val list = openParticipants()
        // Joining with the chair password must make this site chairman before members can be
        // added.
        assertTrue(MeetingController.getInstance().isChairman)
        addLisi(list)
        assertTrue(AppRun.waitFor { sdkLisi() != null })
        assertTrue(AppRun.waitFor { "李四" in names(list) })
    }

    @Test
    fun rowActionsOnAMemberReachTheConference() {
        val list = openParticipants()
        addLisi(list)
        assertTrue(AppRun.waitFor { "李四" in names(list) })
        row(list, "李四", false).findViewById<View>(R.id.rlRoot).performClick()
        AppRun.pass(600)
        row(list, "李四").findViewById<View>(R.id.llBroadcast).performClick()
        // Both sides must agree: the SDK's isBroadcast flag is 1, and the list model marks the
        // member as broadcast.
        assertTrue(AppRun.waitFor { sdkLisi()!!.statusInfo.isBroadcast == 1 && member(list, "李四").isBroadcastSelf })
        AppRun.pass(600)
        row(list, "李四").findViewById<View>(R.id.llWatch).performClick()
        assertTrue(AppRun.waitFor { row(list, "李四", false).findViewById<View>(R.id.ivWatch).visibility == View.VISIBLE })
        AppRun.pass(600)
        row(list, "李四").findViewById<View>(R.id.llCloseMic).performClick()
        assertTrue(AppRun.waitFor { sdkLisi()!!.statusInfo.isMute == 1 && member(list, "李四").isMute })
        AppRun.pass(600)
        row(list, "李四").findViewById<View>(R.id.llHangup).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.hw.baselibrary.R.id.btnSure).performClick()
        // After the confirmed hang-up, the SDK state must be 2 and the list must show the member
        // as no longer in the conference.
        assertTrue(AppRun.waitFor { sdkLisi()!!.statusInfo.state == 2 && !member(list, "李四").isJoinConf })
        AppRun.pass(600)
        row(list, "李四").findViewById<View>(R.id.llHangup).performClick() // now "call"
        // After the second tap on the same button, the SDK state must return to 0 and the member
        // must be in the conference again.
        assertTrue(AppRun.waitFor { sdkLisi()!!.statusInfo.state == 0 && member(list, "李四").isJoinConf })
        AppRun.pass(600)
        row(list, "李四").findViewById<View>(R.id.llRemove).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.hw.baselibrary.R.id.btnSure).performClick()
        // Removal must delete the member from both the SDK attendee list and the adapter's member
        // rows.
        assertTrue(AppRun.waitFor { sdkLisi() == null && "李四" !in names(list) })
    }

    @Test
    fun muteAllAndUnmuteAllReachTheConference() {
        val list = openParticipants()
        addLisi(list)
        assertTrue(AppRun.waitFor { "李四" in names(list) })
        // The local site's mute state is captured so the test can check below that mute-all leaves
        // it unchanged.
        val selfMuted = MeetingMgr.getInstance().currentConferenceSelf.isMute
        list.findViewById<View>(R.id.tvMuteConf).performClick()
        assertTrue(AppRun.waitFor { sdkLisi()!!.statusInfo.isMute == 1 && member(list, "李四").isMute })
        assertEquals(selfMuted, MeetingMgr.getInstance().currentConferenceSelf.isMute)
        AppRun.pass(600)
        list.findViewById<View>(R.id.tvUnMuteConf).performClick()
        assertTrue(AppRun.waitFor { sdkLisi()!!.statusInfo.isMute == 0 && !member(list, "李四").isMute })
    }

    @Test
    fun copyPutsTheAttendeeTableOnTheClipboard() {
        val list = openParticipants()
        addLisi(list)
        assertTrue(AppRun.waitFor { "李四" in names(list) })
        moreItem(list, R.id.tvCopyInfo)
        val clip = AppRun.app().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertTrue(AppRun.waitFor { clip.primaryClip != null })
        val lines = clip.primaryClip!!.getItemAt(0).text.toString().lines()
        assertEquals("名称\t\t号码\t\t状态", lines[0])
        // The row for number 80010004 is checked only by its prefix, so its status column is not
        // pinned.
        assertTrue(lines.toString(), lines.any { it.startsWith("赵六\t80010004") })
        // who came in through the conference reaches the server's site list
        assertTrue(lines.toString(), "张三\t80010001\t已参会" in lines && "李四\t80010002\t已参会" in lines)
        assertEquals("复制与会信息成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun chairmanStartsAndPausesCloudRecordingOfASite() {
        // This test joins conference 600001 with its own chair password instead of the defaults.
        val list = openParticipants("600001", "8888")
        assertTrue(AppRun.waitFor { MeetingController.getInstance().isSupportRecord })
        row(list, "张三", false).findViewById<View>(R.id.rlRoot).performClick()
        AppRun.pass(600)
        row(list, "张三").findViewById<View>(R.id.llRecord).performClick()
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "开始录播成功" })
        // The server is queried directly, blocking on the coroutine call. Status must be 1, and
        // the record site must be the local number used in openParticipants' login.
        assertEquals(1 to "80010001", runBlocking { ConfServiceCoroutines.queryRecordStatus().data.let { it.recordStatus to it.recordSite } })
        assertEquals(View.VISIBLE, row(list, "张三", false).findViewById<View>(R.id.ivRecord).visibility)
        AppRun.pass(600)
        row(list, "张三").findViewById<View>(R.id.llRecord).performClick()
        assertTrue(AppRun.waitFor { ShadowToast.getTextOfLatestToast() == "暂停录播成功" })
        // After the second tap, the server's record status must be 2, and the row's record icon
        // below must be gone.
        assertEquals(2, runBlocking { ConfServiceCoroutines.queryRecordStatus().data.recordStatus })
        assertEquals(View.GONE, row(list, "张三", false).findViewById<View>(R.id.ivRecord).visibility)
    }

    @Test
    fun afterReleasingTheChairOnlyWatchingOthersIsOffered() {
        val list = openParticipants()
        addLisi(list)
        assertTrue(AppRun.waitFor { "李四" in names(list) })
        AppRun.pass(600)
        list.findViewById<View>(R.id.tvApplyChairman).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.hw.baselibrary.R.id.btnSure).performClick()
        assertTrue(AppRun.waitFor { !MeetingController.getInstance().isChairman })
        row(list, "李四", false).findViewById<View>(R.id.rlRoot).performClick()
        AppRun.pass(600)
        val actions = listOf(R.id.llWatch, R.id.llBroadcast, R.id.llCloseMic, R.id.llHangup, R.id.llRemove, R.id.llRecord)
        // The expected booleans line up with actions in order: after the chair is released, only
        // watching stays enabled out of the six row actions.
        assertEquals(listOf(true, false, false, false, false, false), actions.map { row(list, "李四").findViewById<View>(it).isEnabled })
        assertEquals(View.GONE, list.findViewById<View>(R.id.tvOperMore).visibility)
        row(list, "李四").findViewById<View>(R.id.llWatch).performClick()
        assertTrue(AppRun.waitFor { member(list, "李四").isWatch })
    }

    @Test
    fun recordingIsRefusedWhereTheConferenceHasNone() {
        val list = openParticipants()
        assertTrue(AppRun.waitFor { !MeetingController.getInstance().isSupportRecord })
        row(list, "张三", false).findViewById<View>(R.id.rlRoot).performClick()
        AppRun.pass(600)
        row(list, "张三").findViewById<View>(R.id.llRecord).performClick()
        assertEquals("当前会议不支持录播", ShadowToast.getTextOfLatestToast())
        list.findViewById<View>(R.id.tvOperMore).performClick()
        // The more menu must also hide its record item when the conference does not support
        // recording.
        assertEquals(View.GONE, shadowOf(AppRun.app()).latestPopupWindow.contentView.findViewById<View>(R.id.tvRecordMeeting).visibility)
    }

    @Test
    fun svcWatchFromTheListGoesToTheVideoScreen() {
        TsdkManager.setSvcConferences(true)
        val list = openParticipants()
        addLisi(list)
        assertTrue(AppRun.waitFor { "李四" in names(list) })
        val sent = mutableListOf<Any?>()
        // The receiver collects every object sent on the watch action. It is unregistered before
        // the assertions, so only broadcasts sent during the two watch taps are counted.
        val receiver = LocalBroadcastReceiver { _, obj -> sent.add(obj) }
        LocalBroadcast.getInstance().registerBroadcast(receiver, arrayOf("sponsor_meeting_watch_member"))
        row(list, "李四", false).findViewById<View>(R.id.rlRoot).performClick()
        AppRun.pass(600)
        row(list, "李四").findViewById<View>(R.id.llWatch).performClick()
        // Checked right after the tap, with no wait: watching sets MeetingController's state
        // before any SDK round trip.
        assertEquals(member(list, "李四").accountId, MeetingController.getInstance().watchingMemberAccountId)
        assertTrue(MeetingController.getInstance().isWatchMember)
        // While a member is broadcast, watching is refused.
        AppRun.pass(600)
        row(list, "李四").findViewById<View>(R.id.llBroadcast).performClick()
        assertTrue(AppRun.waitFor { member(list, "李四").isBroadcastSelf })
        AppRun.pass(600)
        row(list, "李四").findViewById<View>(R.id.llWatch).performClick()
        LocalBroadcast.getInstance().unRegisterBroadcast(receiver, arrayOf("sponsor_meeting_watch_member"))
        // The second watch, tried while the member is broadcast, must show the
        // cloudLink_meeting_isBroading toast.
        assertEquals(list.getString(R.string.cloudLink_meeting_isBroading), ShadowToast.getTextOfLatestToast())
        // Exactly one watch broadcast must have been sent, carrying the added member's number; the
        // refused second watch adds none.
        assertEquals(listOf("80010002"), sent.map { (it as Member).number })
    }

    @Test
    fun voiceConferenceListAddsMembersAndHidesVideoActions() {
        val list = openParticipants(joinButton = R.id.flVoiceJoin)
        // Joining through the voice button must pass IS_AUDIO as true to the participants list.
        assertTrue(list.intent.getBooleanExtra(ParticipantsActivity.IS_AUDIO, false))
        addLisi(list)
        assertTrue(AppRun.waitFor { sdkLisi() != null && "李四" in names(list) })
        row(list, "李四", false).findViewById<View>(R.id.rlRoot).performClick()
        AppRun.pass(600)
        val shown = listOf(R.id.llWatch, R.id.llBroadcast, R.id.llCloseMic, R.id.llHangup, R.id.llRemove, R.id.llRecord)
            .map { row(list, "李四").findViewById<View>(it).visibility == View.VISIBLE }
        // In the voice list only the mic, hang-up and remove actions are visible; watch, broadcast
        // and record are hidden.
        assertEquals(listOf(false, false, true, true, true, false), shown)
    }
}
