/*
 * Receives every callback of the conferencing SDK's TsdkNotify interface through one lazily
 * created singleton and routes each one to the app's managers. Login and logout events go to
 * LoginManger, call lifecycle and video events to CallMgr and VideoMgr, conference events to
 * MeetingMgr, and UI-visible state to MeetingController or local broadcasts. Several handlers
 * share state held elsewhere, chiefly SwitchAudioRouteManager's headset, video and user-route
 * flags, from which each route decision rebuilds AudioRouteManager.Builder. onEvtCallConnected
 * stores the call, starts the call service and the meeting timer, and onEvtCallEnded saves history
 * and resets those flags and services.
 */
package com.ixvovo.confmodule.service;

import android.content.Intent;
import android.os.Build;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ecterminalsdk.base.TsdkAttendee;
import com.huawei.ecterminalsdk.base.TsdkAttendeeBaseInfo;
import com.huawei.ecterminalsdk.base.TsdkAudioNetQuality;
import com.huawei.ecterminalsdk.base.TsdkAuxTokenOwnerInd;
import com.huawei.ecterminalsdk.base.TsdkCallInfo;
import com.huawei.ecterminalsdk.base.TsdkConfBaseInfo;
import com.huawei.ecterminalsdk.base.TsdkConfListInfo;
import com.huawei.ecterminalsdk.base.TsdkConfOperationResult;
import com.huawei.ecterminalsdk.base.TsdkConfParam;
import com.huawei.ecterminalsdk.base.TsdkConfSpeakerInfo;
import com.huawei.ecterminalsdk.base.TsdkDecodeInfo;
import com.huawei.ecterminalsdk.base.TsdkFailedInfo;
import com.huawei.ecterminalsdk.base.TsdkForceLogoutInfo;
import com.huawei.ecterminalsdk.base.TsdkJoinConfIndInfo;
import com.huawei.ecterminalsdk.base.TsdkLoginFailedInfo;
import com.huawei.ecterminalsdk.base.TsdkLoginSuccessInfo;
import com.huawei.ecterminalsdk.base.TsdkLogoutSuccessInfo;
import com.huawei.ecterminalsdk.base.TsdkNotifyHandUpAttendee;
import com.huawei.ecterminalsdk.base.TsdkOnEvtAccelerationCapability;
import com.huawei.ecterminalsdk.base.TsdkOnEvtAuthType;
import com.huawei.ecterminalsdk.base.TsdkOnEvtBroadcastInd;
import com.huawei.ecterminalsdk.base.TsdkOnEvtCancelConfResult;
import com.huawei.ecterminalsdk.base.TsdkOnEvtCertUpdateResult;
import com.huawei.ecterminalsdk.base.TsdkOnEvtCertVerifyFailedResult;
import com.huawei.ecterminalsdk.base.TsdkOnEvtCertVersionResult;
import com.huawei.ecterminalsdk.base.TsdkOnEvtChcekConfpwdExistedResult;
import com.huawei.ecterminalsdk.base.TsdkOnEvtCheckInResult;
import com.huawei.ecterminalsdk.base.TsdkOnEvtConfBaseInfoInd;
import com.huawei.ecterminalsdk.base.TsdkOnEvtDeviceStateNotify;
import com.huawei.ecterminalsdk.base.TsdkOnEvtLockConfInd;
import com.huawei.ecterminalsdk.base.TsdkOnEvtLogUploadResult;
import com.huawei.ecterminalsdk.base.TsdkOnEvtLoginGetUserInfoResult;
import com.huawei.ecterminalsdk.base.TsdkOnEvtLoginStatus;
import com.huawei.ecterminalsdk.base.TsdkOnEvtRealTimeBandWidth;
import com.huawei.ecterminalsdk.base.TsdkOnEvtRequestAuditSiteSwitchResult;
import com.huawei.ecterminalsdk.base.TsdkOnEvtSearchLdapContactsResult;
import com.huawei.ecterminalsdk.base.TsdkOnEvtServiceDeviceInfo;
import com.huawei.ecterminalsdk.base.TsdkOnEvtStatisticLocalQos;
import com.huawei.ecterminalsdk.base.TsdkOnEvtSubtitleCapabilityInd;
import com.huawei.ecterminalsdk.base.TsdkOnEvtSubtitleContentInfo;
import com.huawei.ecterminalsdk.base.TsdkOnEvtVerifyConfPwdResult;
import com.huawei.ecterminalsdk.base.TsdkOnEvtVideoSwitchNotify;
import com.huawei.ecterminalsdk.base.TsdkServiceAccountType;
import com.huawei.ecterminalsdk.base.TsdkSessionCodec;
import com.huawei.ecterminalsdk.base.TsdkSessionModified;
import com.huawei.ecterminalsdk.base.TsdkSoftTerminalInfo;
import com.huawei.ecterminalsdk.base.TsdkSvcWatchInfo;
import com.huawei.ecterminalsdk.base.TsdkTerminalLocalName;
import com.huawei.ecterminalsdk.base.TsdkTimeZoneInfoList;
import com.huawei.ecterminalsdk.base.TsdkUserInfoParam;
import com.huawei.ecterminalsdk.base.TsdkVideoNetQuality;
import com.huawei.ecterminalsdk.base.TsdkVideoOrientation;
import com.huawei.ecterminalsdk.base.TsdkVideoViewRefresh;
import com.huawei.ecterminalsdk.base.TsdkVideoViewType;
import com.huawei.ecterminalsdk.base.TsdkVmrInfo;
import com.huawei.ecterminalsdk.base.TsdkVoipAccountInfo;
import com.huawei.ecterminalsdk.base.TsdkonEvtAuditDir;
import com.huawei.ecterminalsdk.base.TsdkonEvtReferNotify;
import com.huawei.ecterminalsdk.models.TsdkCommonResult;
import com.huawei.ecterminalsdk.models.TsdkManager;
import com.huawei.ecterminalsdk.models.TsdkNotify;
import com.huawei.ecterminalsdk.models.call.TsdkCall;
import com.huawei.ecterminalsdk.models.conference.TsdkConference;
import com.hw.baselibrary.constant.Constants;
import com.hw.baselibrary.utils.LocContext;
import com.hw.baselibrary.utils.LogUtil;
import com.hw.baselibrary.utils.UIUtil;
import com.hw.baselibrary.utils.sharedpreferences.EncryptedSPTool;
import com.ixtanex.cloundlink.manager.SwitchAudioRouteManager;
import com.ixvovo.confmodule.bean.metting.CallInfo;
import com.ixvovo.confmodule.manager.AudioRouteManager;
import com.ixvovo.confmodule.manager.login.LoginManger;
import com.ixvovo.confmodule.manager.metting.CallMgr;
import com.ixvovo.confmodule.manager.metting.MeetingMgr;
import com.ixvovo.confmodule.manager.metting.SaveRecentCalls;
import com.ixvovo.confmodule.manager.metting.VideoMgr;
import com.ixvovo.confmodule.module.login.bean.UserInfoBean;
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController;
import com.ixvovo.confmodule.receiver.LocalBroadcast;
import com.ixvovo.confmodule.receiver.NetWorkStateReceiver;
import com.ixvovo.confmodule.util.ConfigAppUtil;
import com.ixvovo.confmodule.util.MediaUtil;
import com.ixvovo.confmodule.util.NetUtil;

/**
 * SDK各种通知的回调处理
 */
public class ServiceNotify implements TsdkNotify {

    private static final String TAG = "ServiceNotify";

