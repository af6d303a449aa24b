/*
 * Bridges SDK call callbacks and screen actions through one shared instance. putSession records a
 * Session and moves callId to the call whenever a call is started, comes in or connects.
 * handleCallDestroy removes the call's entry, and getCallSessionByCallID fills a miss from the SDK
 * call manager, so actions can reach any call the SDK knows. Most event handlers turn the TsdkCall
 * into a CallInfo before notifying, and most actions report success only when the SDK returns 0.
 * The ring-back MediaPlayer is owned here and guarded by the instance lock.
 */
package com.ixvovo.confmodule.manager.metting;

import android.media.AudioAttributes;
import android.media.MediaPlayer;

import com.huawei.ecterminalsdk.base.TsdkCallInfo;
import com.huawei.ecterminalsdk.base.TsdkCallStreamInfo;
import com.huawei.ecterminalsdk.base.TsdkDtmfTone;
import com.huawei.ecterminalsdk.base.TsdkMobileAuidoRoute;
import com.huawei.ecterminalsdk.base.TsdkVideoOrientation;
import com.huawei.ecterminalsdk.base.TsdkVideoViewRefresh;
import com.huawei.ecterminalsdk.models.TsdkManager;
import com.huawei.ecterminalsdk.models.call.TsdkCall;
import com.hw.baselibrary.utils.ConfigApp;
import com.hw.baselibrary.utils.LogUtil;
import com.ixtanex.cloundlink.manager.SwitchAudioRouteManager;
import com.ixvovo.confmodule.bean.metting.CallInfo;
import com.ixvovo.confmodule.bean.metting.Session;
import com.ixvovo.confmodule.common.ConfConfigure;
import com.ixvovo.confmodule.module.metting.notification.ICallNotification;
import com.ixvovo.confmodule.util.MediaUtil;
import com.ixvovo.confmodule.util.constant.CallConstant;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Call controller over the SDK call manager: keeps one Session per call id, turns the SDK call
 * events (from ServiceNotify) into CallConstant events for the registered ICallNotification
 * (CallFunc), and carries out the call actions of the screens (answer, end, mute, camera, audio
 * route, DTMF, tones).
 */
public class CallMgr {

    private static final String TAG = CallMgr.class.getSimpleName();
    private static final CallMgr INSTANCE = new CallMgr();

    /**
     * A ConcurrentHashMap, so puts from the event handlers and lookups from the action methods do
     * not need the instance lock.
     */
    private final Map<Integer, Session> sessions = new ConcurrentHashMap<>();
    /**
     * A single listener: registering again replaces it, and events arriving before any
     * registration are dropped by notifyEvent.
     */
    private ICallNotification callNotification;
    /**
     * Id of the call the screens work on (the last one started, coming in or connected).
     */
    private int callId;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    private boolean referCall;
    private int userDefBandwidth;
    /**
     * Route index as SwitchAudioRouteManager maps it: 0 default, 1 loudspeaker, 2 bluetooth,
     * 3 earpiece, 4 headset.
     */
    private int currentAudioRoute;
    private MediaPlayer ringBackPlayer;

    private CallMgr() {
    }

    public static CallMgr getInstance() {
        return INSTANCE;
    }

    public void regCallServiceNotification(ICallNotification notification) {
        callNotification = notification;
    }

    private void notifyEvent(CallConstant.CallEvent event, Object params) {
        if (callNotification != null) {
            callNotification.onCallEventNotify(event, params);
        }
    }

    private void putSession(TsdkCall call) {
        // A call without info is ignored, leaving callId and the map unchanged.
        if (call != null && call.getCallInfo() != null) {
            callId = call.getCallInfo().getCallId();
            // An id already in the map gets a fresh Session that replaces the old one.
            sessions.put(callId, new Session(call));
        }
    }

