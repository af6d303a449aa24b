/*
 * Shared presenter for conference screens. It turns a fixed set of local broadcasts from the
 * conference and call layers into view updates such as toasts, member-list refreshes and numbered
 * updateView codes, and it carries out common actions: leaving or ending the conference, muting,
 * switching the audio route, and silencing and restoring audio around an incoming mobile phone
 * call. Nothing is received until registerBroadcast is called; leaveConf, a successful endConf and
 * detachView unregister the same receiver and names. receivedMobileCall stores the mute state in
 * DeviceManager.isSilentState and endMobileCall reads it back, so the two must be called as a pair
 * and in that order. The remaining state lives in the MeetingMgr, CallMgr, MeetingController and
 * CallFunc singletons.
 */
package com.ixvovo.confmodule.module.metting.presenter;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ecterminalsdk.base.TsdkConfOperationResult;
import com.huawei.ecterminalsdk.base.TsdkConfRole;
import com.huawei.ecterminalsdk.base.TsdkMobileAuidoRoute;
import com.huawei.ecterminalsdk.models.call.TsdkCall;
import com.hw.baselibrary.utils.ConfigApp;
import com.hw.baselibrary.utils.LogUtil;
import com.hw.baselibrary.utils.sharedpreferences.EncryptedSPTool;
import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.bean.metting.CallInfo;
import com.ixvovo.confmodule.bean.metting.Member;
import com.ixvovo.confmodule.common.ConfConfigure;
import com.ixvovo.confmodule.manager.metting.CallMgr;
import com.ixvovo.confmodule.manager.metting.MeetingMgr;
import com.ixvovo.confmodule.module.metting.contract.BaseConfContract;
import com.ixvovo.confmodule.module.metting.notification.CallFunc;
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController;
import com.ixvovo.confmodule.receiver.LocalBroadcast;
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver;
import com.ixvovo.confmodule.service.ServiceNotify;
import com.ixvovo.confmodule.util.DeviceManager;

import java.util.List;

/**
 * @function 基类的presenter
 */
public abstract class BaseConfPresenter implements BaseConfContract.InvitedPresenter {
    /**
     * Every result is reported to this view, and it is public so subclasses can reach it.
     */
    public BaseConfContract.BaseConfView mView;
    /**
     * Used only to resolve a resource string and to get the LocalBroadcastManager in endConf.
     */
    private Context context;

    public BaseConfPresenter(BaseConfContract.BaseConfView view, Context context) {
        this.mView = view;
        this.context = context;
    }

    private static final String TAG = "BaseConfPresenter";
    /**
     * The same array is passed to both register and unregister, so any name added here is picked
     * up by both. A name with no matching case in the switch below, such as videoswitchaudio, is
     * received but has no effect.
     */
    private String[] broadcastNames = new String[]{
            "com.huawei.opensdk.conf.unmuteconfresult",
            "com.huawei.opensdk.conf.muteconfresult",
            "com.huawei.opensdk.conf.confstateupdate",
            "com.huawei.opensdk.conf.confcallconnected",
            "com.huawei.opensdk.call.call_connected",
            "com.huawei.opensdk.call.end",
            "com.huawei.opensdk.conf.postponeconfresult",
            "com.huawei.opensdk.call.call_going",
            "com.huawei.opensdk.conf.auxdatasend",
            "com.huawei.opensdk.conf.auxdatafailed",
            "com.huawei.opensdk.call.confauditdir",
            "com.huawei.opensdk.call.videoswitchaudio",
            "RefuseOpenVideo",
            "com.huawei.opensdk.conf.openvideo",
            "com.huawei.opensdk.conf.watchattendeeconfresult"
    };

