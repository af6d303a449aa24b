/*
 * A singleton function object that returns a fresh MeetingSignalController on every invocation, so
 * it fits wherever a factory lambda is expected.
 */
package com.ixvovo.confmodule.module.metting.ui.sponsormeeting

import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingSignalController

object SignalControllerFactory : () -> MeetingSignalController {
    override fun invoke(): MeetingSignalController {
        return MeetingSignalController()
    }
}
