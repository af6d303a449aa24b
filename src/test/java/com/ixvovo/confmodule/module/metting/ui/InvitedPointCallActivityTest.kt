/*
 * Robolectric tests drive the call screen from two directions: a peer call raised through
 * TsdkManager, and a voice conference joined by number after logging in. incomingCall empties the
 * queue of started intents and raises the call. It then follows two starts in order, first the
 * main screen and then the call screen, and saves the SDK call id in callId so the test can look
 * the call up after the screen reacts. Controllers built by open are collected in screens. After
 * each test, stop tears down the ones that are finishing, unregisters HuaweiLoginImp's receiver
 * and stops the server.
 */
package com.ixvovo.confmodule.module.metting.ui

import android.app.Activity
import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import android.widget.EditText
import com.huawei.ecterminalsdk.models.TsdkManager
import com.huawei.ecterminalsdk.models.call.TsdkCallManager
import com.ixvovo.confmodule.inter.HuaweiLoginImp
import com.ixvovo.confmodule.module.metting.notification.CallFunc
import com.ixvovo.confmodule.util.MediaUtil
import com.ixvovo.yueshitong.AppRun
import com.ixvovo.yueshitong.R
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import standin.server.RestServer
import java.io.File

@RunWith(RobolectricTestRunner::class)
class InvitedPointCallActivityTest {
    private val server: RestServer = AppRun.server()

    private val screens = mutableListOf<ActivityController<out Activity>>()

    @After
    fun stop() {
        // Only controllers whose activity is already finishing are walked through pause, stop and
        // destroy; screens that are still running are left alone.
        screens.filter { it.get().isFinishing }.forEach { it.pause().stop().destroy() } // Android drops their timers and receivers
        HuaweiLoginImp.getInstance().unRegisterReceiver()
        server.stop()
    }

    /** The app asks the host for the next screen (from the application context). */
    private fun nextFromApp(): Intent {
        // nextFromApp polls through AppRun.waitFor, and the also block stores each read in next.
        // nextStartedActivity removes the intent it returns from the shadow's queue, so each call
        // to nextFromApp consumes exactly one start.
        var next: Intent? = null
        AppRun.waitFor { shadowOf(AppRun.app()).nextStartedActivity.also { next = it } != null }
        assertNotNull("no activity started", next)
        return next!!
    }

    /**
     * Set by incomingCall and read after the screen has acted, because the SDK lookup by id is
     * what tells a refused call from an answered one.
     */
    private var callId = 0

    /**
     * setup() takes the activity through create, start and resume. The controller is recorded so
     * stop can find it later.
     */
    private fun open(intent: Intent) =
        Robolectric.buildActivity(InvitedPointCallActivity::class.java, intent).setup().also { screens.add(it) }.get()

    /** A peer calls: the app opens its main screen, which passes the call on to the call screen. */
    private fun incomingCall(): InvitedPointCallActivity {
        // Drains starts left over from login or an earlier call, so the two nextFromApp reads
        // below see only the starts this call causes.
        while (shadowOf(AppRun.app()).nextStartedActivity != null) Unit
        val call = TsdkManager.raiseIncomingCall("80010003", "lisi", false)
        val main = AppRun.open(nextFromApp())
        val screen = open(nextFromApp())
        // The extra must be exactly 6; the default of 0 makes a missing extra fail instead of
        // passing.
        assertEquals(6, screen.intent.getIntExtra("VOICE_JOIN_TYPE", 0))
        callId = call.callInfo.callId
        // The main screen was opened through AppRun.open rather than this class's open, so it is
        // not in screens and stop never sees it.
        main.finish()
        return screen
    }

    @Test
    fun incomingCallIsRefusedOrAnswered() {
        AppRun.login(server)
        val ringtone = DataSource.toDataSource(CallFunc.RINGING_FILE_PATH)
        // The shadow player rejects a data source that has no registered media info.
        ShadowMediaPlayer.addMediaInfo(ringtone, ShadowMediaPlayer.MediaInfo()) // the phone's player reads the file
        val refused = incomingCall()
        assertEquals(ringtone, shadowOf(MediaUtil.getInstance().player).dataSource)
        // The ringtone written to RINGING_FILE_PATH must match the bundled ringing.wav asset byte
        // for byte.
        assertArrayEquals(AppRun.app().assets.open("ringing.wav").readBytes(), File(CallFunc.RINGING_FILE_PATH).readBytes())
        refused.findViewById<View>(R.id.btRefuse).performClick()
        assertTrue(AppRun.waitFor { refused.isFinishing })
        assertNull(TsdkCallManager.getObject().getCallByCallId(callId))

        val answered = incomingCall()
        answered.findViewById<View>(R.id.btVoiceAccept).performClick()
        // The wait also ends if the screen finishes, so a screen that closes early does not stall
        // the test; the next assertion still requires the call to exist.
        assertTrue(AppRun.waitFor { answered.findViewById<View>(R.id.btHangup).visibility == View.VISIBLE || answered.isFinishing })
        assertNotNull(TsdkCallManager.getObject().getCallByCallId(callId))
        TsdkManager.raisePeerHangup(callId)
        assertTrue(AppRun.waitFor { answered.isFinishing })
    }

    @Test
    fun voiceConferenceShowsBarsAndEnds() {
        val main = AppRun.login(server)
        main.findViewById<View>(R.id.btJoinConf).performClick()
        val join = AppRun.open(AppRun.nextStarted(main))
        join.findViewById<EditText>(R.id.etConfId).setText("600002")
        // A wall-clock pause, unlike AppRun.pass, taken before the join tap.
        Thread.sleep(600)
        AppRun.tapText(join, "语音入会")
        val intent = nextFromApp()
        // This join path must carry 10 in the same extra where the incoming call carried 6.
        assertEquals(10, intent.getIntExtra("VOICE_JOIN_TYPE", 0))
        val screen = open(intent)
        AppRun.pass(2000)
        for (id in listOf(R.id.flMic, R.id.flParticipants, R.id.flVideoHangup)) {
            assertEquals(View.VISIBLE, screen.findViewById<View>(id).visibility)
        }
        // This local callId hides the field set by incomingCall; here the id comes from
        // MeetingMgr's current conference.
        val callId = com.ixvovo.confmodule.manager.metting.MeetingMgr.getInstance().currentConferenceCallID
        val call = TsdkCallManager.getObject().getCallByCallId(callId)
        val phone = AppRun.app().getSystemService(TelephonyManager::class.java)
        // Each pair is a phone state and the expected speaker mute: ringing must mute the
        // conference call, and idle must unmute it again.
        for ((state, silent) in listOf(TelephonyManager.CALL_STATE_RINGING to true, TelephonyManager.CALL_STATE_IDLE to false)) {
            shadowOf(phone).setCallState(state) // the system's part: a phone call rings, then ends
            AppRun.app().sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
            AppRun.pass(200)
            // The same call object is read after each broadcast, so both states are checked
            // against one SDK call.
            assertEquals(silent, call.isSpeakerMute)
        }
        TsdkManager.raisePeerHangup(callId)
        assertTrue(AppRun.waitFor { screen.isFinishing })
    }
}
