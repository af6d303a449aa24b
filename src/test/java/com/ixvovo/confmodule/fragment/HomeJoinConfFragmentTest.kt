package com.ixvovo.confmodule.fragment

import android.view.View
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.module.metting.ui.sponsormeeting.SponsorMeetingActivity
import com.ixvovo.yueshitong.AppRun
import com.ixvovo.yueshitong.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.server.RestServer

@RunWith(RobolectricTestRunner::class)
class HomeJoinConfFragmentTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() = AppRun.endSession(server)

    @Test
    fun unknownNumberIsRefusedAndAKnownOneJoins() {
        val main = AppRun.login(server) as FragmentActivity
        // nothing in the app shows this fragment: shown here over the main screen
        val fragment = HomeJoinConfFragment.newInstance()
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        view.findViewById<EditText>(R.id.etConfId).setText("999999")
        AppRun.waitUntil(600) { false }
        view.findViewById<View>(R.id.tvVoiceJoin).performClick()
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.account_not_found) })

        view.findViewById<EditText>(R.id.etConfId).setText("600002")
        view.findViewById<EditText>(R.id.etConfPwd).setText("1234")
        AppRun.waitUntil(600) { false }
        view.findViewById<View>(R.id.tvVideoJoin).performClick()
        val meeting = AppRun.nextStarted(main)
        assertEquals(SponsorMeetingActivity::class.java.name, meeting.component!!.className)
        assertEquals("600002", MeetingController.getInstance().call?.callInfo?.peerNumber)
        assertEquals("", view.findViewById<EditText>(R.id.etConfId).text.toString())
    }
}