    /**
     * The app's view of an SDK call; an empty CallInfo for a call without info.
     */
    public CallInfo getCallInfo(TsdkCall call) {
        // Missing text fields become "", so listeners never see null strings; SDK int flags map to
        // true only when equal to 1.
        CallInfo info = new CallInfo();
        if (call == null || call.getCallInfo() == null) {
            return info;
        }
        TsdkCallInfo tsdkCallInfo = call.getCallInfo();
        info.setCallID(tsdkCallInfo.getCallId());
        info.setPeerNumber(tsdkCallInfo.getPeerNumber() == null ? "" : tsdkCallInfo.getPeerNumber());
        info.setPeerDisplayName(tsdkCallInfo.getPeerDisplayName() == null ? "" : tsdkCallInfo.getPeerDisplayName());
        info.setFocus(tsdkCallInfo.getIsFocus() == 1);
        info.setVideoCall(tsdkCallInfo.getIsVideoCall() == 1);
        info.setCaller(tsdkCallInfo.getIsCaller() == 1);
        info.setConfID(tsdkCallInfo.getConfId() == null ? "" : tsdkCallInfo.getConfId());
        info.setReasonCode(tsdkCallInfo.getReasonCode());
        return info;
    }

    // ---------------------------------------------------------------- SDK events

    public void handleCallComing(TsdkCall call, boolean isVideo) {
        putSession(call);
        CallInfo info = getCallInfo(call);
        // The isVideo value from the event overrides the video flag read from the call info.
        info.setVideoCall(isVideo);
        notifyEvent(CallConstant.CallEvent.CALL_COMING, info);
    }

    public void handleCallGoing(TsdkCall call) {
        putSession(call);
        notifyEvent(CallConstant.CallEvent.CALL_GOING, getCallInfo(call));
    }

    public void handleCallRingback(TsdkCall call) {
        notifyEvent(CallConstant.CallEvent.PLAY_RING_BACK_TONE, getCallInfo(call));
    }

    public void handleCallRtpCreated(TsdkCall call) {
        notifyEvent(CallConstant.CallEvent.RTP_CREATED, getCallInfo(call));
    }

    /**
     * CallFunc reads the SDK call itself on connect, so the TsdkCall is passed on.
     */
    public void handleCallConnected(TsdkCall call) {
        putSession(call);
        notifyEvent(CallConstant.CallEvent.CALL_CONNECTED, call);
    }

    public void handleCallEnded(TsdkCall call) {
        notifyEvent(CallConstant.CallEvent.CALL_ENDED, getCallInfo(call));
    }

    public void handleCallDestroy(TsdkCall call) {
        if (call != null && call.getCallInfo() != null) {
            int id = call.getCallInfo().getCallId();
            sessions.remove(id);
            // Only destroying the current call resets callId to 0. For example, with calls 5 and 7
            // and callId at 7, destroying call 5 leaves callId at 7.
            if (id == callId) {
                callId = 0;
            }
        }
    }

    /**
     * orientation is not passed on; the listener receives only the call info.
     */
    public void handleOpenVideoReq(TsdkCall call, TsdkVideoOrientation orientation) {
        notifyEvent(CallConstant.CallEvent.RECEIVED_REMOTE_ADD_VIDEO_REQUEST, getCallInfo(call));
    }

    public void handleRefuseOpenVideoInd(TsdkCall call) {
        notifyEvent(CallConstant.CallEvent.REMOTE_REFUSE_ADD_VIDEO_SREQUEST, getCallInfo(call));
    }

    public void handleCloseVideoInd(TsdkCall call) {
        notifyEvent(CallConstant.CallEvent.CLOSE_VIDEO, getCallInfo(call));
    }

    public void handleOpenVideoInd(TsdkCall call) {
        notifyEvent(CallConstant.CallEvent.OPEN_VIDEO, getCallInfo(call));
    }

    /**
     * The video windows changed: the screens re-attach the local view.
     */
    public void handleRefreshViewInd(TsdkCall call, TsdkVideoViewRefresh refresh) {
        // refresh is not passed on; the listener receives only the call info.
        notifyEvent(CallConstant.CallEvent.ADD_LOCAL_VIEW, getCallInfo(call));
    }

    public void onEvtCallRouteChange(TsdkCall call, int route) {
        // Cached so getCurrentAudioRoute answers without asking the SDK; the raw route index is
        // the event's parameter.
        currentAudioRoute = route;
        notifyEvent(CallConstant.CallEvent.REFRESH_ROUTE, route);
    }

    public void handleAudioDeviceChanged(int status) {
        notifyEvent(CallConstant.CallEvent.DEVICE_CHANGED, status);
    }

    // ---------------------------------------------------------------- state

