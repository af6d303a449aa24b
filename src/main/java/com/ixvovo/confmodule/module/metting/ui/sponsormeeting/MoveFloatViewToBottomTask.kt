/*
 * Posts MoveFloatViewLayoutRunnable to rootFloatView when that view exists, so the view's size is
 * read later on the UI thread and not at once.
 */
package com.ixvovo.confmodule.module.metting.ui.sponsormeeting

import android.widget.FrameLayout
import com.ixvovo.confmodule.R

class MoveFloatViewToBottomTask(val activity: SponsorMeetingActivity) : Runnable {

    override fun run() {
        if (activity.findViewById<FrameLayout>(R.id.rootFloatView) != null) {
            activity.findViewById<FrameLayout>(R.id.rootFloatView).post(MoveFloatViewLayoutRunnable(this))
        }
    }

}
