/*
 * Routes named local broadcasts to the owning InvitedPointCallActivity, with each broadcast name
 * mapped to one or two activity calls. onReceive is the only entry point. It logs the name and
 * payload, matches the name against string constants, and casts the untyped payload to whatever
 * type that branch expects. Only the mute-success branch defers work to the UI thread, through
 * ReceiverCloseVoiceRunnable. Every other branch calls the activity directly, and unrecognised
 * names fall through without effect.
 */
package com.ixvovo.confmodule.module.metting.ui

import com.huawei.ecterminalsdk.base.TsdkOnEvtConfBaseInfoInd
import com.hw.baselibrary.utils.LogUtil
import com.ixtanex.cloundlink.manager.SwitchAudioRouteManager
import com.ixvovo.confmodule.bean.metting.ControlOperationsResults
import com.ixvovo.confmodule.manager.metting.MeetingMgr
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.confmodule.util.ActivityUtil

/**
 * The activity is public so ReceiverCloseVoiceRunnable can reach it through this receiver.
 */
class InvitedPointCallReceiver(val activity: InvitedPointCallActivity) : LocalBroadcastReceiver {

    override fun onReceive(broadcastName: String?, obj: Any?) {
        LogUtil.i("broadcastName-->$broadcastName, obj-->$obj")
        when (broadcastName) {
            //挂断，更新状态
            "com.huawei.opensdk.call.end" -> {
                LogUtil.i("挂断ACTION_CALL_END")
                // The activity gets the end payload before the main task is brought forward and
                // this screen is finished.
                activity.callEnd(obj)
                ActivityUtil.bringMainTaskBackToFront()
                //finish掉此界面
                activity.finishActivity()
            }

            //申请主席
            "com.huawei.opensdk.conf.requestchairmanresult" -> {
                // A null payload, or one that is not a ChairmanResult, makes this cast throw. The
                // same holds for the other cast branches below.
                activity.requestChairManHandler(obj as ControlOperationsResults.ChairmanResult)
            }
            ///没有共享时长提醒
            "com.ixtanex.cloundlink.nostreamduration" -> {
                activity.noStreamTips(obj as Int)
            }
            //有处于上下约状态的成员提醒
            "com.ixtanex.cloundlink.has_handup_member" -> {
                activity.memberHandUpTips(obj)
            }
            "com.ixtanex.cloundlink.checkinresult" -> {
            }
            "com.huawei.opensdk.call.call_connected", "com.huawei.opensdk.conf.confcallconnected" -> {
                // Connected events with no payload are dropped, so connectedHandler never receives
                // null.
                obj ?: return
                activity.connectedHandler(obj)
            }
            "screen_off" ->
                activity.stopMusic()
            "com.ixtanex.cloundlink.UPDATE_SERVER_NET_LEVEL" -> {
                activity.updateServerNetLevel(obj as Int)
            }

            "com.ixtanex.cloundlink.call_state_ringing" -> {
                // A ringing phone call is acted on only while the activity is connected and a
                // conference exists; otherwise it is ignored.
                if (activity.isConnect && MeetingMgr.getInstance().currentConference != null) {
                    activity.receivedMobileCall(false)
                }

            }
            //手机来电挂断
            "com.ixtanex.cloundlink.call_state_idle" -> {
                // This uses the same guard as the ringing case, so endMobileCall pairs only with
                // calls that arrived during a conference.
                if (activity.isConnect && MeetingMgr.getInstance().currentConference != null) {
                    activity.endMobileCall()
                }

            }
            //点击自动取消弹出输入法页面的广播
            "DISMISS_KEYBORD_DIALOG" -> {
                //重置第一次设置静音状态
                activity.firstCloseMic = false
                activity.firstCloseMicTime = -1
            }
            //会议信息变更
            "com.huawei.opensdk.conf.confbaseinfo" -> {
                activity.updataBaseInfo(obj as TsdkOnEvtConfBaseInfoInd)
            }
            //刷新界面
            "com.huawei.opensdk.conf.confstateupdate" -> {
                activity.firstCloseCameraAndMic(184)
            }
            //会议标题
            "com.ixtanex.cloundlink.meeting_get_subject" -> {
                // The title is stored first because displayMeetingName runs right after it and
                // shows it.
                activity.meetingTitle = obj as String
                activity.displayMeetingName()
            }
            "com.ixtanex.cloundlink.backtodesk" -> {
                activity.appToBackstage()
            }
            "com.huawei.opensdk.call.route.change" -> {
                // The route is read from the manager; this branch ignores the broadcast payload.
                var audioRoute = SwitchAudioRouteManager.getInstance().getAudioRoute()
                activity.updateTsDkMobileAudioRoute(audioRoute)
            }
            "com.ixtanex.cloundlink.mutesuccessandupdateui" -> {
                // The Boolean cast happens later inside the runnable, so a payload of the wrong
                // type fails on the UI thread rather than here.
                activity.runOnUiThread(ReceiverCloseVoiceRunnable(this, obj))
            }

        }
    }

}
