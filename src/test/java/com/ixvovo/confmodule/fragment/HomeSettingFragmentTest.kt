/*
 * Tests the settings tab of the main screen and the screens it opens. The login state icon follows
 * connectivity broadcasts, which are read through MeetingController.haveNet. System settings store
 * the ringtone toggle and the per-network bandwidth levels in ConfConfigure, ConfigApp and
 * CallMgr. A new login reapplies the mobile level and a joined conference uses it, while during a
 * call a bandwidth change is refused. Teardown restores haveNet, ends any conference joined
 * through MinimizeServiceTest's helpers, and stops the server.
 */
package com.ixvovo.confmodule.fragment

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import com.flyco.tablayout.CommonTabLayout
import com.hw.baselibrary.utils.ConfigApp
import com.ixvovo.confmodule.actvity.AboutActivity
import com.ixvovo.confmodule.actvity.BandWidthSettingActivity
import com.ixvovo.confmodule.actvity.ErrorReportActivity
import com.ixvovo.confmodule.actvity.SelfStatusSettingActivity
import com.ixvovo.confmodule.actvity.SystemSettingActivity
import com.ixvovo.confmodule.common.ConfConfigure
import com.ixvovo.confmodule.inter.HuaweiCallImp
import com.ixvovo.confmodule.inter.SdkManager
import com.ixvovo.confmodule.manager.metting.CallMgr
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.service.MinimizeServiceTest.Companion.endConference
import com.ixvovo.confmodule.service.MinimizeServiceTest.Companion.joinConference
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
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.ShadowToast
import standin.server.RestServer

