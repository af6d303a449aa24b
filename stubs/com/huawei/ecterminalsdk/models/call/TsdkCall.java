// Stand-in for the vendor conferencing SDK: one call. Media and rendering calls are accepted without effect.
package com.huawei.ecterminalsdk.models.call;

import com.huawei.ecterminalsdk.base.TsdkAllSvcWndInfoBean;
import com.huawei.ecterminalsdk.base.TsdkCallInfo;
import com.huawei.ecterminalsdk.base.TsdkCallStreamInfo;
import com.huawei.ecterminalsdk.base.TsdkCallVideoStreamInfo;
import com.huawei.ecterminalsdk.base.TsdkDtmfTone;
import com.huawei.ecterminalsdk.base.TsdkVideoCtrlInfo;
import com.huawei.ecterminalsdk.base.TsdkVideoOrient;
import com.huawei.ecterminalsdk.base.TsdkVideoRenderInfo;
import com.huawei.ecterminalsdk.base.TsdkVideoWndInfo;
import com.huawei.ecterminalsdk.base.TsdkVideoWndType;
import com.huawei.ecterminalsdk.models.TsdkManager;
import com.huawei.ecterminalsdk.models.conference.TsdkConferenceManager;

import java.util.List;

public class TsdkCall {
    private final TsdkCallInfo callInfo;
    private boolean micMute;
    private boolean speakerMute;
    private boolean sendsPicture;
    private final StringBuilder dtmf = new StringBuilder();
    private int cameraIndex = -1;

    public TsdkCall(TsdkCallInfo callInfo) {
        this.callInfo = callInfo;
    }

    public TsdkCallInfo getCallInfo() {
        return callInfo;
    }

    /** Answers an incoming call: onEvtCallRtpCreated, onEvtCallConnected(call, 0); a conference's call joins it. */
    public int answerCall(boolean isVideo) {
        callInfo.setIsVideoCall(isVideo ? 1 : 0);
        if (!TsdkConferenceManager.getObject().callAnswered(this, isVideo)) {
            TsdkCallManager.getObject().connect(this);
        }
        return 0;
    }

    /** Ends (or refuses) the call: onEvtCallEnded, onEvtCallDestroy; a conference call also leaves its conference. */
    public int endCall() {
        TsdkConferenceManager.getObject().callEnded(this);
        TsdkCallManager.getObject().ended(this);
        return 0;
    }

    public int muteMic(boolean mute) {
        micMute = mute;
        return 0;
    }

    /** Host's part: whether the far side gets no sound from this terminal's mic. */
    public boolean isMicMute() {
        return micMute;
    }

    public int muteSpeaker(boolean mute) {
        speakerMute = mute;
        return 0;
    }

    /** Host's part: whether this terminal plays none of the far side's sound. */
    public boolean isSpeakerMute() {
        return speakerMute;
    }

    public int sendDtmf(TsdkDtmfTone tone) {
        dtmf.append("0123456789*#".charAt(tone.getIndex()));
        return 0;
    }

    /** Host's part: the DTMF tones the far side heard on this call, in order. */
    public String heardDtmf() {
        return dtmf.toString();
    }

    /** Audio to video: the far side agrees, onEvtOpenVideoInd. */
    public int addVideo() {
        callInfo.setIsVideoCall(1);
        TsdkManager.getInstance().post(n -> n.onEvtOpenVideoInd(this));
        return 0;
    }

    /** Video to audio: onEvtCloseVideoInd. */
    public int delVideo() {
        callInfo.setIsVideoCall(0);
        TsdkManager.getInstance().post(n -> n.onEvtCloseVideoInd(this));
        return 0;
    }

    /** Answer to the far side's audio-to-video request. */
    public int replyAddVideo(boolean accept) {
        if (accept) {
            callInfo.setIsVideoCall(1);
        }
        return 0;
    }

    /** Starts screen sharing: onEvtAuxSending, then the token owner (self). */
    public int startAuxData() {
        TsdkManager.getInstance().post(n -> n.onEvtAuxSending(callInfo.getCallId()));
        TsdkConferenceManager.getObject().auxOwnerChanged(this, true);
        return 0;
    }

    /** Stops screen sharing: onEvtAuxDataStopped. */
    public int stopAuxData() {
        TsdkManager.getInstance().post(n -> n.onEvtAuxDataStopped(callInfo.getCallId()));
        TsdkConferenceManager.getObject().auxOwnerChanged(this, false);
        return 0;
    }

    /** Statistics: the call's codecs with zero loss. */
    public TsdkCallStreamInfo getCallStreamInfo() {
        TsdkCallStreamInfo info = new TsdkCallStreamInfo();
        info.getAudioStreamInfo().setEncodeProtocol("OPUS");
        info.getAudioStreamInfo().setDecodeProtocol("OPUS");
        info.getAudioStreamInfo().setSendBitRate(64);
        info.getAudioStreamInfo().setRecvBitRate(64);
        info.getAudioStreamInfo().setIsSrtp(1);
        if (callInfo.getIsVideoCall() == 1) {
            TsdkCallVideoStreamInfo video = info.getVideoStreamInfo();
            video.setEncodeName("H.264");
            video.setEncoderSize("1280*720");
            video.setSendBitRate(callInfo.getBandWidth());
            video.setSendFrameRate(30);
            video.setDecodeName("H.264");
            video.setDecoderSize("1280*720");
            video.setRecvBitRate(callInfo.getBandWidth());
            video.setRecvFrameRate(30);
            video.setIsSrtp(1);
        }
        return info;
    }

    public int videoControl(TsdkVideoCtrlInfo ctrlInfo) {
        return 0;
    }

    public int setCameraPicture(String path) {
        sendsPicture = true;
        return 0;
    }

    public int setCaptureRotation(int cameraIndex, int rotation) {
        sendsPicture = false;
        return 0;
    }

    /** Host's part: whether the far side gets the still picture instead of the camera. */
    public boolean sendsPicture() {
        return sendsPicture;
    }

    public int setVideoOrient(int cameraIndex, TsdkVideoOrient orient) {
        this.cameraIndex = cameraIndex;
        return 0;
    }

    /** Host's part: the camera the last setVideoOrient chose (-1 before any). */
    public int getCameraIndex() {
        return cameraIndex;
    }

    public int setVideoWindow(List<TsdkVideoWndInfo> windows) {
        return 0;
    }

    public int setAllSvcVideoWindow(List<TsdkAllSvcWndInfoBean> windows) {
        return 0;
    }

    public int setVideoRender(TsdkVideoRenderInfo renderInfo) {
        return 0;
    }

    public int setDisplayRotation(TsdkVideoWndType type, int rotation) {
        return 0;
    }
}