    public Session getCallSessionByCallID(int callID) {
        Session session = sessions.get(callID);
        // On a miss, the SDK call manager is asked, and any call it finds is cached under callID;
        // with no SDK manager, or a call the SDK does not know, the result is null.
        if (session == null && TsdkManager.getInstance() != null) {
            TsdkCall call = TsdkManager.getInstance().getCallManager().getCallByCallId(callID);
            if (call != null) {
                session = new Session(call);
                sessions.put(callID, session);
            }
        }
        return session;
    }

    public TsdkCall getTSdkCallByCallMgr() {
        // After the current call is destroyed callId is 0, so this looks up id 0.
        Session session = getCallSessionByCallID(callId);
        return session == null ? null : session.getTsdkCall();
    }

    public int getCallId() {
        return callId;
    }

    public boolean getReferCall() {
        return referCall;
    }

    public void setReferCall(boolean referCall) {
        this.referCall = referCall;
    }

    public int getUserDefBandwidth() {
        return userDefBandwidth;
    }

    /**
     * The bandwidth level (0-9) the user chose; the SDK gets its kbit/s figure for the next call.
     */
    public void setUserDefBandwidth(int bandwidth) {
        userDefBandwidth = bandwidth;
        TsdkManager.getInstance().getCallManager().setCallBandwidth(ConfigApp.INSTANCE.getShowBandWidth(bandwidth));
        LogUtil.i(TAG, "setUserDefBandwidth:" + bandwidth);
    }

    public int getCurrentAudioRoute() {
        return currentAudioRoute;
    }

    /**
     * Frees the video renderers of the finished call.
     */
    public void videoDestroy() {
        VideoMgr.getInstance().clearCallVideo();
    }

    // ---------------------------------------------------------------- actions

    /**
     * Calls number; returns the new call id, or 0 when the call could not be started.
     * callMember names the callee for the logs.
     */
    public int startCall(String number, boolean isVideo, String callMember) {
        // With no SDK manager, no call is attempted and 0 is returned, the same value as any other
        // failure.
        if (TsdkManager.getInstance() == null) {
            return 0;
        }
        LogUtil.zzz(TAG, "startCall", LogUtil.commonDisplay(number), "isVideo:" + isVideo, LogUtil.commonDisplay(callMember));
        TsdkCall call = TsdkManager.getInstance().getCallManager().startCall(number, isVideo);
        // A call without info has no id to key it by, so it is treated as a failure and not
        // stored.
        if (call == null || call.getCallInfo() == null) {
            return 0;
        }
        putSession(call);
        // putSession has just moved callId to the new call's id.
        return callId;
    }

    public void answerCall(int callID, boolean isVideo) {
        Session session = getCallSessionByCallID(callID);
        if (session != null) {
            // The SDK result is only logged; the caller learns nothing about success.
            int result = session.getTsdkCall().answerCall(isVideo);
            LogUtil.i(TAG, "answerCall,result:" + result);
        }
    }

    public boolean endCall(int callID) {
        Session session = getCallSessionByCallID(callID);
        if (session == null) {
            LogUtil.i(TAG, "endCall,no call " + callID);
            return false;
        }
        // SDK result 0 means success; any other code, or a missing session, gives false.
        return session.getTsdkCall().endCall() == 0;
    }

    public boolean muteMic(int callID, boolean mute) {
        Session session = getCallSessionByCallID(callID);
        // The && short-circuits, so a missing session returns false without calling the SDK.
        return session != null && session.getTsdkCall().muteMic(mute) == 0;
    }

    public boolean openCamera(int callID, int cameraIndex) {
        Session session = getCallSessionByCallID(callID);
        return session != null && VideoMgr.getInstance().openCamera(session.getTsdkCall(), cameraIndex) == 0;
    }

    public boolean closeCamera(int callID) {
        Session session = getCallSessionByCallID(callID);
        return session != null && VideoMgr.getInstance().closeCamera(session.getTsdkCall()) == 0;
    }

    public void switchCamera(int callID, int cameraIndex) {
        Session session = getCallSessionByCallID(callID);
        if (session != null) {
            VideoMgr.getInstance().switchCamera(session.getTsdkCall(), cameraIndex);
        }
    }

    /**
     * Video to voice: drops the video stream of the call.
     */
    public void delVideo(int callID) {
        Session session = getCallSessionByCallID(callID);
        if (session != null) {
            session.getTsdkCall().delVideo();
        }
    }

    public TsdkCallStreamInfo getCallQuality(int callID) {
        Session session = getCallSessionByCallID(callID);
        return session == null ? null : session.getTsdkCall().getCallStreamInfo();
    }

