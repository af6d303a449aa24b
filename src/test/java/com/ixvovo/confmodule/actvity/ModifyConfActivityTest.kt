/*
 * Tests the modify screen, opened from the "more" dialog of the details screen of "技术部周例会". The
 * first test checks the prefilled fields. It then changes subject, start time, duration, type and
 * attendees, submits, and checks that both screens close and the list shows the stored values. The
 * second test checks that a duration under half an hour becomes one hour, that two passwords are
 * refused, and that a failed request when the server is stopped gives a toast and keeps both
 * screens open. pickers collects the duration dialog's NumberPicker columns, and tapRow scrolls to
 * a row before tapping it.
 */
package com.ixvovo.confmodule.actvity

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hw.baselibrary.common.AppManager
import com.hw.baselibrary.net.respone.ConfBean
import com.ixvovo.confmodule.adapter.ConfListAdapter
import com.ixvovo.confmodule.inter.SdkManager
import com.ixvovo.confmodule.view.wheel.WheelView
import com.ixvovo.yueshitong.AppRun
import com.ixvovo.yueshitong.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.RestServer

@RunWith(RobolectricTestRunner::class)
class ModifyConfActivityTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() {
        AppManager.instance.finishAllActivity()
        SdkManager.logOut()
        server.stop()
    }

    @Test
    fun modifyChangesTheConferenceOnServerAndList() {
        // Closes screens left by an earlier test so that those screens cannot react during this
        // one.
        AppManager.instance.finishAllActivity()
        val main = AppRun.login(server)
        val details = openRow(main, "技术部周例会")
        details.findViewById<View>(R.id.ivMore).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvModifyConf).performClick()
        val modify = AppRun.open(AppRun.nextStarted(details))
        assertEquals("技术部周例会", modify.findViewById<EditText>(R.id.etConfTheme).text.toString())
        // The conference is prefilled with its 60-minute duration.
        assertEquals("60分钟", modify.text(R.id.tvConfDuration))
        assertEquals("1234", modify.findViewById<EditText>(R.id.etConfPwd).text.toString())

        modify.findViewById<EditText>(R.id.etConfTheme).setText("技术部月例会")
        modify.findViewById<View>(R.id.tvStartTime).performClick() // one day later
        val time = ShadowDialog.getLatestDialog()
        // Moving the date wheel one item forward picks the next day.
        time.findViewById<WheelView>(R.id.wheel_date).apply { currentItem += 1 }
        time.findViewById<View>(R.id.btn_sure).performClick()
        val startTime = modify.text(R.id.tvStartTime)
        // Start times are compared as strings, so this holds only while the shown format orders
        // like the date.
        assertTrue(startTime > details.intent.getSerializableExtra("FILED_CONF_BEAN").let { (it as ConfBean).showTime })
        modify.findViewById<View>(R.id.tvConfDuration).performClick() // 2 hours 30 minutes
        val picker = ShadowDialog.getLatestDialog()
        val columns = pickers(picker.window!!.decorView)
        // Column 0 is the hours; a minute value of 3 reads as 30 minutes, so that column counts in
        // tens.
        columns[0].value = 2
        columns[1].value = 3
        // The dialog's submit button has no id and is found by its tag.
        picker.window!!.decorView.findViewWithTag<View>("submit").performClick()
        // 2 hours and 30 minutes make the 150 minutes asserted for the stored conference.
        assertEquals("2小时 30分钟", modify.text(R.id.tvConfDuration))
        modify.findViewById<View>(R.id.tvConfType).performClick()
        // Voice type is stored as conferenceType 0.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.voice_item).performClick()
        val people = modify.findViewById<RecyclerView>(R.id.rvList) // the add entry, then lisi
        tapRow(people, 0)
        // Tapping the add entry opens the attendee selection with the ACTION extra of the modify
        // flow.
        val select = AppRun.nextStarted(modify)
        assertEquals("MODIFY_CONF_ATTENDEES", select.getStringExtra("ACTION"))
        AppRun.open(select).findViewById<View>(R.id.bt_confirm).performClick()
        // Confirming without changes leaves two items: the add entry and lisi.
        assertEquals(2, people.adapter!!.itemCount)
        tapRow(people, 1) // lisi leaves
        modify.findViewById<View>(R.id.tvMoreControl).performClick()

        // A successful modify closes the modify screen and the details screen under it.
        assertTrue(AppRun.waitUntil { modify.isFinishing && details.isFinishing })
        assertEquals("修改会议成功", ShadowToast.getTextOfLatestToast())
        assertTrue(AppRun.waitUntil { "技术部月例会" in names(main) })
        val conf = (main.findViewById<RecyclerView>(R.id.rvList).adapter as ConfListAdapter).data.first { it.name == "技术部月例会" }
        assertEquals(150, conf.duration)
        assertEquals(0, conf.conferenceType)
        assertEquals(startTime, conf.showTime)
        // With lisi removed, only one attendee number is left.
        assertEquals("80010001", conf.attendees)
        assertEquals("512K", conf.rate) // the kbit/s of the stored bandwidth level (0 until one is chosen)
    }

    @Test
    fun refusesBadInputAndReportsAFailedRequest() {
        AppManager.instance.finishAllActivity()
        val main = AppRun.login(server)
        val details = openRow(main, "技术部周例会")
        details.findViewById<View>(R.id.ivMore).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvModifyConf).performClick()
        val modify = AppRun.open(AppRun.nextStarted(details))
        modify.findViewById<View>(R.id.tvConfDuration).performClick() // under half an hour: one hour
        val picker = ShadowDialog.getLatestDialog()
        // The column whose maxValue is 23 holds hours and is set to 0; the other gets 2, that is
        // 20 minutes, which is rounded up to one hour.
        pickers(picker.window!!.decorView).forEach { it.value = if (it.maxValue == 23) 0 else 2 }
        picker.window!!.decorView.findViewWithTag<View>("submit").performClick()
        assertEquals("1小时", modify.text(R.id.tvConfDuration))

        val confPwd = modify.findViewById<EditText>(R.id.etConfPwd)
        // A two-digit password is refused as too short; a four-digit one is refused with the toast
        // about matching the chair password.
        for ((pwd, toast) in listOf("12" to "会议密码长度不符合要求", "5678" to "会议密码不能与主席密码相同")) {
            confPwd.setText(pwd)
            modify.findViewById<View>(R.id.tvMoreControl).performClick()
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
        }
        // With a valid password restored, only the stopped server can make the request fail.
        confPwd.setText("1234")
        server.stop()
        modify.findViewById<View>(R.id.tvMoreControl).performClick()
        // Waits up to 10 s for the request to fail; the toast starts with the fixed prefix
        // followed by the error.
        assertTrue(AppRun.waitUntil(10000) { ShadowToast.getTextOfLatestToast().startsWith("修改会议失败:") })
        assertTrue(!modify.isFinishing && !details.isFinishing)
    }

    /**
     * Walks the view tree depth-first, so pickers come back in layout order and index 0 is the
     * first column.
     */
    private fun pickers(view: View): List<NumberPicker> = when (view) {
        is NumberPicker -> listOf(view)
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { pickers(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun names(main: Activity): List<String> =
        (main.findViewById<RecyclerView>(R.id.rvList).adapter as ConfListAdapter).data.map { it.name }

    /**
     * Waits until the name is loaded, taps its row and opens the next activity that main started.
     */
    private fun openRow(main: Activity, name: String): Activity {
        assertTrue(AppRun.waitUntil { name in names(main) })
        val list = main.findViewById<RecyclerView>(R.id.rvList)
        val position = names(main).indexOf(name)
        tapRow(list, position)
        return AppRun.open(AppRun.nextStarted(main))
    }

    /**
     * Scrolls first because findViewHolderForAdapterPosition gives null for rows not laid out, and
     * !! would then throw; a 200 ms pause lets the layout happen.
     */
    private fun tapRow(list: RecyclerView, position: Int) {
        list.scrollToPosition(position)
        AppRun.waitUntil(200) { false }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }
}
