/*
 * Robolectric tests of joining a conference without an account from AnonymousJoinConfActivity, the
 * screen startApp opens first. They cover a join through the server and SDK, the input and
 * unknown-conference toasts, refusing a second join during a call, the camera and audio permission
 * dialogs, deep links handled in onCreate, onNewIntent and through the welcome screen of a fresh
 * process, and the update and minimum-version dialogs. The server field is a var because two tests
 * replace it with one built from edited JSON; the @After hook hangs up any call still open and
 * stops whichever server is current.
 */
package com.ixvovo.confmodule.actvity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.test.platform.app.InstrumentationRegistry
import com.google.gson.JsonObject
import com.huawei.ecterminalsdk.models.TsdkManager
import com.hw.baselibrary.net.Urls
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.widgets.dialog.TipsTwoDialog
import com.ixvovo.confmodule.inter.HuaweiLoginImp
import com.ixvovo.confmodule.module.metting.ui.InvitedPointCallActivity
import com.ixvovo.confmodule.module.metting.ui.sponsormeeting.SponsorMeetingActivity
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.view.dialog.UpdateDialog
import com.ixvovo.yueshitong.AppRun
import com.ixvovo.yueshitong.R
import com.ixvovo.yueshitong.activity.WelcomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.RestServer

@RunWith(RobolectricTestRunner::class)
class AnonymousJoinConfActivityTest {
    private var server: RestServer = AppRun.server()

    @After
    fun stop() {
        hangUp()
        server.stop()
    }

    /** The far side ends the call joined last; the app then resets its meeting state. */
    private fun hangUp() {
        MeetingController.getInstance().call?.let { TsdkManager.raisePeerHangup(it.callInfo.callId) }
        // Fixed 200 ms pause with a condition that never holds, giving the hangup's handling time
        // to run before the caller continues.
        AppRun.waitUntil(200) { false }
    }

    private fun type(screen: Activity, confId: String, name: String) {
        screen.findViewById<EditText>(R.id.etConfId).setText(confId)
        screen.findViewById<EditText>(R.id.etDisplayName).setText(name)
        screen.findViewById<View>(R.id.btJoinConf).performClick()
    }

    /** The meeting screen the join started; the code starts it on call-connected and again on the join event. */
    private fun meetingStarted(screen: Activity): String {
        val meeting = AppRun.nextStarted(screen)
        // The pause lets the second start arrive; the loop then drains every queued start so later
        // assertions see a clean queue, and only the first start's class is returned.
        AppRun.waitUntil(500) { false }
        while (shadowOf(screen).nextStartedActivity != null) continue
        return meeting.component!!.className
    }

