// Stand-in for the vendor conferencing SDK: the call manager, with the calls it keeps.
package com.huawei.ecterminalsdk.models.call;

import com.huawei.ecterminalsdk.base.TsdkCallInfo;
import com.huawei.ecterminalsdk.base.TsdkDeviceInfo;
import com.huawei.ecterminalsdk.base.TsdkDeviceType;
import com.huawei.ecterminalsdk.base.TsdkMobileAuidoRoute;
import com.huawei.ecterminalsdk.models.TsdkCommonResult;
import com.huawei.ecterminalsdk.models.TsdkManager;
import com.huawei.ecterminalsdk.models.conference.TsdkConferenceManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class TsdkCallManager {
    private static final TsdkCallManager OBJECT = new TsdkCallManager();
    /** Call ids and conference handles come from one counter, so they never collide. */
    public static final AtomicInteger IDS = new AtomicInteger(0);

    private final Map<Integer, TsdkCall> calls = new ConcurrentHashMap<>();
    private TsdkMobileAuidoRoute audioRoute = TsdkMobileAuidoRoute.TSDK_E_MOBILE_AUDIO_ROUTE_DEFAULT;
    private int speakVolume = 50;
    private int bandwidth = 1920;

    public static TsdkCallManager getObject() {
        return OBJECT;
    }

    /** Two cameras: index 0 back, index 1 front. */
    public List<TsdkDeviceInfo> getDevices(TsdkDeviceType type) {
        List<TsdkDeviceInfo> list = new ArrayList<>();
        if (type == TsdkDeviceType.TSDK_E_DEVICE_CAMERA) {
            list.add(new TsdkDeviceInfo(0, "back"));
            list.add(new TsdkDeviceInfo(1, "front"));
        } else {
            list.add(new TsdkDeviceInfo(0, "default"));
        }
        return list;
    }

    public TsdkCall getCallByCallId(int callId) {
        return calls.get(callId);
    }

    public int setBfcpCallIndex(int index) {
        return 0;
    }

    /** A changed route is reported: onEvtCallRouteChange with the route's index. */
    public int setMobileAudioRoute(TsdkMobileAuidoRoute route) {
        if (route != audioRoute) {
            TsdkCall call = calls.isEmpty() ? null : calls.values().iterator().next();
            TsdkManager.getInstance().post(n -> n.onEvtCallRouteChange(call, route.getIndex()));
        }
        audioRoute = route;
        return 0;
    }

    /** The call bandwidth (kbit/s) of the calls made from now on. */
    public int setCallBandwidth(int bandwidth) {
        this.bandwidth = bandwidth;
        return 0;
    }

    public TsdkMobileAuidoRoute getMobileAudioRoute() {
        return audioRoute;
    }

    public int setSpeakVolume(int volume) {
        speakVolume = volume;
        return 0;
    }

    public int getSpeakVolume() {
        return speakVolume;
    }

    /**
     * Point-to-point call: the far side answers. Events: onEvtCallOutgoing, onEvtCallRingback,
     * onEvtCallRtpCreated, onEvtCallConnected(call, 0). Returns null for an empty number.
     */
    public TsdkCall startCall(String calleeNumber, boolean isVideo) {
        if (calleeNumber == null || calleeNumber.isEmpty()) {
            return null;
        }
        TsdkCall call = newCall(calleeNumber, calleeNumber, isVideo, true, false, "");
        TsdkManager mgr = TsdkManager.getInstance();
        mgr.post(n -> n.onEvtCallStartResult(call, new TsdkCommonResult(0, "")));
        mgr.post(n -> n.onEvtCallOutgoing(call));
        mgr.post(n -> n.onEvtCallRingback(call));
        connect(call);
        return call;
    }

    /** A new call kept by this manager; isFocus marks a conference call. */
    public TsdkCall newCall(String peerNumber, String peerName, boolean isVideo, boolean isCaller, boolean isFocus,
                            String confId) {
        TsdkCallInfo info = new TsdkCallInfo();
        info.setCallId(IDS.incrementAndGet());
        info.setPeerNumber(peerNumber);
        info.setPeerDisplayName(peerName);
        info.setConfId(confId);
        info.setIsVideoCall(isVideo ? 1 : 0);
        info.setIsCaller(isCaller ? 1 : 0);
        info.setIsFocus(isFocus ? 1 : 0);
        info.setBandWidth(bandwidth);
        TsdkCall call = new TsdkCall(info);
        calls.put(info.getCallId(), call);
        return call;
    }

    void connect(TsdkCall call) {
        TsdkManager mgr = TsdkManager.getInstance();
        mgr.post(n -> n.onEvtCallRtpCreated(call));
        mgr.post(n -> n.onEvtCallConnected(call, 0));
    }

    /** The call is over (either side): onEvtCallEnded then onEvtCallDestroy; a conference's call leaves it. */
    public void ended(TsdkCall call) {
        if (calls.remove(call.getCallInfo().getCallId()) == null) {
            return;
        }
        TsdkConferenceManager.getObject().callEnded(call);
        TsdkManager mgr = TsdkManager.getInstance();
        mgr.post(n -> n.onEvtCallEnded(call));
        mgr.post(n -> n.onEvtCallDestroy(call));
    }

    /** Stand-in only (see TsdkManager.raiseIncomingCall). */
    public TsdkCall incoming(String peerNumber, String peerName, boolean isVideo) {
        TsdkCall call = newCall(peerNumber, peerName, isVideo, false, false, "");
        TsdkManager.getInstance().post(n -> n.onEvtCallIncoming(call, isVideo));
        return call;
    }
}
