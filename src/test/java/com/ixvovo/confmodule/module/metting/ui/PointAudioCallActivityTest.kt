/*
 * Drives the point-to-point call screen under Robolectric: each test logs in through AppRun
 * against a RestServer, walks the main and join screens to call 80010003, then builds
 * PointAudioCallActivity from the intent the app started. It checks the SDK call object and the
 * screen's labels after taps or after events injected with TsdkManager.raise* calls. Every screen
 * built by open is kept in screens so that stop() can end a live call, wait out the app's delayed
 * cleanup, and only then destroy the activities and end the session. The tap helpers pad each
 * click with AppRun.pass so that effects settle before the asserts read them.
 */
package com.ixvovo.confmodule.module.metting.ui

import android.app.Activity
import android.content.Intent
import android.telephony.TelephonyManager
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.huawei.ecterminalsdk.models.TsdkManager
import com.huawei.ecterminalsdk.models.call.TsdkCallManager
import com.ixvovo.confmodule.manager.metting.CallMgr
import com.ixvovo.yueshitong.AppRun
import com.ixvovo.yueshitong.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.server.RestServer

@RunWith(RobolectricTestRunner::class)
class PointAudioCallActivityTest {
    /**
     * Each test instance gets its own server, because JUnit creates a new instance per test;
     * stop() ends the session on it.
     */
    private val server: RestServer = AppRun.server()

    /**
     * Filled by open in build order; stop() drives each controller through pause, stop and
     * destroy.
     */
    private val screens = ArrayList<ActivityController<PointAudioCallActivity>>()

    @After
    fun stop() {
        // A callId of 0 means no call is current, so a peer hangup is raised only when a call is
        // still up after the test.
        CallMgr.getInstance().callId.let { if (it != 0) TsdkManager.raisePeerHangup(it) }
        AppRun.pass(1000) // the app clears the call's state 500 ms after its end
        screens.forEach { it.pause().stop().destroy() } // their receivers would outlive the test
        // Runs after the activities are destroyed, so no screen is still alive when the session
        // ends.
        AppRun.endSession(server)
    }

    /** The call screen as Android starts it, kept to be destroyed after the test. */
    private fun open(intent: Intent) =
        Robolectric.buildActivity(PointAudioCallActivity::class.java, intent).also { screens.add(it) }.setup().get()

    /**
     * Lets 600 ms pass before the click and 100 ms after it, so two taps in a row are at least 700
     * ms apart and the click's effects reach the views and SDK objects before the caller asserts.
     */
    private fun tap(screen: Activity, id: Int) {
        AppRun.pass(600)
        screen.findViewById<View>(id).performClick()
        AppRun.pass(100)
    }

    /**
     * Clicks a row in the latest popup window the app showed, which is the menu opened by a prior
     * tap on flMore; with no popup shown, reading contentView throws.
     */
    private fun tapInMenu(row: Int) {
        AppRun.pass(600)
        shadowOf(AppRun.app()).latestPopupWindow.contentView.findViewById<View>(row).performClick()
        AppRun.pass(100)
    }

    /**
     * Returns the view's current text as a String, so it can be compared with getString results.
     */
    private fun text(screen: Activity, id: Int) = screen.findViewById<TextView>(id).text.toString()

    /** From the main screen: the join screen's call button for 80010003; the connected call's screen. */
    private fun call(main: Activity, video: Boolean): PointAudioCallActivity {
        main.findViewById<View>(R.id.btJoinConf).performClick()
        // The join screen is built from the intent that the main screen's click started.
        val join = AppRun.open(AppRun.nextStarted(main))
        join.findViewById<EditText>(R.id.etConfId).setText("80010003")
        AppRun.pass(600)
        AppRun.tapText(join, if (video) "视频呼叫" else "语音呼叫")
        // The app queues two starts, and they are taken newest first, so the connected screen
        // comes first and the calling screen is taken only to drop it.
        val connected = nextFromApp()
        nextFromApp() // the calling screen
        // Only the connected screen is built, and open also records it for teardown.
        return open(connected)
    }

