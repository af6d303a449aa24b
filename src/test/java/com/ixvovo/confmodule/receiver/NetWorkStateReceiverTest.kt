package com.ixvovo.confmodule.receiver

import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import com.ixvovo.confmodule.inter.HuaweiLoginImp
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
import org.robolectric.Shadows.shadowOf
import standin.server.RestServer

@RunWith(RobolectricTestRunner::class)
class NetWorkStateReceiverTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() {
        MeetingController.getInstance().setHaveNet(true)
        SdkManager.logOut()
        server.stop()
    }

    @Test
    fun lostNetworkShowsTheBannerOfTheMainScreen() {
        val main = AppRun.login(server)
        assertEquals(View.GONE, main.findViewById<View>(R.id.flNetWork).visibility)
        val cm = AppRun.app().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).clearAllNetworks()
        shadowOf(cm).setActiveNetworkInfo(null)
        AppRun.app().sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        AppRun.waitUntil { main.findViewById<View>(R.id.flNetWork).visibility == View.VISIBLE }
        assertTrue(MeetingController.getInstance().isNotHaveNet)
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.flNetWork).visibility)
    }

    @Test
    fun screenStateFollowsTheSystemBroadcasts() {
        AppRun.login(server)
        AppRun.app().sendBroadcast(Intent(Intent.ACTION_SCREEN_OFF))
        AppRun.waitUntil { !HuaweiLoginImp.getInstance().isScreenOn }
        assertFalse(HuaweiLoginImp.getInstance().isScreenOn)
        AppRun.app().sendBroadcast(Intent(Intent.ACTION_USER_PRESENT))
        AppRun.waitUntil { HuaweiLoginImp.getInstance().isScreenOn }
        assertTrue(HuaweiLoginImp.getInstance().isScreenOn)
    }
}
