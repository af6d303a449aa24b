/*
 * Polls call-quality statistics once a second while a stream-info dialog is open, and feeds them
 * to that dialog as a flat map. showStreamInfoDialog builds and shows the dialog, then starts the
 * loop. LoopHandler calls refreshAux and reschedules itself every loopDelayed milliseconds.
 * refreshAux reads audio, aux and SVC flags from the listener, gets stream info through getQosInfo
 * and flattens it with qosToMap. initView must run first, because it stores the context the dialog
 * needs and creates the handler that drives the loop.
 */
package com.ixvovo.confmodule.module.metting.ui.mettingcontroll;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huawei.ecterminalsdk.base.TsdkCallStreamInfo;
import com.huawei.ecterminalsdk.base.TsdkCallVideoStreamInfo;
import com.hw.baselibrary.utils.LogUtil;
import com.ixvovo.confmodule.manager.metting.CallMgr;
import com.ixvovo.confmodule.manager.metting.MeetingMgr;
import com.ixvovo.confmodule.view.StreamInfoDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetingSignalController implements IMeetingSignalController {

    /**
     * Message code for every poll; dismissStreamInfoDialog removes only messages with this code,
     * while the dialog's close action clears every message.
     */
    public static final int REFRESH_AUX_LOOP_WHAT = 0x10;
    private StreamInfoDialog streamInfoDialog;
    /**
     * Held weakly so the controller does not keep the context alive; the show and rotation paths
     * return early once it has been cleared.
     */
    private WeakReference<Context> contextWeakReference;

    private Handler loopHandler;
    /**
     * Delay in milliseconds between polls; LoopHandler reads it on each round, so a new value
     * applies from the next reschedule.
     */
    public int loopDelayed = 1000;
    /**
     * Audio flag the current dialog was built with; refreshAux compares the listener's current
     * flag against it.
     */
    private boolean lastAudioState;

    private IAuxChangeListener auxChangeListener;

    @Override
    public void initView(Context context) {
        // Both fields are set together, so a stored context implies the handler exists; the
        // no-argument Handler binds to the calling thread's looper.
        contextWeakReference = new WeakReference<>(context);
        loopHandler = new LoopHandler(this);
    }

    @Override
    public void theme(int theme) {

    }

    @Override
    public void showStreamInfoDialog(boolean isAudio, boolean isSvc) {
        if (contextWeakReference == null || contextWeakReference.get() == null) {
            return;
        }

        // Replaces any dialog that is showing; dismissing also drops the queued poll, which is
        // restarted below.
        dismissStreamInfoDialog();
        streamInfoDialog = new StreamInfoDialog(contextWeakReference.get(), isAudio, isSvc);
        // Closing from the dialog removes all of the handler's messages, which ends the polling
        // chain.
        streamInfoDialog.setNo(() -> {
            streamInfoDialog.dismiss();
            loopHandler.removeCallbacksAndMessages(null);
        });
        this.lastAudioState = isAudio;
        streamInfoDialog.show();

        // Keeps a single polling chain, so repeated calls do not start parallel refresh loops.
        if (loopHandler.hasMessages(REFRESH_AUX_LOOP_WHAT)) {
            return;
        }

        // The first refresh runs without delay; every later one is scheduled by LoopHandler.
        loopHandler.sendEmptyMessage(REFRESH_AUX_LOOP_WHAT);
    }

    @Override
    public void onScreenRotation(boolean enableAudioCall, boolean isSvc) {
        if (contextWeakReference == null || contextWeakReference.get() == null) {
            return;
        }

        if (streamInfoDialog == null) {
            return;
        }

        // Rebuilds the dialog only if one is currently showing, using the flags passed for the new
        // orientation.
        if (streamInfoDialog.isShowing()) {
            showStreamInfoDialog(enableAudioCall, isSvc);
        }
    }

    @Override
    public void dismissStreamInfoDialog() {
        if (streamInfoDialog != null && streamInfoDialog.isShowing()) {
            streamInfoDialog.dismiss();
            loopHandler.removeMessages(REFRESH_AUX_LOOP_WHAT);
        }
    }

    @Override
    public void refreshAux() {
        // Does nothing while no dialog is showing; a null listener makes the audio, aux and SVC
        // flags all false.
        if (streamInfoDialog == null || !streamInfoDialog.isShowing()) {
            return;
        }

        boolean audio = auxChangeListener != null && auxChangeListener.isAudio();
        // When the audio state differs from the one the dialog was built with, the dialog is
        // dismissed, which also removes the queued poll.
        if (lastAudioState != audio) {
            dismissStreamInfoDialog();
        }

        boolean isAux = auxChangeListener != null && auxChangeListener.isAux();
        boolean isSvc = auxChangeListener != null && auxChangeListener.isSvc();

        // A null result from getQosInfo becomes an empty map, so the dialog is refreshed with no
        // values.
        TsdkCallStreamInfo qosInfo = getQosInfo();
        Map<String, Object> qosMap = qosToMap(qosInfo, isSvc);

        streamInfoDialog.refresh(qosMap, isAux);
    }

    @Override
    public void setAuxChangeListener(IAuxChangeListener listener) {
        auxChangeListener = listener;
    }

    public static class LoopHandler extends Handler {

        /**
         * Weak so that queued delayed messages do not keep the controller alive; once it is
         * collected, nothing is rescheduled and the chain ends.
         */
        private WeakReference<MeetingSignalController> reference;

        public LoopHandler(MeetingSignalController controller) {
            reference = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (reference == null || reference.get() == null) {
                return;
            }

            reference.get().refreshAux();
            // Reschedules itself after each refresh, so the loop runs until its messages are
            // removed or the controller is gone.
            sendEmptyMessageDelayed(REFRESH_AUX_LOOP_WHAT, reference.get().loopDelayed);
        }
    }

    /**
     * Audio send and receive keys are filled only when the encode or decode protocol is non-blank
     * after trimming. Video always goes under one key as a list. Data-stream keys are filled only
     * when the encode or decode name is non-blank. Null input gives an empty map.
     */
    private Map<String, Object> qosToMap(TsdkCallStreamInfo qosInfo, boolean isSvc) {
        Map<String, Object> qosMap = new HashMap<>();
        if (qosInfo == null) {
            return qosMap;
        }

        // 本地上传信息
        if (!TextUtils.isEmpty(qosInfo.getAudioStreamInfo().getEncodeProtocol().trim())) {
            qosMap.put("text_0_1", "" + qosInfo.getAudioStreamInfo().getEncodeProtocol());
            qosMap.put("text_1_1", "" + qosInfo.getAudioStreamInfo().getSendBitRate());
            qosMap.put("text_2_1", "" + qosInfo.getAudioStreamInfo().getSendLossFraction());
            qosMap.put("text_3_1", "" + qosInfo.getAudioStreamInfo().getSendDelay());
            qosMap.put("text_4_1", "" + qosInfo.getAudioStreamInfo().getSendJitter());
            // Both audio columns use the same SRTP flag; a value of 1 picks the first label and
            // any other value picks the second.
            boolean isencrypt = 1 == qosInfo.getAudioStreamInfo().getIsSrtp();
            qosMap.put("text_5_1", isencrypt ? "加密" : "未加密");
        }

        // 本地下载信息
        if (!TextUtils.isEmpty(qosInfo.getAudioStreamInfo().getDecodeProtocol().trim())) {
            qosMap.put("text_0_2", "" + qosInfo.getAudioStreamInfo().getDecodeProtocol());
            qosMap.put("text_1_2", "" + qosInfo.getAudioStreamInfo().getRecvBitRate());
            qosMap.put("text_2_2", "" + qosInfo.getAudioStreamInfo().getRecvLossFraction());
            qosMap.put("text_3_2", "" + qosInfo.getAudioStreamInfo().getRecvDelay());
            qosMap.put("text_4_2", "" + qosInfo.getAudioStreamInfo().getRecvJitter());
            boolean isencrypt = 1 == qosInfo.getAudioStreamInfo().getIsSrtp();
            qosMap.put("text_5_2", isencrypt ? "加密" : "未加密");
        }

        if (isSvc) {
            // first entry is the sending stream (or an empty placeholder), then every receiving stream
            List<TsdkCallVideoStreamInfo> list = new ArrayList<>();

            // Only the first SVC entry with a non-empty encoder size is taken as the sending
            // stream.
            for (TsdkCallVideoStreamInfo info : qosInfo.getSvcVideoStreamInfo()) {
                if (!TextUtils.isEmpty(info.getEncoderSize())) {
                    list.add(info);
                    break;
                }
            }

            // The placeholder keeps index 0 reserved for the sending stream, so receivers always
            // start at index 1. For example, no sender and two receivers gives three entries:
            // placeholder, receiver, receiver.
            if (list.size() == 0) {
                list.add(new TsdkCallVideoStreamInfo());
            }

            for (TsdkCallVideoStreamInfo info : qosInfo.getSvcVideoStreamInfo()) {
                String decoderSize = info.getDecoderSize();
                if (!TextUtils.isEmpty(decoderSize)) {
                    LogUtil.zzz("本地接收  decoderSize == " + decoderSize + " decodeName == " + info.getDecodeName());
                    list.add(info);
                }
            }

            qosMap.put("text_0_1_2", list);
        } else {
            // The single video info object is added once for send and once for receive, giving 0,
            // 1 or 2 entries. Unlike the SVC branch, a receive-only stream lands at index 0.
            List<TsdkCallVideoStreamInfo> list = new ArrayList<>();
            if (!TextUtils.isEmpty(qosInfo.getVideoStreamInfo().getEncoderSize())) {
                list.add(qosInfo.getVideoStreamInfo());
            }
            if (!TextUtils.isEmpty(qosInfo.getVideoStreamInfo().getDecoderSize())) {
                list.add(qosInfo.getVideoStreamInfo());
            }

            qosMap.put("text_0_1_2", list);
        }

        if (!TextUtils.isEmpty(qosInfo.getDataStreamInfo().getEncodeName().trim())) {
            qosMap.put("text_0_1_2_0", "" + qosInfo.getDataStreamInfo().getEncodeName());
            qosMap.put("text_5_1_0", "" + qosInfo.getDataStreamInfo().getSendBitRate());
            // Stored as returned, not concatenated into a string like its neighbours.
            qosMap.put("text_6_1_0", qosInfo.getDataStreamInfo().getEncoderSize());
            qosMap.put("text_7_1_0", "" + qosInfo.getDataStreamInfo().getSendLossFraction());
            qosMap.put("text_8_1_0", "" + qosInfo.getDataStreamInfo().getSendDelay());
            qosMap.put("text_9_1_0", "" + qosInfo.getDataStreamInfo().getSendJitter());
            qosMap.put("text_10_1_0", "" + qosInfo.getDataStreamInfo().getSendFrameRate());

        }

        if (!TextUtils.isEmpty(qosInfo.getDataStreamInfo().getDecodeName().trim())) {
            qosMap.put("text_0_2_2_0", "" + qosInfo.getDataStreamInfo().getDecodeName());
            qosMap.put("text_5_2_0", "" + qosInfo.getDataStreamInfo().getRecvBitRate());
            qosMap.put("text_6_2_0", qosInfo.getDataStreamInfo().getDecoderSize());
            qosMap.put("text_7_2_0", "" + qosInfo.getDataStreamInfo().getRecvLossFraction());
            qosMap.put("text_8_2_0", "" + qosInfo.getDataStreamInfo().getRecvDelay());
            qosMap.put("text_9_2_0", "" + qosInfo.getDataStreamInfo().getRecvJitter());
            qosMap.put("text_10_2_0", "" + qosInfo.getDataStreamInfo().getRecvFrameRate());

        }
        return qosMap;
    }

    /**
     * Prefers CallMgr's call id and falls back to the conference call id when that id is 0. If a
     * non-zero id has no quality data, it retries with the conference id. For example, call id 5
     * with no data and conference id 7 returns the quality for 7. It returns null when neither id
     * yields data.
     */
    private TsdkCallStreamInfo getQosInfo() {
        int callId = CallMgr.getInstance().getCallId();

        if (callId == 0) {
            callId = MeetingMgr.getInstance().getCurrentConferenceCallID();
            if (callId == 0) {
                LogUtil.e("streamInfo", "CallId is null");
                return null;
            } else {
                return CallMgr.getInstance().getCallQuality(callId);
            }
        } else {
            TsdkCallStreamInfo callQuality = CallMgr.getInstance().getCallQuality(callId);

            if (callQuality == null) {
                int currentConferenceCallID = MeetingMgr.getInstance().getCurrentConferenceCallID();
                callQuality = CallMgr.getInstance().getCallQuality(currentConferenceCallID);

                if (callQuality == null) {
                    LogUtil.i("streamInfo", "mQosInfo is null");
                    return null;
                } else {
                    return callQuality;
                }
            } else {
                return callQuality;
            }
        }
    }
}
