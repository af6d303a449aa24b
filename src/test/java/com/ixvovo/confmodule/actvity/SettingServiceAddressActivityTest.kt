/*
 * Tests the server address screen, reached through settings from the screen the welcome screen
 * starts. A saved address is checked in three places: Urls.BASE_URL, ConfigApp.baseUrl and a later
 * launch. The later launch reads the address back into BASE_URL and the form, and an anonymous
 * join through it then starts the conference screen. Empty input is refused with a toast and
 * nothing is saved. Teardown hangs up any call left in MeetingController before stopping the
 * server.
 */
package com.ixvovo.confmodule.actvity

import android.Manifest
import android.app.Activity
import android.view.View
import android.widget.EditText
import com.huawei.ecterminalsdk.models.TsdkManager
import com.hw.baselibrary.net.Urls
import com.hw.baselibrary.utils.ConfigApp
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.module.metting.ui.sponsormeeting.SponsorMeetingActivity
import com.ixvovo.yueshitong.AppRun
import com.ixvovo.yueshitong.R
import com.ixvovo.yueshitong.activity.WelcomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.RestServer

/** Settings → server address, reached from the anonymous-join screen. */
@RunWith(RobolectricTestRunner::class)
class SettingServiceAddressActivityTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() {
        // Raises a peer hangup for a call still held, then pauses briefly so it can end before the
        // server stops.
        MeetingController.getInstance().call?.let { TsdkManager.raisePeerHangup(it.callInfo.callId) }
        AppRun.waitUntil(200) { false }
        server.stop()
    }

    /** A later launch with the address the app has saved (none yet: its default). */
    private fun launch(): Activity {
        // Marks the app as entered before, so this is a later launch. Camera and microphone are
        // granted up front.
        ConfigApp.firstEnter = false
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // The screen the welcome screen starts is the anonymous-join screen this launch returns.
        return AppRun.open(AppRun.nextStarted(welcome))
    }

    private fun addressScreen(screen: Activity): Activity {
        screen.findViewById<View>(R.id.ivSetting).performClick()
        val settings = AppRun.open(AppRun.nextStarted(screen))
        settings.findViewById<View>(R.id.rlItemSetting).performClick()
        return AppRun.open(AppRun.nextStarted(settings)).also { assertTrue(it is SettingServiceAddressActivity) }
    }

    private fun save(address: Activity, host: String, port: String) {
        address.findViewById<EditText>(R.id.etServerAddress).setText(host)
        address.findViewById<EditText>(R.id.etServerPort).setText(port)
        // The save button has the id btJoinConf on this screen too.
        address.findViewById<View>(R.id.btJoinConf).performClick()
    }

    @Test
    fun savedAddressPointsTheAppAtTheServer() {
        val address = addressScreen(launch())
        assertEquals("app.server.example", address.findViewById<EditText>(R.id.etServerAddress).text.toString())
        assertEquals("8090", address.findViewById<EditText>(R.id.etServerPort).text.toString())
        save(address, "127.0.0.1", server.port.toString())
        val url = "https://127.0.0.1:${server.port}"
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
        assertTrue(address.isFinishing)
        assertEquals(url, Urls.BASE_URL)
        assertEquals(url, ConfigApp.baseUrl)

        // A new process starts with the default address; the launch applies the saved one.
        Urls.BASE_URL = Urls.DEFAULT_BASE_URL
        val screen = launch()
        // The launch alone puts the saved address back into BASE_URL.
        assertEquals(url, Urls.BASE_URL)
        val again = addressScreen(screen)
        assertEquals("127.0.0.1", again.findViewById<EditText>(R.id.etServerAddress).text.toString())
        assertEquals(server.port.toString(), again.findViewById<EditText>(R.id.etServerPort).text.toString())
        screen.findViewById<EditText>(R.id.etConfId).setText("600001")
        screen.findViewById<EditText>(R.id.etDisplayName).setText("访客")
        screen.findViewById<View>(R.id.btJoinConf).performClick()
        assertEquals(SponsorMeetingActivity::class.java.name, AppRun.nextStarted(screen).component!!.className)
        assertEquals("1", MeetingController.getInstance().queryConfId)
    }

    @Test
    fun emptyHostOrPortIsRefused() {
        val address = addressScreen(launch())
        // A host of a single space counts as empty.
        save(address, " ", "8443")
        assertEquals("请输入服务器地址", ShadowToast.getTextOfLatestToast())
        save(address, "127.0.0.1", "")
        assertEquals("请输入服务器端口", ShadowToast.getTextOfLatestToast())
        // After both refusals the screen stays open and the stored address is still the default.
        assertFalse(address.isFinishing)
        assertEquals(Urls.DEFAULT_BASE_URL, ConfigApp.baseUrl)
    }
}
