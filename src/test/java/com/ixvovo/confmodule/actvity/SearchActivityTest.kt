/*
 * Covers the search screen that each main-screen tab opens from its search field. On tab 1 it
 * searches people on the server and places audio or video calls. On tab 2 it searches call records
 * by name or number and redials them, asking again for the password of a conference that has one.
 * Helpers open the screen and type into it, each waiting on the first result row, since results
 * arrive asynchronously. Calls are checked through MeetingController's current call and are ended
 * by raising a peer hangup in TsdkManager.
 */
package com.ixvovo.confmodule.actvity

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.CommonTabLayout
import com.huawei.ecterminalsdk.models.TsdkManager
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.module.metting.ui.sponsormeeting.SponsorMeetingActivity
import com.ixvovo.yueshitong.AppRun
import com.ixvovo.yueshitong.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.RestServer

@RunWith(RobolectricTestRunner::class)
class SearchActivityTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() = AppRun.endSession(server)

    /** Taps the search field of tab [index] and opens the search screen it starts. */
    private fun search(main: MainActivity, index: Int): Pair<SearchActivity, RecyclerView> {
        // The tab layout's first child holds one view per tab, so index picks the same tab as
        // main.fragments[index].
        val tabs = main.findViewById<CommonTabLayout>(R.id.tabLayout)
        (tabs.getChildAt(0) as ViewGroup).getChildAt(index).performClick()
        main.fragments[index].requireView().findViewById<View>(R.id.etSearch).performClick()
        val screen = AppRun.open(AppRun.nextStarted(main)) as SearchActivity
        return screen to screen.findViewById(R.id.rvList)
    }

    /**
     * Replaces the search text and returns the first row once its name reads rowText. An empty
     * result shows a row with the same tvName view, which is how the no-match cases are checked.
     */
    private fun type(screen: SearchActivity, list: RecyclerView, text: String, rowText: String): View {
        screen.findViewById<EditText>(R.id.etSearch).setText(text)
        assertTrue(AppRun.waitUntil {
            list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tvName)?.text?.toString() == rowText
        })
        return list.findViewHolderForAdapterPosition(0)!!.itemView
    }

    @Test
    fun findsPeopleOnTheServerAndCallsOne() {
        val main = AppRun.login(server, "zhangsan") as MainActivity
        val (screen, list) = search(main, 1)
        type(screen, list, "王", "王五").findViewById<View>(R.id.ivVideoCallBtn).performClick()
        // The video button's call goes to the found person's number, and isVideoCall is 1 for it.
        assertTrue(AppRun.waitUntil { MeetingController.getInstance().call?.callInfo?.peerNumber == "80010003" })
        assertEquals(1, MeetingController.getInstance().call.callInfo.isVideoCall)

        type(screen, list, "无此人", "暂无数据")
        type(screen, list, "张三", "暂无数据") // the user himself is left out
    }

    @Test
    fun findsCallRecordsByNameOrNumberAndCallsAgain() {
        val main = AppRun.login(server, "zhangsan") as MainActivity
        val (contacts, found) = search(main, 1)
        type(contacts, found, "赵", "赵六").findViewById<View>(R.id.ivAudioCallBtn).performClick()
        assertTrue(AppRun.waitUntil { MeetingController.getInstance().call?.callInfo?.peerNumber == "80010004" })
        // A wait whose condition never holds lets the given time pass. The call runs for a while,
        // the far side hangs up, and the ending is given time before the records are searched.
        AppRun.waitUntil(1000) { false }
        TsdkManager.raisePeerHangup(MeetingController.getInstance().call.callInfo.callId)
        AppRun.waitUntil(1500) { false }

        val (screen, list) = search(main, 2)
        // Part of the number, 0004, is enough to find the record for 80010004.
        type(screen, list, "0004", "80010004").findViewById<View>(R.id.ivCallBtn).performClick()
        assertTrue(AppRun.waitUntil { MeetingController.getInstance().call?.callInfo?.peerNumber == "80010004" })
        type(screen, list, "9999", "暂无数据")
    }

    @Test
    fun rejoinsAConferenceRecordOnlyWithItsPassword() {
        val main = AppRun.login(server, "wangwu") as MainActivity
        // 600002 has a password and leaves wangwu out of its sites: joined once by number and password
        val join = CreateConfDataBindingActivityTest.openFromTab0(main, R.id.btJoinConf)
        join.findViewById<EditText>(R.id.etConfId).setText("600002")
        join.findViewById<EditText>(R.id.etConfPwd).setText("1234")
        AppRun.waitUntil(600) { false }
        join.findViewById<View>(R.id.flVideoJoin).performClick()
        assertTrue(AppRun.waitUntil { MeetingController.getInstance().call?.callInfo?.peerNumber == "600002" })
        // The conference screen is built from the intent the join form started, and its title gets
        // the conference's name and number.
        val meeting = Robolectric.buildActivity(SponsorMeetingActivity::class.java, AppRun.nextStarted(join)).setup()
        val title = meeting.get().findViewById<TextView>(R.id.tv_meeting_name)
        assertTrue(AppRun.waitUntil { title.text.toString() == "技术部周例会(600002)" })
        AppRun.waitUntil(1200) { false }
        TsdkManager.raisePeerHangup(MeetingController.getInstance().call.callInfo.callId)
        AppRun.waitUntil(1500) { false }
        meeting.pause().stop().destroy()
        // Kept so a later check can tell, by identity, whether any new call was started.
        val ended = MeetingController.getInstance().call

        val (screen, list) = search(main, 2)
        // the record carries the conference's name that the conference screen fetched
        assertEquals("600002", type(screen, list, "周例会", "技术部周例会").findViewById<TextView>(R.id.tvNumber).text.toString())
        // Each attempt taps redial on the record row, which opens a password dialog; it types pwd
        // there and confirms.
        val rejoin = { pwd: String ->
            type(screen, list, "600002", "技术部周例会").findViewById<View>(R.id.ivCallBtn).performClick()
            ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.etConfPwd).setText(pwd)
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_sure).performClick()
        }
        rejoin("0000")
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "会议密码错误" })
        // A wrong password is turned away with a toast and leaves the very same call object in
        // place.
        assertSame(ended, MeetingController.getInstance().call) // nothing reached the SDK
        rejoin("1234")
        // The right password gives a new call object whose peer is 600002.
        assertTrue(AppRun.waitUntil { MeetingController.getInstance().call.let { it !== ended && it?.callInfo?.peerNumber == "600002" } })
    }
}
