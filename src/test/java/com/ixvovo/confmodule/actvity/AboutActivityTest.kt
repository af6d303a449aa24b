/*
 * Robolectric tests of the about screen's version check, reached through the settings icon of the
 * first screen. Each test builds the test server, optionally editing its JSON data, and clicks
 * through to AboutActivity. The first test makes the server report a newer version and follows the
 * update dialog's confirm button to a market intent; the second expects only the up-to-date toast.
 */
package com.ixvovo.confmodule.actvity

import android.app.Activity
import android.content.ContextWrapper
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.ixvovo.confmodule.view.dialog.UpdateDialog
import com.ixvovo.yueshitong.AppRun
import com.ixvovo.yueshitong.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.RestServer

/** Settings → about, reached from the anonymous-join screen. */
@RunWith(RobolectricTestRunner::class)
class AboutActivityTest {
    private var server: RestServer? = null

    @After
    fun stop() = server!!.stop()

    /**
     * The optional edit is applied to the server's JSON data before the app starts, which lets a
     * test change the reported versions.
     */
    private fun aboutScreen(edit: ((com.google.gson.JsonObject) -> Unit)? = null): Activity {
        server = AppRun.server(edit)
        val screen = AppRun.startApp(server!!)
        screen.findViewById<View>(R.id.ivSetting).performClick()
        val settings = AppRun.open(AppRun.nextStarted(screen))
        settings.findViewById<View>(R.id.rlItemAbout).performClick()
        return AppRun.open(AppRun.nextStarted(settings)).also { assertTrue(it is AboutActivity) }
    }

    @Test
    fun checkVersionShowsTheNewerVersion() {
        val about = aboutScreen { data ->
            data.getAsJsonObject("versions").getAsJsonObject("1").addProperty("newVersion", 2)
            data.getAsJsonObject("versions").getAsJsonObject("1").addProperty("appVersion", "1.0.1")
        }
        assertEquals("V1.0.0", about.findViewById<TextView>(R.id.tvVersion).text.toString())
        about.findViewById<View>(R.id.tvCheckVersion).performClick()
        assertEquals(about.getString(R.string.start_detecting_new_version), ShadowToast.getTextOfLatestToast())
        // Waits for an UpdateDialog whose context unwraps to this about screen, so a dialog raised
        // by another activity does not satisfy the check.
        assertTrue(AppRun.waitUntil { (ShadowDialog.getLatestDialog() as? UpdateDialog)?.let { (it.context as ContextWrapper).baseContext } == about })
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("V1.0.1", dialog.findViewById<TextView>(R.id.tv_version_name).text.toString())
        dialog.findViewById<View>(R.id.bt_confirm).performClick()
        val store = AppRun.nextStarted(about)
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.ixvovo.yueshitong", store.dataString)
    }

    @Test
    fun checkVersionSaysUpToDateWhenNotNewer() {
        val about = aboutScreen()
        about.findViewById<View>(R.id.tvCheckVersion).performClick()
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "当前已是最新版本" })
        assertFalse(ShadowDialog.getLatestDialog() is UpdateDialog)
    }
}
