/*
 * Tests the create-conference screen reached from tab 0 of the main screen. One test fills in
 * subject, passwords, type and one attendee, submits, and then finds the conference in tab 0's
 * list with the values the server stored. The other checks the input rules that refuse a submit
 * and the removal of an attendee tile. The companion object holds helpers that other test classes
 * import, such as openFromTab0. They find tab 0's fragment view, open a screen from one of its
 * buttons, read the attendee grid, and pick one attendee through the add-people screen.
 */
package com.ixvovo.confmodule.actvity

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.hw.baselibrary.utils.ConfigApp
import com.ixvovo.confmodule.adapter.ConfListAdapter
import com.ixvovo.confmodule.adapter.CreateConfAdapter
import com.ixvovo.confmodule.fragment.HomeCreateConfFragment
import com.ixvovo.confmodule.inter.SdkManager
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

@RunWith(RobolectricTestRunner::class)
class CreateConfDataBindingActivityTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() {
        SdkManager.logOut()
        server.stop()
    }

    @Test
    fun createsInstantConfWithPickedAttendee() {
        // Set before the screen opens so that the create request carries this level; the "1152K"
        // rate asserted at the end follows from it.
        ConfigApp.callBandWidth3G = 3 // 1152 kbit/s, chosen in the settings before (no Wi-Fi here)
        val main = AppRun.login(server)
        val tab0 = tab0(main)
        val create = openFromTab0(main, R.id.btCreateConf)
        assertTrue(create is CreateConfDataBindingActivity)
        create.findViewById<EditText>(R.id.etConfTheme).setText("周会")
        create.findViewById<EditText>(R.id.etConfPwd).setText("654321")
        create.findViewById<EditText>(R.id.etChairPwd).setText("1234")
        // rlConfType opens a type dialog; voice_item selects voice, which the server stores as
        // conferenceType 0.
        create.findViewById<View>(R.id.rlConfType).performClick()
        ShadowDialog.getLatestDialog().findViewById<RadioButton>(R.id.voice_item).performClick()
        pickFirstOfMyDepartment(create)
        // The grid starts with the add tile, whose userName is empty, and is followed by the
        // picked person.
        assertEquals(listOf("", "李四"), attendees(create))

        // tvMoreControl submits the form; on success the screen finishes itself.
        create.findViewById<View>(R.id.tvMoreControl).performClick()
        assertTrue(AppRun.waitUntil { create.isFinishing })
        // The list sits in tab 0's fragment view, which is why tab0 was fetched before the create
        // screen opened.
        val list = tab0.findViewById<RecyclerView>(R.id.rvList).adapter as ConfListAdapter
        // The list reloads asynchronously after creation, so the new row is polled for.
        assertTrue(AppRun.waitUntil { list.data.any { it.name == "周会" } })
        val conf = list.data.first { it.name == "周会" }
        assertEquals("654321", conf.confPwd)
        assertEquals("1234", conf.chairmanPassword)
        assertEquals(0, conf.conferenceType)
        // Attendees come back as one comma-joined string of numbers, two of them in this order.
        assertEquals("80010002,80010001", conf.attendees)
        assertEquals("1152K", conf.rate)
    }

    @Test
    fun emptyNameAndShortChairPasswordAreRefusedAndTappedAttendeeIsRemoved() {
        val main = AppRun.login(server)
        val create = openFromTab0(main, R.id.btCreateConf)
        // With an empty subject the submit is refused and the subject hint is shown as a toast.
        create.findViewById<View>(R.id.tvMoreControl).performClick()
        assertEquals(create.getString(R.string.book_conf_theme_input_hint), ShadowToast.getTextOfLatestToast())
        create.findViewById<EditText>(R.id.etConfTheme).setText("短密码")
        // A subject is now given, so the three-digit chair password is what gets refused; the
        // screen must stay open.
        create.findViewById<EditText>(R.id.etChairPwd).setText("123")
        create.findViewById<View>(R.id.tvMoreControl).performClick()
        assertEquals(create.getString(R.string.conference_password_chair_toast), ShadowToast.getTextOfLatestToast())
        assertFalse(create.isFinishing)

        pickFirstOfMyDepartment(create)
        // Child 1 is the picked attendee's tile, next to the add tile at 0; tapping it removes
        // that attendee.
        create.findViewById<RecyclerView>(R.id.rvList).getChildAt(1).performClick()
        // The wait's result is not asserted; the assertEquals below checks the outcome.
        AppRun.waitUntil { attendees(create).size == 1 }
        assertEquals(listOf(""), attendees(create))
    }

    companion object {
        /**
         * Takes the first HomeCreateConfFragment among main's fragments; requireView throws if its
         * view is not created yet.
         */
        fun tab0(main: Activity): View =
            (main as FragmentActivity).supportFragmentManager.fragments.first { it is HomeCreateConfFragment }.requireView()

        /** Taps a button of tab 0 and opens the screen it starts. */
        fun openFromTab0(main: Activity, buttonId: Int): Activity {
            AppRun.waitUntil(600) { false } // taps closer than 500 ms apart count as one
            tab0(main).findViewById<View>(buttonId).performClick()
            // Builds the activity from the intent main started, so the caller can drive it
            // directly.
            return AppRun.open(AppRun.nextStarted(main))
        }

        /**
         * Lists the userName of each grid item, including the empty one of the add tile.
         */
        fun attendees(screen: Activity) =
            (screen.findViewById<RecyclerView>(R.id.rvList).adapter as CreateConfAdapter).data.map { it.userName }

        /** The add tile, then the first person of the user's department ticked and confirmed. */
        fun pickFirstOfMyDepartment(screen: Activity) {
            val grid = screen.findViewById<RecyclerView>(R.id.rvList)
            // Waits for the add tile to be laid out, because getChildAt(0) would otherwise give
            // null.
            AppRun.waitUntil { grid.childCount > 0 }
            grid.getChildAt(0).performClick()
            val picker = AppRun.open(AppRun.nextStarted(screen))
            assertTrue(picker is AddPeopleDataBindingActivity)
            val people = picker.findViewById<RecyclerView>(R.id.rvList)
            AppRun.waitUntil { people.childCount > 0 }
            // A person is ticked by tapping the row's cl_content, and btConfirm returns the choice
            // to the create screen.
            people.getChildAt(0).findViewById<View>(R.id.cl_content).performClick()
            picker.findViewById<View>(R.id.btConfirm).performClick()
            // A second child means the picked person's tile has appeared after the add tile.
            AppRun.waitUntil { grid.childCount > 1 }
        }
    }
}
