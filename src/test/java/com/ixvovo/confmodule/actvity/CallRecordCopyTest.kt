/*
 * Robolectric test that a conference record's detail screen copies its attendees to the clipboard.
 * Logged in as one user, it joins the first conference of tab 0 after a confirm dialog, waits
 * until the call info's isFocus is 1, lets the peer hang up, then opens the first record of tab 2
 * and presses copy.
 */
package com.ixvovo.confmodule.actvity

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import com.huawei.ecterminalsdk.models.TsdkManager
import com.ixvovo.confmodule.inter.SdkManager
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.yueshitong.AppRun
import com.ixvovo.yueshitong.R
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.server.RestServer

@RunWith(RobolectricTestRunner::class)
class CallRecordCopyTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() {
        SdkManager.logOut()
        server.stop()
    }

    @Test
    fun copiesTheAttendeesOfAConferenceRecord() {
        val main = AppRun.login(server, "zhangsan") as MainActivity
        AppRun.row(AppRun.tab(main, 0), 0).findViewById<View>(R.id.ivJoinConf).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btn_sure).performClick()
        assertTrue(AppRun.waitUntil { MeetingController.getInstance().call?.callInfo?.isFocus == 1 })
        // Fixed 1.2 s pause before the peer hangup; the later waitUntil(1500) result is not
        // asserted, so it only bounds the wait.
        AppRun.waitUntil(1200) { false }
        TsdkManager.raisePeerHangup(MeetingController.getInstance().call.callInfo.callId)
        AppRun.waitUntil(1500) { MeetingController.getInstance().call == null }

        val records = AppRun.tab(main, 2)
        AppRun.row(records, 0).findViewById<View>(R.id.clContent).performClick()
        val detail = AppRun.open(AppRun.nextStarted(main)) as CallRecordDetailActivity
        detail.findViewById<View>(R.id.btCopy).performClick()
        val clipboard = detail.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The first wait checks only the number, so the clipboard is known to be filled before the
        // stricter name-and-number check.
        assertTrue(AppRun.waitUntil { clipboard.primaryClip?.getItemAt(0)?.text?.contains("80010002") == true })
        // Each row follows the header's order: name, then number.
        assertTrue(clipboard.primaryClip!!.getItemAt(0).text.contains("李四" + detail.getString(R.string.infotip) + "80010002"))
    }
}