    /**
     * The type of data depends on the broadcast: an int reason code, a CallInfo, a
     * TsdkConfOperationResult, or an object passed unchanged to updateView.
     */
    private LocalBroadcastReceiver receiver = new LocalBroadcastReceiver() {
        @Override
        public void onReceive(String broadcastName, Object data) {
            LogUtil.d(TAG, "broadcastName:" + broadcastName);
            switch (broadcastName) {
                case "com.huawei.opensdk.conf.unmuteconfresult":
                    // Zero means the conference-wide unmute succeeded; every member in the cached
                    // list is then marked unmuted locally before the list is redrawn. A null list
                    // returns after the toast, with no redraw.
                    int type = (int) data;
                    if (type != 0) {
                        mView.showCustomToast(R.string.cloudLink_meeting_unMuteConfFail);
                    } else {
                        mView.showCustomToast(R.string.unmute_successful);
                        List<Member> memberListStatus = MeetingMgr.getInstance().getCurrentConferenceMemberList();
                        if (memberListStatus == null) {
                            return;
                        }
                        for (Member member : memberListStatus) {
                            member.setMute(false);
                        }
                        mView.refreshMemberList(memberListStatus);
                    }
                    break;
                case "com.huawei.opensdk.conf.muteconfresult":
                    // Mirror of the unmute case: zero marks every cached member as muted before
                    // the redraw.
                    int muteType = (int) data;
                    if (muteType != 0) {
                        mView.showCustomToast(R.string.cloudLink_meeting_muteConfFail);
                    } else {
                        mView.showCustomToast(R.string.mute_successful);
                        List<Member> memberListStatusMuteConfAl = MeetingMgr.getInstance().getCurrentConferenceMemberList();
                        if (memberListStatusMuteConfAl == null) {
                            return;
                        }
                        for (Member member : memberListStatusMuteConfAl) {
                            member.setMute(true);
                        }


                        mView.refreshMemberList(memberListStatusMuteConfAl);
                    }
                    break;
                case "com.huawei.opensdk.conf.confstateupdate":
                    List<Member> memberList = MeetingMgr.getInstance().getCurrentConferenceMemberList();

                    if (null != memberList) {
                        mView.refreshMemberList(memberList);
                    }
                    break;
                case "com.huawei.opensdk.call.end":
                    // The cached member list is emptied before the view is told the conference has
                    // ended.
                    if (null != MeetingMgr.getInstance().getMemberList()) {
                        MeetingMgr.getInstance().getMemberList().clear();
                    }
                    mView.confEnd();
                    break;

                case "com.huawei.opensdk.conf.watchattendeeconfresult":
                    int reasonCode = (int) data;
                    if (reasonCode != 0) {
                        mView.showCustomToast(R.string.watch_conf_fail);
                    }
                    break;
                case "com.huawei.opensdk.call.call_going":
                    CallInfo callInfo = (CallInfo) data;
                    // Focus calls produce no update. Otherwise a video call gives code 16 and an
                    // audio call gives 15. Here return and break have the same effect.
                    if (callInfo.isFocus()) { //焦点人
                        return;
                    } else {
                        if (callInfo.isVideoCall()) {//视频呼叫
                            mView.updateView(16, true, callInfo);
                            return;
                        }
                        mView.updateView(15, true, callInfo);
                    }
                    break;
                case "com.huawei.opensdk.conf.confcallconnected":
                    // Codes 12 (conference call connected) and 14 (call connected) pass the
                    // broadcast data to the view unchanged.
                    mView.updateView(12, true, data);
                    break;
                case "com.huawei.opensdk.call.call_connected":
                    //入会成功
                    mView.updateView(14, true, data);
                    break;
//              共享
                case "com.huawei.opensdk.conf.auxdatasend":
                    LogUtil.zzz("开始共享...");
                    mView.toBackStartService();
                    break;

                case "com.huawei.opensdk.conf.auxdatafailed":
                    // The self-sharing flag is cleared before the failure cause is reported, so
                    // the controller no longer counts this device as the one sharing.
                    MeetingController.getInstance().setSelfSendAux(false);
                    auxFail(data);
                    break;

                case "com.huawei.opensdk.call.confauditdir":
                    LogUtil.zzz("单向 直播");
                    mView.updateView(101,true,data);
                    break;
                case "com.huawei.opensdk.conf.postponeconfresult":
                    // A null result is ignored. Both outcomes reset MeetingController.duration to
                    // 0, so the extension state is cleared whether the request succeeded or
                    // failed.
                    if (data == null) {
                        return;
                    }
                    TsdkConfOperationResult tsdkConfOperationResult = (TsdkConfOperationResult) data;
                    if (tsdkConfOperationResult.getReasonCode() != 0) {
                        LogUtil.d("onReceive: 延长会议失败result = " + tsdkConfOperationResult.getReasonCode() );
                        mView.showCustomToast(R.string.extended_conf_fail);
                        MeetingController.getInstance().duration = 0;
                    } else {
                        // This success toast passes a resolved string, while the failure toast
                        // passes a resource id.
                        mView.showCustomToast(context.getResources().getString(R.string.extended_conf_success));
                        MeetingController.getInstance().duration = 0;
                    }
                    break;
                case "com.huawei.opensdk.conf.openvideo":
                    // Opening video uses code 21 and a refused request uses code 23; both pass
                    // false as the flag and skip null data.
                    if (data != null) {
                        mView.updateView(21, false, data);
                    }
                    break;
                case "RefuseOpenVideo":
                    if (data != null) {
                        mView.updateView(23, false, data);
                    }
                    break;
            }
        }
    };

    /**
     * data is unboxed to an int, so this broadcast must carry a non-null Integer cause.
     */
    private void auxFail(Object data) {
        int cause = (int) data;
        mView.auxFailed(cause);
    }

    /**
     * The constructor does not register, so the owning screen must call this before any broadcast
     * can reach the receiver.
     */
    public void registerBroadcast() {
        LocalBroadcast.getInstance().registerBroadcast(receiver, broadcastNames);
    }

