/*
 * Handles a conference-connected event. It sets the bottom camera button from
 * ConfConfigure.enabledCamera and opens the camera when that is enabled. It then uses any stored
 * chairman password to request the chairman role.
 */
package com.ixvovo.confmodule.module.metting.ui.sponsormeeting

import android.text.TextUtils
import com.huawei.ecterminalsdk.models.conference.TsdkConference
import com.hw.baselibrary.utils.LogUtil
import com.ixvovo.confmodule.common.ConfConfigure
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController

class ReceiverConnectedRunnable internal constructor(private val receiver: SponsorMeetingReceiver, val obj: Any?) : Runnable {

    override fun run() {
        receiver.activity.bottomController.setCameraRes(!ConfConfigure.enabledCamera)
        if (ConfConfigure.enabledCamera) {
            receiver.activity.closeOrOpenCamera(true, 284)
        }

        //入会设置主席密码
        val chairPwd = MeetingController.getInstance().chairPwd
        LogUtil.i("CONF_CALL_CONNECTED")
        // The method stops here if no password is stored, or if obj is a TsdkConference that
        // already has a chairman; in that second case chairPwd stays stored.
        if (TextUtils.isEmpty(chairPwd)) {
            return
        }

        if (obj is TsdkConference && obj.isHasChairman) {
            LogUtil.i("CONF_CALL_CONNECTED,isHasChairman,isHasChairman:" + obj.isHasChairman)
            return
        }

        if (receiver.activity.mPresenter != null) {
            receiver.activity.mPresenter!!.requestChairman(chairPwd)
        }
        // The password is cleared after a single attempt, even when mPresenter is null.
        MeetingController.getInstance().chairPwd = ""

    }

}