@RunWith(RobolectricTestRunner::class)
class HomeSettingFragmentTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() {
        MeetingController.getInstance().setHaveNet(true)
        endConference()
        server.stop()
    }

    /** Logs in and taps the fourth tab, as the user does. */
    private fun settingTab(): Activity {
        val main = AppRun.login(server)
        val tabs = main.findViewById<CommonTabLayout>(R.id.tabLayout)
        (tabs.getChildAt(0) as ViewGroup).getChildAt(3).performClick()
        AppRun.waitUntil { main.findViewById<View>(R.id.tvSelfName)?.isShown == true }
        return main
    }

    /**
     * Resource id the login state drawable was created from, which tells the online and offline
     * icons apart.
     */
    private fun stateIcon(main: Activity) =
        shadowOf(main.findViewById<ImageView>(R.id.ivLoginState).drawable).createdFromResId

    private fun tap(screen: Activity, id: Int): Activity {
        AppRun.waitUntil(600) { false } // the rows drop a second tap within 500 ms
        screen.findViewById<View>(id).performClick()
        // Returns the screen the tap started, opened through AppRun.
        return AppRun.open(AppRun.nextStarted(screen))
    }

    @Test
    fun showsSelfAndFollowsTheNetwork() {
        val main = settingTab()
        assertEquals("张三", main.findViewById<TextView>(R.id.tvSelfName).text.toString())
        assertEquals("zhangsan", main.findViewById<TextView>(R.id.tvSelfNumber).text.toString())
        assertTrue(main.findViewById<TextView>(R.id.tvCurrentVersion).text.startsWith(main.getString(R.string.version_V)))
        assertEquals(R.drawable.te_mobile_home_state_online, stateIcon(main))
        // The log out button is hidden on this tab.
        assertEquals(View.GONE, main.findViewById<View>(R.id.btLogOut).visibility)

        // The device loses every network: the receiver the main screen registered tells the tab.
        val cm = AppRun.app().getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).clearAllNetworks()
        // With no networks and no active network info, the broadcast finds the device offline.
        shadowOf(cm).setActiveNetworkInfo(null)
        AppRun.app().sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        AppRun.waitUntil { !MeetingController.getInstance().haveNet }
        assertEquals(R.drawable.te_mobile_home_state_offline, stateIcon(main))

        // The network is back: the receiver sets the local address again and the SDK reports online.
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1),
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        AppRun.app().sendBroadcast(Intent(ConnectivityManager.CONNECTIVITY_ACTION))
        assertTrue(AppRun.waitUntil { MeetingController.getInstance().haveNet })
        assertEquals(R.drawable.te_mobile_home_state_online, stateIcon(main))
    }

    @Test
    fun systemSettingsSaveTogglesAndBandwidth() {
        val main = settingTab()
        val system = tap(main, R.id.rlItemSetting) as SystemSettingActivity
        // Whatever the stored ring setting is, one tap flips both the checkbox and ConfConfigure.
        val ring = ConfConfigure.enabledReceivingRing
        system.findViewById<View>(R.id.tvEnableRingtones).performClick()
        assertEquals(!ring, system.findViewById<CheckBox>(R.id.checkEnableRingtones).isChecked)
        assertEquals(!ring, ConfConfigure.enabledReceivingRing)

        val mobile = tap(system, R.id.rlMobileCallBandwidth) as BandWidthSettingActivity
        mobile.findViewById<RadioButton>(R.id.btn1536).performClick()
        // Choosing 1536 stores level 5 for mobile calls and applies it to CallMgr at once.
        assertEquals(5, ConfigApp.callBandWidth3G)
        assertEquals(5, CallMgr.getInstance().userDefBandwidth)
        val wlan = tap(system, R.id.rlWlanCallBandwidth) as BandWidthSettingActivity
        wlan.findViewById<RadioButton>(R.id.btn2048).performClick()
        assertEquals(7, ConfigApp.callBandWidthWlan)
        // CallMgr follows the latest choice, 7, even though it was made for WLAN.
        assertEquals(7, CallMgr.getInstance().userDefBandwidth)

        // Log out and in again: the login applies the stored level of the network in use (mobile
        // here), and the settings screen shows both stored levels.
        SdkManager.logOut()
        val again = settingTab()
        assertEquals(5, CallMgr.getInstance().userDefBandwidth)
        val shown = tap(again, R.id.rlItemSetting)
        assertEquals("1536 kbit/s", shown.findViewById<TextView>(R.id.tvMobileCallBandwidth).text.toString())
        assertEquals("2048 kbit/s", shown.findViewById<TextView>(R.id.tvWlanCallBandwidth).text.toString())
        // the SDK makes the next call at the chosen bandwidth
        joinConference(server)
        // The conference joined next reports a bandwidth of 1536.
        assertEquals(1536, MeetingController.getInstance().bandWidth)
    }

    @Test
    fun bandwidthIsRefusedDuringACall() {
        val main = settingTab()
        joinConference(server) // the user is in a conference joined by its ID
        assertTrue(HuaweiCallImp.getInstance().isCalling)
        val system = tap(main, R.id.rlItemSetting)
        val mobile = tap(system, R.id.rlMobileCallBandwidth)
        // The stored mobile level from before the tap must survive it.
        val before = ConfigApp.callBandWidth3G
        mobile.findViewById<RadioButton>(R.id.btn3840).performClick()
        assertEquals(before, ConfigApp.callBandWidth3G)
        // The refused choice stays unchecked, and the toast shows the calling_cannot_change text.
        assertFalse(mobile.findViewById<RadioButton>(R.id.btn3840).isChecked)
        assertEquals(mobile.getString(R.string.calling_cannot_change), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun feedbackAboutAndSelfStatusOpen() {
        val main = settingTab()
        // Each tap first waits out the rows' double-tap guard, so several screens can open from
        // the same tab one after another.
        assertTrue(tap(main, R.id.rlItemUserFeedBack) is ErrorReportActivity)
        assertTrue(tap(main, R.id.rlItemAbout) is AboutActivity)
        val self = tap(main, R.id.rlSelfInfoContent)
        assertTrue(self is SelfStatusSettingActivity)
        // The self status screen shows service port 5060, and choosing offline answers with a
        // toast.
        assertEquals("5060", self.findViewById<TextView>(R.id.tvServicePort).text.toString())
        self.findViewById<RadioButton>(R.id.offline_item).performClick()
        assertEquals("离线", ShadowToast.getTextOfLatestToast())
    }
}
