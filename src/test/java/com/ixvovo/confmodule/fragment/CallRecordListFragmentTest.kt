package com.ixvovo.confmodule.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.CommonTabLayout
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

    private fun tab(main: MainActivity, index: Int): RecyclerView {
        val tabs = main.findViewById<CommonTabLayout>(R.id.tabLayout)
        (tabs.getChildAt(0) as ViewGroup).getChildAt(index).performClick()
        return main.fragments[index].requireView().findViewById(R.id.rvList)
    }

    private fun row(list: RecyclerView, position: Int): View {
        // a person, conference or record row, not the empty view shown while loading
        assertTrue(AppRun.waitUntil { list.findViewHolderForAdapterPosition(position)?.itemView?.let { it.findViewById<View>(R.id.tvNumber) ?: it.findViewById<View?>(R.id.ivJoinConf) } != null })
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The call now connected is hung up by the far side after a moment. */
    private fun connectedThenPeerHangsUp(focus: Boolean) {
        assertTrue(AppRun.waitUntil { MeetingController.getInstance().call?.callInfo?.isFocus == (if (focus) 1 else 0) })
        AppRun.waitUntil(1200) { false }
        TsdkManager.raisePeerHangup(MeetingController.getInstance().call.callInfo.callId)
        AppRun.waitUntil(1500) { false }
    }

    @Test
    fun recordsACallAndAConferenceNewestFirst() {
        val main = AppRun.login(server, "zhangsan") as MainActivity
        row(tab(main, 1), 0).findViewById<View>(R.id.ivAudioCallBtn).performClick()
        connectedThenPeerHangsUp(false)

        row(tab(main, 0), 0).findViewById<View>(R.id.ivJoinConf).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_sure).performClick()
        connectedThenPeerHangsUp(true)

        val list = tab(main, 2)
        assertTrue(AppRun.waitUntil { list.adapter!!.itemCount == 2 })
        val records = (0..1).map { (list.adapter as com.ixvovo.confmodule.adapter.CallRecordAdapter).getItem(it)!! }
        assertEquals(listOf("600001", "80010002"), records.map { it.number })
        assertEquals(listOf(true, false), records.map { it.isFocus() })
        assertEquals(CallRecordInfo.CALL_RECORD_OUT, records[1].callType)
        assertFalse(records[1].isVideo)
        assertTrue(records.all { it.callTime >= 1000 })
        assertEquals("80010002", row(list, 1).findViewById<TextView>(R.id.tvNumber).text.toString())

        row(list, 1).findViewById<View>(R.id.clContent).performClick()
        assertEquals(CallRecordDetailActivity::class.java.name, AppRun.nextStarted(main).component!!.className)
    }
}
