/*
 * Drives a joined conference into its minimised floating window and checks three things: the
 * window's timer, the tap that reopens the meeting screen, and how a phone call mutes while its
 * end stops the service. The companion holds helpers that other tests reuse. joinConference
 * reaches the meeting screen through the anonymous-join screen. startedService moves the app's
 * service-start requests into started and builds the requested service. endConference tears it all
 * down. running and meetings record the controllers built here so they can be destroyed. started
 * is emptied at each join, so startedService only matches requests made since then.
 */
package com.ixvovo.confmodule.service

import android.app.Activity
import android.app.Service
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.telephony.TelephonyManager
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.huawei.ecterminalsdk.models.TsdkManager
import com.ixvovo.confmodule.inter.SdkManager
import com.ixvovo.confmodule.manager.metting.MeetingMgr
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.module.metting.ui.sponsormeeting.SponsorMeetingActivity
import com.ixvovo.yueshitong.AppRun
import com.ixvovo.yueshitong.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowSettings
import standin.server.RestServer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MinimizeServiceTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() {
        endConference()
        server.stop()
    }

    /** From the start: the anonymous join of conference 600001, then its minimise button. */
    private fun minimise(): MinimizeService {
        val meeting = joinConference(server)
        // Overlay permission is granted before the back tap so that the floating window can be
        // shown. endConference sets it back to false afterwards.
        ShadowSettings.setCanDrawOverlays(true)
        meeting.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(meeting.isFinishing)
        // The finished meeting screen goes before the service is built, so only the floating
        // window is left of the conference.
        destroyFinished()
        return startedService(MinimizeService::class.java) as MinimizeService
    }

    @Test
    fun minimisedConferenceCountsAndATapReopensIt() {
        val service = minimise()
        assertTrue(MeetingController.getInstance().isMinimize)
        val window = service.floatWindow
        assertTrue(window.isAttachedToWindow)
        val time = window.findViewById<TextView>(R.id.tv_time).text.toString()
        // Moving the main looper's clock by 1100 ms, just over a second, must change the shown
        // time, so the window's timer ticks at least once in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertNotEquals(time, window.findViewById<TextView>(R.id.tv_time).text.toString())

        // The tap reopens SponsorMeetingActivity as a return from minimise, carrying the same
        // duration as MinimizeService.time. The service then stops itself.
        tap(window)
        val back = shadowOf(service).nextStartedActivity
        assertEquals(SponsorMeetingActivity::class.java.name, back.component!!.className)
        assertTrue(back.getBooleanExtra("isMiniback", false))
        assertTrue(back.getBooleanExtra("isConf", false))
        assertEquals(MinimizeService.time, back.getLongExtra("CONF_DURATION_TIME", -1))
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun phoneCallMutesAndCallEndStopsTheWindow() {
        AppRun.login(server) // the main screen registers the phone-state receiver
        val service = minimise()
        // The mute state from before the call is kept, so the end of the call can be checked to
        // restore it whichever value it had.
        val before = MeetingMgr.getInstance().currentConferenceSelf.isMute
        val phone = AppRun.app().getSystemService(TelephonyManager::class.java)
        // The shadow sets the call state, and the broadcast delivers it to the receiver the main
        // screen registered. A ringing call mutes both the microphone and the speaker.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING)
        AppRun.app().sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
        AppRun.waitUntil { MeetingMgr.getInstance().currentConferenceSelf.isMute }
        assertTrue(MeetingMgr.getInstance().currentConferenceSelf.isMute)
        assertTrue(MeetingController.getInstance().isVoiceOpen)
        assertTrue(MeetingMgr.getInstance().tSdkCallByMeetingMgr.isSpeakerMute)
        // With the call state back to idle, the mute state returns to its earlier value and the
        // speaker is unmuted.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE)
        AppRun.app().sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
        AppRun.waitUntil { MeetingMgr.getInstance().currentConferenceSelf.isMute == before }
        assertEquals(before, MeetingMgr.getInstance().currentConferenceSelf.isMute)
        assertFalse(MeetingMgr.getInstance().tSdkCallByMeetingMgr.isSpeakerMute)

        // The far side hangs up. The service counts as ended if it stopped itself, or if the app
        // asked to stop it. The sequence drains the app's stopped-service queue until it returns
        // null, looking for that request.
        TsdkManager.raisePeerHangup(MeetingMgr.getInstance().currentConferenceCallID)
        assertTrue(AppRun.waitUntil {
            shadowOf(service).isStoppedBySelf || generateSequence { shadowOf(AppRun.app()).nextStoppedService }
                .any { it.component?.className == MinimizeService::class.java.name }
        })
        AppRun.pass(1000) // the app clears the call 500 ms after its end
    }

    companion object {
        /** Services the app asked to start, in order, since the last join; and those started here. */
        val started = ArrayList<Intent>()
        /**
         * Controllers of services built by startedService; endConference destroys them and empties
         * the list.
         */
        private val running = ArrayList<ServiceController<out Service>>()
        /**
         * Controllers of meeting screens built by joinConference. destroyFinished removes those
         * whose screen finished, and endConference removes the rest.
         */
        private val meetings = ArrayList<ActivityController<out Activity>>()

        /** The far side ends the conference; the services started here end as Android ends them. */
        fun endConference() {
            val callId = MeetingMgr.getInstance().currentConferenceCallID
            // A call ID of 0 is taken as no conference, so no hang-up is raised.
            if (callId != 0) TsdkManager.raisePeerHangup(callId)
            // The condition is never true, so this waits the full 1000 ms. That gives the app time
            // to handle the hang-up on the main looper before its services and screens are
            // destroyed.
            AppRun.waitUntil(1000) { false }
            running.forEach { it.destroy() }
            running.clear()
            // Each screen is paused and stopped before it is destroyed, so its lifecycle callbacks
            // run in Android's order.
            meetings.forEach { it.pause().stop().destroy() }
            meetings.clear()
            SdkManager.logOut()
            ShadowSettings.setCanDrawOverlays(false)
        }

        fun joinConference(server: RestServer): Activity {
            val join = AppRun.startApp(server)
            join.findViewById<EditText>(R.id.etConfId).setText("600001")
            join.findViewById<EditText>(R.id.etDisplayName).setText("访客")
            // Drains service starts requested before the join, then empties started.
            // startedService can then only match requests made by this join or later.
            while (shadowOf(AppRun.app()).nextStartedService != null) Unit
            started.clear()
            join.findViewById<View>(R.id.btJoinConf).performClick()
            val next = AppRun.nextStarted(join)
            // The meeting screen is built from the very intent the join button started, whatever
            // class that intent names.
            val meeting = Robolectric.buildActivity(Class.forName(next.component!!.className)
                .asSubclass(Activity::class.java), next).setup()
            meetings.add(meeting)
            // Returns once the controller reports a successful join, or after waitUntil's 5000 ms
            // even if it has not.
            AppRun.waitUntil { MeetingController.getInstance().isJoinConfSuccess }
            return meeting.get()
        }

        /** Android destroys the meeting screens that finished, which drops their receivers. */
        fun destroyFinished() {
            // filter makes a new list, so removing entries from meetings while iterating does not
            // modify the list being walked.
            meetings.filter { it.get().isFinishing }.forEach { it.pause().stop().destroy(); meetings.remove(it) }
        }

        /** Starts, as Android would, the service of [cls] the app asked for, waiting for the request. */
        fun startedService(cls: Class<out Service>): Service {
            var intent: Intent? = null
            AppRun.waitUntil {
                // Each pass moves every newly queued start request into started. Requests drained
                // on earlier passes, or before this call, stay matchable.
                while (true) started.add(shadowOf(AppRun.app()).nextStartedService ?: break)
                // If the app asked for the same service more than once, its last request is the
                // one used.
                intent = started.lastOrNull { it.component?.className == cls.name }
                intent != null
            }
            assertTrue("${cls.simpleName} not started", intent != null)
            val controller = Robolectric.buildService(cls, intent)
            running.add(controller)
            // Runs onCreate, then onStartCommand with flags 0 and start ID 1, and returns the live
            // service.
            return controller.create().startCommand(0, 1).get()
        }

        fun tap(view: View) {
            val now = SystemClock.uptimeMillis()
            // A down at (20, 20), then an up 50 ms later at the same point, make one click inside
            // the view. Idling the looper then runs any handling that was posted.
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20f, 20f, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20f, 20f, 0))
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
    }
}
