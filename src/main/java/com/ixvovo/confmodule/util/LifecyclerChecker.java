/*
 * Reacts to the ON_STOP and ON_START events of whatever lifecycle it is registered with by sending
 * a local broadcast, with false on stop and true on start. On start it also decides whether the
 * call or conference screen must be reopened. While this user sends the auxiliary stream, that
 * happens only without overlay permission. Otherwise it happens only when no
 * SponsorMeetingActivity is registered and a call is active. startActivity rebuilds the launch
 * intent from the one MeetingController kept for the minimise or aux service, copying its extras
 * onto a fresh intent.
 */
package com.ixvovo.confmodule.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.hw.baselibrary.common.AppManager;
import com.hw.baselibrary.utils.LocContext;
import com.hw.baselibrary.utils.LogUtil;
import com.ixvovo.confmodule.actvity.ExtendedConfActivity;
import com.ixvovo.confmodule.actvity.MeetingSelectPeopleActivity;
import com.ixvovo.confmodule.inter.HuaweiCallImp;
import com.ixvovo.confmodule.manager.metting.VideoMgr;
import com.ixvovo.confmodule.module.metting.ui.ParticipantsActivity;
import com.ixvovo.confmodule.module.metting.ui.PointAudioCallActivity;
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController;
import com.ixvovo.confmodule.module.metting.ui.sponsormeeting.SponsorMeetingActivity;
import com.ixvovo.confmodule.receiver.LocalBroadcast;
import com.ixvovo.confmodule.service.MinimizeService;

public class LifecyclerChecker implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackground() {
        LogUtil.i("onAppBackground，应用进入后台");
        LocalBroadcast.getInstance().sendBroadcast("com.ixtanex.cloundlink.backtodesk", false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForeground() {
        LogUtil.i("onAppForeground，应用进入前台");
        // Null when AppManager holds no SponsorMeetingActivity, which the non-aux branch below
        // reads as the control screen having been destroyed.
        Activity confControlActivity = AppManager.Companion.getInstance().getConfControlActivity(SponsorMeetingActivity.class.getSimpleName());
        boolean canDrawOverlays = Settings.canDrawOverlays(LocContext.getContext());
        boolean calling = HuaweiCallImp.getInstance().isCalling();
        if (MeetingController.getInstance().isSelfSendAux()) {//自己发送辅流
            if (!canDrawOverlays) { //未授权开启悬浮窗的话需要重新呼出会控
                startActivity();
            }
        } else {
            if (confControlActivity == null && calling) {//非发辅流状态下,如果会控页销毁,需要将其重新呼出
                startActivity();
            }
        }
        // Sent after any relaunch, on every ON_START, whichever branch ran.
        LocalBroadcast.getInstance().sendBroadcast("com.ixtanex.cloundlink.backtoapp", true);
    }

    private void startActivity() {
        // These three pushes run before the intent check, so they happen even when nothing is then
        // reopened.
        AppManager.Companion.getInstance().pushActivity(MeetingSelectPeopleActivity.class);
        AppManager.Companion.getInstance().pushActivity(ExtendedConfActivity.class);
        AppManager.Companion.getInstance().pushActivity(ParticipantsActivity.class);
        // The aux service intent, when present, takes precedence. Without either (the call was
        // never minimised, so its screen still exists) nothing is reopened.
        Intent intent = MeetingController.getInstance().getMinimizeServiceIntent();
        Intent auxServiceIntent = MeetingController.getInstance().getAuxServiceIntent();
        if (auxServiceIntent != null) {
            intent = auxServiceIntent;
        }
        if (intent == null) {
            return;
        }
        // Missing extras read as false, so an intent without isConf is reopened as a
        // point-to-point call.
        boolean isConf = intent.getBooleanExtra("isConf", false);
        boolean IsVideo = intent.getBooleanExtra("IS_VIDEO_CONF", false);
        Intent intentNew = null;
        if (!isConf) {
            intentNew = new Intent(LocContext.getContext(), PointAudioCallActivity.class);
            intentNew.putExtra("call_info", intent.getSerializableExtra("call_info"));
        } else {
            intentNew = new Intent(LocContext.getContext(), ActivityUtil.getConfActivityClass());
        }
        intentNew.putExtra("isMiniback", true);
        intentNew.putExtra("CONF_DURATION_TIME", MinimizeService.time);
        intentNew.putExtra("IS_VIDEO_CONF", IsVideo);
        intentNew.putExtra("isConf", isConf);
        intentNew.putExtra("CONF_NAME", intent.getStringExtra("CONF_NAME"));
        // The set of extras is chosen by MeetingController's current isVideo flag, not by the
        // IS_VIDEO_CONF extra read above; the audio branch carries only the peer number.
        if (MeetingController.getInstance().isVideo) {
            intentNew.putExtra("isHasAux", intent.getBooleanExtra("isHasAux", false));
            intentNew.putExtra("isSVC", intent.getBooleanExtra("isSVC", false));
            intentNew.putExtra("call_info", intent.getSerializableExtra("call_info"));
            intentNew.putExtra("MY_CONF_INFO", intent.getSerializableExtra("MY_CONF_INFO"));
            intentNew.putExtra("called_name", intent.getStringExtra("called_name"));
            intentNew.putExtra("isMute", MeetingController.getInstance().isVoiceOpen);
            intentNew.putExtra("is_voice_to_video_form_minimize", false);
        } else {
            intentNew.putExtra("PEER_NUMBER", intent.getStringExtra("PEER_NUMBER"));
        }
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a Context that
        // is not an Activity.
        intentNew.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // SVC video windows are cleared before the reopened screen starts.
        VideoMgr.getInstance().removeAllSvcVideoWindow();
        LocContext.getContext().startActivity(intentNew);
    }
}
