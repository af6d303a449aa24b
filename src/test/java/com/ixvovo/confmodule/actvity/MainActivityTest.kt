/*
 * Tests the main screen after login. The four tabs each show their own fragment and hide the
 * others. Pressing back outside a call logs out, clears the stored token and SIP number,
 * unregisters the network receiver and finishes the screen. A forced-logout event from the SDK
 * shows a reason dialog and clears the token, and confirming that dialog finishes the screen. The
 * @After hook logs out and stops the server.
 */
package com.ixvovo.confmodule.actvity

import android.view.View
import com.flyco.tablayout.CommonTabLayout
import com.huawei.ecterminalsdk.base.TsdkForceLogoutInfo
import com.huawei.ecterminalsdk.base.TsdkServiceAccountType
import com.huawei.ecterminalsdk.models.TsdkManager
import com.hw.baselibrary.utils.ConfigApp
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.fragment.CallRecordListFragment
import com.ixvovo.confmodule.fragment.HomeContactsDatabindingFragment
import com.ixvovo.confmodule.fragment.HomeCreateConfFragment
import com.ixvovo.confmodule.fragment.HomeSettingFragment
import com.ixvovo.confmodule.inter.SdkManager
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.receiver.NetWorkStateReceiver
import com.ixvovo.yueshitong.AppRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.RestServer

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() {
        SdkManager.logOut()
        server.stop()
    }

    @Test
    fun fourTabsSwitchAndCreateTheirFragments() {
        // The cast gives access to MainActivity's fragments list, whose index matches the tab
        // index.
        val main = AppRun.login(server) as MainActivity
        val tabs = main.findViewById<CommonTabLayout>(R.id.tabLayout)
        assertEquals(4, tabs.tabCount)
        val types = listOf(HomeCreateConfFragment::class, HomeContactsDatabindingFragment::class,
            CallRecordListFragment::class, HomeSettingFragment::class)
        // Walks from the last tab down so that the run ends back on tab 0, checking after each
        // switch that only the chosen fragment is visible.
        for (i in 3 downTo 0) {
            tabs.currentTab = i
            // Lets the fragment transaction for the switch run before the checks.
            AppRun.waitUntil(500) { false }
            assertTrue(types[i].isInstance(main.fragments[i]))
            assertTrue(main.fragments[i].isAdded && !main.fragments[i].isHidden)
            main.fragments.filterIndexed { j, _ -> j != i }.forEach { assertTrue(it.isHidden) }
        }
    }

    @Test
    fun backOutsideACallLogsOutAndFinishes() {
        val main = AppRun.login(server)
        assertTrue(MeetingController.getInstance().isLogin)
        // Counts registered NetWorkStateReceiver instances; login registers exactly one, and
        // logout must remove it.
        val receivers = { shadowOf(AppRun.app()).registeredReceivers.count { it.broadcastReceiver is NetWorkStateReceiver } }
        assertEquals(1, receivers())
        // No call is active here, so back takes the logout path.
        main.onBackPressed()
        // Logout finishes asynchronously; the wait's result is not asserted, and the checks below
        // do that.
        AppRun.waitUntil { !MeetingController.getInstance().isLogin }
        assertTrue(main.isFinishing)
        assertFalse(MeetingController.getInstance().isLogin)
        assertEquals("", ConfigApp.userToken)
        assertEquals("", ConfigApp.sipNumber)
        assertEquals(0, receivers())
    }

    @Test
    fun forcedLogoutShowsReasonAndExitsOnConfirm() {
        val main = AppRun.login(server)
        // Posts the forced-logout callback to the SDK's listener, as the SDK would on its own.
        TsdkManager.getInstance().post {
            it.onEvtForceLogout(1, TsdkServiceAccountType.TSDK_E_VOIP_SERVICE_ACCOUNT, TsdkForceLogoutInfo(0))
        }
        AppRun.waitUntil { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        val text = dialog.findViewById<android.widget.TextView>(R.id.tvHintContent).text.toString()
        assertEquals(main.getString(R.string.cloudLink_login_loginRepeat), text)
        // The token is already cleared while the dialog is still showing, before confirmation.
        assertEquals("", ConfigApp.userToken)
        dialog.findViewById<View>(R.id.btnSure).performClick()
        assertTrue(main.isFinishing)
    }
}
