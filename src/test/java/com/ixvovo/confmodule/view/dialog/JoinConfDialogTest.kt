/*
 * Checks the join dialog two ways. Reached from a row of the conference list on the main screen's
 * first tab, confirming opens the meeting screen for that conference with the devices chosen.
 * Built directly, the dialog's password input decides which of the listener's two onConfirmClick
 * overloads is called. Both tests log in through AppRun, and endSession hangs up, logs out and
 * stops the server.
 */
package com.ixvovo.confmodule.view.dialog

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.ixvovo.confmodule.actvity.CreateConfDataBindingActivityTest.Companion.tab0
import com.ixvovo.confmodule.adapter.ConfListAdapter
import com.ixvovo.confmodule.common.ConfConfigure
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.module.metting.ui.sponsormeeting.SponsorMeetingActivity
import com.ixvovo.yueshitong.AppRun
import com.ixvovo.yueshitong.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import standin.server.RestServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp") // a phone tall enough to show the list under tab 0's buttons
class JoinConfDialogTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() = AppRun.endSession(server)

    @Test
    fun joinsAListedConferenceWithTheChosenMic() {
        val main = AppRun.login(server)
        val list = tab0(main).findViewById<RecyclerView>(R.id.rvList)
        // The list fills from the server after login, so the test waits for the row with access
        // code 600002 instead of assuming its position.
        AppRun.waitUntil { (list.adapter as ConfListAdapter).data.any { it.accessCode == "600002" } }
        val row = (list.adapter as ConfListAdapter).data.indexOfFirst { it.accessCode == "600002" }
        list.scrollToPosition(row)
        // A view holder exists only once the scrolled-to row has been laid out, hence the wait
        // before clicking.
        AppRun.waitUntil { list.findViewHolderForAdapterPosition(row) != null }
        list.findViewHolderForAdapterPosition(row)!!.itemView.findViewById<View>(R.id.ivJoinConf).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.toggle_mic).performClick()
        dialog.findViewById<View>(R.id.btn_sure).performClick()

        val meeting = AppRun.nextStarted(main)
        assertEquals(SponsorMeetingActivity::class.java.name, meeting.component!!.className)
        // The call placed by the dialog dials the conference's access code as its peer number.
        assertEquals("600002", MeetingController.getInstance().call?.callInfo?.peerNumber)
        assertTrue(ConfConfigure.enabledMic)
        assertTrue(ConfConfigure.enabledCamera)
    }

    @Test
    fun passwordFieldPicksTheCallbackWithPassword() {
        val main = AppRun.login(server)
        val calls = mutableListOf<String>()
        val listener = object : JoinConfDialog.joinConfClickListener {
            override fun onConfirmClick(mic: Boolean, video: Boolean) { calls.add("$mic,$video") }
            override fun onConfirmClick(mic: Boolean, video: Boolean, pwd: String) { calls.add("$mic,$video,$pwd") }
        }
        val dialog = JoinConfDialog(main, true, true)
        dialog.setJoinConfClickListener(listener)
        dialog.show()
        // Traced through the asserts: after this camera toggle, the first confirm reports mic and
        // video both false. The password " 1234 " arrives trimmed to 1234 through the
        // three-argument overload.
        dialog.findViewById<View>(R.id.toggle_camera).performClick()
        dialog.findViewById<EditText>(R.id.etConfPwd).setText(" 1234 ")
        dialog.findViewById<View>(R.id.btn_sure).performClick()
        // With the password input hidden, confirm uses the two-argument overload even though 9999
        // was typed, and it reports video as true.
        dialog.setShowInputPwd(false)
        dialog.show()
        dialog.findViewById<EditText>(R.id.etConfPwd).setText("9999")
        dialog.findViewById<View>(R.id.btn_sure).performClick()
        assertEquals(listOf("false,false,1234", "false,true"), calls)
        // After the second confirm the password field reads empty.
        assertEquals("", dialog.findViewById<EditText>(R.id.etConfPwd).text.toString())
    }
}
