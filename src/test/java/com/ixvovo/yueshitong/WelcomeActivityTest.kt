/*
 * Exercises WelcomeActivity and AnonymousJoinConfActivity directly, without AppRun's helpers. It
 * covers the consent dialog on first launch and its two agreement links. It also covers the
 * skipped dialog on later launches, with the saved server address applied, and the join screen's
 * fields and toggles. ConfigApp fields are set before each activity is built, because the welcome
 * screen acts on them during setup. Start detection uses the local waitForStart, which leaves the
 * started intent queued.
 */
package com.ixvovo.yueshitong

import android.app.Activity
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.hw.baselibrary.net.Urls
import com.hw.baselibrary.utils.ConfigApp
import com.ixvovo.confmodule.actvity.AnonymousJoinConfActivity
import com.ixvovo.confmodule.actvity.UserAgreementActivity
import com.ixvovo.confmodule.view.CustomToggleButton
import com.ixvovo.yueshitong.activity.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The start: consent dialog, SDK init after the timer, then the anonymous-join screen. */
@RunWith(RobolectricTestRunner::class)
class WelcomeActivityTest {

    @Test
    fun firstLaunchNeedsConsentThenOpensAnonymousJoin() {
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        // Back and cancel are both tried, so that the checks below cover every way out of the
        // dialog except confirm.
        dialog.onBackPressed()
        dialog.findViewById<View>(R.id.btnCancle).performClick()
        assertTrue("only confirm closes it", dialog.isShowing)
        assertNull(waitForStart(activity, 300))

        dialog.findViewById<View>(R.id.btnSure).performClick()
        // After confirm, the timer-driven start can take a while, so up to 5000 ms of real time is
        // allowed.
        val next = waitForStart(activity, 5000)!!
        assertEquals(AnonymousJoinConfActivity::class.java.name, next.component!!.className)
        assertTrue(activity.isFinishing)
        // Confirming records consent, so firstEnter turns false and later launches skip the
        // dialog.
        assertFalse(ConfigApp.firstEnter)
    }

    @Test
    fun consentLinksOpenTheAgreementOnTheRightTab() {
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        val hint = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvHintContent)
        val text = hint.text as Spanned
        // Sorting by span start puts the links in reading order. The list built below is then true
        // for the first link, which opens the user-agreement tab, and false for the second.
        val spans = text.getSpans(0, text.length, ClickableSpan::class.java).sortedBy { text.getSpanStart(it) }
        assertEquals(2, spans.size)
        val shown = spans.map {
            // Each click starts one activity, and that intent is read and consumed before the next
            // click.
            it.onClick(hint)
            val intent = shadowOf(activity).nextStartedActivity
            assertEquals(UserAgreementActivity::class.java.name, intent.component!!.className)
            intent.getBooleanExtra(UserAgreementActivity.SHOW_USER_AGREEMENT, false)
        }
        assertEquals(listOf(true, false), shown)
    }

    @Test
    fun laterLaunchSkipsConsentAndAppliesSavedServerAddress() {
        ConfigApp.firstEnter = false
        ConfigApp.baseUrl = "https://127.0.0.1:8443/"
        val activity = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // getLatestDialog staying null shows that no dialog was created at all on this launch.
        assertNull(ShadowDialog.getLatestDialog())
        // By the time setup returns, the saved address has been copied into Urls.BASE_URL.
        assertEquals("https://127.0.0.1:8443/", Urls.BASE_URL)
        val next = waitForStart(activity, 5000)!!
        assertEquals(AnonymousJoinConfActivity::class.java.name, next.component!!.className)
    }

    @Test
    fun anonymousJoinScreenShowsItsFieldsAndTogglesSwitch() {
        ConfigApp.firstEnter = false
        val join = Robolectric.buildActivity(AnonymousJoinConfActivity::class.java).setup().get()
        for (id in intArrayOf(R.id.etConfId, R.id.etDisplayName, R.id.btJoinConf, R.id.ivSetting)) {
            assertEquals(View.VISIBLE, join.findViewById<View>(id).visibility)
        }
        for (id in intArrayOf(R.id.toggleMic, R.id.toggleCamera)) {
            val toggle = join.findViewById<CustomToggleButton>(id)
            // Each toggle's state is read first, so the check holds whichever way the toggle
            // starts.
            val before = toggle.isSwitchOn
            toggle.performClick()
            assertEquals(!before, toggle.isSwitchOn)
        }
    }

    /** Runs the main looper while real time passes (the start timer is an Rx timer). */
    private fun waitForStart(activity: Activity, millis: Long): android.content.Intent? {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // The intent is peeked, not taken, so it stays queued for any later read of started
            // activities.
            shadowOf(activity).peekNextStartedActivity()?.let { return it }
            Thread.sleep(20)
        }
        return null
    }
}
