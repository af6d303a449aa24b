/*
 * Tests paging and refresh of the user's conference list on the first tab. Each test builds its
 * own server, passing a lambda that edits the server's JSON data before it serves. Adding ten
 * conferences makes twelve, two pages of ten; emptying the list brings up the empty text. Loading
 * more and refreshing are triggered by synthetic drags through pull: upward at the list's end,
 * downward at its top. Stopping the server before a refresh turns the next load into the error
 * text.
 */
package com.ixvovo.confmodule.fragment

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonObject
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
class HomeCreateConfFragmentTest {
    /**
     * Nullable because each test creates its server with its own data; teardown stops whichever
     * one was made.
     */
    private var server: RestServer? = null

    @After
    fun stop() {
        SdkManager.logOut()
        server?.stop()
    }

    @Test
    fun pagesThroughTheUsersConferencesAndReloadsOnPullDown() {
        // zhangsan: 600001, 600002 and 10 more booked conferences, 12 in all
        server = AppRun.server { data ->
            for (i in 0 until 10) data.getAsJsonArray("conferences").add(JsonObject().apply {
                // Each added conference has its own name and access code and is created by
                // zhangsan. beginMinutes rises with i, and 例会9 ends up as the last row below.
                addProperty("name", "例会$i"); addProperty("accessCode", "61000$i"); addProperty("creator", "zhangsan")
                addProperty("confType", 2); addProperty("conferenceType", 1); addProperty("beginMinutes", 2000 + i)
                addProperty("duration", 60); addProperty("confPwd", ""); addProperty("chairmanPwd", "")
                addProperty("rate", "1024K"); addProperty("recordable", true); addProperty("sites", "80010001"); addProperty("joined", "")
            })
        }
        val main = AppRun.login(server!!)
        val refresh = main.findViewById<View>(R.id.refreshLayout)
        val list = main.findViewById<RecyclerView>(R.id.rvList)
        // The first page holds 10 of the 12.
        assertTrue(AppRun.waitUntil { list.adapter!!.itemCount == 10 })
        assertEquals("全员大会", rowName(list, 0))

        list.scrollToPosition(9)
        // A negative dy drags upward; at the end of the list this loads the next page, the
        // remaining 2.
        pull(refresh, -120f)
        assertTrue(AppRun.waitUntil { list.adapter!!.itemCount == 12 })
        assertEquals("例会9", rowName(list, 11))
        pull(refresh, -120f) // last page reached: no more requests
        AppRun.waitUntil(1000) { false }
        // A further upward drag leaves 12, so nothing more was loaded.
        assertEquals(12, list.adapter!!.itemCount)

        list.scrollToPosition(0)
        pull(refresh, 120f)
        // Dragging down at the top reloads from the first page, back to 10.
        assertTrue(AppRun.waitUntil { list.adapter!!.itemCount == 10 })
    }

    @Test
    fun emptyListAndServerErrorShowTheirTexts() {
        // Removes every conference before the server serves, so the list has nothing to show.
        server = AppRun.server { it.getAsJsonArray("conferences").apply { while (size() > 0) remove(0) } }
        val main = AppRun.login(server!!)
        val refresh = main.findViewById<View>(R.id.refreshLayout)
        val list = main.findViewById<RecyclerView>(R.id.rvList)
        assertTrue(AppRun.waitUntil { emptyText(list) == "暂无会议" })

        server!!.stop()
        pull(refresh, 120f)
        // The failing request is given up to 10 s to report.
        assertTrue(AppRun.waitUntil(10000) { emptyText(list) == "请求错误,请稍后再试...." })
    }

    /**
     * Scrolls first so the row gets a view holder; the short pause lets the layout happen.
     */
    private fun rowName(list: RecyclerView, position: Int): String {
        list.scrollToPosition(position)
        AppRun.waitUntil(200) { false }
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.tv_conf_name).text.toString()
    }

    /**
     * The empty and error states show as a row whose tvName carries the text. Returns null while
     * nothing is laid out.
     */
    private fun emptyText(list: RecyclerView): String? =
        list.getChildAt(0)?.findViewById<TextView>(R.id.tvName)?.text?.toString()

    /** A finger drags [dy] pixels over the view (down: positive) and lifts. */
    private fun pull(view: View, dy: Float) {
        AppRun.waitUntil(100) { false }
        val t = SystemClock.uptimeMillis()
        val x = view.width / 2f
        val y = view.height / 2f
        // Down at the middle, a move to half of dy, a move to all of it, then up at dy. Every
        // event carries the same down time t and event time t + 10.
        for ((action, move) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to dy / 2,
                MotionEvent.ACTION_MOVE to dy, MotionEvent.ACTION_UP to dy)) {
            val event = MotionEvent.obtain(t, t + 10, action, x, y + move, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
        }
    }
}
