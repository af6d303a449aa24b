/*
 * Function object whose every invoke builds a new MeetingSignalController, so callers never share
 * an instance.
 */
package com.ixvovo.confmodule.module.metting.ui

import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingSignalController

object SignalControllerProvider : () -> MeetingSignalController {
    override fun invoke(): MeetingSignalController {
        return MeetingSignalController()
    }
}
