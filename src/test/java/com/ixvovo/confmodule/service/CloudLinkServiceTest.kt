/*
 * Checks that CloudLinkService, once the app asks for it during an anonymous conference join, runs
 * as a foreground service with its notification, and that removing the app's task ends the call.
 * It borrows the join, service-start and teardown helpers from MinimizeServiceTest's companion.
 * The started, running and meetings lists kept there therefore hold this test's state too.
 */
package com.ixvovo.confmodule.service

import android.content.Intent
import com.ixvovo.confmodule.inter.HuaweiCallImp
import com.ixvovo.confmodule.service.MinimizeServiceTest.Companion.endConference
import com.ixvovo.confmodule.service.MinimizeServiceTest.Companion.joinConference
import com.ixvovo.confmodule.service.MinimizeServiceTest.Companion.startedService
import com.ixvovo.yueshitong.AppRun
import com.ixvovo.yueshitong.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.server.RestServer

@RunWith(RobolectricTestRunner::class)
class CloudLinkServiceTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() {
        // endConference runs before the server stops. It hangs up, destroys the services and
        // screens built here, logs out and withdraws overlay permission, state that would
        // otherwise carry into the next test in the same JVM.
        endConference()
        server.stop()
    }

    @Test
    fun connectedCallRunsInTheForegroundAndTaskRemovalEndsIt() {
        joinConference(server)
        val service = startedService(CloudLinkService::class.java)
        assertEquals(101, shadowOf(service).lastForegroundNotificationId)
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("cloudLink_service_id", notification.channelId)
        assertEquals(service.getString(R.string.app_name), shadowOf(notification).contentTitle)
        assertTrue(HuaweiCallImp.getInstance().isCalling)

        // The user swipes the app away from the recent tasks.
        service.onTaskRemoved(Intent())
        // The call ends asynchronously, so the main looper runs until isCalling clears, for at
        // most waitUntil's default 5000 ms, before the assertion.
        AppRun.waitUntil { !HuaweiCallImp.getInstance().isCalling }
        assertFalse(HuaweiCallImp.getInstance().isCalling)
    }
}
