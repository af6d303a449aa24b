/*
 * Tests the people picker reached from a conference's modify screen. The picker marks people
 * already invited, browses departments through a row of crumbs, and searches by name. The picker
 * helper walks the UI from login to the picker and also returns the modify screen, so a test can
 * check what the picker hands back. The other helpers read only the rows currently laid out in a
 * RecyclerView, so lists are checked by their visible text.
 */
package com.ixvovo.confmodule.actvity

import android.app.Activity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hw.baselibrary.net.respone.UserBean
import com.ixvovo.confmodule.adapter.AllPeopleAdapter
import com.ixvovo.yueshitong.AppRun
import com.ixvovo.yueshitong.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import standin.server.RestServer

@RunWith(RobolectricTestRunner::class)
class SelectPeopleActivityTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() = AppRun.endSession(server)

    /** From the start: the conference row, its details, modify, then the attendee "add" cell. */
    private fun picker(user: String = "zhangsan", conf: String = "技术部周例会"): Pair<Activity, SelectPeopleActivity> {
        val main = AppRun.login(server, user)
        val confs = main.findViewById<RecyclerView>(R.id.rvList)
        // Waits for two conferences, then scrolls to the second so the wanted row is laid out
        // before it is looked up by name.
        assertTrue(AppRun.waitUntil { confs.adapter!!.itemCount >= 2 })
        confs.scrollToPosition(1)
        assertTrue(AppRun.waitUntil { rows(confs).any { it.findViewById<TextView>(R.id.tv_conf_name)?.text?.toString() == conf } })
        rows(confs).first { it.findViewById<TextView>(R.id.tv_conf_name)?.text?.toString() == conf }.performClick()
        val details = AppRun.open(AppRun.nextStarted(main))
        details.findViewById<View>(R.id.ivMore).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvModifyConf).performClick()
        val modify = AppRun.open(AppRun.nextStarted(details))
        val grid = modify.findViewById<RecyclerView>(R.id.rvList)
        assertTrue(AppRun.waitUntil { grid.findViewHolderForAdapterPosition(0) != null })
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick() // the "add" cell
        // The modify screen is returned along with the picker, so the chosen people can be checked
        // in its grid after confirming.
        return modify to AppRun.open(AppRun.nextStarted(modify)) as SelectPeopleActivity
    }

    /**
     * Children are the laid-out views only, not every adapter item.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    /**
     * A row is either a person (tv_people_name) or a department (tv_organ_name); whichever name
     * view the row has supplies its text.
     */
    private fun shown(picker: SelectPeopleActivity): List<String> =
        rows(picker.findViewById(R.id.rvAll)).map {
            (it.findViewById<TextView>(R.id.tv_people_name) ?: it.findViewById(R.id.tv_organ_name)).text.toString()
        }

    private fun crumbs(picker: SelectPeopleActivity): List<String> =
        picker.findViewById<LinearLayout>(R.id.llOrgan).let { l -> (0 until l.childCount).map { (l.getChildAt(it) as TextView).text.toString() } }

    /**
     * Finds the laid-out row whose person or department name equals name. It then clicks the row's
     * content area: cl_content for a person, ll_content for a department.
     */
    private fun tap(picker: SelectPeopleActivity, name: String) {
        val row = rows(picker.findViewById(R.id.rvAll)).first { name in listOf(
            it.findViewById<TextView>(R.id.tv_people_name)?.text?.toString(), it.findViewById<TextView>(R.id.tv_organ_name)?.text?.toString()) }
        (row.findViewById<View>(R.id.cl_content) ?: row.findViewById(R.id.ll_content)).performClick()
    }

    @Test
    fun marksAttendeesAndReturnsTheChosenPeople() {
        val (modify, picker) = picker()
        // zhangsan's weekly meeting, with lisi: the user himself is left out, lisi comes checked
        assertTrue(AppRun.waitUntil { shown(picker) == listOf("李四") })
        // Each adapter item wraps a bean; the first one here is lisi's UserBean.
        val people = (picker.findViewById<RecyclerView>(R.id.rvAll).adapter as AllPeopleAdapter).data.map { it!!.bean }
        assertEquals(true, (people[0] as UserBean).isCheck)
        assertEquals(listOf("本单位"), crumbs(picker))

        tap(picker, "李四") // unchecked, then checked again
        // Between the two taps the counter reads 0, so the first tap unchecked the invited lisi.
        assertEquals("已选择:0", picker.findViewById<TextView>(R.id.tv_select_number).text.toString())
        tap(picker, "李四")

        picker.findViewById<View>(R.id.bt_confirm).performClick()
        assertTrue(picker.isFinishing)
        val grid = modify.findViewById<RecyclerView>(R.id.rvList).adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
        // Entries with an empty userName are dropped, leaving only the names of chosen people in
        // the grid.
        assertEquals(setOf("李四"), grid.data.map { (it as UserBean).userName }.filter { it.isNotEmpty() }.toSet())
    }

    @Test
    fun browsesIntoASubDepartmentAndBackThroughTheCrumbs() {
        val (_, picker) = picker("wangwu", "市场部电话会")
        // At wangwu's top level the sub-department row comes before the person.
        assertTrue(AppRun.waitUntil { shown(picker) == listOf("市场一组", "赵六") })
        tap(picker, "市场一组")
        assertTrue(AppRun.waitUntil { shown(picker) == listOf("孙七") })
        assertEquals(listOf("本单位", "市场一组"), crumbs(picker))

        // Tapping the first crumb goes back to the top level and drops the later crumbs.
        picker.findViewById<LinearLayout>(R.id.llOrgan).getChildAt(0).performClick()
        assertTrue(AppRun.waitUntil { shown(picker) == listOf("市场一组", "赵六") })
        assertEquals(listOf("本单位"), crumbs(picker))
    }

    @Test
    fun searchBoxShowsThePeopleNamedOnceTypingPauses() {
        val (_, picker) = picker()
        picker.findViewById<View>(R.id.flSearch).performClick()
        val box = picker.findViewById<EditText>(R.id.et_search_content)
        val found = picker.findViewById<RecyclerView>(R.id.rvSearch)
        val names = { rows(found).map { it.findViewById<TextView>(R.id.tv_people_name).text.toString() } }
        box.setText("王")
        assertTrue(AppRun.waitFor { names() == listOf("王五") })
        rows(found)[0].performClick()
        // The count becomes 2: lisi, checked as an attendee, plus wangwu picked from the search.
        assertEquals("已选择:2", picker.findViewById<TextView>(R.id.tv_select_number).text.toString())

        box.setText("张三") // the user himself is left out
        assertTrue(AppRun.waitFor { names().isEmpty() })
    }

}
