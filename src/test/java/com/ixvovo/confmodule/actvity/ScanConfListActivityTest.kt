/*
 * Drives the scan-to-join flow against a RestServer that each test instance builds for itself.
 * After login, tapping scan on the first tab starts the barcode CaptureActivity for a result, and
 * the test answers it with a QR scan of a device number. The screen then started lists that
 * device's conferences. Joining one conference from its row, and another by typed number, each end
 * in a toast naming the conference.
 */
package com.ixvovo.confmodule.actvity

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.client.android.Intents
import com.ixvovo.confmodule.actvity.CreateConfDataBindingActivityTest.Companion.tab0
import com.ixvovo.confmodule.adapter.ConfListAdapter
import com.ixvovo.confmodule.inter.SdkManager
import com.ixvovo.yueshitong.AppRun
import com.ixvovo.yueshitong.R
import com.journeyapps.barcodescanner.CaptureActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.server.RestServer

@RunWith(RobolectricTestRunner::class)
class ScanConfListActivityTest {
    private val server: RestServer = AppRun.server()

    /**
     * Runs after every test: the SDK session is logged out before the server stops, so no login
     * carries into the next test's new server.
     */
    @After
    fun stop() {
        SdkManager.logOut()
        server.stop()
    }

    @Test
    fun scannedDeviceJoinsAListedConferenceAndOneByNumber() {
        val main = AppRun.login(server)
        tab0(main).findViewById<View>(R.id.tvScan).performClick()
        // the scanner opens; the user points it at a device's code, and it answers as it does
        assertTrue(AppRun.waitUntil { shadowOf(main).peekNextStartedActivityForResult() != null })
        val scanner = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(CaptureActivity::class.java.name, scanner.component!!.className)
        // Hands the scanner's answer back to the main screen as RESULT_OK. The scanned text and
        // its format go under the keys that the zxing Intents.Scan constants name.
        shadowOf(main).receiveResult(scanner, Activity.RESULT_OK,
            Intent().putExtra(Intents.Scan.RESULT, "80010003").putExtra(Intents.Scan.RESULT_FORMAT, "QR_CODE"))
        // The main screen reacts to the result by starting another screen, which is opened here
        // from that intent.
        val scan = AppRun.open(AppRun.nextStarted(main))
        val list = scan.findViewById<RecyclerView>(R.id.rvList)
        val adapter = list.adapter as ConfListAdapter
        // Rows arrive from the server asynchronously, so the wait needs both adapter data and a
        // bound view holder at position 0 before the row can be clicked.
        assertTrue(AppRun.waitUntil { adapter.data.isNotEmpty() && list.findViewHolderForAdapterPosition(0) != null })
        assertEquals("全员大会", adapter.data[0].name)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.meeting_list_item).performClick()
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "已加入会议：全员大会" })

        // Opens the join-by-number form. Tapping video join while the number field is empty gives
        // only the prompt toast; after a number is typed, the same button joins.
        scan.findViewById<View>(R.id.tvJoinConf).performClick()
        scan.findViewById<View>(R.id.tvVideoJoin).performClick()
        assertEquals(scan.getString(R.string.input_confrence_number), ShadowToast.getTextOfLatestToast())
        scan.findViewById<EditText>(R.id.etConfId).setText("600003")
        scan.findViewById<View>(R.id.tvVideoJoin).performClick()
        assertTrue(AppRun.waitUntil { ShadowToast.getTextOfLatestToast() == "已加入会议：市场部电话会" })
    }
}
