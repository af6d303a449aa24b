package com.ixvovo.confmodule.actvity

import android.content.Intent
import android.view.View
import android.widget.EditText
import com.ixvovo.confmodule.inter.SdkManager
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.yueshitong.AppRun
import com.ixvovo.yueshitong.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.server.RestServer

@RunWith(RobolectricTestRunner::class)
class BookConfActivityTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() {
        SdkManager.logOut()
        server.stop()
    }

    @Test
    fun oldScreenBooksThroughTheSdk() {
        val main = AppRun.login(server)
        // the older twin: nothing in the app starts it
        val book = AppRun.open(Intent(main, BookConfActivity::class.java))
        var sdkBooked: Any? = null
        val sdkResult = LocalBroadcastReceiver { _, info -> sdkBooked = info }
        LocalBroadcast.getInstance().registerBroadcast(sdkResult, arrayOf("com.huawei.opensdk.conf.bookconfresult"))
        book.findViewById<EditText>(R.id.etConfTheme).setText("旧版预约")
        book.findViewById<EditText>(R.id.etConfPwd).setText("1111")
        book.findViewById<EditText>(R.id.etChairPwd).setText("1111")
        book.findViewById<View>(R.id.tvMoreControl).performClick()
        assertEquals(book.getString(R.string.confpwd_no_equals_chairpwd), ShadowToast.getTextOfLatestToast())
        book.findViewById<EditText>(R.id.etChairPwd).setText("2222")
        book.findViewById<View>(R.id.tvMoreControl).performClick()
        assertTrue(AppRun.waitUntil { book.isFinishing && sdkBooked != null })
        LocalBroadcast.getInstance().unRegisterBroadcast(sdkResult, arrayOf("com.huawei.opensdk.conf.bookconfresult"))
        assertEquals(book.getString(R.string.meeting_appointment_successful), ShadowToast.getTextOfLatestToast())
    }
}
