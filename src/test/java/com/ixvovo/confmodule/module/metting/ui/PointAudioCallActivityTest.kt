package com.ixvovo.confmodule.module.metting.ui

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.huawei.ecterminalsdk.models.call.TsdkCallManager
import com.ixvovo.confmodule.manager.metting.CallMgr
import com.ixvovo.confmodule.inter.HuaweiLoginImp
import com.ixvovo.yueshitong.AppRun
import com.ixvovo.yueshitong.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.server.RestServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PointAudioCallActivityTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() {
        HuaweiLoginImp.getInstance().unRegisterReceiver()
        server.stop()
    }

    private fun waitFor(done: () -> Boolean) = AppRun.waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); done() }

    private fun nextFromApp(): Intent {
        var next: Intent? = null
        waitFor { shadowOf(AppRun.app()).nextStartedActivity.also { next = it } != null }
        assertNotNull("no activity started", next)
        return next!!
    }

    @Test
    fun pointCallRingsBackConnectsAndHangsUp() {
        val main = AppRun.login(server)
        main.findViewById<View>(R.id.btJoinConf).performClick()
        val join = AppRun.open(AppRun.nextStarted(main))
        join.findViewById<EditText>(R.id.etConfId).setText("80010003")
        Thread.sleep(600)
        join.findViewById<View>(R.id.tvVoiceCall).performClick()
        // The host keeps the requests newest first: the connected call's screen, then the calling one.
        val connected = nextFromApp()
        val calling = nextFromApp()
        assertEquals(InvitedPointCallActivity::class.java.name, calling.component!!.className)
        assertEquals(5, calling.getIntExtra("VOICE_JOIN_TYPE", 0))
        val screen = AppRun.open(connected) as PointAudioCallActivity
        val callId = CallMgr.getInstance().callId
        assertNotNull(TsdkCallManager.getObject().getCallByCallId(callId))
        Thread.sleep(600)
        screen.findViewById<View>(R.id.flVideoHangup).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(com.hw.baselibrary.R.id.btnSure).performClick()
        assertTrue(waitFor { screen.isFinishing })
        assertNull(TsdkCallManager.getObject().getCallByCallId(callId))
    }
}
