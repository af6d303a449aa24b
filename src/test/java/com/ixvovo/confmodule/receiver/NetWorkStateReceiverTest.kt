/*
 * Checks how the logged-in app reacts to system broadcasts. Losing connectivity shows the
 * flNetWork banner and, after a countdown on RxJava's computation scheduler, opens LoginActivity,
 * while regaining it first hides the banner and drops the countdown. Screen-off and user-present
 * broadcasts flip HuaweiLoginImp's isScreenOn. The countdown is timed by replacing the computation
 * scheduler with a TestScheduler, and stop() undoes that, restores the network flag, logs out and
 * stops the server.
 */
package com.ixvovo.confmodule.receiver

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import com.ixvovo.confmodule.actvity.LoginActivity
import com.ixvovo.confmodule.inter.HuaweiLoginImp
import com.ixvovo.confmodule.inter.SdkManager
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.yueshitong.AppRun
import com.ixvovo.yueshitong.R
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import standin.server.RestServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NetWorkStateReceiverTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() {
        // Removes the TestScheduler handler so later tests get the real computation scheduler.
        RxJavaPlugins.reset()
        MeetingController.getInstance().setHaveNet(true)
        SdkManager.logOut()
        server.stop()
    }

    @Test
    fun lostNetworkShowsTheBannerThenTheLoginScreenAfterTwoMinutes() {
        val main = AppRun.login(server)
        assertEquals(View.GONE, main.findViewById<View>(R.id.flNetWork).visibility)
        val clock = TestScheduler()
        // Installed only after login, because RxJavaPlugins consults the handler when work is
        // scheduled; work the login scheduled earlier keeps the real scheduler.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        val cm = AppRun.app().getSystemService(ConnectivityManager::class.java)
        // Removes every network and the active network info, so the broadcast reads as offline.
        shadowOf(cm).clearAllNetworks()
        shadowOf(cm).setActiveNetworkInfo(null)
        AppRun.app().sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        AppRun.waitUntil(500) { false } // the SDK reports offline too
        assertTrue(MeetingController.getInstance().isNotHaveNet)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.flNetWork).visibility)
        // After 118 s of scheduler time and a short real wait, nothing has started yet.
        clock.advanceTimeBy(118, TimeUnit.SECONDS)
        AppRun.waitUntil(300) { false }
        assertEquals(null, shadowOf(main).nextStartedActivity)
        // One more second, 119 s in all, passes the limit, and LoginActivity is started.
        clock.advanceTimeBy(1, TimeUnit.SECONDS)
        assertEquals(LoginActivity::class.java.name, AppRun.nextStarted(main).component!!.className)

        // Lost again, then back before the two minutes: banner hidden, countdown dropped.
        AppRun.app().sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        AppRun.waitUntil(500) { false }
        // Adds a connected Wi-Fi network, so the next broadcast reads as back online.
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1),
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        AppRun.app().sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        assertTrue(AppRun.waitUntil { main.findViewById<View>(R.id.flNetWork).visibility == View.GONE })
        // 200 s is well past the 119 s limit, so no start shows that the countdown was dropped.
        clock.advanceTimeBy(200, TimeUnit.SECONDS)
        AppRun.waitUntil(300) { false }
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    @Test
    fun screenStateFollowsTheSystemBroadcasts() {
        AppRun.login(server)
        AppRun.app().sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        // Waits until the flag changes, and the assert fails if the wait gave up.
        AppRun.waitUntil { !HuaweiLoginImp.getInstance().isScreenOn }
        assertFalse(HuaweiLoginImp.getInstance().isScreenOn)
        AppRun.app().sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        AppRun.waitUntil { HuaweiLoginImp.getInstance().isScreenOn }
        assertTrue(HuaweiLoginImp.getInstance().isScreenOn)
    }
}