    /**
     * Latest uplink level from the last audio quality report, 0 until one arrives. It is public
     * static so other classes can read it without the singleton, and onEvtAudioNetQualityResult
     * logs the previous value before overwriting it.
     */
    public static int AudioNetQuality = 0;

    /**
     * Latest uplink level from the last video quality report, 0 until one arrives;
     * onEvtVideoNetQualityResult overwrites it on each report without logging the old value.
     */
    public static int VideoNetQuality = 0;

    /**
     * volatile makes the fully built instance visible to other threads once the double-checked
     * lock in getInstance publishes it; without it a thread could see a non-null reference before
     * construction finished.
     */
    private static volatile ServiceNotify instance;

    /**
     * Private so instances come only from getInstance.
     */
    private ServiceNotify(){}

    /**
     * Double-checked locking: the outer null check avoids taking the lock once the instance
     * exists, and the inner one, under the lock, stops two threads that both saw null from each
     * creating an instance.
     */
    public static ServiceNotify getInstance(){
        if (instance == null){
            synchronized (ServiceNotify.class){
                if (instance == null){
                    instance = new ServiceNotify();
                }
            }
        }
        return instance;
    }

    /**
     * The log label is chosen from the server type: a value of 4 is logged as the 3.0 networking
     * environment and every other value as 2.0. Handle, account type and info then go unchanged to
     * LoginManger.
     */
    @Override
    public void onEvtLoginSuccess(int handle, TsdkServiceAccountType serviceAccountType, TsdkLoginSuccessInfo tsdkLoginSuccessInfo) {
        if(tsdkLoginSuccessInfo.getLoginServerType() == 4){
            LogUtil.zzz("onEvtLoginSuccess","登录成功","组网环境:3.0");
        }else {
            LogUtil.zzz("onEvtLoginSuccess","登录成功","组网环境:2.0");
        }

        LoginManger.getInstance().handleLoginSuccess(handle,serviceAccountType,tsdkLoginSuccessInfo);

    }

    /**
     * Only the failure info reaches LoginManger; the handle and account type are dropped.
     */
    @Override
    public void onEvtLoginFailed(int handle, TsdkServiceAccountType serviceAccountType, TsdkLoginFailedInfo tsdkLoginFailedInfo) {
        LogUtil.zzz("onEvtLoginFailed","登录失败",tsdkLoginFailedInfo);
        LoginManger.getInstance().handleLoginFailed(tsdkLoginFailedInfo);
    }

    /**
     * The account and number are written into UserInfoBean's static fields before any logging. The
     * object returned by LogUtil.getNewObject has its account, number and terminal passed through
     * LogUtil.commonDisplay for the log line, and the null check covers getNewObject returning
     * nothing. LoginManger still receives the original tsdkVoipAccountInfo, not the logged object.
     */
    @Override
    public void onEvtVoipAccountStatus(int handle, TsdkVoipAccountInfo tsdkVoipAccountInfo) {
        UserInfoBean.account = tsdkVoipAccountInfo.getAccount();
        UserInfoBean.number = tsdkVoipAccountInfo.getNumber();
        TsdkVoipAccountInfo info = LogUtil.getNewObject(tsdkVoipAccountInfo, TsdkVoipAccountInfo.class);
        if (info != null) {
            info.setAccount(LogUtil.commonDisplay(info.getAccount()));
            info.setNumber(LogUtil.commonDisplay(info.getNumber()));
            info.setTerminal(LogUtil.commonDisplay(info.getTerminal()));
        }
        LogUtil.zzz("onEvtVoipAccountStatus", "处理VoIP登录", info);
        LoginManger.getInstance().handleVoipAccountStatus(tsdkVoipAccountInfo);
    }

    /**
     * The NetUtil logout callback runs first when one is set, then MeetingController's network
     * flag is reset to true, and LoginManger handles the account type and info last.
     */
    @Override
    public void onEvtLogoutSuccess(int handle, TsdkServiceAccountType serviceAccountType, TsdkLogoutSuccessInfo tsdkLogoutSuccessInfo) {
        LogUtil.zzz("onEvtLogoutSuccess", "退出登陆成功", "serviceAccountType");
        if(NetUtil.logoutCallBack != null){
            NetUtil.logoutCallBack.success();
        }
        //退出登录成功
        MeetingController.getInstance().setHaveNet(true);
        LoginManger.getInstance().handleLogoutSuccess(serviceAccountType,tsdkLogoutSuccessInfo);
    }

    /**
     * Only logs; no state changes and the NetUtil logout callback is not invoked on failure.
     */
    @Override
    public void onEvtLogoutFailed(int handle, TsdkCommonResult tsdkCommonResult) {
        LogUtil.zzz("onEvtLogoutFailed", "退出登陆失败", "tsdkCommonResult");

    }

    /**
     * Forwards the result to LoginManger's first-password-change handler; the handle is dropped.
     */
    @Override
    public void onEvtChangeFirstPasswordNotify(int handle, TsdkCommonResult tsdkCommonResult) {
        LogUtil.zzz("onEvtChangeFirstPasswordNotify", "", tsdkCommonResult);
        LoginManger.getInstance().handleLogoutFirstChangePwd(tsdkCommonResult);
    }

    /**
     * Logs the account type, but only the force-logout info is passed to LoginManger.
     */
    @Override
    public void onEvtForceLogout(int handle, TsdkServiceAccountType serviceAccountType, TsdkForceLogoutInfo tsdkForceLogoutInfo) {
        LogUtil.zzz(TAG, "onEvtForceLogout serviceAccountType ", serviceAccountType);
        LoginManger.getInstance().handleForceLogout(tsdkForceLogoutInfo);
    }

    /**
     * Both the handle and the result go to MeetingMgr, which handles the temporary-user outcome.
     */
    @Override
    public void onEvtGetTempUserResult(int handle, TsdkCommonResult param) {
        LogUtil.zzz("onEvtGetTempUserResult", "获取用于匿名方式加入会议的临时用户结果通知", param);
        MeetingMgr.getInstance().handleGetTempUserResult(handle,param);
    }

    /**
     * Passes the conference parameters straight to MeetingMgr without logging.
     */
    @Override
    public void onEvtGetConfParamInd(int handle, TsdkConfParam param) {
        MeetingMgr.getInstance().onEvtGetConfParamInd(param);
    }

    /**
     * Both the failure info and the common result go to LoginManger, which decides the outcome
     * from them.
     */
    @Override
    public void onEvtPasswordChangedResult(TsdkFailedInfo tsdkFailedInfo, TsdkCommonResult tsdkCommonResult) {

        LogUtil.zzz("onEvtPasswordChangedResult", "修改密码结果的通知", tsdkCommonResult);
        LoginManger.getInstance().handleLogoutFirstChangePwdResult(tsdkFailedInfo, tsdkCommonResult);
    }

    /**
     * NetUtil.response, when set, is told with the call alone; the result code is only logged.
     */
    @Override
    public void onEvtCallStartResult(TsdkCall tsdkCall, TsdkCommonResult tsdkCommonResult) {
        LogUtil.zzz("onEvtCallStartResult", "呼出结果", tsdkCommonResult);
        if(NetUtil.response != null){
            NetUtil.response.onEvtCallStartResult(tsdkCall);
        }
    }

