/*
 * Logs in as zhangsan and opens the contacts tab. The department list should show only the other
 * member, with his number. His audio call button should then start the point audio call screen and
 * a call to that number, even with the camera denied.
 */
package com.ixvovo.confmodule.fragment

import android.Manifest
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.flyco.tablayout.CommonTabLayout
import com.ixvovo.confmodule.actvity.MainActivity
import com.ixvovo.confmodule.module.metting.ui.PointAudioCallActivity
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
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

@RunWith(RobolectricTestRunner::class)
class HomeContactsDatabindingFragmentTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() = AppRun.endSession(server)

    @Test
    fun listsTheDepartmentAndCallsAContact() {
        val main = AppRun.login(server, "zhangsan") as MainActivity
        val tabs = main.findViewById<CommonTabLayout>(R.id.tabLayout)
        (tabs.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        val list = main.fragments[1].requireView().findViewById<RecyclerView>(R.id.rvList)
        // zhangsan's department 1001 holds zhangsan and lisi: the user is left out
        assertTrue(AppRun.waitUntil {
            list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.tvName)?.text?.toString() == "李四"
        })
        // Exactly one row: lisi.
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("80010002", row.findViewById<TextView>(R.id.tvNumber).text.toString())

        shadowOf(AppRun.app()).denyPermissions(Manifest.permission.CAMERA) // an audio call needs the microphone only
        row.findViewById<android.view.View>(R.id.ivAudioCallBtn).performClick()
        // The call screen is the activity main started last.
        val call = AppRun.nextStarted(main)
        assertEquals(PointAudioCallActivity::class.java.name, call.component!!.className)
        assertTrue(AppRun.waitUntil { MeetingController.getInstance().call?.callInfo?.peerNumber == "80010002" })
    }
}