    /**
     * Sends a DTMF digit: 0-9, 10 for *, 11 for #.
     */
    public void reDial(int callID, int code) {
        Session session = getCallSessionByCallID(callID);
        if (session == null) {
            return;
        }
        // The tone is found by scanning the enum for a matching index; a code that matches no tone
        // sends nothing and raises no error.
        for (TsdkDtmfTone tone : TsdkDtmfTone.values()) {
            if (tone.getIndex() == code) {
                session.getTsdkCall().sendDtmf(tone);
                return;
            }
        }
    }

    public int getMediaSpeakVolume() {
        // 0 when no SDK manager exists.
        return TsdkManager.getInstance() == null ? 0 : TsdkManager.getInstance().getCallManager().getSpeakVolume();
    }

    /**
     * Toggles between the loudspeaker and the earpiece (or the headset when one is plugged) and
     * returns the route now in use.
     */
    public TsdkMobileAuidoRoute switchAudioRoute() {
        SwitchAudioRouteManager manager = SwitchAudioRouteManager.Companion.getInstance();
        // Any route other than the loudspeaker leads to the loudspeaker; from the loudspeaker the
        // target is DEFAULT.
        TsdkMobileAuidoRoute target = manager.getAudioRoute() == TsdkMobileAuidoRoute.TSDK_E_MOBILE_AUDIO_ROUTE_LOUDSPEAKER
                ? TsdkMobileAuidoRoute.TSDK_E_MOBILE_AUDIO_ROUTE_DEFAULT
                : TsdkMobileAuidoRoute.TSDK_E_MOBILE_AUDIO_ROUTE_LOUDSPEAKER;
        if (manager.setAudioRoute(target)) {
            // Updated only when the switch succeeds: 1 for the loudspeaker and 0 for default,
            // following the field's index mapping.
            currentAudioRoute = target == TsdkMobileAuidoRoute.TSDK_E_MOBILE_AUDIO_ROUTE_LOUDSPEAKER ? 1 : 0;
            manager.setSettingAudioRoute(true);
        }
        // The route is read back from the manager, so the caller gets the route actually in use
        // even when setAudioRoute failed.
        return manager.getAudioRoute();
    }

    // ---------------------------------------------------------------- tones

    /**
     * Incoming-call ring, with the ring and vibration switches of the settings.
     */
    public void startPlayRingingTone(String filePath) {
        MediaUtil mediaUtil = MediaUtil.getInstance();
        // Both switches are read again on every play, so a settings change applies to the next
        // incoming call.
        mediaUtil.setReceivingRing(ConfConfigure.INSTANCE.getEnabledReceivingRing());
        mediaUtil.setVibrator(ConfConfigure.INSTANCE.getEnabledVibrator());
        mediaUtil.play(filePath);
    }

    public void stopPlayRingingTone() {
        MediaUtil.getInstance().stop();
    }

    /**
     * Ring-back while the callee's phone rings, looped until the call connects or ends.
     */
    public synchronized void startPlayRingBackTone(String filePath) {
        // Stopping first releases any earlier player, so at most one ring-back plays at a time.
        stopPlayRingBackTone();
        try {
            ringBackPlayer = new MediaPlayer();
            // The signalling usage marks the tone as call signalling audio rather than media
            // playback.
            ringBackPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION_SIGNALLING).build());
            ringBackPlayer.setDataSource(filePath);
            ringBackPlayer.setLooping(true);
            // prepare() runs synchronously, so an unreadable path fails here and is handled by the
            // catch below.
            ringBackPlayer.prepare();
            ringBackPlayer.start();
        } catch (Exception e) {
            LogUtil.e(TAG, "startPlayRingBackTone error:" + e.getMessage());
            // On any failure the partly built player is released and the field is reset to null.
            stopPlayRingBackTone();
        }
    }

    public synchronized void stopPlayRingBackTone() {
        if (ringBackPlayer != null) {
            try {
                // stop() throws IllegalStateException on a player that never reached a playable
                // state; it is ignored because release still follows.
                ringBackPlayer.stop();
            } catch (IllegalStateException ignored) {
                // never started
            }
            // release() frees the player's resources, and setting the field to null makes a second
            // stop call do nothing.
            ringBackPlayer.release();
            ringBackPlayer = null;
        }
    }
}
