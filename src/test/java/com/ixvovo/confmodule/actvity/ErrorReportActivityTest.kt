/*
 * Tests the feedback screen, reached without login from the first screen through its settings. A
 * log switch flips both the checkbox and ConfigApp.logSwitch, and it shows or hides the send row.
 * Sending zips the SDK's log folder and shares the zip through a chooser, using a FileProvider
 * URI. Before each test the external storage root is reset to the one CallFunc.DIRECTORY_DOCUMENTS
 * was built from, and the FileProvider is created so that a URI can be made for the zip.
 */
package com.ixvovo.confmodule.actvity

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.View
import android.widget.CheckBox
import com.hw.baselibrary.utils.ConfigApp
import com.ixvovo.confmodule.module.metting.notification.CallFunc
import com.ixvovo.yueshitong.AppRun
import com.ixvovo.yueshitong.R
import androidx.core.content.FileProvider
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowEnvironment
import standin.server.RestServer
import java.io.File
import java.util.zip.ZipInputStream

/** Settings → feedback, reached from the anonymous-join screen. */
@RunWith(RobolectricTestRunner::class)
class ErrorReportActivityTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() = server.stop()

    /**
     * All tests here run in one app process: CallFunc keeps the external storage path it read first,
     * so this test's device keeps its external storage there, and the FileProvider reads it again.
     */
    @Before
    fun sameExternalStorage() {
        val documents = File(CallFunc.DIRECTORY_DOCUMENTS) // <external>/Android/data/<package>/Documents
        // Four parentFile steps climb from Documents through the package, data and Android folders
        // to the external root shown in the comment above.
        ShadowEnvironment.setExternalStoragePublicDirectory(documents.parentFile!!.parentFile!!.parentFile!!.parentFile!!.toPath())
        // GET_META_DATA is required because FileProvider reads its path configuration from the
        // provider's manifest meta-data.
        val provider = AppRun.app().packageManager.getProviderInfo(ComponentName(AppRun.app(), FileProvider::class.java), PackageManager.GET_META_DATA)
        // Creating the provider here registers it under its authority, so the share URI built by
        // the screen resolves.
        Robolectric.buildContentProvider(FileProvider::class.java).create(provider)
    }

    /**
     * startApp opens the first screen without logging in; its settings icon leads to settings,
     * whose feedback row opens the screen under test.
     */
    private fun feedbackScreen(): Activity {
        val screen = AppRun.startApp(server)
        screen.findViewById<View>(R.id.ivSetting).performClick()
        val settings = AppRun.open(AppRun.nextStarted(screen))
        settings.findViewById<View>(R.id.rlItemUserFeedBack).performClick()
        return AppRun.open(AppRun.nextStarted(settings)).also { assertTrue(it is ErrorReportActivity) }
    }

    @Test
    fun logSwitchAndSendShareTheZippedLogs() {
        val report = feedbackScreen()
        val check = report.findViewById<CheckBox>(R.id.checkErrorLog)
        val send = report.findViewById<View>(R.id.llSendError)
        assertTrue(check.isChecked)
        // Tapping the label text toggles the checkbox and ConfigApp.logSwitch together; with
        // logging off, the send row is hidden.
        report.findViewById<View>(R.id.tvErrorLog).performClick()
        assertFalse(check.isChecked || ConfigApp.logSwitch)
        assertEquals(View.GONE, send.visibility)
        report.findViewById<View>(R.id.tvErrorLog).performClick()
        assertTrue(check.isChecked && ConfigApp.logSwitch)
        assertEquals(View.VISIBLE, send.visibility)

        send.performClick()
        // Send starts a chooser wrapping an ACTION_SEND intent whose EXTRA_STREAM is the content
        // URI of the zip.
        val chooser = AppRun.nextStarted(report)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("com.ixvovo.yueshitong.fileprovider", uri.authority)
        // single() throws unless the log folder holds exactly one file, and that file's name must
        // end the shared URI.
        val zipFile = File(CallFunc.DIRECTORY_DOCUMENTS, "CloudLink_Log").listFiles()!!.single()
        assertEquals(zipFile.name, uri.lastPathSegment)
        // generateSequence stops at the first null entry, so this lists every entry name in the
        // zip.
        val names = ZipInputStream(zipFile.inputStream()).use { zip ->
            generateSequence { zip.nextEntry?.name }.toList()
        }
        // The list of names is the failure message, so a failing run shows which entries were
        // zipped.
        assertTrue(names.toString(), "HWCloudLink/sdk.log" in names)
    }

    @Test
    fun withoutLogFilesNothingIsShared() {
        val report = feedbackScreen()
        // With the SDK's log folder under filesDir deleted, there is nothing to zip.
        File(AppRun.app().filesDir, "HWCloudLink").deleteRecursively() // the SDK's log folder is gone
        report.findViewById<View>(R.id.llSendError).performClick()
        // waitForStart gives null when no activity starts within 1000 ms, so a null result means
        // nothing was shared.
        assertNull(AppRun.waitForStart(report, 1000))
    }
}
