/*
 * Tests screen sharing from a conference. share() joins through MinimizeServiceTest's shared
 * helpers, taps the share button, makes the overlay-permission round trip through settings, grants
 * the capture request, then returns the meeting screen and the started AuxSendService. The tests
 * check the floating stop overlay found through the shadow window manager, phone-call silencing
 * during sharing, stopping from the meeting bar, and another site's share taking ours over. stop()
 * ends the conference through the shared helper before it stops the server.
 */
package com.ixvovo.confmodule.service

import android.app.Activity
import android.content.Intent
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import com.huawei.ecterminalsdk.models.TsdkManager
import com.ixvovo.confmodule.manager.metting.MeetingMgr
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.module.metting.ui.sponsormeeting.AuxMeetingFragment
import com.ixvovo.confmodule.module.metting.ui.sponsormeeting.SponsorMeetingActivity
import com.ixvovo.confmodule.service.MinimizeServiceTest.Companion.endConference
import com.ixvovo.confmodule.service.MinimizeServiceTest.Companion.joinConference
import com.ixvovo.confmodule.service.MinimizeServiceTest.Companion.started
import com.ixvovo.confmodule.service.MinimizeServiceTest.Companion.startedService
import com.ixvovo.yueshitong.AppRun
import com.ixvovo.yueshitong.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl
import standin.server.RestServer

@RunWith(RobolectricTestRunner::class)
class AuxSendServiceTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() {
        endConference()
        server.stop()
    }

    /** The conference's share button, the overlay permission granted in its settings, then the capture permission. */
    private fun share(): Pair<Activity, AuxSendService> {
        val meeting = joinConference(server)
        // The overlay permission starts denied, so the share path must send the user to the
        // settings screen.
        ShadowSettings.setCanDrawOverlays(false)
        meeting.findViewById<View>(R.id.flShare).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnSure).performClick()
        val settings = shadowOf(meeting).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.intent.action)
        ShadowSettings.setCanDrawOverlays(true) // the user allows it there and comes back
        // The result code is CANCELED, yet the capture request still follows, so the screen goes
        // by the overlay setting and not by this code.
        shadowOf(meeting).receiveResult(settings.intent, Activity.RESULT_CANCELED, null)
        val capture = shadowOf(meeting).nextStartedActivityForResult
        // The capture-permission request uses request code 1003, and an OK result with an empty
        // intent grants it.
        assertEquals(1003, capture.requestCode)
        shadowOf(meeting).receiveResult(capture.intent, Activity.RESULT_OK, Intent())
        // Both AuxSendService and ShareService must have been started.
        val service = startedService(AuxSendService::class.java) as AuxSendService
        assertTrue(started.any { it.component?.className == ShareService::class.java.name })
        return meeting to service
    }

    private fun overlay(): View? {
        val wm = AppRun.app().getSystemService(WindowManager::class.java)
        // The newest LinearLayout added through the WindowManager is taken as the stop overlay;
        // the result is null when there is none.
        return Shadow.extract<ShadowWindowManagerImpl>(wm).views.lastOrNull { it is LinearLayout }
    }

    @Test
    fun sharingShowsTheStopOverlayAndItsTapStops() {
        val (_, service) = share()
        assertTrue(MeetingController.getInstance().isSelfSendAux)
        val stop = overlay()!!
        assertTrue(stop.isAttachedToWindow)

        // Tapping the overlay brings SponsorMeetingActivity back with isAuxBack set and stops the
        // service.
        stop.performClick()
        val back = shadowOf(service).nextStartedActivity
        assertEquals(SponsorMeetingActivity::class.java.name, back.component!!.className)
        assertTrue(back.getBooleanExtra("isAuxBack", false))
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun phoneCallDuringSharingSilencesTheMeetingUntilItEnds() {
        AppRun.login(server) // the main screen registers the phone-state receiver
        share()
        val call = MeetingMgr.getInstance().tSdkCallByMeetingMgr
        val phone = AppRun.app().getSystemService(TelephonyManager::class.java)
        // Each pair is a phone state and whether the meeting's speaker must be muted in it.
        for ((state, silent) in listOf(TelephonyManager.CALL_STATE_RINGING to true, TelephonyManager.CALL_STATE_IDLE to false)) {
            shadowOf(phone).setCallState(state) // the system's part: the phone rings, then hangs up
            // The broadcast carries no EXTRA_STATE here, so the state only comes from the shadow
            // TelephonyManager.
            AppRun.app().sendBroadcast(Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED))
            AppRun.waitUntil { call.isSpeakerMute == silent }
            assertEquals(silent, call.isSpeakerMute)
        }
    }

    @Test
    fun theMeetingShareButtonStopsSharingThroughTheSdk() {
        val (meeting, service) = share()
        AppRun.waitUntil(600) { false } // the bar drops a second tap within 500 ms
        // A second tap on the share button stops sharing: the service stops itself and
        // isSelfSendAux clears.
        meeting.findViewById<View>(R.id.flShare).performClick()
        AppRun.waitUntil { shadowOf(service).isStoppedBySelf }
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertFalse(MeetingController.getInstance().isSelfSendAux)
    }

    @Test
    fun anotherSiteSharingReplacesOursAndItsStopLeavesTheSharedPage() {
        val (meeting, service) = share()
        val screen = meeting as SponsorMeetingActivity
        val callId = MeetingMgr.getInstance().currentConferenceCallID
        // The site must be in the conference before its share event arrives.
        TsdkManager.raiseAttendeeJoin(callId, "80010003")
        TsdkManager.raiseAuxShare(callId, "80010003", true)
        AppRun.waitUntil { shadowOf(service).isStoppedBySelf }
        assertTrue(shadowOf(service).isStoppedBySelf)
        // Our sharing stops, the service's restart intent carries isHasAux, and page 0 becomes the
        // AuxMeetingFragment showing 80010003's share.
        assertTrue(shadowOf(service).nextStartedActivity.getBooleanExtra("isHasAux", false))
        assertFalse(MeetingController.getInstance().isSelfSendAux)
        assertEquals("80010003", MeetingController.getInstance().shareMemberAccountId)
        assertTrue(screen.isAuxData)
        assertTrue(screen.adapter!!.getItem(0) is AuxMeetingFragment)

        // When that site stops, page 0 stops being the shared page and the share label returns to
        // menu_bar_share_screen.
        TsdkManager.raiseAuxShare(callId, "80010003", false)
        AppRun.waitUntil { !screen.isAuxData }
        assertFalse(screen.isAuxData)
        assertFalse(screen.adapter!!.getItem(0) is AuxMeetingFragment)
        assertEquals(screen.getString(R.string.menu_bar_share_screen), screen.findViewById<android.widget.TextView>(R.id.tvShare).text)
    }
}