    /**
     * Polls the application's started-activity queue until an intent appears; each read removes it
     * from the queue, so successive calls return successive starts.
     */
    private fun nextFromApp(): Intent {
        var next: Intent? = null
        AppRun.waitFor { shadowOf(AppRun.app()).nextStartedActivity.also { next = it } != null }
        // Fails with a message when waitFor gives up without any start, instead of the later !!
        // throwing.
        assertNotNull("no activity started", next)
        return next!!
    }

    @Test
    fun pointCallRingsBackConnectsAndHangsUp() {
        // Walks the same path as call() inline, so that it can also check the calling screen's
        // intent.
        val main = AppRun.login(server)
        main.findViewById<View>(R.id.btJoinConf).performClick()
        val join = AppRun.open(AppRun.nextStarted(main))
        join.findViewById<EditText>(R.id.etConfId).setText("80010003")
        Thread.sleep(600)
        AppRun.tapText(join, "语音呼叫")
        // The host keeps the requests newest first: the connected call's screen, then the calling one.
        val connected = nextFromApp()
        val calling = nextFromApp()
        // The calling screen must be InvitedPointCallActivity and carry VOICE_JOIN_TYPE 5; the
        // default of 0 makes a missing extra fail.
        assertEquals(InvitedPointCallActivity::class.java.name, calling.component!!.className)
        assertEquals(5, calling.getIntExtra("VOICE_JOIN_TYPE", 0))
        val screen = open(connected)
        // The id is read after the connected screen is set up, then looked up in the SDK to prove
        // the call exists.
        val callId = CallMgr.getInstance().callId
        assertNotNull(TsdkCallManager.getObject().getCallByCallId(callId))
        Thread.sleep(600)
        screen.findViewById<View>(R.id.flVideoHangup).performClick()
        // Hanging up asks for confirmation, and btnSure in the base library's dialog confirms it.
        ShadowDialog.getLatestDialog().findViewById<View>(com.hw.baselibrary.R.id.btnSure).performClick()
        assertTrue(AppRun.waitFor { screen.isFinishing })
        // After the screen finishes, the SDK no longer knows the call id.
        assertNull(TsdkCallManager.getObject().getCallByCallId(callId))
    }

    @Test
    fun videoCallControlsReachTheCall() {
        val screen = call(AppRun.login(server), true)
        // The call is fetched once, so every later check reads the same SDK call object.
        val call = TsdkCallManager.getObject().getCallByCallId(CallMgr.getInstance().callId)
        tap(screen, R.id.flMic)
        assertTrue(call.isMicMute)
        assertEquals(screen.getString(R.string.microphoe_off), text(screen, R.id.tvMic))
        // The route and its label are only compared before and after the tap, so the test passes
        // whichever route the call starts on.
        val route = TsdkCallManager.getObject().mobileAudioRoute
        val speaker = text(screen, R.id.tvSpeaker)
        tap(screen, R.id.flSpeaker)
        assertNotEquals(route, TsdkCallManager.getObject().mobileAudioRoute)
        assertNotEquals(speaker, text(screen, R.id.tvSpeaker))
        tap(screen, R.id.flCamera) // a new call's camera button opens it
        assertFalse(call.sendsPicture())
        assertEquals(screen.getString(R.string.close_camera), text(screen, R.id.tvCamera))
        // The camera index is compared with its own earlier value, so the test does not depend on
        // which camera comes first.
        val camera = call.cameraIndex
        tap(screen, R.id.flMore)
        tapInMenu(R.id.llSwitchCamera)
        assertNotEquals(camera, call.cameraIndex)
        tap(screen, R.id.flCamera)
        assertTrue(call.sendsPicture())
        assertEquals(screen.getString(R.string.open_camera), text(screen, R.id.tvCamera))
    }