    /**
     * The video window for the call id is set up before CallMgr handles the incoming call. A null
     * call or missing call info skips the window setup but is still passed to handleCallComing
     * together with the video flag.
     */
    @Override
    public void onEvtCallIncoming(TsdkCall tsdkCall, boolean isVideoCall) {
        LogUtil.zzz("onEvtCallIncoming", "来电");
        showCallLog("onEvtCallIncoming", "来电信息", tsdkCall);
        if(tsdkCall != null && tsdkCall.getCallInfo() != null){
            VideoMgr.getInstance().initVideoWindow(tsdkCall.getCallInfo().getCallId());
        }
        CallMgr.getInstance().handleCallComing(tsdkCall,isVideoCall);
    }

    /**
     * Only when call info is present: the video window is set up, the peer number is recorded as
     * MeetingController's terminal and CallMgr gets the call. A null call or missing call info is
     * logged and CallMgr is not told.
     */
    @Override
    public void onEvtCallOutgoing(TsdkCall tsdkCall) {
        LogUtil.zzz("onEvtCallOutgoing", "去电");
        showCallLog("onEvtCallOutgoing", "去电信息", tsdkCall);
        if(tsdkCall != null && tsdkCall.getCallInfo() != null){
            MeetingController.getInstance().setTerminal(tsdkCall.getCallInfo().getPeerNumber());
        }
        if(tsdkCall != null && tsdkCall.getCallInfo() != null){
            VideoMgr.getInstance().initVideoWindow(tsdkCall.getCallInfo().getCallId());
            String number = tsdkCall.getCallInfo().getPeerNumber();
            MeetingController.getInstance().setTerminal(number);
            CallMgr.getInstance().handleCallGoing(tsdkCall);
        }
    }

    /**
     * Forwards the ringback event to CallMgr without any null check.
     */
    @Override
    public void onEvtCallRingback(TsdkCall tsdkCall) {
        LogUtil.zzz("onEvtCallRingback", "回铃音事件");
        CallMgr.getInstance().handleCallRingback(tsdkCall);
    }

    /**
     * Forwards the RTP-created event to CallMgr without any null check.
     */
    @Override
    public void onEvtCallRtpCreated(TsdkCall tsdkCall) {
        LogUtil.zzz("onEvtCallRtpCreated", "RTP创建事件");
        CallMgr.getInstance().handleCallRtpCreated(tsdkCall);
    }

    /**
     * Before MeetingMgr handles the result, conferenceRight is set to true and the SVC
     * big-conference flag is cleared, whatever the result code; onEvtSvcWatchPolicyInd can set
     * that flag again for policy 2.
     */
    @Override
    public void onEvtJoinConfResult(TsdkConference c, TsdkCommonResult commonResult,
                                    TsdkJoinConfIndInfo tsdkJoinConfIndInfo) {

        LogUtil.zzz(TAG, "onEvtJoinConfResult","会议加入结果",commonResult);

        MeetingController.getInstance().conferenceRight = true;
        MeetingController.getInstance().setSvcBigConf(false);
        MeetingMgr.getInstance().handleJoinConfResult(c,commonResult,tsdkJoinConfIndInfo);
    }

    @Override
    public void onEvtCallEnded(TsdkCall tsdkCall) {

        // The log text reads the conference id only when both the call and its call info exist,
        // and otherwise appends null.
        LogUtil.zzz("onEvtCallEnded","已挂断,call"
                + (tsdkCall != null && tsdkCall.getCallInfo() != null ? tsdkCall.getCallInfo().getConfId() : null));

        // Teardown runs only when call info is present. It saves the call history and clears the
        // audio route choice, the live-conference flag, the subject, the conference of this call
        // and the refer flag, so the next call starts without them.
        if(tsdkCall != null && tsdkCall.getCallInfo() != null){
            SwitchAudioRouteManager.Companion.getInstance().setSettingAudioRoute(false);
            // The history entry takes MeetingMgr's subject here, before setSubject("") below
            // clears it; swapping the two would store an empty subject.
            SaveRecentCalls.Companion.getInstance().saveRecentCalls(tsdkCall, MeetingMgr.getInstance().getSubject());
            CallMgr.getInstance().handleCallEnded(tsdkCall);
            // NetUtil.response hears of the end only after CallMgr has handled it.
            if(NetUtil.response != null){
                NetUtil.response.onEvtCallEnded(tsdkCall);
            }
            MeetingMgr.getInstance().setOneLiveConference(false);
            MeetingMgr.getInstance().setSubject("");
            MeetingMgr.getInstance().onConfCallEnded(tsdkCall);
            CallMgr.getInstance().setReferCall(false);
            MeetingController.getInstance().reset(true);
            // Video cleanup comes after the state resets: the orientation listener goes first,
            // then CallMgr's video teardown.
            VideoMgr.getInstance().cleanOrientationListener();
            CallMgr.getInstance().videoDestroy();
            // The in-call and screen-share foreground services end with the call.
            LocContext.getContext().stopService(new Intent(LocContext.getContext(), CloudLinkService.class));
            ShareService.stopShareService(LocContext.getContext());
        }else{
            // Without call info none of the teardown runs. Instead an empty CallInfo is broadcast
            // on the call-end action, so receivers of that action still get an end notice.
            LogUtil.zzz("onEvtCallDestroy","TsdkCall is null ");
            LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.call.end",new CallInfo());
        }
    }

    /**
     * CallMgr is reached only when call info exists; otherwise this just logs, whereas
     * onEvtCallEnded broadcasts an end notice in that case.
     */
    @Override
    public void onEvtCallDestroy(TsdkCall tsdkCall) {
        LogUtil.zzz("onEvtCallDestroy", "呼叫销毁事件");
        if(tsdkCall != null && tsdkCall.getCallInfo() != null){
            CallMgr.getInstance().handleCallDestroy(tsdkCall);
        }else{
            LogUtil.zzz("onEvtCallDestroy","TsdkCall is null ");
        }
    }

    /**
     * When MeetingController reports the meeting as minimized, the request is sent as a local
     * broadcast carrying the call instead of going to CallMgr. The orientation is used only on the
     * CallMgr path.
     */
    @Override
    public void onEvtOpenVideoReq(TsdkCall tsdkCall, TsdkVideoOrientation videoOrientation) {
        LogUtil.zzz("onEvtOpenVideoReq", "音频转视频请求");
        if (MeetingController.getInstance().isMinimize()){
            LocalBroadcast.getInstance().sendBroadcast("minimize_Service_voice_to_video",tsdkCall);
        }else {
            CallMgr.getInstance().handleOpenVideoReq(tsdkCall,videoOrientation);
        }
    }

    /**
     * After CallMgr handles the refusal, AudioRouteManager is rebuilt from
     * SwitchAudioRouteManager's current video, headset and user-setting flags. The video flag
     * itself is not changed here, unlike in onEvtCloseVideoInd.
     */
    @Override
    public void onEvtRefuseOpenVideoInd(TsdkCall tsdkCall) {
        LogUtil.zzz(TAG, "onEvtRefuseOpenVideoInd", "对方拒绝打开视频");
        CallMgr.getInstance().handleRefuseOpenVideoInd(tsdkCall);
        new AudioRouteManager.Builder().setIsVideo(SwitchAudioRouteManager.Companion.getInstance().getIsvideo())
                .setHeadsetPlug(SwitchAudioRouteManager.Companion.getInstance().getHeadsetPlug())
                .setHasSetting(SwitchAudioRouteManager.Companion.getInstance().isSettingAudioRoute())
                .build();
    }

