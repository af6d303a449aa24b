/*
 * Shows a short toast with the name of another attendee who raised a hand; notices about the local
 * user, or with isHandup other than 1, show nothing.
 */
package com.ixvovo.confmodule.module.metting.ui.sponsormeeting

import com.huawei.ecterminalsdk.base.TsdkNotifyHandUpAttendee
import com.hw.baselibrary.utils.ToastHelper
import com.ixvovo.confmodule.R

class HandUpRunnable internal constructor(private val receiver: SponsorMeetingReceiver, val obj: Any) : Runnable {
    override fun run() { // 其他与会者举手时提示
        // obj must be a TsdkNotifyHandUpAttendee or this cast throws.
        val info = (obj as TsdkNotifyHandUpAttendee).statusInfo
        if (info.isSelf != 1 && obj.statusInfo.isHandup == 1) {
            val member = obj.baseInfo
            ToastHelper.showShort(member.displayName + receiver.activity.getString(R.string.cloudLink_meeting_raiseHanding))//xxx正在举手
        }
    }
}