    @Override
    public void leaveConf() {

        //挂断当前会议的呼叫
        int callId = MeetingMgr.getInstance().getCurrentConferenceCallID();
        // The SDK call for the current conference is hung up before MeetingMgr is asked to leave.
        CallMgr.getInstance().endCall(callId);

        int result = MeetingMgr.getInstance().leaveConf();
        // Both network-quality indicators are reset to 0 whatever the leave result.
        ServiceNotify.VideoNetQuality = 0;
        ServiceNotify.AudioNetQuality = 0;
        // The view hears success in both branches; only a zero result also clears the chairman
        // flag.
        if (result == 0) {
            MeetingController.getInstance().setChairman(false);
            mView.leaveConfSuccess();
        } else {
            mView.leaveConfSuccess();
        }
        // The receiver is unregistered last, so broadcasts raised while leaving can still reach
        // the view.
        LocalBroadcast.getInstance().unRegisterBroadcast(receiver, broadcastNames);
    }

    /**
     * @return true主持人
     */
    @Override
    public boolean isChairMan() {
        // With no self member, for example outside a conference, the result is false.
        Member member = MeetingMgr.getInstance().getCurrentConferenceSelf();
        if (member == null) return false;
        return member.getRole() == TsdkConfRole.TSDK_E_CONF_ROLE_CHAIRMAN;
    }

    /**
     * 结束会议
     */
    @Override
    public void endConf() {
        // The refresh-meetings broadcast goes through the Android LocalBroadcastManager, not the
        // LocalBroadcast helper, and it is sent before endConf whatever the result.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("com.huawei.opensdk.login.refreshmeetings");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        int result = MeetingMgr.getInstance().endConf();
        // Only a successful end unregisters the receiver. On failure it stays registered and a
        // parameter-error toast is shown.
        if (result == 0) {
            mView.leaveConfSuccess();
            LocalBroadcast.getInstance().unRegisterBroadcast(receiver, broadcastNames);
        } else {
            mView.showCustomToast(R.string.cloudLink_parmerError);
        }
    }


    @Override
    public boolean muteSelf() {

        Member self = MeetingMgr.getInstance().getCurrentConferenceSelf();

        if (self == null) {
            LogUtil.zzz("静音失败 self = null");
            return false;
        }
        // Toggles the current state: a muted self asks to unmute, and an unmuted self asks to
        // mute.
        boolean muteStatus = self.isMute();

        // On success the flag sent with code 13 is read from self again rather than taken from
        // muteStatus; a failure sends no update and returns false.
        int result = MeetingMgr.getInstance().muteAttendee(self, !muteStatus);
        if (result == 0) {
            //静音自己回来
            mView.updateView(13, !self.isMute(), "");
        }
        boolean isSuccess = result == 0;
        return isSuccess;
    }

    @Override
    public TsdkMobileAuidoRoute switchAudioRoute() {
        // The route chosen by CallMgr is returned unchanged to the caller.
        TsdkMobileAuidoRoute result = CallMgr.getInstance().switchAudioRoute();
        return result;
    }

    public void detachView() {
        // Only unregisters the receiver; the view reference is kept.
        LocalBroadcast.getInstance().unRegisterBroadcast(receiver, broadcastNames);
    }

    @Override
    public void muteConf(boolean isMute) {
        // Only a nonzero result is reported here; success toasts are shown by the receiver when
        // the matching result broadcast arrives.
        int result = MeetingMgr.getInstance().muteConf(isMute);
        if (result != 0) {
            if (isMute) {
                mView.showCustomToast(R.string.cloudLink_meeting_muteAllConfFail);
            } else {
                mView.showCustomToast(R.string.cloudLink_meeting_unMuteConfFail);
            }
        }
    }

    /**
     * num is passed to muteMic as the call id. The mute state is taken from CallFunc rather than
     * the SDK, and it is flipped and reported with code 13 only when muteMic returns true.
     */
    public void muteCall(int num) {
        CallFunc callFunc = CallFunc.getInstance();
        boolean ismuteStatus = callFunc.isMuteStatus();
        if (CallMgr.getInstance().muteMic(num, !ismuteStatus)) {
            callFunc.setMuteStatus(!ismuteStatus);
            mView.updateView(13, !ismuteStatus, "");
        }
    }