    /**
     * The event goes to a broadcast when minimized or to CallMgr otherwise. In both cases the
     * shared video flag is then set false before the route is rebuilt, so the builder sees audio
     * mode. Example: no headset and no user setting gives isVideo false, headsetPlug false and
     * hasSetting false.
     */
    @Override
    public void onEvtCloseVideoInd(TsdkCall tsdkCall) {
        LogUtil.zzz(TAG, "onEvtCloseVideoInd", "对方点击视频转音频");
        if (MeetingController.getInstance().isMinimize()){
            LocalBroadcast.getInstance().sendBroadcast("minimize_service_video_to_voice",tsdkCall);
        }else {
            CallMgr.getInstance().handleCloseVideoInd(tsdkCall);
        }
        SwitchAudioRouteManager.Companion.getInstance().setIsvideo(false);
        new AudioRouteManager.Builder().setIsVideo(SwitchAudioRouteManager.Companion.getInstance().getIsvideo())
                .setHeadsetPlug(SwitchAudioRouteManager.Companion.getInstance().getHeadsetPlug())
                .setHasSetting(SwitchAudioRouteManager.Companion.getInstance().isSettingAudioRoute())
                .build();
    }

    /**
     * The shared video flag is set true before the route is built, so the builder sees video mode,
     * and only then does CallMgr handle the switch.
     */
    @Override
    public void onEvtOpenVideoInd(TsdkCall tsdkCall) {
        LogUtil.zzz(TAG, "onEvtOpenVideoInd", "远端同意音频转视频");
        SwitchAudioRouteManager.Companion.getInstance().setIsvideo(true);
        new AudioRouteManager.Builder()
                .setHasSetting(SwitchAudioRouteManager.Companion.getInstance().isSettingAudioRoute())
                .setIsVideo(SwitchAudioRouteManager.Companion.getInstance().getIsvideo())
                .setHeadsetPlug(SwitchAudioRouteManager.Companion.getInstance().getHeadsetPlug())
                .build();
        CallMgr.getInstance().handleOpenVideoInd(tsdkCall);
    }

    /**
     * Forwards the call and the view refresh info to CallMgr.
     */
    @Override
    public void onEvtRefreshViewInd(TsdkCall tsdkCall, TsdkVideoViewRefresh tsdkVideoViewRefresh) {
        LogUtil.zzz(TAG, "onEvtRefreshViewInd", "刷新窗口信息通知");
        CallMgr.getInstance().handleRefreshViewInd(tsdkCall,tsdkVideoViewRefresh);
    }

    /**
     * Passes the raw route number to CallMgr after logging it.
     */
    @Override
    public void onEvtCallRouteChange(TsdkCall call, int route) {
        LogUtil.i(TAG, "onEvtCallRouteChange notify." + route);
        CallMgr.getInstance().onEvtCallRouteChange(call, route);
    }

    /**
     * The negotiated bandwidth goes to MeetingController with a boolean that is true when the
     * session's SVC type equals 2. onEvtCallConnected passes the same pair from the call info, so
     * both paths use one rule.
     */
    @Override
    public void onEvtSessionModified(TsdkCall c, TsdkSessionModified s) {
        LogUtil.zzz("onEvtSessionModified", "会议协商结果");
        MeetingController.getInstance().setBandWidth(s.getBandWidth(), (s.getSvcType() == 2));
    }

    /**
     * Forwards the result and the booked conference info to MeetingMgr.
     */
    @Override
    public void onEvtBookConfResult(TsdkCommonResult commonResult, TsdkConfBaseInfo tsdkConfBaseInfo) {

        LogUtil.zzz(TAG, "onEvtBookConfResult", "创建会议结果", commonResult);
        MeetingMgr.getInstance().handleBookConfResult(commonResult,tsdkConfBaseInfo);
    }

    /**
     * Forwards the result and the conference list to MeetingMgr.
     */
    @Override
    public void onEvtQueryConfListResult(TsdkCommonResult commonResult, TsdkConfListInfo confListInfo) {
        LogUtil.zzz(TAG, "onEvtQueryConfListResult", "查询会议列表通知", commonResult);
        MeetingMgr.getInstance().handleQueryConfListResult(commonResult,confListInfo);
    }

    /**
     * Forwards the result and the VMR info to MeetingMgr.
     */
    @Override
    public void onEvtGetVmrListResult(TsdkCommonResult tsdkCommonResult, TsdkVmrInfo tsdkVmrInfo) {
        LogUtil.zzz(TAG, "onEvtGetVmrListResult", "请求VMR虚拟会议列表通知", tsdkCommonResult);
        MeetingMgr.getInstance().handleGetVmrListResult(tsdkCommonResult,tsdkVmrInfo);

    }

    /**
     * Passes both the handle and the result to LoginManger.
     */
    @Override
    public void onEvtAuthRefreshFailed(int handle, TsdkCommonResult commonResult) {
        LogUtil.zzz(TAG, "onEvtAuthRefreshFailed", "鉴权刷新失败", commonResult);
        LoginManger.getInstance().handleAuthRefreshFailed(handle, commonResult);
    }

    /**
     * Forwards the conference and the operation result to MeetingMgr.
     */
    @Override
    public void onEvtConfctrlOperationResult(TsdkConference c, TsdkConfOperationResult operResult) {
        LogUtil.zzz(TAG, "onEvtConfctrlOperationResult", "会控操作结果", operResult);
        MeetingMgr.getInstance().handleConfctrlOperationResult(c,operResult);
    }

    /**
     * The log text is built from the attendee list size, so the conference and its attendee list
     * must be non-null here; MeetingMgr then receives the whole conference.
     */
    @Override
    public void onEvtInfoAndStatusUpdate(TsdkConference tsdkConference) {
        String result = "与会人数:" + tsdkConference.getAttendeeList().size();

        LogUtil.zzz(TAG, "onEvtInfoAndStatusUpdate", "与会者状态更新" + result );

        MeetingMgr.getInstance().handleInfoAndStatusUpdate(tsdkConference);

    }

    /**
     * Only the speaker info is forwarded; the conference argument is dropped and nothing is
     * logged.
     */
    @Override
    public void onEvtSpeakerInd(TsdkConference c, TsdkConfSpeakerInfo confSpeakerInfo) {
        MeetingMgr.getInstance().handleSpeakerInd(confSpeakerInfo);

    }

    /**
     * Hands the incoming conference to MeetingMgr.
     */
    @Override
    public void onEvtConfIncomingInd(TsdkConference c) {
        LogUtil.zzz(TAG, "onEvtConfIncomingInd", "会议来电通知", "");
        MeetingMgr.getInstance().handleConfIncomingInd(c);
    }

    /**
     * Only logs the result; the contacts in param are not used.
     */
    @Override
    public void onEvtSearchLdapContactsResult(TsdkCommonResult result, TsdkOnEvtSearchLdapContactsResult.Param param) {
        LogUtil.zzz(TAG, "onEvtSearchLdapContactsResult", "查询企业地址本的联系人信息结果", result);
    }

    /**
     * Forwards the base info to MeetingMgr.
     */
    @Override
    public void onEvtConfBaseInfoInd(TsdkOnEvtConfBaseInfoInd param) {
        LogUtil.zzz("onEvtConfBaseInfoInd", "加入会议结果，onJoinConfResult后执行");
        MeetingMgr.getInstance().onEvtConfBaseInfoInd(param);
    }

    /**
     * Nothing is done when media playback ends.
     */
    @Override
    public void onEvtPlayMediaEnd(int playId) {

    }

    /**
     * Forwards only the call id to MeetingMgr.
     */
    @Override
    public void onEvtAuxSending(int callId) {
        LogUtil.zzz(TAG, "onEvtAuxSending", "辅流发送通知", "callId=" + callId);
        MeetingMgr.getInstance().onEvtAuxSending(callId);
    }

