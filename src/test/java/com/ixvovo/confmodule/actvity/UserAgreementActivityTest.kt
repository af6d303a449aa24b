/*
 * Opens the user agreement screen through settings from the app's start screen. It checks that the
 * two tabs show one content view at a time, with the agreement first.
 */
package com.ixvovo.confmodule.actvity

import android.view.View
import com.ixvovo.yueshitong.AppRun
import com.ixvovo.yueshitong.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.server.RestServer

/** Settings → user agreement, reached from the anonymous-join screen. */
@RunWith(RobolectricTestRunner::class)
class UserAgreementActivityTest {
    private val server: RestServer = AppRun.server()

    @After
    fun stop() = server.stop()

    @Test
    fun opensOnTheAgreementAndTabsSwitchTheContent() {
        val screen = AppRun.startApp(server)
        screen.findViewById<View>(R.id.ivSetting).performClick()
        val settings = AppRun.open(AppRun.nextStarted(screen))
        settings.findViewById<View>(R.id.rlUserAgreement).performClick()
        val agreement = AppRun.open(AppRun.nextStarted(settings))
        assertTrue(agreement is UserAgreementActivity)
        // Visibility of the agreement content and the user info content, in that order.
        val shown = { listOf(R.id.tvUserAgreementContent, R.id.tvUserInfoContent).map { agreement.findViewById<View>(it).visibility } }
        assertEquals(listOf(View.VISIBLE, View.GONE), shown())
        agreement.findViewById<View>(R.id.tvUserAgreement).performClick() // the tab already shown keeps it
        assertEquals(listOf(View.VISIBLE, View.GONE), shown())
        // Switching to the info tab hides the agreement; tapping the info tab again changes
        // nothing.
        agreement.findViewById<View>(R.id.tvUserInfo).performClick()
        assertEquals(listOf(View.GONE, View.VISIBLE), shown())
        agreement.findViewById<View>(R.id.tvUserInfo).performClick()
        assertEquals(listOf(View.GONE, View.VISIBLE), shown())
        agreement.findViewById<View>(R.id.tvUserAgreement).performClick()
        assertEquals(listOf(View.VISIBLE, View.GONE), shown())
    }
}