    @Override
    public void receivedMobileCall(boolean isInConference, boolean isRestoreSetting) {
        LogUtil.zzz("receivedMobileCall");
        // In a conference the conference SDK call's speaker is muted first; after that the
        // microphone is handled.
        if (isInConference) {

            TsdkCall call = MeetingMgr.getInstance().getTSdkCallByMeetingMgr();
            if (call != null) {
                call.muteSpeaker(true);
            } else {
                LogUtil.zzz("sdk call is null");
            }

            // With no self member the method returns after muting the speaker, leaving
            // DeviceManager.isSilentState unchanged from earlier.
            Member self = MeetingMgr.getInstance().getCurrentConferenceSelf();
            if (self == null) {
                return;
            }

            boolean muteStatus = false;

            if (isRestoreSetting) {
                // The stored mic preference is inverted to give the mute state.
                boolean ismuteStatus = ConfConfigure.INSTANCE.getEnabledMic();
                muteStatus = !ismuteStatus;
            } else {
                //获取静音
                muteStatus = self.isMute();
            }

            // Saved so endMobileCall can put the microphone back into this state.
            DeviceManager.isSilentState = muteStatus;

            // Both branches end with true. If muteStatus is false, muteAttendee(self, true) mutes
            // the microphone and, on success, sets isVoiceOpen to true and sends code 200 with
            // true. If it is already true, no request is made and the same true values are set.
            if (!muteStatus) {
                int result = MeetingMgr.getInstance().muteAttendee(self, !muteStatus);
                if (result == 0) {
                    MeetingController.getInstance().isVoiceOpen = !muteStatus;
                    mView.updateView(200, !muteStatus, "");
                }
            } else {
                MeetingController.getInstance().isVoiceOpen = muteStatus;
                mView.updateView(200, muteStatus, "");
            }
        } else {
            // Outside a conference the same steps use the CallMgr call and the mute flag held by
            // CallFunc.
            TsdkCall call = CallMgr.getInstance().getTSdkCallByCallMgr();
            if (call != null) {
                call.muteSpeaker(true);
            } else {
                LogUtil.zzz("sdk call is null");
            }

            boolean muteStatus = false;
            CallFunc callFunc = CallFunc.getInstance();
            // Restoring settings treats the call as unmuted, so the branch below always mutes the
            // microphone.
            if (isRestoreSetting) {
                muteStatus = false;
            } else {
                muteStatus = callFunc.isMuteStatus();
            }
            DeviceManager.isSilentState = muteStatus;

            // Unlike muteCall, the muteMic result is not checked here; CallFunc is set to muted
            // and the view gets code 200 with true regardless.
            if (!muteStatus) {
                CallMgr.getInstance().muteMic(CallMgr.getInstance().getCallId(), !muteStatus);
                callFunc.setMuteStatus(!muteStatus);
                MeetingController.getInstance().isVoiceOpen = !muteStatus;
                mView.updateView(200, !muteStatus, "");
            } else {
                MeetingController.getInstance().isVoiceOpen = muteStatus;
                mView.updateView(200, muteStatus, "");
            }
        }
    }

    @Override
    public void endMobileCall(boolean isInConference) {
        LogUtil.zzz("endMobileCall");
        // The speaker muted by receivedMobileCall is switched back on before the microphone is
        // handled.
        if (isInConference) {

            TsdkCall call = MeetingMgr.getInstance().getTSdkCallByMeetingMgr();
            if (call != null) {
                call.muteSpeaker(false);
            } else {
                LogUtil.zzz("sdk call is null");
            }

            Member self = MeetingMgr.getInstance().getCurrentConferenceSelf();
            if (self == null) {
                return;
            }


            // The microphone is unmuted only if it was unmuted before the phone call. For example,
            // with isSilentState false, muteAttendee(self, false) runs and, on success,
            // isVoiceOpen becomes false and the view gets code 201 with false. With true, no
            // request is made and code 201 carries true.
            if (!DeviceManager.isSilentState) {
                int result = MeetingMgr.getInstance().muteAttendee(self, DeviceManager.isSilentState);
                if (result == 0) {
                    MeetingController.getInstance().isVoiceOpen = DeviceManager.isSilentState;
                    mView.updateView(201, DeviceManager.isSilentState, "");
                }
            } else {
                MeetingController.getInstance().isVoiceOpen = DeviceManager.isSilentState;
                mView.updateView(201, DeviceManager.isSilentState, "");
            }
        } else {
            TsdkCall call = CallMgr.getInstance().getTSdkCallByCallMgr();
            if (call != null) {
                call.muteSpeaker(false);
            } else {
                LogUtil.zzz("sdk call is null");
            }

            CallFunc callFunc = CallFunc.getInstance();
            // The microphone and the CallFunc flag are restored only when the saved state was
            // unmuted, but isVoiceOpen and code 201 are updated either way.
            if (!DeviceManager.isSilentState) {
                CallMgr.getInstance().muteMic(CallMgr.getInstance().getCallId(), DeviceManager.isSilentState);
                callFunc.setMuteStatus(DeviceManager.isSilentState);
            }
            MeetingController.getInstance().isVoiceOpen = DeviceManager.isSilentState;
            mView.updateView(201, DeviceManager.isSilentState, "");
        }
    }
}
