/*
 * Robolectric tests that log in against a local REST server, open a conference from the main
 * screen's list and drive its details screen. They check that the screen shows the conference's
 * fields, that it can join the conference, that it cancels the conference, and that it refuses
 * cancelling to a user who did not create it. Each test gets its own server from AppRun.server().
 * openRow finds a row by conference name in the ConfListAdapter's data, taps it and returns the
 * activity started from that tap. The @After hook ends any call still held by MeetingController,
 * closes every tracked activity, logs out of the SDK and stops the server, in that order.
 */
package com.ixvovo.confmodule.actvity

import android.app.Activity
import android.app.Instrumentation
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.huawei.ecterminalsdk.models.TsdkManager
import com.hw.baselibrary.common.AppManager
import com.ixvovo.confmodule.adapter.ConfListAdapter
import com.ixvovo.confmodule.inter.SdkManager
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.module.metting.ui.sponsormeeting.SponsorMeetingActivity
import com.ixvovo.yueshitong.AppRun
import com.ixvovo.yueshitong.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.RestServer

@RunWith(RobolectricTestRunner::class)
class ConfDetailsDataBindingActivityTest {
    /**
     * Created per test instance, so every test starts from the server's initial conferences;
     * stop() must run so the next test can start a server of its own.
     */
    private val server: RestServer = AppRun.server()

    @After
    fun stop() {
        // A join leaves a call in MeetingController; raising a peer hangup with its call id ends
        // it before logout. When there is no call, the let block is skipped.
        MeetingController.getInstance().call?.let { TsdkManager.raisePeerHangup(it.callInfo.callId) }
        // The condition never holds, so this only lets 500 ms pass for the hangup to be handled
        // before the screens close.
        AppRun.waitUntil(500) { false }
        AppManager.instance.finishAllActivity()
        SdkManager.logOut()
        server.stop()
    }

    @Test
    fun rowShowsTheConferenceAndJoinsFromIt() {
        // With no user name given, login uses the account that may cancel "技术部周例会", unlike "lisi"
        // in the last test.
        val main = AppRun.login(server)
        val details = openRow(main, "全员大会")
        assertEquals("全员大会", details.text(R.id.tvMeettingTheme))
        // Expected values are the fields the server holds for this conference; the status text is
        // for a conference that is already running.
        assertEquals("600001", details.text(R.id.tvMeettingId))
        assertEquals("正在召开", details.text(R.id.tvMeettingStatus))
        assertTrue(details.text(R.id.tvMeettingTime).isNotEmpty())
        // The latest dialog is kept before the tap because a running conference gets no menu: the
        // same dialog object must still be the latest afterwards.
        val shown = ShadowDialog.getLatestDialog()
        details.findViewById<View>(R.id.ivMore).performClick() // started: "more" offers nothing
        assertSame(shown, ShadowDialog.getLatestDialog())

        details.findViewById<View>(R.id.btnJoin).performClick()
        // Joining asks for confirmation first; btn_sure in that dialog starts the meeting screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_sure).performClick()
        val meeting = AppRun.nextStarted(details)
        assertEquals(SponsorMeetingActivity::class.java.name, meeting.component!!.className)
        // Details finishes itself after the meeting screen starts, so the test polls for it.
        assertTrue(AppRun.waitUntil { details.isFinishing })
    }

    @Test
    fun cancelRemovesTheConferenceFromServerAndList() {
        val main = AppRun.login(server)
        // A bare Instrumentation moves main through pause and stop by hand while details covers
        // it, and through restart, start and resume when the test returns to it.
        val host = Instrumentation()
        val details = openRow(main, "技术部周例会")
        host.callActivityOnPause(main) // the details screen covers the main screen
        host.callActivityOnStop(main)
        details.findViewById<View>(R.id.ivMore).performClick()
        // tvDeleteConf in the "more" dialog cancels the conference on the server; details then
        // closes.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDeleteConf).performClick()
        assertTrue(AppRun.waitUntil { details.isFinishing })
        host.callActivityOnRestart(main) // back on the main screen: the list was reloaded meanwhile
        host.callActivityOnStart(main)
        host.callActivityOnResume(main)
        // Of the two conferences the list showed, only "全员大会" may remain once main has reloaded
        // its list after returning.
        assertTrue(AppRun.waitUntil { names(main) == listOf("全员大会") })
    }

    @Test
    fun onlyTheCreatorMayCancelAndBackCloses() {
        val main = AppRun.login(server, "lisi")
        val details = openRow(main, "技术部周例会")
        details.findViewById<View>(R.id.ivMore).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDeleteConf).performClick()
        // The refusal arrives as a toast, possibly after an asynchronous check, so it is polled;
        // the screen must stay open.
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "只有会议创建者可以操作该会议" })
        assertFalse(details.isFinishing)
        details.findViewById<View>(R.id.ivBack).performClick()
        // Back finishes the screen at once, so no wait is needed.
        assertTrue(details.isFinishing)
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Reads the adapter's data rather than the row views, so it also sees rows that are not laid
     * out yet.
     */
    private fun names(main: Activity): List<String> =
        (main.findViewById<RecyclerView>(R.id.rvList).adapter as ConfListAdapter).data.map { it.name }

    /**
     * Waits until the name is loaded, then scrolls to its row. The view holder exists only for
     * laid-out rows, and findViewHolderForAdapterPosition gives null for the others. After a 200
     * ms pause for layout it taps the row and opens the next activity that main started.
     */
    private fun openRow(main: Activity, name: String): Activity {
        assertTrue(AppRun.waitUntil { name in names(main) })
        val list = main.findViewById<RecyclerView>(R.id.rvList)
        // indexOf would give -1 for a missing name; the wait above guarantees it is present.
        val position = names(main).indexOf(name)
        list.scrollToPosition(position)
        AppRun.waitUntil(200) { false }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        return AppRun.open(AppRun.nextStarted(main))
    }
}
