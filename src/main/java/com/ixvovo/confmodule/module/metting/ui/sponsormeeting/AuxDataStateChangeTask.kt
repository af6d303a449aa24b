/*
 * Applies a change in auxiliary data sharing to SponsorMeetingActivity: run stores the new state
 * from obj, selects rb1 and clears rb2 and rb3, then rebuilds the activity's data. When sharing
 * starts it clears the local video group and opens the floating view. When sharing stops it stops
 * the aux service, clears isSelfSendAux, posts ResetShareResRunnable and picks the floating view
 * state from member count and meeting flags. Both paths end by calling finishActivity(1003) and
 * scrolling to the first page.
 */
package com.ixvovo.confmodule.module.metting.ui.sponsormeeting

import android.util.Log
import android.widget.RadioButton
import com.hw.baselibrary.utils.LogUtil
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.manager.metting.MeetingMgr
import com.ixvovo.confmodule.manager.metting.VideoMgr
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.util.ConfigAppUtil

class AuxDataStateChangeTask internal constructor(val activity: SponsorMeetingActivity, val obj: Any?) : Runnable {

    override fun run() {
        // obj must be a non-null Boolean, otherwise this cast throws before any view is touched.
        activity.isAuxData = obj as Boolean
        activity.tempRedusChecked = 0
        var rb = activity.findViewById<RadioButton>(R.id.rb1)
        rb.isChecked = true
        rb = activity.findViewById(R.id.rb2)
        rb.isChecked = false
        rb = activity.findViewById(R.id.rb3)
        rb.isChecked = false
        if (activity.isAuxData) {
            VideoMgr.getInstance().clearLocGroup()// 清空组
            // The second argument of every closeOrOpenFloat call here is a line number read from
            // the current thread's stack trace.
            activity.closeOrOpenFloat(true, java.lang.Thread.currentThread().stackTrace[2].lineNumber)
            activity.initData()

            LogUtil.zzz("SponsorMeetingActivity", "共享共享共享run: isAuxData" + activity.isAuxData)
        } else {
            LogUtil.zzz("SponsorMeetingActivity", "共享共享共享run: !isAuxData" + activity.isAuxData)
            if (activity.mAuxIntent != null) {
                activity.stopService(activity.mAuxIntent)
                LogUtil.d("SponsorMeetingActivity", "stopService:Constants.AUX_DATA")
            }
            MeetingController.getInstance().isSelfSendAux = false
            activity.runOnUiThread(ResetShareResRunnable(this))
            ConfigAppUtil.setIsAuxServiceStopped(true)
            LogUtil.zzz("SponsorMeetingActivity", "共享共享共享run: !initData begin")
            activity.adapter = null//刷新列表
            activity.initData()
            LogUtil.zzz("SponsorMeetingActivity", "共享共享共享run: !initData end")
            // This branch needs tempfloat other than 2, more than one member and the meeting page
            // shown; it closes the float unless it is a one-live conference without
            // isAuditDirSpeak. Example: 3 members, tempfloat 0, not one-live gives
            // closeOrOpenFloat(false).
            if (MeetingController.getInstance().tempfloat != 2
                    && activity.svcMemberList != null && activity.svcMemberList.size > 1
                    && MeetingController.getInstance().isInMeetingPage) {
                if (MeetingMgr.getInstance().isOneLiveConference) {
                    if (MeetingController.getInstance().isAuditDirSpeak) {
                        activity.closeOrOpenFloat(false, java.lang.Thread.currentThread().stackTrace[2].lineNumber)
                    } else {
                        activity.closeOrOpenFloat(true, java.lang.Thread.currentThread().stackTrace[2].lineNumber)
                    }

                } else {
                    activity.closeOrOpenFloat(false, java.lang.Thread.currentThread().stackTrace[2].lineNumber)

                }
            } else {
                // A single member always lands here, and the float opens unless it is a one-live
                // conference with isAuditDirSpeak set.
                if (MeetingMgr.getInstance().isOneLiveConference && MeetingController.getInstance().isAuditDirSpeak) {
                    activity.closeOrOpenFloat(false, java.lang.Thread.currentThread().stackTrace[2].lineNumber)
                } else {
                    activity.closeOrOpenFloat(true, java.lang.Thread.currentThread().stackTrace[2].lineNumber)
                }
            }

        }
        // Runs on both paths and finishes any activity started with request code 1003.
        activity.finishActivity(1003)

        Log.d("SponsorMeetingActivity", "共享共享共享run: tempRedusChecked = " + activity.tempRedusChecked)
        activity.scrollToFirstPage()
    }
}
