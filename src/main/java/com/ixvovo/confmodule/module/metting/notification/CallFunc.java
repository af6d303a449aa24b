/*
 * Turns call events from the call SDK layer into app reactions: it starts and stops ringing tones,
 * starts call screens and re-sends most events as named local broadcasts for the UI.
 * onCallEventNotify is the central switch. Coming, going, connected and ended calls get their own
 * handlers, while video, device, route and hold events are forwarded as broadcasts. A receiver
 * registered in the private constructor also turns a conference-to-call broadcast into an
 * incoming-call screen. A single lazily created instance holds the mute flag, which is cleared
 * when a call ends, and a main-looper handler that receives click-to-dial results.
 */
package com.ixvovo.confmodule.module.metting.notification;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ecterminalsdk.base.TsdkCallInfo;
import com.huawei.ecterminalsdk.models.call.TsdkCall;
import com.huawei.ecterminalsdk.models.conference.TsdkConference;
import com.hw.baselibrary.utils.EventHandler;
import com.hw.baselibrary.utils.LocContext;
import com.hw.baselibrary.utils.LogUtil;
import com.hw.baselibrary.utils.PermissionUtils;
import com.hw.baselibrary.utils.UIUtil;
import com.hw.baselibrary.utils.sharedpreferences.EncryptedSPTool;
import com.ixvovo.confmodule.actvity.MainActivity;
import com.ixvovo.confmodule.bean.metting.CallInfo;
import com.ixvovo.confmodule.bean.metting.MyTsdkCallInfo;
import com.ixvovo.confmodule.manager.metting.CallMgr;
import com.ixvovo.confmodule.manager.metting.VideoMgr;
import com.ixvovo.confmodule.module.metting.ui.InvitedPointCallActivity;
import com.ixvovo.confmodule.module.metting.ui.PointAudioCallActivity;
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController;
import com.ixvovo.confmodule.receiver.LocalBroadcast;
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver;
import com.ixvovo.confmodule.service.AuxSendService;
import com.ixvovo.confmodule.service.MinimizeService;
import com.ixvovo.confmodule.util.ActivityUtil;
import com.ixvovo.confmodule.util.FileUtil;
import com.ixvovo.confmodule.util.NotifyUtil;
import com.ixvovo.confmodule.util.RomUtil;
import com.ixvovo.confmodule.util.constant.CallConstant;

import java.io.File;