    /**
     * Only logs; receiving auxiliary data changes no state here.
     */
    @Override
    public void onEvtAuxDataRecving(int callId) {
        LogUtil.zzz(TAG, "onEvtAuxDataRecving", "视频辅流接收通知", "callId:"+callId);
    }

    /**
     * Calls handleAuxDataStateChange(false), the counterpart of the true call that
     * onEvtDecodeSuccess makes when the auxiliary view decodes; the ConfigAppUtil flag is set to
     * false beforehand.
     */
    @Override
    public void onEvtAuxDataStopped(int callId) {
        LogUtil.zzz(TAG, "onEvtAuxDataStopped", "视频辅流停止通知", "callId:"+callId);
        ConfigAppUtil.setIsAuxServiceStopped(false);
        MeetingMgr.getInstance().handleAuxDataStateChange(false);
    }

    @Override
    public void onEvtAuxShareFailed(int callId, int failCode) {
        LogUtil.zzz(TAG, "onEvtAuxShareFailed", "视频辅流共享失败通知", "callId=" + callId + ",failCode=" + failCode);
        MeetingMgr.getInstance().onEvtAuxShareFailed(failCode);
    }

    /**
     * memberId holds the decode's media type. It is compared with the index of the auxiliary data
     * view type: only a match marks auxiliary data as active in MeetingMgr, and decodes of other
     * views are just logged. Example: when getMediatype() equals the index of
     * TSDK_E_VIEW_AUX_DATA_VIEW, handleAuxDataStateChange(true) runs.
     */
    @Override
    public void onEvtDecodeSuccess(TsdkDecodeInfo decodeInfo) {
        int memberId = decodeInfo.getMediatype();
        int auxViewId = TsdkVideoViewType.TSDK_E_VIEW_AUX_DATA_VIEW.getIndex();
        LogUtil.zzz(TAG, "onEvtDecodeSuccess", "视频解码成功通知", "mediaType=" + memberId);
        if (memberId == auxViewId) {
            MeetingMgr.getInstance().handleAuxDataStateChange(true);
        }
    }

    /**
     * The first watch notice after an SVC rejoin is consumed: the rejoin flag, set in
     * onEvtCallConnected for SVC calls, is cleared and watching is marked done without passing
     * infoList on. Other notices go to MeetingMgr. Example: a reconnect with isReJoinConf 1 on an
     * SVC call sets the flag, the next notice clears it, and the one after that reaches
     * MeetingMgr.
     */
    @Override
    public void onEvtSvcWatchInd(int accountId, TsdkSvcWatchInfo infoList) {
        LogUtil.zzz(TAG, "onEvtSvcWatchInd", "SVC观看与会者通知", "handle=" + LogUtil.commonDisplay(accountId+""));
        if (MeetingController.getInstance().isSvcsReJoinConf()){
            MeetingController.getInstance().setSvcsReJoinConf(false);

            MeetingController.getInstance().setSvcWatchDone(true);

        } else {
            MeetingMgr.getInstance().onEvtSvcWatchInd(infoList);
        }
    }

    /**
     * Broadcasts the no-stream duration, in seconds as the log text shows; no other state changes.
     */
    @Override
    public void onEvtNoStreamDuration(int duration) {
        LogUtil.zzz(TAG, "onEvtNoStreamDuration", "无码流" + duration + "s");
        LocalBroadcast.getInstance().sendBroadcast("com.ixtanex.cloundlink.nostreamduration",duration);

    }

    /**
     * Marks the current call as a referred call; onEvtCallEnded clears the flag again.
     */
    @Override
    public void onEvtReferNotify(TsdkCommonResult param1, TsdkonEvtReferNotify param2) {
        LogUtil.i(TAG, "onEvtReferNotify");
        CallMgr.getInstance().setReferCall(true);
    }

