/*
 * Robolectric tests of the attendee picker opened from the create-conference screen. The first
 * test opens the picker for a department already picked, checks the preselected person, moves
 * through the select-all, review and search pages hosted in a navigation fragment, and confirms
 * the result back to the create screen. The second logs in as another user and checks that the
 * list shows a sub-department row before a person row. Helpers from
 * CreateConfDataBindingActivityTest do the navigation and read the attendees.
 */
package com.ixvovo.confmodule.actvity

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.hw.baselibrary.net.respone.Department
import com.hw.baselibrary.net.respone.UserBean
import com.ixvovo.confmodule.actvity.CreateConfDataBindingActivityTest.Companion.attendees
import com.ixvovo.confmodule.actvity.CreateConfDataBindingActivityTest.Companion.openFromTab0
import com.ixvovo.confmodule.actvity.CreateConfDataBindingActivityTest.Companion.pickFirstOfMyDepartment
import com.ixvovo.confmodule.adapter.AllPeopleAdapter
import com.ixvovo.confmodule.fragment.contacts.SearchContactsFragment
import com.ixvovo.confmodule.fragment.contacts.SelectedContactsFragment
import com.ixvovo.confmodule.inter.SdkManager
import com.ixvovo.yueshitong.AppRun
import com.ixvovo.yueshitong.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.RestServer

@RunWith(RobolectricTestRunner::class)
class AddPeopleDataBindingActivityTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() {
        SdkManager.logOut()
        server.stop()
    }

    @Test
    fun preselectsSelectsAllReviewsRemovesAndSearches() {
        val main = AppRun.login(server)
        val create = openFromTab0(main, R.id.btCreateConf)
        pickFirstOfMyDepartment(create)
        create.findViewById<RecyclerView>(R.id.rvList).getChildAt(0).performClick()
        val picker = AppRun.open(AppRun.nextStarted(create))
        val people = picker.findViewById<RecyclerView>(R.id.rvList)
        AppRun.waitUntil { people.childCount > 0 }
        assertEquals(listOf("李四" to true), rows(people)) // preselected

        // Selects all, then opens the review page through the selected-count label; there,
        // clicking the only row and then the control button returns to the list, where the row is
        // expected unchecked.
        picker.findViewById<View>(R.id.tvAllSelect).performClick()
        picker.findViewById<View>(R.id.tvSelectNumber).performClick()
        AppRun.waitUntil { page(picker) is SelectedContactsFragment }
        val selected = page(picker).requireView().findViewById<RecyclerView>(R.id.rvSelected)
        AppRun.waitUntil { selected.childCount == 1 }
        selected.getChildAt(0).performClick()
        page(picker).requireView().findViewById<View>(R.id.tvMoreControl).performClick()
        // Reads the list through people(), which looks up the RecyclerView in the page's current
        // view rather than reusing the reference taken before the navigation.
        AppRun.waitUntil { page(picker) !is SelectedContactsFragment && people().childCount > 0 }
        assertEquals(listOf("李四" to false), rows(people()))

        page(picker).requireView().findViewById<ImageView>(R.id.ivSearch).performClick()
        AppRun.waitUntil { page(picker) is SearchContactsFragment }
        val search = page(picker).requireView()
        search.findViewById<EditText>(R.id.etSearch).setText("王五")
        val found = search.findViewById<RecyclerView>(R.id.rvList)
        AppRun.waitUntil { found.childCount == 1 }
        found.getChildAt(0).performClick()
        search.findViewById<View>(R.id.ivBack).performClick()
        AppRun.waitUntil { page(picker) !is SearchContactsFragment }
        page(picker).requireView().findViewById<View>(R.id.btConfirm).performClick()
        AppRun.waitUntil { attendees(create) == listOf("", "王五") }
        assertEquals(listOf("", "王五"), attendees(create))
    }

    @Test
    fun listsTheSubDepartmentsOfMyDepartment() {
        val main = AppRun.login(server, "wangwu")
        val create = openFromTab0(main, R.id.btCreateConf)
        val grid = create.findViewById<RecyclerView>(R.id.rvList)
        AppRun.waitUntil { grid.childCount > 0 }
        grid.getChildAt(0).performClick()
        val people = AppRun.open(AppRun.nextStarted(create)).findViewById<RecyclerView>(R.id.rvList)
        AppRun.waitUntil { people.childCount > 0 }
        // Waits a fixed 300 ms with a condition that never holds, so a later refresh of the list
        // can replace the first rows before they are read.
        AppRun.waitUntil(300) { false } // the binding's own refresh of the list
        // Each row's bean is either a Department, shown by its short name, or a UserBean, shown by
        // its user name; any other type fails the cast.
        val rows = (people.adapter as AllPeopleAdapter).data.map { (it!!.bean as? Department)?.struSname ?: (it.bean as UserBean).userName }
        assertEquals(listOf("市场一组", "赵六"), rows)
    }

    /**
     * Set by page() to the last picker passed in, so people() can find the current page without a
     * parameter.
     */
    private lateinit var current: Activity
    private fun people() = page(current).requireView().findViewById<RecyclerView>(R.id.rvList)

    /**
     * Follows the picker's navigation host fragment to its primary navigation fragment, the page
     * now shown; both non-null assertions throw if the host or the page is missing.
     */
    private fun page(picker: Activity) = (picker as FragmentActivity).supportFragmentManager
        .findFragmentById(R.id.navAddPeople)!!.childFragmentManager.primaryNavigationFragment!!.also { current = picker }

    /**
     * Maps each adapter row to a pair of user name and checked flag, casting every bean to
     * UserBean.
     */
    private fun rows(list: RecyclerView) = (list.adapter as AllPeopleAdapter).data.map { (it!!.bean as UserBean).let { u -> u.userName to u.isCheck } }
}