public class CallFunc implements ICallNotification, ICtdNotification {
    /**
     * Volatile so that double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile CallFunc mInstance;

    /**
     * Mute flag shared through isMuteStatus/setMuteStatus; callEnded clears it through resetData
     * after each finished call.
     */
    private boolean mMuteStatus;
    private static final String TAG = "CallFunc";
    /**
     * These directory strings are built once, when the class is first loaded, from LocContext, so
     * a context must already be set by then.
     */
    public static final String DIRECTORY_DOCUMENTS = LocContext.getContext()
            .getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS) + File.separator;
    public static final String DIRECTORY_MUSIC = LocContext.getContext()
            .getExternalFilesDir(Environment.DIRECTORY_MUSIC) + File.separator;
    public static final String DIRECTORY_PICTURES = LocContext.getContext()
            .getExternalFilesDir(Environment.DIRECTORY_PICTURES) + File.separator;
    public static final String RINGING_FILE = "ringing.wav";
    public static final String RING_BACK_FILE = "ring_back.wav";
    /**
     * Tone files sit in the app's external music directory; both paths are fixed at class load.
     */
    public static final String RINGING_FILE_PATH = DIRECTORY_MUSIC + RINGING_FILE;
    public static final String RING_BACK_FILE_PATH = DIRECTORY_MUSIC + RING_BACK_FILE;

    public static final String ANNOT_FILE = "annotImages";
    public static final String ANNOT_FILE_PATH = DIRECTORY_PICTURES + ANNOT_FILE;
    private static final int UPGRADE_FAILED = 100;
    /**
     * Used as Message.what values that onStartCtdCallResult posts to mHandler.
     */
    private static final int CTD_FAILED = 101;
    private static final int CTD_SUCCESS = 102;


    /**
     * Returns per-call state to its default so the next call starts unmuted.
     */
    private void resetData() {
        mMuteStatus = false;
    }
    public static final String CLOUNDLINK = "CallFunc";

    /**
     * Broadcast names the receiver below is registered for in the constructor; its switch handles
     * only the first entry.
     */
    private String[] broadcastNames = {
            "com.huawei.opensdk.conf.conftocall"
    };

    /**
     * Handles a conference that arrives as a call: builds a CallInfo from the conference's call,
     * starts the ringing tone and opens the invited-call screen. Payloads that are not a
     * TsdkConference are ignored.
     */
    private LocalBroadcastReceiver receiver = new LocalBroadcastReceiver() {
        @Override
        public void onReceive(String strData, Object obj) {
            switch (strData) {
                case "com.huawei.opensdk.conf.conftocall":
                    if (obj instanceof TsdkConference) {
                        TsdkConference conference = (TsdkConference) obj;
                        TsdkCallInfo tsdkCallInfo = conference.getCall().getCallInfo();
                        // 跳转到被叫页面
                        CallInfo callInfo = new CallInfo();
                        callInfo.setCallID(tsdkCallInfo.getCallId());
                        callInfo.setFocus(true);
                        // Marked as focus and not as caller, which sets this callee apart from the
                        // point-to-point paths that check isFocus elsewhere.
                        callInfo.setCaller(false);
                        callInfo.setPeerNumber(tsdkCallInfo.getPeerNumber());
                        callInfo.setPeerDisplayName(tsdkCallInfo.getPeerDisplayName());
                        // The SDK reports video as an int, so any non-zero value, for example 1,
                        // counts as a video call.
                        callInfo.setVideoCall(tsdkCallInfo.getIsVideoCall() != 0);
                        // The CallInfo conference ID is the conference handle turned into a
                        // string, not the value from getConfId used for the CONF_ID extra.
                        callInfo.setConfID(conference.getHandle() + "");
                        String fileName = RINGING_FILE_PATH;
                        // The ringing tone starts before the screen opens; rtpCreated,
                        // callConnected or callEnded stop it later.
                        CallMgr.getInstance().startPlayRingingTone(fileName);
                        // Both paths pass the whole call_info; the video path uses join type 4
                        // and also passes CONF_ID, the voice path uses join type 1.
                        if (callInfo.isVideoCall()) {// 视频
                            String confID = conference.getConfId();
                            Intent i = new Intent(LocContext.getContext(), InvitedPointCallActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            i.putExtra("CONF_ID", confID);
                            LogUtil.zzz(CLOUNDLINK, "confID", LogUtil.commonDisplay(confID));
                            i.putExtra("VOICE_JOIN_TYPE", 4);
                            i.putExtra("call_info", callInfo);
                            ActivityUtil.startActivity(LocContext.getContext(), i);
                        } else {
                            Intent i = new Intent(LocContext.getContext(), InvitedPointCallActivity.class);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            i.putExtra("VOICE_JOIN_TYPE", 1);
                            i.putExtra("call_info", callInfo);
                            ActivityUtil.startActivity(LocContext.getContext(), i);

                        }
                    }

                    break;

                default:
                    break;
            }

        }

    };

    /**
     * Registering here ties the receiver to the singleton's lifetime, so it is registered once for
     * each instance created.
     */
    private CallFunc() {
        LocalBroadcast.getInstance().registerBroadcast(receiver, broadcastNames);
    }

    /**
     * Lazy double-checked singleton: the first caller builds the instance and registers the
     * receiver, and later calls return that same object.
     */
    public static CallFunc getInstance() {
        if (mInstance == null) {
            synchronized (CallFunc.class) {
                if (mInstance == null) {
                    mInstance = new CallFunc();
                }
            }
        }
        return mInstance;
    }


    /**
     * Dispatches each SDK call event: lifecycle events go to private handlers, and most others are
     * forwarded as local broadcasts with the SDK object as payload. Unlisted events fall through
     * to default and are dropped.
     */
    @Override
    public void onCallEventNotify(CallConstant.CallEvent event, Object obj) {
        LogUtil.i("event:" + event);
        switch (event) {
            case CALL_COMING:// 来电
                callComing(obj);
                break;
            case CALL_GOING:// 呼出中
                callGoing(obj);
                break;
            case CALL_CONNECTED:// 呼叫连接成功
                callConnected(obj);
                break;
            case CALL_ENDED:// 呼叫结束
                callEnded(obj);
                break;
            case PLAY_RING_BACK_TONE:// 播放铃声.
                LogUtil.i("play ring back!");
                // The ring-back tone is played only when external storage is present, because its
                // file path lies under the external music directory.
                if (FileUtil.isSdCardExist()) {
                    CallMgr.getInstance().startPlayRingBackTone(RING_BACK_FILE_PATH); // 播放回铃音
                }

                break;

            case OPEN_VIDEO:// 打开视频
                voiceToVideoOpenVideo(obj);
                break;
            case CLOSE_VIDEO:// 关闭视频
                videoToVoiceCloseVideo(obj);
                break;
            case ADD_LOCAL_VIEW:// 添加窗口

                // Window, device, route and remote-video-request events carry no logic here; the
                // payload is passed through as it is for screens that hold the video views.
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.call.addlocalview", obj);
                break;

            case DEL_LOCAL_VIEW:// 删除窗口
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.call.dellocalview", obj);
                break;
            case RECEIVED_REMOTE_ADD_VIDEO_REQUEST:
                LogUtil.i("Add video call!" + ",对方请求打开视频");
                LocalBroadcast.getInstance().sendBroadcast("com.isoftstone.cloundlink.call.upgrade", obj);

                break;

            case REMOTE_REFUSE_ADD_VIDEO_SREQUEST:
                LocalBroadcast.getInstance().sendBroadcast("RefuseOpenVideo", obj);
                break;

            case RTP_CREATED:
                rtpCreated(obj);

                break;

            case DEVICE_CHANGED:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.call.devices.status.change", obj);

                break;
            case REFRESH_ROUTE:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.call.route.change", obj);
                break;


            /*********************************************会议相关通知***********************************/

            case AUDIO_HOLD_SUCCESS:
                // All hold and unhold results share one broadcast name and differ only in the
                // fixed string payload, so receivers must compare the string rather than read obj.
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.holdcallresult", "HoldSuccess");
                break;
            case AUDIO_HOLD_FAILED:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.holdcallresult", "HoldFailed");
                break;
            case VIDEO_HOLD_SUCCESS:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.holdcallresult", "VideoHoldSuccess");
                break;
            case VIDEO_HOLD_FAILED:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.holdcallresult", "VideoHoldFailed");
                break;
            case UN_HOLD_SUCCESS:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.holdcallresult", "UnHoldSuccess");
                break;
            case UN_HOLD_FAILED:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.holdcallresult", "UnHoldFailed");
                break;
            case DIVERT_FAILED:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.divertresult", "DivertFailed");
                break;
            case BLD_TRANSFER_SUCCESS:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.bldtransferresult", "BldTransferSuccess");
                break;
            case BLD_TRANSFER_FAILED:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.bldtransferresult", "BldTransferFailed");
                break;
            case SESSION_MODIFIED:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.sessionmodifiedresult", obj);
                break;
            case CALL_ENDED_FAILED:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.call.end.failed", obj);
                break;
            /*********************************************会议相关通知***********************************/
            default:
                break;
        }
    }

    /**
     * Media is up once RTP exists, so both tones are stopped before screens are told through the
     * media-connected broadcast; payloads that are not a CallInfo do nothing.
     */
    private void rtpCreated(Object obj) {
        if (obj instanceof CallInfo) {
            CallMgr.getInstance().stopPlayRingingTone();
            CallMgr.getInstance().stopPlayRingBackTone();
            LogUtil.d("CustomBroadcastConstants.CALL_MEDIA_CONNECTED" + ",obj:" + obj.toString());
            LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.call.mediaconnected", obj);
        }
    }

    /**
     * 视频主动关闭视频
     *
     * @param obj
     */
    private void videoToVoiceCloseVideo(Object obj) {
        LogUtil.i("close video.");

        // The switch-to-audio broadcast goes out only when the call is not focus; a focus call
        // gets no broadcast from this method.
        if (obj instanceof CallInfo) {
            CallInfo callInfo = (CallInfo) obj;
            if (!callInfo.isFocus()) {
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.call.videoswitchaudio", obj);
            }
        }

    }

    /**
     * 语音主动打开视频
     *
     * @param obj
     */
    private void voiceToVideoOpenVideo(Object obj) {
        LogUtil.i("open video.");
        // Mirror of videoToVoiceCloseVideo: the same focus check decides whether the open-video
        // broadcast is sent.
        if (obj instanceof CallInfo) {
            CallInfo callInfo = (CallInfo) obj;
            LogUtil.zzz("对方同意打开视频", callInfo);
            if (!callInfo.isFocus()) { // 非主动端不需要处理
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.openvideo", obj);
            }

        }
    }

    /**
     * 呼叫结束
     *
     * @param obj
     */
    private void callEnded(Object obj) {
        // Cleanup runs 500 ms later on the application handler instead of right away; the lambda
        // keeps obj until then.
        EventHandler.getApplicationHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.i("呼叫结束.CALL_ENDED,isCallInfo:" + (obj instanceof CallInfo));
                if (obj instanceof CallInfo) {
                    // Tears down the call UI in order: minimise and aux-send services, the call
                    // notification, the cached incoming CallInfo and both tones, then tells
                    // screens the call ended and clears the mute flag.
                    MinimizeService.stopService(LocContext.getContext());
                    AuxSendService.stopService(LocContext.getContext());
                    NotifyUtil.cancleNotificationByChannelId();
                    MeetingController.getInstance().setTempCallInfo(null);
                    CallMgr.getInstance().stopPlayRingingTone();
                    CallMgr.getInstance().stopPlayRingBackTone();
                    CallInfo callInfo = (CallInfo) obj;
                    LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.call.end", callInfo);
                    resetData();
                }
            }
        }, 500);

    }

    /**
     * 呼叫连接
     *
     * @param obj
     */
    private void callConnected(Object obj) {
        LogUtil.i("call connected");
        // 停止铃声和回铃音

        CallMgr.getInstance().stopPlayRingingTone();
        CallMgr.getInstance().stopPlayRingBackTone();
        // Only a TsdkCall payload gets any screen handling; the tones above are stopped for any
        // payload.
        if (obj instanceof TsdkCall) {
            TsdkCall tsdkCall = (TsdkCall) obj;
            // The app's CallInfo is looked up from CallMgr by the SDK call, so isFocus and
            // isVideoCall come from what CallMgr recorded earlier.
            CallInfo callInfo = CallMgr.getInstance().getCallInfo(tsdkCall);
            // Stores the part of the peer number before the first asterisk, for example "7001*42"
            // becomes "7001"; a number with no asterisk is stored whole.
            EncryptedSPTool.putString("is_vmr_3.0_id", callInfo.getPeerNumber().split("\\*")[0]);

            MeetingController.getInstance().setIsCalling(true);
            // Focus calls go to conference screens and also get the join-success broadcast below;
            // other calls go to the point-to-point screen.
            if (callInfo.isFocus()) {// 主动呼叫
                LogUtil.d("会话连接 handleCallConnected: ");

                int callId = tsdkCall.getCallInfo().getCallId();
                // The video window is set up for the SDK call ID before any conference screen is
                // started.
                VideoMgr.getInstance().initVideoWindow(callId);

                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.confcallconnected", obj);
                if (callInfo.isVideoCall()) { // 视频跳转视频会议页面
                    Intent intent = new Intent(LocContext.getContext(), ActivityUtil.getSponsorMeetingActivityClass(324));
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // 会议号不是数字时按0处理
                    int callId1 = 0;
                    // For example a conference ID of "98765" gives 98765, while "A12" fails to
                    // parse and the value stays 0.
                    if (!TextUtils.isEmpty(tsdkCall.getCallInfo().getConfId())) {
                        try {
                            callId1 = Integer.parseInt(tsdkCall.getCallInfo().getConfId());
                        } catch (Exception e) {
                        }
                    }
                    Bundle bundle = new Bundle();
                    // The SDK's int SVC flag is turned into a boolean here, so 0 means false and
                    // any other value means true.
                    MyTsdkCallInfo myInfo = new MyTsdkCallInfo(
                            tsdkCall.getCallInfo().getConfId(),
                            "",
                            callInfo.getPeerNumber(),
                            true,
                            tsdkCall.getCallInfo().getIsSvcCall() == 0 ? false : true,
                            callId1,
                            tsdkCall.getCallInfo().getSsrcTableStart(),
                            tsdkCall.getCallInfo().getSsrcTableEnd(),
                            tsdkCall.getCallInfo().getCallId());
                    // The sponsor-meeting screen reads the whole call description from this one
                    // serializable extra.
                    bundle.putSerializable("MY_CONF_INFO", myInfo);
                    intent.putExtras(bundle);

                    LogUtil.d("跳转界面->SponsorMeetingActivity");
                    LocContext.getContext().startActivity(intent);
                } else { // 语音跳转语音会议页面
                    Intent intent = new Intent(LocContext.getContext(), InvitedPointCallActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    // Join type 10 marks a voice conference that is already connected, unlike 1, 4
                    // and 5 used for calls that are still ringing or dialling.
                    intent.putExtra("VOICE_JOIN_TYPE", 10);
                    intent.putExtra("PEER_NUMBER", callInfo.getPeerNumber());
                    intent.putExtra("CONF_ID", String.valueOf(callInfo.getConfID()));
                    intent.putExtra("IS_VIDEO_CONF", false);
                    ActivityUtil.startActivity(LocContext.getContext(), intent);
                    // Sent after the voice screen starts, with payload 0, for receivers listening
                    // under that finish name.
                    LocalBroadcast.getInstance().sendBroadcast("com.ixtanex.cloundlink.joinconfsuccess__FINISH_SPONSOR", 0);
                }
                // Sent through LocalBroadcastManager rather than the app's LocalBroadcast, so only
                // receivers registered with LocalBroadcastManager get it; both the video and voice
                // branches reach it.
                Intent intent = new Intent();
                intent.setAction("com.ixtanex.cloundlink.joinconfsuccess");
                LocalBroadcastManager.getInstance(LocContext.getContext()).sendBroadcast(intent);
            } else { // 点对点
                LogUtil.i("点对点呼叫连接成功,跳转界面，isVideoCall:" + callInfo.isVideoCall());
                // 跳转点对点语音界面
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.call.call_connected", callInfo);
                // The point-to-point screen gets the full CallInfo plus a separate video flag
                // taken from it.
                Intent intent = new Intent(LocContext.getContext(), PointAudioCallActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("call_info", callInfo);
                intent.putExtra("IS_VIDEO_CONF", callInfo.isVideoCall());
                LocContext.getContext().startActivity(intent);
            }

        }
    }

    /**
     * 呼出
     *
     * @param obj
     */
    private void callGoing(Object obj) {
        // The call_going broadcast at the end goes out for every payload; only CallInfo payloads
        // open a screen or save a number.
        boolean isCallInfo = obj instanceof CallInfo;
        LogUtil.i("call going!,isCallInfo:" + isCallInfo);

        if (isCallInfo) {
            CallInfo callInfo = (CallInfo) obj;
            // A non-focus outgoing call opens the invited-call screen with join type 5 and the
            // peer and call IDs as separate extras.
            if (!callInfo.isFocus()) {// 非主动端
                Intent intent = new Intent(LocContext.getContext(), InvitedPointCallActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtra("VOICE_JOIN_TYPE", 5);
                intent.putExtra("called_name", callInfo.getPeerDisplayName());
                intent.putExtra("PEER_NUMBER", callInfo.getPeerNumber());
                intent.putExtra("IS_VIDEO_CONF", callInfo.isVideoCall());
                intent.putExtra("CALL_ID", callInfo.getCallID());
                ActivityUtil.startActivity(LocContext.getContext(), intent);
            }
            // The 2.0 number is saved only when the peer number is non-empty, the service is not
            // 3.0 and the call is not a refer call.
            if (!TextUtils.isEmpty(callInfo.getPeerNumber())) {
                LogUtil.zzz("CALL_GOING", "peerNumber:" + LogUtil.commonDisplay(callInfo.getPeerNumber()));
                // 非3.0服务且非转接呼叫时保存VMR号
                if (!UIUtil.isService3() && !CallMgr.getInstance().getReferCall()) {
                    // For example "8001*123" stores "8001" as the 2.0 ID, the counterpart of the
                    // 3.0 key written in callConnected.
                    String[] result = callInfo.getPeerNumber().split("\\*");
                    EncryptedSPTool.putString("is_vmr_2.0_id", result[0]);
                    LogUtil.zzz("CALL_GOING", "VMR:" + LogUtil.commonDisplay(result[0]));

                }
            }

        }


        // Sent after any screen start and storage, with the original payload, whether or not it
        // was a CallInfo.
        LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.call.call_going", obj);

    }


    /**
     * 来电 直接跳转到主界面
     *
     * @param obj
     */
    private void callComing(Object obj) {
        // Broadcasts the incoming call first, caches it on MeetingController, then brings
        // MainActivity forward unless the app is in the background without the needed permission.
        LogUtil.i("call coming!");
        LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.call.call_coming", obj);

        if (obj instanceof CallInfo) {
            CallInfo callInfo = (CallInfo) obj;
            boolean isMC = callInfo.isFocus();
            boolean isVideo = callInfo.isVideoCall();
            // Cached so other code can reach the ringing call; callEnded clears it again.
            MeetingController.getInstance().setTempCallInfo(callInfo);

            // Background checks apply only when the app is not in the foreground; a foreground app
            // always goes on to start MainActivity.
            if (!UIUtil.isForeground()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On Android 8.0 and above a call notification is shown first, titled by the
                    // display name, or by the peer number when the name is empty.
                    NotifyUtil.showCallPointNotify(TextUtils.isEmpty(callInfo.getPeerDisplayName()) ? callInfo.getPeerNumber() : callInfo.getPeerDisplayName(), isMC, isVideo, callInfo);
                }
                // Each branch returns early when background activity start is not allowed: two
                // ROM-specific checks, otherwise the overlay permission. In that case only the
                // notification, if any, remains.
                if (RomUtil.isMiui()) {
                    //检测小米是否开启了后台弹出页面的权限
                    if (!RomUtil.canBackStartForXiaoMi(LocContext.getContext())) {
                        return;
                    }
                } else if (RomUtil.isVivo()) {
                    if (!RomUtil.canBackStartForVivo(LocContext.getContext())) {
                        return;
                    }
                } else {
                    //检测是否开启来电悬浮窗权限
                    boolean checkFloatWindowPermission = PermissionUtils.checkFloatWindowPermission(LocContext.getContext());
                    if (!checkFloatWindowPermission) {
                        return;
                    }
                }
            }

            // MainActivity gets IS_CALLING_SHOW and the CallInfo so it can show the incoming-call
            // UI.
            Intent i = new Intent(LocContext.getContext(), MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                    | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            i.putExtra("IS_CALLING_SHOW", true);
            i.putExtra("call_info", callInfo);
            // Intent.putExtra replaces a value under the same key, so the branch below decides the
            // join type: focus calls keep 4 for video or 1 for voice, and other calls get 9 for
            // video or 6 for voice.
            i.putExtra("VOICE_JOIN_TYPE", callInfo.isVideoCall() ? 4 : 1);
            if (isMC) {
                LogUtil.zzz(isVideo ? "视频会议来电" : "语音会议来电");
                i.putExtra("VOICE_JOIN_TYPE", isVideo ? 4 : 1);
            } else {
                LogUtil.zzz(isVideo ? "视频点呼来电" : "语音点呼来电");
                i.putExtra("VOICE_JOIN_TYPE", isVideo ? 9 : 6);
            }
            LogUtil.zzz(  "界面启动start" );
            LocContext.getContext().startActivity(i);
            LogUtil.zzz("界面启动end");
            // Called after startActivity, so the screen is woken and unlocked once the call UI has
            // been launched.
            UIUtil.wakeUpAndUnlock();
        }

    }

    /**
     * Reflects the last setMuteStatus value, or false after a call ends.
     */
    public boolean isMuteStatus() {
        return mMuteStatus;
    }

    public void setMuteStatus(boolean muteStatus) {
        mMuteStatus = muteStatus;
    }

    /**
     * Bound to the main looper so click-to-dial results are handled on the UI thread whatever
     * thread reports them.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CTD_FAILED:

                    break;
                case CTD_SUCCESS:

                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Maps the SDK result to a handler message: 0 posts CTD_SUCCESS, and any other code, negative
     * or positive, posts CTD_FAILED; desc is only passed in, not used.
     */
    @Override
    public void onStartCtdCallResult(int result, String desc) {
        LogUtil.i("onStartCtdCallResult,result:" + result);
        if (result == 0) { //成功
            mHandler.sendEmptyMessage(CTD_SUCCESS);
        } else {
            mHandler.sendEmptyMessage(CTD_FAILED);

        }
    }


}
