/*
 * Checks that pressing Home during a conference finishes the meeting screen and asks for
 * MinimizeService, with the conference marked minimised. It then checks that resuming any app
 * screen starts SponsorMeetingActivity again as a return from minimise. It reuses
 * MinimizeServiceTest's companion helpers, so the same started, running and meetings state is set
 * up and torn down.
 */
package com.ixvovo.confmodule.util

import android.content.Intent
import android.net.Uri
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.module.metting.ui.sponsormeeting.SponsorMeetingActivity
import com.ixvovo.confmodule.service.MinimizeService
import com.ixvovo.confmodule.service.MinimizeServiceTest.Companion.destroyFinished
import com.ixvovo.confmodule.service.MinimizeServiceTest.Companion.endConference
import com.ixvovo.confmodule.service.MinimizeServiceTest.Companion.joinConference
import com.ixvovo.confmodule.service.MinimizeServiceTest.Companion.startedService
import com.ixvovo.yueshitong.AppRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSettings
import standin.server.RestServer

@RunWith(RobolectricTestRunner::class)
class LifecyclerCheckerTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() {
        endConference()
        server.stop()
    }

    @Test
    fun backgroundMinimisesTheConferenceAndForegroundReopensIt() {
        val meeting = joinConference(server)
        // Overlay permission is granted before going to the background, since the minimised
        // conference is shown in a floating window.
        ShadowSettings.setCanDrawOverlays(true)
        AppRun.home()
        // home() already lets 1000 ms pass; waitUntil gives the screen up to 5000 ms more to
        // finish.
        assertTrue(AppRun.waitUntil { meeting.isFinishing })
        destroyFinished()
        startedService(MinimizeService::class.java)
        assertTrue(MeetingController.getInstance().isMinimize)

        // Drains earlier activity starts, so the next one read is the one caused by coming back.
        while (shadowOf(AppRun.app()).nextStartedActivity != null) Unit
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ixvovo://home")) // the user comes back through the test panel
        AppRun.open(link.setComponent(link.resolveActivity(AppRun.app().packageManager)))
        val back = shadowOf(AppRun.app()).nextStartedActivity
        assertEquals(SponsorMeetingActivity::class.java.name, back.component!!.className)
        assertTrue(back.getBooleanExtra("isMiniback", false))
        assertTrue(back.getBooleanExtra("isConf", false))
    }
}