    @Test
    fun audioAndVideoSwitchBothWays() {
        val screen = call(AppRun.login(server), false)
        val call = TsdkCallManager.getObject().getCallByCallId(CallMgr.getInstance().callId)
        // Simulates the peer asking to switch the audio call to video, which makes the screen show
        // a confirmation dialog.
        TsdkManager.raiseVideoRequest(call.callInfo.callId)
        AppRun.pass(200)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        // Declining keeps the call audio: isVideoCall stays 0 and the voice layout stays visible.
        ShadowDialog.getLatestDialog().findViewById<View>(com.hw.baselibrary.R.id.btnCancle).performClick()
        AppRun.pass(200)
        assertEquals(0, call.callInfo.isVideoCall)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.llVoiceLayout).visibility)
        TsdkManager.raiseVideoRequest(call.callInfo.callId)
        AppRun.pass(200)
        // Accepting a second request turns the call to video (isVideoCall 1), hides the voice
        // layout and shows the camera button.
        ShadowDialog.getLatestDialog().findViewById<View>(com.hw.baselibrary.R.id.btnSure).performClick()
        AppRun.pass(200)
        assertEquals(1, call.callInfo.isVideoCall)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.llVoiceLayout).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.flCamera).visibility)

        tap(screen, R.id.flMore)
        // Switching back to audio goes through the more menu, while the switch to video below is a
        // button on the screen itself.
        tapInMenu(R.id.llVideo2Audio)
        assertEquals(0, call.callInfo.isVideoCall)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.llVoiceLayout).visibility)
        tap(screen, R.id.llAudio2Video)
        assertEquals(1, call.callInfo.isVideoCall)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.llVoiceLayout).visibility)
    }

    @Test
    fun phoneCallMutesAndDisablesTheControlsUntilItEnds() {
        val screen = call(AppRun.login(server), false)
        val call = TsdkCallManager.getObject().getCallByCallId(CallMgr.getInstance().callId)
        val phone = AppRun.app().getSystemService(TelephonyManager::class.java)
        // Sets the TelephonyManager state and sends a broadcast whose EXTRA_STATE agrees with it,
        // then lets 200 ms pass for the app to react.
        fun phoneState(state: Int, extra: String) { // the system's part: the phone rings or hangs up
            shadowOf(phone).setCallState(state)
            AppRun.app().sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, extra))
            AppRun.pass(200)
        }
        // A ringing phone mutes both the mic and the speaker of the meeting call and disables
        // their two buttons.
        phoneState(TelephonyManager.CALL_STATE_RINGING, TelephonyManager.EXTRA_STATE_RINGING)
        assertTrue(call.isMicMute)
        assertTrue(call.isSpeakerMute)
        assertEquals(screen.getString(R.string.microphoe_off), text(screen, R.id.tvMic))
        assertFalse(screen.findViewById<View>(R.id.flMic).isEnabled)
        assertFalse(screen.findViewById<View>(R.id.flSpeaker).isEnabled)
        // Going idle restores both and re-enables the buttons, and the mic label returns to
        // microphoe_on.
        phoneState(TelephonyManager.CALL_STATE_IDLE, TelephonyManager.EXTRA_STATE_IDLE)
        assertFalse(call.isMicMute)
        assertFalse(call.isSpeakerMute)
        assertTrue(screen.findViewById<View>(R.id.flMic).isEnabled)
        assertTrue(screen.findViewById<View>(R.id.flSpeaker).isEnabled)
        assertEquals(screen.getString(R.string.microphoe_on), text(screen, R.id.tvMic))
    }

    @Test
    fun noMediaToastsThenHangsUpAndTellsWhy() {
        val main = AppRun.login(server)
        val screen = call(main, false)
        val callId = CallMgr.getInstance().callId
        // A no-stream report of 10 only shows the cloudLink_no_stream_duration_time toast, while
        // the later report of 30 ends the call.
        TsdkManager.raiseNoStream(10)
        AppRun.pass(200)
        assertEquals(screen.getString(R.string.cloudLink_no_stream_duration_time), ShadowToast.getTextOfLatestToast())
        TsdkManager.raiseNoStream(30)
        assertTrue(AppRun.waitFor { screen.isFinishing })
        assertNull(TsdkCallManager.getObject().getCallByCallId(callId))
        // Once the call has ended, the app starts NoDurationActivity.
        assertEquals(NoDurationActivity::class.java.name, nextFromApp().component!!.className)
    }
}
