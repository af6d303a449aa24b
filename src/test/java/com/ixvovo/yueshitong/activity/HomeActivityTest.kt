/*
 * Robolectric tests that drive the login screen against a RestServer from AppRun and check what
 * each path leaves behind. A good login must open MainActivity and fill ConfigApp. An unknown user
 * must get the server's message as a toast. SDK login failure codes must either be reported or
 * count as signed in. The panel buttons must join by code, sign in, sign out and open the error
 * report, and a deep link must pass its query parameters to an activity that is already running.
 * JUnit makes a new instance for each test method, so each test gets its own server from the field
 * initializer.
 */
package com.ixvovo.yueshitong.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import com.hw.baselibrary.utils.ConfigApp
import com.ixvovo.confmodule.actvity.ErrorReportActivity
import com.huawei.ecterminalsdk.base.TsdkLoginFailedInfo
import com.huawei.ecterminalsdk.base.TsdkServiceAccountType
import com.huawei.ecterminalsdk.models.TsdkManager
import com.ixvovo.confmodule.inter.SdkManager
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.yueshitong.R
import org.junit.Assert.assertNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import com.ixvovo.confmodule.actvity.MainActivity
import com.ixvovo.yueshitong.AppRun
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.RestServer

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() {
        SdkManager.logOut()
        server.stop()
    }

    @Test
    fun loginOpensMainScreen() {
        // AppRun.login must end on MainActivity. ConfigApp must then point at this test's server
        // and hold the signed-in user's profile. The token is checked only for being non-empty.
        val main = AppRun.login(server)
        assertTrue(main is MainActivity)
        assertEquals(server.baseUrl(), ConfigApp.baseUrl)
        assertEquals("张三", ConfigApp.displayName)
        assertEquals("80010001", ConfigApp.sipNumber)
        assertEquals("1001", ConfigApp.deptCode)
        assertEquals("1000", ConfigApp.rootDeptCode)
        assertTrue(ConfigApp.userToken.isNotEmpty())
        assertEquals("zhangsan", ConfigApp.loginNumberId)
    }

    @Test
    fun unknownUserGetsTheServersMessage() {
        AppRun.startApp(server)
        val home = AppRun.open(Intent(AppRun.app(), HomeActivity::class.java))
        home.findViewById<EditText>(R.id.etContent).setText("nobody")
        home.findViewById<View>(R.id.btLogin).performClick()
        // waitUntil's boolean is asserted, so the test fails if the server's text never shows up
        // as the latest toast.
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "用户不存在" })
        // A refused login must not start any activity.
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun sdkRefusalReportsItsCodeExceptTheCodeThatCountsAsLoggedIn() {
        AppRun.startApp(server)
        val home = AppRun.open(Intent(AppRun.app(), HomeActivity::class.java))
        home.findViewById<EditText>(R.id.etContent).setText("lisi")
        // Two rounds on the same screen. With code 1 the failure must be shown as a toast and the
        // user must stay here. With 33554483 the failure must be treated as a signed-in result,
        // and MainActivity must open.
        for ((code, opens) in listOf(1 to false, 33554483 to true)) {
            home.findViewById<View>(R.id.btLogin).performClick()
            // The SDK's answer to the login, ahead of the server's reply.
            TsdkManager.getInstance().post { it.onEvtLoginFailed(1, TsdkServiceAccountType.TSDK_E_VOIP_SERVICE_ACCOUNT, TsdkLoginFailedInfo(code, 0)) }
            if (opens) {
                assertEquals(MainActivity::class.java.name, AppRun.nextStarted(home).component!!.className)
            } else {
                // The toast carries both numbers of the TsdkLoginFailedInfo posted above, here 1
                // and 0, giving "code:1-0".
                assertTrue(AppRun.waitUntil { ShadowToast.showedToast("登录失败(code:1-0 )") })
                // The condition is never true, so this call only waits out its limit. A late
                // navigation then has time to show up before the check below.
                AppRun.waitUntil(1000) { false }
                assertNull(shadowOf(home).nextStartedActivity)
            }
        }
    }

    @Test
    fun panelButtonsJoinByCodeSdkLoginLogOutAndErrorReport() {
        AppRun.startApp(server)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ixvovo://home"))
        val home = AppRun.open(link.setComponent(link.resolveActivity(AppRun.app().packageManager)))
        home.findViewById<EditText>(R.id.etConfCode).setText("600001")
        home.findViewById<View>(R.id.btJoinConf).performClick()
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "接口调用成功" })

        // Sign in, out, and in again. The reset below clears the earlier toast, so the second wait
        // can pass only on a new huaweiLoginSuccess toast.
        home.findViewById<View>(R.id.btLoginHuawei).performClick()
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "huaweiLoginSuccess" })
        assertTrue(MeetingController.getInstance().isLogin)
        home.findViewById<View>(R.id.btLogOut).performClick()
        // Sign-out is awaited rather than asserted at once, because isLogin has to turn false
        // before the next sign-in.
        assertTrue(AppRun.waitUntil { !MeetingController.getInstance().isLogin })
        ShadowToast.reset()
        home.findViewById<View>(R.id.btLoginHuawei).performClick() // a second sign-in is told too
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "huaweiLoginSuccess" })
        home.findViewById<View>(R.id.btLogOut).performClick()
        assertTrue(AppRun.waitUntil { !MeetingController.getInstance().isLogin })

        home.findViewById<View>(R.id.btError).performClick()
        // The error button must start ErrorReportActivity, read from the shadow's next started
        // intent.
        assertEquals(ErrorReportActivity::class.java.name, AppRun.nextStarted(home).component!!.className)
    }

    @Test
    fun deepLinkHandsSiteUrlAndRandomToTheRunningPanel() {
        AppRun.startApp(server)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ixvovo://home"))
        // setup() takes the activity through create, start and resume, so the newIntent below
        // reaches a running activity, as when a link arrives while the panel is open.
        val controller = Robolectric.buildActivity(HomeActivity::class.java,
            link.setComponent(link.resolveActivity(AppRun.app().packageManager))).setup()
        controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse("ixvovo://home?site_url=https%3A%2F%2Fsite&random=r1")))
        assertEquals("https://site", controller.get().siteUrl)
        assertEquals("r1", controller.get().siteRandom)
    }
}