    /**
     * Direction type 0 marks the session as a one-way live conference and always joins through
     * MeetingMgr. Type 1 uses the same join path only while that one-way flag is still set, and
     * other types are ignored. Example: 0 followed by 1 joins on both; 1 alone joins on neither.
     * param2 and its param must be non-null.
     */
    @Override
    public void onEvtAuditDir(TsdkCommonResult param1, TsdkonEvtAuditDir param2) {
        int type = param2.param.directionType;
        switch (type) {
            case 0:
                LogUtil.zzz(TAG,"onEvtAuditDir","type=0,单向");
                MeetingMgr.getInstance().setOneLiveConference(true);

                //收到直播会议进行加入会议操作
                MeetingMgr.getInstance().handleUnidirectLiveBroadcastConfResult(param1,param2);
                break;
            case 1:
                LogUtil.zzz(TAG,"onEvtAuditDir","type=1,双向");
                if (MeetingMgr.getInstance().isOneLiveConference()){
                    MeetingMgr.getInstance().handleUnidirectLiveBroadcastConfResult(param1,param2);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Saves the authentication type through EncryptedSPTool under Constants.AUTH_TYPE for later
     * reads; param2 and its param must be non-null.
     */
    @Override
    public void onEvtAuthTypeNotify(TsdkCommonResult param1, TsdkOnEvtAuthType param2) {
        LogUtil.i(TAG, "onEvtAuthTypeNotify notify.");
        EncryptedSPTool.putInt(Constants.AUTH_TYPE, param2.param.authType);
    }

    /**
     * Only logs; the switch result is not acted on.
     */
    @Override
    public void onEvtRequestAuditSiteSwitchResult(TsdkCommonResult param1, TsdkOnEvtRequestAuditSiteSwitchResult param2) {
        LogUtil.zzz(TAG, "onEvtRequestAuditSiteSwitchResult");
    }

    /**
     * Forwards the result and the time zone list to MeetingMgr.
     */
    @Override
    public void onEvtTimeZoneListResult(TsdkCommonResult commonResult, TsdkTimeZoneInfoList tsdkTimeZoneInfoList) {
        LogUtil.zzz(TAG, "onEvtTimeZoneListResult", "调用查询时区接口结束", commonResult);
        MeetingMgr.getInstance().handleTimeZoneListResult(commonResult,tsdkTimeZoneInfoList);
    }

    /**
     * Only the common result is forwarded to MeetingMgr; param is not used.
     */
    @Override
    public void onEvtCheckInResult(TsdkCommonResult result, TsdkOnEvtCheckInResult param) {
        LogUtil.i(TAG, "onEvtCheckInResult notify.");
        MeetingMgr.getInstance().handleCheckInResult(result);
    }

    /**
     * Only logs the cancel result.
     */
    @Override
    public void onEvtCancelConfResult(TsdkCommonResult param1, TsdkOnEvtCancelConfResult param2) {
        LogUtil.zzz(TAG, "onEvtCancelConfResult", "取消会议结果信息", param1);
    }

    /**
     * Turns the upload result into a boolean broadcast: result 0 sends true, any other code sends
     * false, and a null result sends nothing.
     */
    @Override
    public void onEvtLogUploadResult(TsdkCommonResult param1, TsdkOnEvtLogUploadResult param2) {
        LogUtil.zzz(TAG, "onEvtLogUploadResult", "日志上传", param1);
        if (param1 != null){
            if (param1.result == 0){
                LocalBroadcast.getInstance().sendBroadcast("com.ixtanex.cloundlink.loguploading",true);
            }else {
                LocalBroadcast.getInstance().sendBroadcast("com.ixtanex.cloundlink.loguploading",false);
            }
        }
    }

    /**
     * Status codes map to the shared headset flags, as the code's own comments label them: 0 and 1
     * clear and set the Bluetooth flag, 2 and 3 clear and set the wired flag. Any other code
     * changes neither flag but still reaches the recompute below.
     */
    @Override
    public void onEvtCallDeviceStatusChange(int status) {
        Log.d(TAG, "onEvtCallDeviceStatusChange: " + status);
        switch (status){
            case 0:
                //蓝牙耳机断开
                SwitchAudioRouteManager.Companion.getInstance().setBluetoothHeadset(false);
                LogUtil.d(TAG, "onEvtCallDeviceStatusChange: 蓝牙耳机断开");
                break;
            case 1:
                //蓝牙耳机连接
                SwitchAudioRouteManager.Companion.getInstance().setBluetoothHeadset(true);
                LogUtil.d(TAG, "onEvtCallDeviceStatusChange: 蓝牙连接");
                break;
            case 2:
                //有线耳机断开
                LogUtil.d(TAG, "onEvtCallDeviceStatusChange: 有线耳机断开");
                SwitchAudioRouteManager.Companion.getInstance().setWiredHeadset(false);
                break;
            case 3:
                //有线耳机连接
                LogUtil.d(TAG, "onEvtCallDeviceStatusChange: 有线耳机连接");
                SwitchAudioRouteManager.Companion.getInstance().setWiredHeadset(true);
                break;
            default:
                break;
        }
        // headsetPlug is the OR of both flags, so losing one kind keeps it true while the other is
        // connected. Example: Bluetooth true when status 2 arrives sets wired false, and the OR
        // stays true.
        SwitchAudioRouteManager.Companion.getInstance().setHeadsetPlug(SwitchAudioRouteManager.Companion.getInstance().getBluetoothHeadset() | SwitchAudioRouteManager.Companion.getInstance().getWiredHeadset());
        // With a headset attached, hasSetting is passed as false so the user's saved route is not
        // applied; when no headset remains, the saved flag is passed through again.
        if (SwitchAudioRouteManager.Companion.getInstance().getHeadsetPlug()){//有耳机插入
            new AudioRouteManager.Builder().setHasSetting(false)
                    .setHeadsetPlug(SwitchAudioRouteManager.Companion.getInstance().getHeadsetPlug())
                    .setIsVideo(SwitchAudioRouteManager.Companion.getInstance().getIsvideo()).build();

        }else{//耳机拔出
            new AudioRouteManager.Builder().setHasSetting(SwitchAudioRouteManager.Companion.getInstance().isSettingAudioRoute())
                    .setHeadsetPlug(SwitchAudioRouteManager.Companion.getInstance().getHeadsetPlug())
                    .setIsVideo(SwitchAudioRouteManager.Companion.getInstance().getIsvideo()).build();
        }
        LogUtil.zzz("onEvtCallDeviceStatusChange","用户是否设置"+SwitchAudioRouteManager.Companion.getInstance().isSettingAudioRoute(),
                "耳机是否插入" + SwitchAudioRouteManager.Companion.getInstance().getHeadsetPlug(),
                "是否是视频 " + SwitchAudioRouteManager.Companion.getInstance().getIsvideo());
        // CallMgr receives the raw status only after the route has been rebuilt.
        CallMgr.getInstance().handleAudioDeviceChanged(status);
    }

    /**
     * userInfoParam is stored on LoginManger before the null check, so a null result also replaces
     * any earlier value.
     */
    @Override
    public void onEvtGetUserInfoResult(TsdkOnEvtLoginGetUserInfoResult tsdkOnEvtLoginGetUserInfoResult) {
        TsdkUserInfoParam userInfoParam = tsdkOnEvtLoginGetUserInfoResult.param.userInfoParam;
        LoginManger.getInstance().userInfoParam = userInfoParam;
        if (userInfoParam != null){
            LogUtil.zzz("onEvtGetUserInfoResult,登录后用户信息通知");
            LoginManger.getInstance().setDisplayName(userInfoParam.getUserName());
            LoginManger.getInstance().setTerminal(userInfoParam.getTerminalMiddleuri());
            // An org name of exactly "root" is shown as "VC"; any other value, null included, is
            // kept.
            LoginManger.getInstance().setDeptName("root".equals(userInfoParam.getAccountOrgName())?"VC":userInfoParam.getAccountOrgName());
            LoginManger.getInstance().setTerminalType(userInfoParam.getTerminalType());
            // A local broadcast carries the display name and terminal to whatever listens for the
            // user info result.
            Intent intent = new Intent("com.ixtanex.cloundlink.GetUserInfoResult");
            intent.putExtra("GetUserInfo_DisplayName",userInfoParam.getUserName());
            intent.putExtra("GetUserInfo_Terminal",userInfoParam.getTerminalMiddleuri());
            LocalBroadcastManager.getInstance(LocContext.getContext()).sendBroadcast(intent);

            //设置终端本地名称，超过192字符时截断
            TsdkTerminalLocalName terminalLocalName = new TsdkTerminalLocalName();
            // Names whose UIUtil.getStringCharCount exceeds 192 are cut down to 192 by
            // subStringForCharCount before becoming the terminal local name. Example: a count of
            // 200 is cut, while a count of exactly 192 is kept whole because the test is strictly
            // greater.
            if (UIUtil.getStringCharCount(userInfoParam.getUserName())>192){
                terminalLocalName.setLocalName(UIUtil.subStringForCharCount(192,userInfoParam.getUserName()));
            }else {
                terminalLocalName.setLocalName(userInfoParam.getUserName());

            }
            // setConfigParam's return code is only logged; a failure leaves the user info stored
            // above in place.
            int i = TsdkManager.getInstance().setConfigParam(terminalLocalName);
            LogUtil.zzz("result:"+i+",terminalLocalName:"+terminalLocalName.getLocalName());
            LogUtil.zzz("displayName:"+ LogUtil.commonDisplay(userInfoParam.getUserName())+
                    ";terminal:"+LogUtil.commonDisplay(userInfoParam.getTerminalMiddleuri()));

        }else{
            LogUtil.zzz("登录后用户信息为空");
        }
    }

    /**
     * onlineStatus 0 is treated as online and any other value as offline. Both branches post to
     * the UI thread through UIUtil.runUI, where MeetingController's flag is set before the
     * network-state broadcast goes out.
     */
    @Override
    public void onEvtLoginStatus(TsdkOnEvtLoginStatus.Param param1) {
        LogUtil.zzz(TAG, "onEvtLoginStatus",param1);
        if (param1.onlineStatus == 0){
            UIUtil.runUI(() -> {
                LogUtil.zzz(NetWorkStateReceiver.TAG, "SDK是否有网络",true);
                MeetingController.getInstance().setHaveNet(true);
                LocalBroadcast.getInstance().sendBroadcast("com.ixtanex.cloundlink.networkstate",true);
            });
        }else {
            UIUtil.runUI(() -> {
                LogUtil.zzz(NetWorkStateReceiver.TAG, "SDK是否有网络",false);
                MeetingController.getInstance().setHaveNet(false);
                LocalBroadcast.getInstance().sendBroadcast("com.ixtanex.cloundlink.networkstate",false);
            });
        }
    }

    /**
     * The downlink level is broadcast for the UI, and the uplink level replaces AudioNetQuality
     * after the old value is logged. A null report or param is ignored, but netLevel itself must
     * be non-null.
     */
    @Override
    public void onEvtAudioNetQualityResult(TsdkAudioNetQuality tsdkAudioNetQuality) {
        LogUtil.zzz(TAG, "onEvtAudioNetQualityResult", "音频质量回调通知");
        if (tsdkAudioNetQuality != null && tsdkAudioNetQuality.param != null){
            int level = tsdkAudioNetQuality.param.netLevel.getDownNetLevel();
            LocalBroadcast.getInstance().sendBroadcast("com.ixtanex.cloundlink.UPDATE_SERVER_NET_LEVEL",level);
            int laccLevel = tsdkAudioNetQuality.param.netLevel.getUpNetLevel();
            LogUtil.zzz(TAG, "onEvtAudioNetQualityResult", "audLevel:" + laccLevel + ";oldLevel:" + AudioNetQuality);
            AudioNetQuality = laccLevel;

        }
    }

    /**
     * Works like the audio handler without logging: the downlink level is broadcast on the same
     * action that audio reports use, and the uplink level goes to VideoNetQuality.
     */
    @Override
    public void onEvtVideoNetQualityResult(TsdkVideoNetQuality tsdkVideoNetQuality) {
        if (tsdkVideoNetQuality != null && tsdkVideoNetQuality.param != null){
            int level = tsdkVideoNetQuality.param.netLevel.getDownNetLevel();
            LocalBroadcast.getInstance().sendBroadcast("com.ixtanex.cloundlink.UPDATE_SERVER_NET_LEVEL",level);
            VideoNetQuality = tsdkVideoNetQuality.param.netLevel.getUpNetLevel();
        }
    }

    /**
     * The SVC big-conference flag becomes true only for policy 2; onEvtJoinConfResult clears it on
     * each join result.
     */
    @Override
    public void onEvtSvcWatchPolicyInd(int i) {
        LogUtil.zzz(TAG, "onEvtSvcWatchPolicyInd", "大会议模式通知 i == "+i);
        MeetingController.getInstance().setSvcBigConf(i == 2);
    }

    /**
     * MeetingMgr gets the result before the log line reads result.result, so the result must be
     * non-null.
     */
    @Override
    public void onEvtUpdateVmrInfoResult(TsdkCommonResult result) {
        MeetingMgr.getInstance().onEvtUpdateVmrInfoSucceed(result);
        LogUtil.zzz(TAG, "onEvtUpdateVmrInfoResult", "更新VMR信息回调成功"+result.result);
    }

    /**
     * Forwards the howl auto-mute flag to MeetingMgr.
     */
    @Override
    public void onEvtHowlAutoMute(boolean isHowledAutoMute) {
        LogUtil.zzz("onEvtHowlAutoMute", "有噪声，静音成功" +isHowledAutoMute);
        MeetingMgr.getInstance().onEvtHowlAutoMute(isHowledAutoMute);
    }

    /**
     * Passes the hand-raise notice to MeetingMgr.
     */
    @Override
    public void onEvtHandUpInd(TsdkNotifyHandUpAttendee info) {
        LogUtil.zzz("onEvtHandUpInd", "有人举手");
        MeetingMgr.getInstance().onEvtHandUpInd(info);
    }

    /**
     * This handler and the empty ones after it take no action; they exist because TsdkNotify
     * declares them.
     */
    @Override
    public void onEvtEndcallFailed(TsdkCall call, TsdkCommonResult result) {

    }

    @Override
    public void onEvtSessionCodec(TsdkCall call, TsdkSessionCodec codec) {

    }

    @Override
    public void onEvtGetSTerminalInfoResult(TsdkCommonResult result, TsdkSoftTerminalInfo info) {

    }

    @Override
    public void onEvtGetSoftTerminalDownloadPathResult(TsdkCommonResult result,
                                                       String path) {

    }

    @Override
    public void onEvtLdapStartServiceResult(TsdkCommonResult result) {
    }

    @Override
    public void onEvtUpdateCertInfoResult(TsdkOnEvtCertUpdateResult.Param param) {

    }

    @Override
    public void onEvtGetCertVersionInfoResult(TsdkOnEvtCertVersionResult.Param param) {

    }

    @Override
    public void onEvtCertVerifyFailedResult(TsdkOnEvtCertVerifyFailedResult.Param param) {

    }

    @Override
    public void onEvtRequestConfRightFailed(TsdkConference conference, TsdkCommonResult result) {

    }

    @Override
    public void onEvtServiceDeviceInfo(TsdkOnEvtServiceDeviceInfo.Param param) {

    }

    /**
     * The share owner's account id is kept in MeetingController, or an empty string when the
     * notice has no base info. MeetingMgr receives the base info in both cases, null included, and
     * ownerInd itself must be non-null.
     */
    @Override
    public void onEvtUpdateAuxShareOwnerInd(TsdkAuxTokenOwnerInd ownerInd) {
        TsdkAttendeeBaseInfo baseInfo = ownerInd.getBaseInfo();
        if (baseInfo != null){
            LogUtil.zzz("onEvtUpdateAuxShareOwnerInd",
                    "AccountId:"+baseInfo.getAccountId()+",DisplayName"+baseInfo.getDisplayName());
            MeetingController.getInstance().shareMemberAccountId = baseInfo.getAccountId();
        }else {
            MeetingController.getInstance().shareMemberAccountId = "";
        }
        MeetingMgr.getInstance().onEvtUpdateAuxShareOwnerInd(baseInfo);
    }

    /**
     * Forwards the broadcast notice to MeetingMgr.
     */
    @Override
    public void onEvtBroadcastInd(TsdkOnEvtBroadcastInd.Param param) {
        LogUtil.zzz("onEvtBroadcastInd", "是否有广播" + param);
        MeetingMgr.getInstance().onEvtBroadcastInd(param);
    }

    /**
     * A null attendee or base info clears the watched account id by setting null and sends no
     * broadcast. Otherwise the id is stored and a watch-result broadcast with the value 0 is sent.
     */
    @Override
    public void onEvtAvcWatchingAttendeeInd(TsdkAttendee tsdkAttendee) {
        TsdkAttendeeBaseInfo baseInfo = null;
        if (tsdkAttendee != null){
            baseInfo = tsdkAttendee.getBaseInfo();
        }
        if (baseInfo == null){
            LogUtil.zzz("onEvtAvcWatchingAttendeeInd", "baseInfo为null");
            MeetingController.getInstance().setWatchingMemberAccountId(null);
        }else {
            LogUtil.zzz("onEvtAvcWatchingAttendeeInd",
                    "AccountId:"+baseInfo.getAccountId()+",DisplayName"+baseInfo.getDisplayName());
            MeetingController.getInstance().setWatchingMemberAccountId(baseInfo.getAccountId());
            LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.watchattendeeconfresult",0);
        }
    }

    /**
     * param must be non-null because its toString is logged before MeetingMgr handles it.
     */
    @Override
    public void onEvtCheckConfPwdExistedResult(TsdkOnEvtChcekConfpwdExistedResult.Param param) {
        LogUtil.zzz(TAG,"onEvtQueryConfPwdResult","param = " + param.toString());
        MeetingMgr.getInstance().onEvtCheckConfPwdExistedResult(param);
    }

    /**
     * param must be non-null because its toString is logged before MeetingMgr handles it.
     */
    @Override
    public void onEvtVerifyConfPwdResult(TsdkOnEvtVerifyConfPwdResult.Param param) {
        LogUtil.zzz(TAG,"onEvtVerifyConfPwdResult ","param = " + param.toString());
        MeetingMgr.getInstance().onEvtVerifyConfPwdResult(param);
    }

    /**
     * isLock equal to 1 counts as locked and any other value as unlocked, both for
     * MeetingController's flag and for the broadcast boolean.
     */
    @Override
    public void onEvtLockConfInd(TsdkOnEvtLockConfInd.Param param) {
        LogUtil.zzz(TAG,"onEvtLockConfInd  isLock ",param.isLock);
        MeetingController.getInstance().setMeetingIsLock(param.isLock == 1);
        LocalBroadcast.getInstance().sendBroadcast("com.isoftstone.cloundlink.evt_meeting_lock",
                param.isLock == 1);
    }

    /**
     * Forwards only the conference's subtitle support value to MeetingMgr.
     */
    @Override
    public void onEvtSubtitleCapabilityInd(TsdkOnEvtSubtitleCapabilityInd.Param param) {
        LogUtil.zzz(TAG,"onEvtSubtitleCapabilityInd param ",param.isConfSupportSubtitle);
        MeetingMgr.getInstance().handleEvtSubtitleCapabilityInd(param.isConfSupportSubtitle);
        }

    /**
     * Forwards the subtitle content to MeetingMgr; param and its content must be non-null because
     * of the log line.
     */
    @Override
    public void onEvtSubtitleContentInfo(TsdkOnEvtSubtitleContentInfo.Param param) {
        LogUtil.zzz(TAG,"onEvtSubtitleContentInfo param ",param.subtitleContentInfo.toString());
        MeetingMgr.getInstance().handleEvtSubtitleContentInfo(param.subtitleContentInfo);
    }

    /**
     * tsdkCall and its call info must be non-null because they are read at once. MeetingMgr's
     * self, member list and video member count are cleared only on a fresh join (isReJoinConf 0),
     * so a rejoin keeps its roster.
     */
    @Override
    public void onEvtCallConnected(TsdkCall tsdkCall, int isReJoinConf) {
        LogUtil.zzz(TAG, "onEvtCallConnected" + tsdkCall.getCallInfo().toString() + ";isReJoinConf:" + isReJoinConf);
        if (isReJoinConf == 0){
            MeetingMgr.getInstance().setSelf(null);
            MeetingMgr.getInstance().setMemberList(null);
            MeetingMgr.getInstance().setMemberVideoSize(0);
        }
        // The rejoin flag is recorded for every call, but the SVC rejoin flag only for SVC calls,
        // where onEvtSvcWatchInd consumes it; a non-SVC call leaves any earlier SVC value
        // untouched.
        MeetingController.getInstance().setReJoinConf(isReJoinConf == 1);
        if (tsdkCall.getCallInfo().getIsSvcCall() == 1){
            MeetingController.getInstance().setSvcsReJoinConf(isReJoinConf == 1);
        }
        MediaUtil.getInstance().requestFocus();
        MeetingController.getInstance().setCall(tsdkCall);
        //启动通话服务，Android 8.0及以上需以前台服务启动
        Intent intent = new Intent(LocContext.getContext(), CloudLinkService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            LocContext.getContext().startForegroundService(intent);
        }else {
            LocContext.getContext().startService(intent);
        }
        MeetingController.getInstance().setBandWidth(tsdkCall.getCallInfo().getBandWidth(),
                tsdkCall.getCallInfo().getSvcType() == 2);
        SwitchAudioRouteManager.Companion.getInstance().setIsvideo(tsdkCall.getCallInfo().getIsVideoCall() == 1);
        // The user's saved route is applied only on a rejoin; a fresh join passes hasSetting
        // false. isVideo comes straight from the call info and matches the shared flag set just
        // above.
        new AudioRouteManager.Builder()
                .setHasSetting(isReJoinConf == 1 && SwitchAudioRouteManager.Companion.getInstance().isSettingAudioRoute())
                .setHeadsetPlug(SwitchAudioRouteManager.Companion.getInstance().getHeadsetPlug())
                .setIsVideo(tsdkCall.getCallInfo().getIsVideoCall() == 1)
                .build();
        if (NetUtil.response != null){
            LogUtil.zzz(TAG, "NetUtil.response onEvtCallConnected");
            NetUtil.response.onEvtCallConnected(tsdkCall);
        }
        CallMgr.getInstance().handleCallConnected(tsdkCall);
        // The broadcast is sent unless MeetingController has both the incoming and the outgoing
        // flag set.
        if (!MeetingController.getInstance().isCallComing() || !MeetingController.getInstance().isCallOutGoing()){
            LocalBroadcast.getInstance().sendBroadcast("com.isoftstone.cloundlink.sc", "");
        }
        //记录会议开始时间
        if (!MeetingController.getInstance().isMeetingDuration){
            MeetingController.getInstance().isMeetingDuration = true;
            MeetingController.getInstance().meetingStartTime = System.currentTimeMillis();
        }
        // Recent-call bookkeeping runs only on a fresh join; rejoins are not passed to it.
        if (isReJoinConf == 0){
            SaveRecentCalls.Companion.getInstance().onEvtCallConnected();
        }
    }

    @Override
    public void onEvtAccelerationCapability(TsdkOnEvtAccelerationCapability.Param param) {

    }

    /**
     * MeetingController gets the real-time bandwidth through the one-argument setBandWidth,
     * without the SVC flag that the other bandwidth paths pass, and then MeetingMgr reacts to the
     * change.
     */
    @Override
    public void onEvtRealBandwidthChanged(TsdkOnEvtRealTimeBandWidth.Param param) {
        LogUtil.zzz("onEvtRealBandwidthChanged","新加接口" + param);
        MeetingController.getInstance().setBandWidth(param.getRealTimeBandwidth());
        MeetingMgr.getInstance().handleBandChanged();
    }

    /**
     * Forwards the device state to MeetingMgr.
     */
    @Override
    public void onEvtDeviceStateNotify(TsdkOnEvtDeviceStateNotify.Param param) {
        LogUtil.zzz("onEvtDeviceStateNotify","转换SC");
        MeetingMgr.getInstance().onEvtDeviceStateNotify(param);
    }

    @Override
    public void onEvtVideoSwitchNotify(TsdkOnEvtVideoSwitchNotify.Param param) {

    }

    @Override
    public void onEvtStatisticLocalQos(TsdkOnEvtStatisticLocalQos data) {

    }

    /**
     * Builds one log line from the call info: caller or callee, audio or video, and point call or
     * conference, plus SVC or AVC for conferences only. Peer number, peer name and call id follow,
     * each passed through LogUtil.commonDisplay. It returns without logging when the call or its
     * call info is null, so callers need no check of their own.
     */
    private void showCallLog(String tag, String msg, TsdkCall tsdkCall) {
        if(tsdkCall == null || tsdkCall.getCallInfo() == null) {
            return;
        }
        TsdkCallInfo callInfo = tsdkCall.getCallInfo();
        StringBuilder builder = new StringBuilder();
        builder.append(LogUtil.StringInterval(callInfo.getIsCaller() == 0 ? "被叫": "主叫"))
                .append(LogUtil.StringInterval(callInfo.getIsVideoCall() == 0 ? "音频": "视频"))
                .append(LogUtil.StringInterval(callInfo.getIsFocus() == 0 ? "点呼": "会议"));
        if(callInfo.getIsFocus() == 1) {
            builder.append(LogUtil.StringInterval(callInfo.getIsSvcCall() == 1 ? "SVC": "AVC"));
        }
        builder.append(LogUtil.StringInterval("PeerNumber=" + LogUtil.commonDisplay(callInfo.getPeerNumber())))
                .append(LogUtil.StringInterval("PeerDisplayName=" + LogUtil.commonDisplay(callInfo.getPeerDisplayName())))
                .append(LogUtil.StringInterval("CallId=" + LogUtil.commonDisplay(callInfo.getCallId()+"")));

        LogUtil.zzz(tag, msg, builder.toString());
    }

}
