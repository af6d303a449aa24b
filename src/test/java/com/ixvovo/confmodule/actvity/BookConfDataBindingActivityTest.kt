/*
 * Robolectric tests of booking a conference from the first tab. The first test fills theme, start
 * time, duration, type and one department attendee, submits, and checks the booked entry in the
 * conference list; the second checks that a start before now becomes
 * DateUtils.getFifteenMinuteTimeLong() and that a zero duration becomes one hour. pickTime drives
 * the date, hour and quarter wheels of the time dialog, and pickOptions sets the two NumberPickers
 * of the duration dialog.
 */
package com.ixvovo.confmodule.actvity

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hw.baselibrary.utils.DateUtils
import com.ixvovo.confmodule.actvity.CreateConfDataBindingActivityTest.Companion.openFromTab0
import com.ixvovo.confmodule.actvity.CreateConfDataBindingActivityTest.Companion.pickFirstOfMyDepartment
import com.ixvovo.confmodule.actvity.CreateConfDataBindingActivityTest.Companion.tab0
import com.ixvovo.confmodule.adapter.ConfListAdapter
import com.ixvovo.confmodule.view.wheel.WheelView
import com.ixvovo.confmodule.inter.SdkManager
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
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h800dp") // a phone tall enough to show the attendee grid
class BookConfDataBindingActivityTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() {
        SdkManager.logOut()
        server.stop()
    }

    @Test
    fun booksConfWithTimeDurationTypeAndAttendee() {
        val main = AppRun.login(server)
        val book = openFromTab0(main, R.id.btBookConf)
        assertTrue(book is BookConfDataBindingActivity)
        book.findViewById<EditText>(R.id.etConfTheme).setText("评审会")
        book.findViewById<View>(R.id.tvStartTime).performClick()
        // Day indexes count days since the epoch in local time, so tomorrow is today's index plus
        // one, and the test sets the date wheel to that index.
        val tomorrow = today() + 1
        // Hour 10 and quarter 2 give 10:30, that is 630 minutes, which the assertion below adds to
        // the start of that local day.
        pickTime(tomorrow, 10, 2)
        book.findViewById<View>(R.id.tvConfDuration).performClick()
        // Hour 1 and tens 3 give 90 minutes.
        pickOptions(1, 3)
        book.findViewById<View>(R.id.tvConfType).performClick()
        ShadowDialog.getLatestDialog().findViewById<RadioButton>(R.id.voice_item).performClick()
        pickFirstOfMyDepartment(book)

        book.findViewById<View>(R.id.tvMoreControl).performClick()
        assertTrue(AppRun.waitUntil { book.isFinishing })
        val list = tab0(main).findViewById<RecyclerView>(R.id.rvList).adapter as ConfListAdapter
        assertTrue(AppRun.waitUntil { list.data.any { it.name == "评审会" } })
        val conf = list.data.first { it.name == "评审会" }
        // Day index in ms is UTC midnight; subtracting the zone offset gives local midnight, then
        // 630 minutes give 10:30 local. Example: at UTC+8 the offset is 8 h, so UTC midnight minus
        // 8 h is local 00:00.
        assertEquals(DateUtils.longToString(TimeUnit.DAYS.toMillis(tomorrow.toLong()) - offset() + TimeUnit.MINUTES.toMillis(630), DateUtils.FMT_YMDHM), conf.showTime)
        assertEquals(90, conf.duration)
        assertEquals(0, conf.conferenceType)
        assertEquals("80010002,80010001", conf.attendees)
        assertEquals("512K", conf.rate) // the kbit/s of the stored bandwidth level (0 until one is chosen)
    }

    @Test
    fun startTooSoonBecomesNextAllowedTimeAndZeroDurationOneHour() {
        val main = AppRun.login(server)
        val book = openFromTab0(main, R.id.btBookConf)
        book.findViewById<View>(R.id.tvStartTime).performClick()
        // Yesterday at 10:00 lies before now, so the screen replaces it.
        pickTime(today() - 1, 10, 0)
        assertEquals(DateUtils.longToString(DateUtils.getFifteenMinuteTimeLong(), DateUtils.FMT_YMDHM),
            book.findViewById<TextView>(R.id.tvStartTime).text.toString())
        book.findViewById<View>(R.id.tvConfDuration).performClick()
        pickOptions(0, 0)
        assertEquals("1小时", book.findViewById<TextView>(R.id.tvConfDuration).text.toString())
    }

    /**
     * Current zone offset in ms, daylight saving included at this instant.
     */
    private fun offset() = TimeZone.getDefault().getOffset(System.currentTimeMillis()).toLong()

    /**
     * Local day number: now plus the offset, in whole days since the epoch.
     */
    private fun today() = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() + offset()).toInt()

    private fun pickTime(day: Int, hour: Int, quarter: Int) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<WheelView>(R.id.wheel_date).setCurrentItem(day)
        dialog.findViewById<WheelView>(R.id.wheel_hour).setCurrentItem(hour)
        dialog.findViewById<WheelView>(R.id.wheel_min).setCurrentItem(quarter)
        dialog.findViewById<View>(R.id.btn_sure).performClick()
        AppRun.waitUntil(200) { false }
    }

    /**
     * Collects NumberPickers in depth-first view order and sets the first two, so the layout's
     * order decides which field gets which value.
     */
    private fun pickOptions(hour: Int, tens: Int) {
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        val pickers = mutableListOf<NumberPicker>()
        fun walk(v: View) {
            if (v is NumberPicker) pickers.add(v) else if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        pickers[0].value = hour
        pickers[1].value = tens
        root.findViewWithTag<View>("submit").performClick()
        AppRun.waitUntil(200) { false }
    }
}