    private fun toastSaid(text: String) = AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == text }

    private fun marketIntent(from: Activity, pkg: String) {
        val store = AppRun.nextStarted(from)
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=$pkg", store.dataString)
    }

    /**
     * Edits the server data so version entry 1 reports newVersion 2 and app version 1.0.1, which
     * the app shows as a newer version.
     */
    private fun newerVersion(data: JsonObject) =
        data.getAsJsonObject("versions").getAsJsonObject("1").run {
            addProperty("newVersion", 2); addProperty("appVersion", "1.0.1")
        }

    @Test
    fun joinsAKnownConferenceThroughServerAndSdk() {
        val screen = AppRun.startApp(server)
        assertTrue(screen is AnonymousJoinConfActivity)
        // Starting the app is expected to point the base URL at the test server.
        assertEquals(server.baseUrl(), Urls.BASE_URL)
        type(screen, "600001", "访客")

        val meeting = AppRun.nextStarted(screen)
        assertEquals(SponsorMeetingActivity::class.java.name, meeting.component!!.className)
        // The stored query id is the server's id for the typed conference number, not the number
        // itself.
        assertEquals("1", MeetingController.getInstance().queryConfId)
        assertTrue("joinconfsuccess clears the inputs",
            AppRun.waitUntil { screen.findViewById<EditText>(R.id.etConfId).text.isEmpty() })
    }

    @Test
    fun emptyFieldsAndUnknownConferenceGetTheCodesMessages() {
        val screen = AppRun.startApp(server)
        // A conference number of one space still gets the empty-number toast.
        type(screen, " ", "访客")
        assertEquals("请输入会议号", ShadowToast.getTextOfLatestToast())
        type(screen, "600001", "")
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast())
        // An unknown number gets the server's message as a toast and starts no activity.
        type(screen, "999999", "访客")
        assertTrue(toastSaid("会议不存在"))
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun aSecondJoinDuringACallIsRefused() {
        val screen = AppRun.startApp(server)
        type(screen, "600001", "访客")
        meetingStarted(screen)
        // While the first call is open, a second join only toasts and starts nothing within one
        // second.
        type(screen, "600002", "访客")
        assertEquals(screen.getString(R.string.cloudLink_meeting_isMeeting), ShadowToast.getTextOfLatestToast())
        assertNull(AppRun.waitForStart(screen, 1000))
    }

    @Test
    fun missingPermissionsAreAskedForAsTheCodeDoes() {
        val screen = AppRun.startApp(server)
        val app = shadowOf(AppRun.app())
        // Never asked (no rationale): the code sends the user to the app's system settings.
        app.denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        type(screen, "600001", "访客")
        val settings = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(screen.getString(R.string.permission_audio_and_video_setting),
            settings.findViewById<TextView>(android.R.id.message)!!.text.toString())
        settings.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, AppRun.nextStarted(screen).action)

        // Camera denied once before: its rationale, then the system request; granted → the join goes on.
        app.grantPermissions(Manifest.permission.RECORD_AUDIO)
        shadowOf(screen.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true)
        type(screen, "600001", "访客")
        val rationale = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(screen.getString(R.string.permission_camera_ration),
            rationale.findViewById<TextView>(android.R.id.message)!!.text.toString())
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, AppRun.nextStarted(screen).action)
        val request = shadowOf(screen).lastRequestedPermission
        assertEquals(4, request.requestCode)
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        app.grantPermissions(Manifest.permission.CAMERA)
        // Feeds the grant back through onRequestPermissionsResult with the same code 4 the
        // activity asked with and result 0, which equals PackageManager.PERMISSION_GRANTED.
        screen.onRequestPermissionsResult(4, request.requestedPermissions, intArrayOf(0))
        assertEquals(SponsorMeetingActivity::class.java.name, meetingStarted(screen))
    }

    @Test
    fun deepLinkJoinsOnCreateAndOnNewIntent() {
        val first = AppRun.startApp(server)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ixvovo://joinconf?confId=600002&displayName=%E8%AE%BF%E5%AE%A2&chairPwd=123456"))
        // Resolving the link checks that the manifest routes joinconf links to this activity as
        // singleTask, which is why a running screen receives later links through onNewIntent.
        val info = AppRun.app().packageManager.resolveActivity(link, 0)!!.activityInfo
        assertEquals(AnonymousJoinConfActivity::class.java.name, info.name)
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode)

        // On new intent: the running screen gets the link.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(first, link)
        assertEquals(SponsorMeetingActivity::class.java.name, meetingStarted(first))
        // The chair password and conference both come from the link's query parameters.
        assertEquals("123456", MeetingController.getInstance().chairPwd)
        assertEquals("2", MeetingController.getInstance().queryConfId)
        hangUp()

        // On create: the screen was closed, the link starts it again; 600003 is a voice conference.
        first.finish()
        // Reuses the intent with only a confId, so this link carries no display name.
        link.data = Uri.parse("ixvovo://joinconf?confId=600003")
        // Targets the resolved activity explicitly so open can build a new instance from the
        // intent.
        val screen = AppRun.open(link.setClassName(AppRun.app(), info.name))
        val voice = AppRun.nextStarted(screen)
        assertEquals(InvitedPointCallActivity::class.java.name, voice.component!!.className)
        assertEquals("3", MeetingController.getInstance().queryConfId)
        val call = AppRun.open(voice).findViewById<TextView>(R.id.tvName)
        assertTrue("the subject reaches the voice screen opened after the join",
            AppRun.waitUntil { call.text.toString() == "市场部电话会(600003)" })
    }

    @Test
    fun aLinkThatStartsTheAppJoinsAfterTheStart() {
        AppRun.startProcess()
        HuaweiLoginImp.getInstance().initSuccess = false // a new process: nothing of the start has run
        // Resets static state left by earlier starts: default base URL, not a first run, and the
        // test server as the stored address, so the start flow must load the URL itself.
        Urls.BASE_URL = Urls.DEFAULT_BASE_URL
        ConfigApp.firstEnter = false
        ConfigApp.baseUrl = server.baseUrl()
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("ixvovo://joinconf?confId=600002&displayName=%E8%AE%BF%E5%AE%A2"))
        // The link's activity is expected to finish at once and start WelcomeActivity, whose next
        // start is the join screen that then joins.
        val first = AppRun.open(link.setComponent(link.resolveActivity(AppRun.app().packageManager)))
        val start = AppRun.open(AppRun.nextStarted(first))
        assertTrue(first.isFinishing && start is WelcomeActivity)
        val screen = AppRun.open(AppRun.nextStarted(start))
        assertEquals(server.baseUrl(), Urls.BASE_URL)
        assertEquals(SponsorMeetingActivity::class.java.name, meetingStarted(screen))
        assertEquals("2", MeetingController.getInstance().queryConfId)
    }

    @Test
    fun newerVersionShowsUpdateDialogAndStoreButtonsOpenTheMarket() {
        // Replaces the default server with one whose data reports a newer version before the app
        // starts.
        server.stop()
        server = AppRun.server(::newerVersion)
        val screen = AppRun.startApp(server)
        assertTrue(AppRun.waitUntil { ShadowDialog.getLatestDialog() is UpdateDialog })
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("V1.0.1", dialog.findViewById<TextView>(R.id.tv_version_name).text.toString())
        dialog.findViewById<View>(R.id.bt_confirm).performClick()
        marketIntent(screen, "com.ixvovo.yueshitong")
        // Confirming also dismisses the dialog.
        assertFalse(dialog.isShowing)

        // The store button on the join screen opens another package's market page through the same
        // helper.
        screen.findViewById<View>(R.id.btStartStore).performClick()
        marketIntent(screen, "com.taobao.taobao")
    }

    @Test
    fun tooOldVersionMustUpdateBeforeJoining() {
        server.stop()
        // A top-level minVersionNum of 2 makes this build too old to join while its app version
        // stays the same, so no update dialog appears.
        server = AppRun.server { it.addProperty("minVersionNum", 2) }
        val screen = AppRun.startApp(server)
        // Fixed 500 ms wait so that a late update dialog would already show before the negative
        // check.
        AppRun.waitUntil(500) { false }
        assertFalse("same version: no update dialog", ShadowDialog.getLatestDialog() is UpdateDialog)
        type(screen, "600001", "访客")
        assertTrue(AppRun.waitUntil { ShadowDialog.getLatestDialog() is TipsTwoDialog })
        val tips = ShadowDialog.getLatestDialog()
        assertEquals("当前版本过低,无法加入会议", tips.findViewById<TextView>(R.id.tvHintContent).text.toString())
        // Confirming the tips dialog opens the market page and starts nothing else.
        tips.findViewById<View>(R.id.btnSure).performClick()
        marketIntent(screen, "com.ixvovo.yueshitong")
        assertNull(shadowOf(screen).nextStartedActivity)
    }
}
