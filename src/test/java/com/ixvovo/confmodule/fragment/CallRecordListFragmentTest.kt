/*
 * Makes one point-to-point audio call and one conference join, each ended by the far side, then
 * checks the call record tab. Records come newest first and carry number, conference flag,
 * direction, media and a duration of at least 1000, which the helper's pause gives the calls.
 * Tapping a record opens its detail screen. After each test the SDK is logged out before the
 * server stops.
 */
package com.ixvovo.confmodule.fragment

import android.view.View
import android.widget.TextView
import com.huawei.ecterminalsdk.models.TsdkManager
import com.ixvovo.confmodule.actvity.CallRecordDetailActivity
import com.ixvovo.confmodule.actvity.MainActivity
import com.ixvovo.confmodule.bean.metting.CallRecordInfo
import com.ixvovo.confmodule.inter.SdkManager
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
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
import standin.server.RestServer

@RunWith(RobolectricTestRunner::class)
class CallRecordListFragmentTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() {
        SdkManager.logOut()
        server.stop()
    }

    /** The call now connected is hung up by the far side after a moment. */
    private fun connectedThenPeerHangsUp(focus: Boolean) {
        // isFocus is 1 for a conference call and 0 for a point call; the wait holds until the
        // current call is of the expected kind.
        assertTrue(AppRun.waitUntil { MeetingController.getInstance().call?.callInfo?.isFocus == (if (focus) 1 else 0) })
        // This pause before the hangup is what lets every record's callTime reach 1000 below.
        AppRun.waitUntil(1200) { false }
        TsdkManager.raisePeerHangup(MeetingController.getInstance().call.callInfo.callId)
        AppRun.waitUntil(1500) { false }
    }

    @Test
    fun recordsACallAndAConferenceNewestFirst() {
        val main = AppRun.login(server, "zhangsan") as MainActivity
        AppRun.row(AppRun.tab(main, 1), 0).findViewById<View>(R.id.ivAudioCallBtn).performClick()
        connectedThenPeerHangsUp(false)

        // Joining the first conference asks for confirmation in a dialog.
        AppRun.row(AppRun.tab(main, 0), 0).findViewById<View>(R.id.ivJoinConf).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_sure).performClick()
        connectedThenPeerHangsUp(true)

        val list = AppRun.tab(main, 2)
        assertTrue(AppRun.waitUntil { list.adapter!!.itemCount == 2 })
        val records = (0..1).map { (list.adapter as com.ixvovo.confmodule.adapter.CallRecordAdapter).getItem(it)!! }
        // The conference, ended last, is listed first.
        assertEquals(listOf("600001", "80010002"), records.map { it.number })
        assertEquals(listOf(true, false), records.map { it.isFocus() })
        assertEquals(CallRecordInfo.CALL_RECORD_OUT, records[1].callType)
        assertFalse(records[1].isVideo)
        assertTrue(records.all { it.callTime >= 1000 })
        assertEquals("80010002", AppRun.row(list, 1).findViewById<TextView>(R.id.tvNumber).text.toString())

        AppRun.row(list, 1).findViewById<View>(R.id.clContent).performClick()
        assertEquals(CallRecordDetailActivity::class.java.name, AppRun.nextStarted(main).component!!.className)
    }
}
