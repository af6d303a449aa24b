/*
 * Routes local broadcasts by name to the SponsorMeetingActivity passed in at construction, calling
 * the matching activity method and usually handing over the payload. Some branches act directly on
 * the thread that delivers the broadcast. Others build a runnable that holds this receiver, and
 * sometimes the payload, and post it with runOnUiThread. A broadcast name that matches no branch
 * is ignored. Only some branches check the payload's type before they use it.
 */
package com.ixvovo.confmodule.module.metting.ui.sponsormeeting

import com.huawei.ecterminalsdk.base.TsdkNotifyHandUpAttendee
import com.huawei.ecterminalsdk.base.TsdkOnEvtConfBaseInfoInd
import com.hw.baselibrary.utils.LogUtil
import com.ixtanex.cloundlink.manager.SwitchAudioRouteManager
import com.ixvovo.confmodule.bean.metting.CallInfo
import com.ixvovo.confmodule.bean.metting.Member
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver

/**
 * Holds a strong reference to the activity, because every branch calls back into it.
 */
class SponsorMeetingReceiver(val activity: SponsorMeetingActivity) : LocalBroadcastReceiver {
    override fun onReceive(broadcastName: String?, data: Any?) {
        // Logs every broadcast name together with the activity's current callId, including names
        // that no branch handles.
        LogUtil.zzz("SponsorMeetingActivity,broadcastName-->$broadcastName,myTsdkCallInfo?.callId:${activity.myTsdkCallInfo?.callId}")
        when (broadcastName) {
            "sponsor_meeting_broad_member" -> {
                // This broadcast is handled only in SVC meetings; in any other meeting it changes
                // nothing and scrollToMain is not called.
                if (activity.isSVCMeeting) {
                    // A Member payload selects that member to watch. Any other payload, including
                    // null, clears the watch. scrollToMain runs in both cases.
                    if (data is Member) {
                        LogUtil.zzz("广播")
                        activity.watchMember = data
                    } else {
                        LogUtil.zzz("取消广播")
                        activity.watchMember = null
                    }
                    activity.scrollToMain()
                }

            }
            "com.ixtanex.cloundlink.mutesuccessandupdateui" -> {
                // Precondition: the payload must be a non-null Boolean, because the unchecked cast
                // throws otherwise.
                activity.closeVoiceUI(data as Boolean)
            }
            "com.huawei.opensdk.conf.requestchairmanresult" -> {
                activity.requestChairManResult(data)
            }
            "com.ixtanex.cloundlink.call_state_idle" -> {
                activity.endMobileCall()
            }
            "com.huawei.opensdk.conf.dateconferenceauxdatastate" -> {
                activity.auxDataStateChange(data)
            }
            "com.huawei.opensdk.call.call_connected" -> {
                // Only a CallInfo payload does anything, and the runnable receives this receiver
                // rather than the payload.
                if (data is CallInfo) {
                    activity.runOnUiThread(ReceiverFinishRunnable(this))
                }
            }
            "sponsor_meeting_watch_member" -> {
                activity.watchMemberResult(data)
            }
            "com.ixtanex.cloundlink.nostreamduration" -> {
                activity.noStreamTips(data)
            }
            "com.ixtanex.cloundlink.has_handup_member" -> {
                if (data is TsdkNotifyHandUpAttendee) {
                    activity.runOnUiThread(HandUpRunnable(this, data))
                }
            }
            "com.huawei.opensdk.conf.confcallconnected" -> {
                // The runnable is posted for any payload, including null, and the data is passed
                // to it without a type check.
                activity.runOnUiThread(ReceiverConnectedRunnable(this, data))
            }
            "com.huawei.opensdk.call.end" -> {
                LogUtil.d("ACTION_CALL_END:  会议已结束")
                // callEnd runs on the delivering thread first. The finish runnable is only queued
                // to the UI thread, so it runs after callEnd has seen the end data.
                activity.callEnd(data)
                activity.runOnUiThread(ReceiverFinishRunnable2(this))
            }
            "com.ixtanex.cloundlink.UPDATE_SERVER_NET_LEVEL" -> {
                activity.updateServerNetLevel(data)
            }
            "com.ixtanex.cloundlink.call_state_ringing" -> {
                activity.receivedMobileCall()
            }
            "com.huawei.opensdk.conf.confbaseinfo" -> {
                // Precondition: the payload must be a TsdkOnEvtConfBaseInfoInd, because the cast
                // throws on any other type.
                activity.updataBaseInfo(data as TsdkOnEvtConfBaseInfoInd)
            }
            "com.ixtanex.cloundlink.backtodesk" -> {
                activity.toDesk()
            }
            "com.huawei.opensdk.call.route.change" -> {
                // Ignores the payload and reads the current audio route from
                // SwitchAudioRouteManager when the broadcast arrives.
                activity.updateTsDkMobileAudioRoute(SwitchAudioRouteManager.getInstance().getAudioRoute())
            }
            "com.huawei.opensdk.conf.confstateupdate" -> {
                activity.firstCloseCameraAndMic()
            }
            "sponsor_meeting_roll_member" -> {
                // Unlike the broadcast-member branch, this one is not limited to SVC meetings. A
                // non-Member payload becomes null, and the second argument is always true.
                if (data is Member) {
                    activity.watchAttendee(data, true)
                } else {
                    activity.watchAttendee(null, true)
                }
            }
            "com.ixtanex.cloundlink.joinconfsuccess__FINISH_SPONSOR" -> {
                // The payload is ignored and only the finish runnable is posted.
                activity.runOnUiThread(ReceiverFinishRunnable3(this))
            }
            "UPDATE_AUX_SHARE_OWNERIND" -> {
                activity.updateAuxShareOwnerind(data)
            }
            "com.huawei.opensdk.call.addlocalview" -> {
                activity.addLocalView()
            }
            "DISMISS_KEYBORD_DIALOG" -> {
                activity.dismissKeyBordDialog()
            }
        }

    }
}
