package com.ixvovo.confmodule.actvity

import android.widget.EditText
import com.hw.baselibrary.net.Urls
import com.ixvovo.confmodule.module.metting.ui.sponsormeeting.SponsorMeetingActivity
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
import org.robolectric.shadows.ShadowToast
import standin.server.RestServer

@RunWith(RobolectricTestRunner::class)
class AnonymousJoinConfActivityTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() = server.stop()

    @Test
    fun joinsAKnownConferenceThroughServerAndSdk() {
        val screen = AppRun.startApp(server)
        assertTrue(screen is AnonymousJoinConfActivity)
        assertEquals(server.baseUrl(), Urls.BASE_URL)
        screen.findViewById<EditText>(R.id.etConfId).setText("600001")
        screen.findViewById<EditText>(R.id.etDisplayName).setText("访客")
        screen.findViewById<android.view.View>(R.id.btJoinConf).performClick()

        val meeting = AppRun.nextStarted(screen)
        assertEquals(SponsorMeetingActivity::class.java.name, meeting.component!!.className)
        assertEquals("1", MeetingController.getInstance().queryConfId)
    }
}
