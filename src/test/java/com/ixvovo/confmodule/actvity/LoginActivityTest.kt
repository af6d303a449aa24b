/*
 * Tests the login screen, which the main screen opens after two minutes without network.
 * loginScreen logs in and puts a TestScheduler in place of RxJava's computation scheduler. It then
 * broadcasts network loss and moves that virtual clock 120 s ahead, so the timeout fires without
 * real waiting. The tests cover the login button, the settings popup (error report and clearing
 * the stored user), the server-address dialog with its URL checks, and the address popup that
 * toggles between inner and outer network. The @After hook resets RxJavaPlugins so the swapped
 * scheduler does not carry into other tests, then logs out and stops the server.
 */
package com.ixvovo.confmodule.actvity

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.hw.baselibrary.net.NetConfig
import com.hw.baselibrary.net.Urls
import com.hw.baselibrary.utils.ConfigApp
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.inter.SdkManager
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.yueshitong.AppRun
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.RestServer
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() {
        RxJavaPlugins.reset()
        SdkManager.logOut()
        server.stop()
    }

    /** The way the program opens it: the main screen two minutes without network. */
    private fun loginScreen(): LoginActivity {
        val main = AppRun.login(server)
        val clock = TestScheduler()
        // Only work scheduled on the computation scheduler after this line runs on the virtual
        // clock.
        RxJavaPlugins.setComputationSchedulerHandler { clock }
        // The network-state broadcast carries false, meaning the network is lost.
        LocalBroadcast.getInstance().sendBroadcast("com.ixtanex.cloundlink.networkstate", false)
        // Lets main handle the broadcast and schedule its timer on the virtual clock; advancing
        // first would find nothing scheduled.
        AppRun.waitUntil(300) { false }
        // 120 s are the two minutes after which main opens the login screen.
        clock.advanceTimeBy(120, TimeUnit.SECONDS)
        return AppRun.open(AppRun.nextStarted(main)) as LoginActivity
    }

    @Test
    fun loginButtonOpensAnonymousJoin() {
        val login = loginScreen()
        login.findViewById<View>(R.id.btLogin).performClick()
        assertEquals(AnonymousJoinConfActivity::class.java.name, AppRun.nextStarted(login).component!!.className)
    }

    @Test
    fun settingsPopupReportsErrorsAndClearsUserInfo() {
        val login = loginScreen()
        // A name is typed so that clearing can be seen to empty the field.
        login.findViewById<EditText>(R.id.etName).setText("zhangsan")
        login.findViewById<View>(R.id.ivSetting).performClick()
        // The popup is read from the application's shadow, which tracks the latest PopupWindow
        // shown.
        val popup = shadowOf(AppRun.app()).latestPopupWindow
        assertTrue(popup.isShowing)
        popup.contentView.findViewById<View>(R.id.tvErrorReport).performClick()
        assertEquals(ErrorReportActivity::class.java.name, AppRun.nextStarted(login).component!!.className)
        // Choosing an item also dismisses the popup.
        assertFalse(popup.isShowing)

        login.findViewById<View>(R.id.ivSetting).performClick()
        // tvClear empties the stored login id and token and the name field.
        shadowOf(AppRun.app()).latestPopupWindow.contentView.findViewById<View>(R.id.tvClear).performClick()
        assertEquals("", ConfigApp.userLoginId)
        assertEquals("", ConfigApp.userToken)
        assertEquals("", login.findViewById<EditText>(R.id.etName).text.toString())
    }

    @Test
    fun versionNameOpensServerAddressDialogThatChecksTheUrl() {
        val login = loginScreen()
        login.findViewById<View>(R.id.tvVersionName).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        val ip = dialog.findViewById<EditText>(R.id.etIp)
        // The dialog is prefilled with the current base URL, which is the test server's.
        assertEquals(server.baseUrl(), ip.text.toString())
        // Each refused input has its own toast: empty input, then a non-http scheme. The dialog
        // stays open and the base URL stays unchanged.
        for ((typed, toast) in listOf("" to "请输入ip", "ftp://localhost" to "请检查输入的地址是否正确")) {
            ip.setText(typed)
            dialog.findViewById<View>(R.id.btnSure).performClick()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            assertTrue(dialog.isShowing)
            assertEquals(server.baseUrl(), ConfigApp.baseUrl)
        }
        // Surrounding spaces are trimmed. The accepted value closes the dialog and is written to
        // both ConfigApp.baseUrl and Urls.BASE_URL.
        ip.setText(" http://localhost:8090 ")
        dialog.findViewById<View>(R.id.btnSure).performClick()
        assertFalse(dialog.isShowing)
        assertEquals("http://localhost:8090", ConfigApp.baseUrl)
        assertEquals("http://localhost:8090", Urls.BASE_URL)
    }

    @Test
    fun addressPopupSwitchesBetweenInnerAndOuterNetwork() {
        val login = loginScreen()
        val address = login.findViewById<TextView>(R.id.tvAddress)
        // The popup item always offers the other network. The first pass switches to outer
        // network, which shows as the address text, and the second switches back to inner.
        for (outer in listOf(true, false)) {
            address.performClick()
            val item = shadowOf(AppRun.app()).latestPopupWindow.contentView.findViewById<TextView>(R.id.tvAddressNet)
            val label = login.getString(if (outer) R.string.outer_net else R.string.intra_net)
            assertEquals(label, item.text.toString())
            item.performClick()
            assertEquals(outer, NetConfig.isOuterNet)
            assertEquals(label, address.text.toString())
        }
    }
}
