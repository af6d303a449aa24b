package com.ixvovo.confmodule.util

import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LifecyclerCheckerTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() {
        endConference()
        host(Lifecycle.Event.ON_STOP) // left in the background, as the host leaves it in other tests
        server.stop()
    }

    companion object {
        /** The host's part: Android moves the whole app to the foreground or the background (the process lifecycle). */
        fun host(event: Lifecycle.Event) {
            (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).handleLifecycleEvent(event)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    @Test
    fun backgroundMinimisesTheConferenceAndForegroundReopensIt() {
        val meeting = joinConference(server)
        ShadowSettings.setCanDrawOverlays(true)
        host(Lifecycle.Event.ON_RESUME)
        host(Lifecycle.Event.ON_STOP)
        assertTrue(AppRun.waitUntil { meeting.isFinishing })
        destroyFinished()
        startedService(MinimizeService::class.java)
        assertTrue(MeetingController.getInstance().isMinimize)

        while (shadowOf(AppRun.app()).nextStartedActivity != null) Unit
        host(Lifecycle.Event.ON_START)
        val back = shadowOf(AppRun.app()).nextStartedActivity
        assertEquals(SponsorMeetingActivity::class.java.name, back.component!!.className)
        assertTrue(back.getBooleanExtra("isMiniback", false))
        assertTrue(back.getBooleanExtra("isConf", false))
    }
}
