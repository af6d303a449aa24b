/*
 * Robolectric test of the call record detail screen. It places an audio and then a video call to
 * the first contact of tab 1, each ended by the peer, checks that tab 2 groups both into one row
 * whose detail lists two entries, calls again from the detail screen to make a third, then deletes
 * the records through the more button and its confirm dialog, which empties the list.
 */
package com.ixvovo.confmodule.actvity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.huawei.ecterminalsdk.models.TsdkManager
import com.ixvovo.confmodule.inter.SdkManager
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.yueshitong.AppRun
import com.ixvovo.yueshitong.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.server.RestServer

@RunWith(RobolectricTestRunner::class)
class CallRecordDetailActivityTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() {
        SdkManager.logOut()
        server.stop()
    }

    /** The call placed is connected; the far side hangs up after a moment. */
    private fun peerHangsUp(video: Boolean) {
        // isVideoCall is 1 for video and 0 for audio, so the wait also checks the kind of call
        // placed.
        assertTrue(AppRun.waitUntil { MeetingController.getInstance().call?.callInfo?.isVideoCall == (if (video) 1 else 0) })
        AppRun.waitUntil(1200) { false }
        TsdkManager.raisePeerHangup(MeetingController.getInstance().call.callInfo.callId)
        AppRun.waitUntil(1500) { MeetingController.getInstance().call == null }
    }

    @Test
    fun showsTheNumbersRecordsCallsAgainAndDeletesThem() {
        val main = AppRun.login(server, "zhangsan") as MainActivity
        for (button in listOf(R.id.ivAudioCallBtn, R.id.ivVideoCallBtn)) {
            AppRun.row(AppRun.tab(main, 1), 0).findViewById<View>(button).performClick()
            peerHangsUp(button == R.id.ivVideoCallBtn)
        }
        val records = AppRun.tab(main, 2)
        assertTrue(AppRun.waitUntil { records.adapter!!.itemCount == 1 }) // one row per number
        AppRun.row(records, 0).findViewById<View>(R.id.clContent).performClick()
        val detail = AppRun.open(AppRun.nextStarted(main)) as CallRecordDetailActivity
        assertEquals("80010002", detail.findViewById<TextView>(R.id.tvName).text.toString())
        val list = detail.findViewById<RecyclerView>(R.id.rvList)
        assertTrue(AppRun.waitUntil { list.adapter!!.itemCount == 2 })

        detail.findViewById<View>(R.id.ivVideoCall).performClick()
        assertTrue(AppRun.waitUntil { MeetingController.getInstance().call?.callInfo?.peerNumber == "80010002" })
        peerHangsUp(true)
        // The open detail list picks up the third call without being reopened.
        assertTrue(AppRun.waitUntil { list.adapter!!.itemCount == 3 })

        detail.findViewById<View>(R.id.ivMore).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSure).performClick()
        // Confirming the delete closes the detail screen, and the records tab then empties.
        assertTrue(detail.isFinishing)
        assertTrue(AppRun.waitUntil { records.adapter!!.itemCount == 0 })
    }
}
