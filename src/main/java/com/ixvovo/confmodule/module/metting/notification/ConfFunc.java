/*
 * Turns conference events into in-process broadcasts for the rest of the module. Callers pass an
 * event and its payload to onConfEventNotify on the single shared instance. Most events are
 * rebroadcast at once under a fixed action string with the payload unchanged. Booking, list-query,
 * detail-failure and join events are instead posted to a Handler bound to the main looper. That
 * handler rebroadcasts the queued results on the main thread. For successful voice or video joins
 * it also sets flags on the meeting controller and launches the in-call screen.
 */
package com.ixvovo.confmodule.module.metting.notification;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.ecterminalsdk.base.TsdkCallInfo;
import com.huawei.ecterminalsdk.models.conference.TsdkConference;
import com.hw.baselibrary.utils.LocContext;
import com.hw.baselibrary.utils.LogUtil;
import com.ixvovo.confmodule.bean.metting.MyTsdkCallInfo;
import com.ixvovo.confmodule.module.metting.ui.InvitedPointCallActivity;
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController;
import com.ixvovo.confmodule.receiver.LocalBroadcast;
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver;
import com.ixvovo.confmodule.util.ActivityUtil;
import com.ixvovo.confmodule.util.constant.ConfConstant;

public class ConfFunc implements IConfNotification {
    /**
     * Actions the receiver below is registered for when the constructor runs.
     */
    private String[] broadcastNames = {"com.huawei.opensdk.conf.dataconfparam"};
    private static final String TAG = "ConfFunc";
    private LocalBroadcastReceiver receiver = new LocalBroadcastReceiver() {
        @Override
        public void onReceive(String action, Object object) {

        }
    };
    /**
     * Message.what codes for mHandler. Their names match CONF_EVENT constants, but the switch in
     * onConfEventNotify compares enum constants; these ints only label queued messages and select
     * the branch in handleMessage.
     */
    private static final int BOOK_CONF_SUCCESS = 100;
    private static final int BOOK_CONF_FAILED = 101;
    private static final int QUERY_CONF_LIST_SUCCESS = 102;
    private static final int QUERY_CONF_LIST_FAILED = 103;
    private static final int QUERY_CONF_DETAIL_FAILED = 104;
    private static final int QUERY_CONF_DETAIL_SUCCESS = 105;
    private static final int GET_VMR_LIST_FAILED = 106;
    private static final int JOIN_VOICE_CONF_SUCCESS = 109;
    private static final int JOIN_VIDEO_CONF_SUCCESS = 110;
    private static final int JOIN_CONF_FAILED = 111;
    private static final int QUERY_CONF_LIST_NULL = 112;

    /**
     * Created eagerly when the class initializes. Instance field initializers run before the
     * constructor body, so broadcastNames, receiver and mHandler all hold values by the time
     * registration happens.
     */
    private static ConfFunc mInstance = new ConfFunc();

    /**
     * The constructor is private, so every caller gets this same instance, with one registered
     * receiver and one handler.
     */
    public static ConfFunc getInstance() {
        return mInstance;
    }

    private ConfFunc() {
        LocalBroadcast.getInstance().registerBroadcast(receiver, broadcastNames);
    }

    /**
     * Logs the event with its payload, then takes one of two routes. It either rebroadcasts params
     * under the action mapped to the event, or queues a Message for mHandler so the follow-up runs
     * later on the main thread. Events with no case fall to default and are only logged.
     */
    @Override
    public void onConfEventNotify(ConfConstant.CONF_EVENT confEvent, Object params) {
        LogUtil.i(TAG, "onConfEventNotify,confEvent-->" + confEvent + "，params:" + params);
        switch (confEvent) {

            // Booking results reach listeners only through the handler, which broadcasts an empty
            // string, so params is not passed on for these two events.
            case BOOK_CONF_SUCCESS:
                mHandler.sendEmptyMessage(BOOK_CONF_SUCCESS);
                break;
            case BOOK_CONF_FAILED:
                mHandler.sendEmptyMessage(BOOK_CONF_FAILED);
                break;

            // The list payload rides in message.obj, so the handler can rebroadcast it unchanged
            // from the main thread.
            case QUERY_CONF_LIST_SUCCESS:
                Message message = mHandler.obtainMessage();
                message.what = QUERY_CONF_LIST_SUCCESS;
                message.obj = params;
                mHandler.sendMessage(message);
                break;
            case QUERY_CONF_LIST_FAILED:
                mHandler.sendEmptyMessage(QUERY_CONF_LIST_FAILED);
                break;
            // An empty list gets its own action, separate from success and failure, and it is
            // broadcast immediately rather than queued.
            case QUERY_CONF_LIST_NULL:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.get_conf_list_null", params);
                break;
            case QUERY_CONF_DETAIL_FAILED:
                mHandler.sendEmptyMessage(QUERY_CONF_DETAIL_FAILED);
                break;
            case GET_VMR_LIST_SUCCESS:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.getvmrlistresult", params);
                break;
            // Queues a handler message and also broadcasts the failure with its payload right
            // away.
            case GET_VMR_LIST_FAILED:
                mHandler.sendEmptyMessage(GET_VMR_LIST_FAILED);
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.getvmrlistresultfail", params);
                break;
            // The connected broadcast goes out first with the raw params. The screen launch
            // happens afterwards on the main thread, and only if the handler finds a
            // TsdkConference in the payload.
            case JOIN_VOICE_CONF_SUCCESS:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.confcallconnected", params);
                mHandler.sendMessage(mHandler.obtainMessage(JOIN_VOICE_CONF_SUCCESS, params));
                break;
            // Same order as the voice case: broadcast now, then queue the conference for the video
            // screen launch.
            case JOIN_VIDEO_CONF_SUCCESS:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.confcallconnected", params);
                try {
                    mHandler.sendMessage(mHandler.obtainMessage(JOIN_VIDEO_CONF_SUCCESS, params));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Listeners get the failure payload only from this broadcast; the queued message
            // carries no object.
            case JOIN_CONF_FAILED:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.conf_call_failed", params);
                mHandler.sendEmptyMessage(JOIN_CONF_FAILED);
                break;
            case REQUEST_RIGHT_FAILED:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.requestconfrightresult", params);
                break;
            case STATE_UPDATE:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.confstateupdate", params);
                break;
            case ADD_YOURSELF_FAILED:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.addselfresult", params);
                break;

            case ADD_ATTENDEE_RESULT:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.addattendeeresult", params);
                break;
            case DEL_ATTENDEE_RESULT:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.delattendeeresult", params);
                break;
            case MUTE_ATTENDEE_RESULT:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.muteattendeeresult", params);
                break;
            case UN_MUTE_ATTENDEE_RESULT:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.unmuteattendeeresult", params);
                break;
            case MUTE_CONF_RESULT:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.muteconfresult", params);
                break;
            case UN_MUTE_CONF_RESULT:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.unmuteconfresult", params);
                break;
            case LOCK_CONF_RESULT:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.lockconfresult", params);
                break;
            case UN_LOCK_CONF_RESULT:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.unlockconfresult", params);
                break;
            case HAND_UP_RESULT:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.handupresult", params);
                break;
            case CANCEL_HAND_UP_RESULT:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.cancelhandupresult", params);
                break;
            case REQUEST_CHAIRMAN_RESULT:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.requestchairmanresult", params);
                break;
            case RELEASE_CHAIRMAN_RESULT:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.releasechairmanresult", params);
                break;

            case WILL_TIMEOUT:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.willtimeout", params);
                break;
            case POSTPONE_CONF_RESULT:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.postponeconfresult", params);
                break;
            case REQUEST_PRESENTER_RESULT:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.requestpesenterresult", params);
                break;
            case SPEAKER_LIST_IND:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.speakerlistind", params);
                break;
            case SET_CONF_MODE_RESULT:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.setconfmoderesult", params);
                break;
            case BROADCAST_ATTENDEE_RESULT:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.broadcastattendeeconfresult", params);
                break;
            case CANCEL_BROADCAST_RESULT:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.cancelbroadcastconfresult", params);
                break;
            case START_RECORD_RESULT:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.startrecordresult", params);
                break;
            case STOP_RECORD_RESULT:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.stoprecordresult", params);
                break;
            // Unboxes params as an Integer, so a null or non-Integer payload throws here. A
            // nonzero result returns early and a zero result breaks; neither path broadcasts
            // anything.
            case GET_DATA_CONF_PARAM_RESULT:
                int result = (int) params;
                if (result != 0) {
                    return;
                }
                break;
            // Result of converting the current conference into a data conference, passed on
            // unchanged.
            case UPGRADE_CONF_RESULT:
                // 升级数据会议
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.upgradeconfresult", params);
                break;
            case JOIN_DATA_CONF_RESULT:
                // 加入数据会议
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.dataconferencejoinresult", params);
                break;
            case CAMERA_STATUS_UPDATE:
                // 数据会议摄像机状态变化
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.dataconferencecamerastatusupdate", params);
                break;
            case CONF_INCOMING_TO_CALL_INCOMING:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.conftocall", params);
                break;
            // Logs the departure and announces the end of the conference with whatever params came
            // in.
            case LEAVE_CONF:
                LogUtil.zzz("离开会议");
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.getconfend", params);
                break;
            case CONF_CHAT_MSG:
                //收到聊天消息
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.dateconferencechatmsg", params);
                break;
            case GET_TEMP_USER_RESULT:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.gettempuserresult", params);
                break;
            case CALL_TRANSFER_TO_CONFERENCE:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.calltransfertoconference", params);
                break;
            case AUX_DATA_STATE:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.dateconferenceauxdatastate", params);
                break;
            case AUX_DATA_SEND:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.auxdatasend", params);
                break;
            case AUX_DATA_FAILED:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.auxdatafailed", params);
                break;
            // From here the action strings use mixed naming, including bare names such as
            // bandChangedWatch. Receivers must register with exactly the same string to get these
            // events.
            case MUTESUCCESS_AND_UPDATEUI:
               LocalBroadcast.getInstance().sendBroadcast("com.ixtanex.cloundlink.mutesuccessandupdateui",params);
                break;
            case UPDATE_VMR_SUCCEED:
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.updateVmrSucceed",params);
                break;
            case GET_SUBJECT_SUCCEED:
                LocalBroadcast.getInstance().sendBroadcast("com.ixtanex.cloundlink.meeting_get_subject",params);
                break;
            case HAS_HANDUP_MEMBER:
                LocalBroadcast.getInstance().sendBroadcast("com.ixtanex.cloundlink.has_handup_member", params);
                break;
            case BAND_WATCH:
                LocalBroadcast.getInstance().sendBroadcast("bandChangedWatch",params);
                break;
            case CHANGE_SC:
                LocalBroadcast.getInstance().sendBroadcast("com.ixtanex.cloundlink.change_sc", params);
                break;
            case UPDATE_AUX_SHARE_OWNERIND:
                LocalBroadcast.getInstance().sendBroadcast("UPDATE_AUX_SHARE_OWNERIND", params);
                break;
            default:
                break;
        }
    }

    /**
     * Bound to the main looper when created, so handleMessage runs on the UI thread whichever
     * thread called onConfEventNotify. This lets the join branches start activities and update
     * UI-facing state from here.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BOOK_CONF_SUCCESS:
                    // Listeners get an empty string payload, because the SDK params are not queued
                    // for booking events.
                    LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.bookconfresult", "");
                    break;
                case BOOK_CONF_FAILED:
                    LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.bookconffail", "");
                    break;
                case QUERY_CONF_LIST_SUCCESS:
                    // Passes on the list object that onConfEventNotify stored in msg.obj.
                    LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.getconflistresult", msg.obj);
                    break;
                case QUERY_CONF_LIST_FAILED:
                    LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.get_conf_list_failed", "");
                    break;

                // Detail failures are only logged; nothing is broadcast for them.
                case QUERY_CONF_DETAIL_FAILED:
                    LogUtil.zzz("query conf detail failed.");
                    break;
                case QUERY_CONF_DETAIL_SUCCESS:
                    break;
                case GET_VMR_LIST_FAILED:
                    break;
                case JOIN_VOICE_CONF_SUCCESS:
                    Log.d(TAG, "语音通道建立  handleMessage: JOIN_VOICE_CONF_SUCCESS ");
                    // instanceof is false for null and for any other type. Such payloads skip the
                    // whole launch, leaving only the log line above.
                    if (msg.obj instanceof TsdkConference) {
                        // Marks the controller as being in a call before the call screen is
                        // requested.
                        MeetingController.getInstance()
                                .setIsCalling(true);
                        TsdkConference conf = (TsdkConference) msg.obj;
                        Intent intent = new Intent(LocContext.getContext(), InvitedPointCallActivity.class);
                        // NEW_TASK allows the start from a context that is not an Activity.
                        // EXCLUDE_FROM_RECENTS keeps this call screen out of the recent-apps list.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        intent.putExtra("VOICE_JOIN_TYPE", 10);
                        // Reads the peer number through the conference's call, so the conference
                        // must have a call with call info attached.
                        intent.putExtra("PEER_NUMBER", conf.getCall().getCallInfo().getPeerNumber());
                        // The handle is numeric and is sent as text; for example, handle 42
                        // becomes "42".
                        intent.putExtra("CONF_ID", String.valueOf(conf.getHandle()));
                        intent.putExtra("IS_VIDEO_CONF", false);
                        // The join flag is set before the launch request, so the controller
                        // reports success by the time the start is issued.
                        MeetingController.getInstance().setJoinConfSuccess(true);
                        ActivityUtil.startActivity(LocContext.getContext(), intent);
                        // Success is announced on two buses: first as a plain Intent action
                        // through the androidx LocalBroadcastManager, then through the module's
                        // LocalBroadcast with a payload of 0 under a separate action. Receivers on
                        // either bus are notified.
                        Intent intent3 = new Intent();
                        intent3.setAction("com.ixtanex.cloundlink.joinconfsuccess");
                        LocalBroadcastManager.getInstance(LocContext.getContext()).sendBroadcast(intent3);
                        LocalBroadcast.getInstance().sendBroadcast("com.ixtanex.cloundlink.joinconfsuccess__FINISH_SPONSOR", 0);
                    }
                    break;
                case JOIN_VIDEO_CONF_SUCCESS:
                    LogUtil.d(TAG, "视频通道建立 handleMessage: JOIN_VIDEO_CONF_SUCCESS ");
                    if (msg.obj instanceof TsdkConference) {
                        MeetingController.getInstance()
                                .setIsCalling(true);
                        TsdkConference conf = (TsdkConference) msg.obj;
                        // The target class comes from ActivityUtil rather than being fixed here.
                        // Only NEW_TASK is added, so unlike the voice path this screen is not
                        // excluded from recents.
                        Intent intent = new Intent(LocContext.getContext(),
                                ActivityUtil.getSponsorMeetingActivityClass(93));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Bundle bundle = new Bundle();
                        // Call info is read once and reused for the peer number, SVC flag, SSRC
                        // range and call id below.
                        TsdkCallInfo callInfo = conf.getCall().getCallInfo();
                        // Packs conference and call fields into one object for the next screen;
                        // putSerializable requires it to be Serializable. The SVC flag turns the
                        // SDK's int into a boolean, so 1 gives true and 0 gives false.
                        MyTsdkCallInfo myTsdkCallInfo = new MyTsdkCallInfo(conf.getConfId(),
                                conf.getSubject(),
                                callInfo.getPeerNumber(),
                                true,
                                callInfo.getIsSvcCall() != 0,
                                conf.getHandle(),
                                callInfo.getSsrcTableStart(),
                                callInfo.getSsrcTableEnd(),
                                callInfo.getCallId());
                        // The next screen reads this object back from the extras under the key
                        // MY_CONF_INFO.
                        bundle.putSerializable("MY_CONF_INFO", myTsdkCallInfo);
                        intent.putExtras(bundle);
                        // As on the voice path, the join flag is set before the screen is started.
                        MeetingController.getInstance().setJoinConfSuccess(true);
                        LogUtil.d("跳转界面->SponsorMeetingActivity");
                        // Started directly on the context, whereas the voice path goes through
                        // ActivityUtil.
                        LocContext.getContext().startActivity(intent);
                        // As on the voice path, success goes out on both buses. Here the module
                        // broadcast uses the plain joinconfsuccess action with an empty string
                        // payload instead of 0.
                        Intent intent3 = new Intent();
                        intent3.setAction("com.ixtanex.cloundlink.joinconfsuccess");
                        LocalBroadcastManager.getInstance(LocContext.getContext()).sendBroadcast(intent3);
                        LocalBroadcast.getInstance().sendBroadcast("com.ixtanex.cloundlink.joinconfsuccess", "");
                    }
                    break;
                case JOIN_CONF_FAILED:
                    break;
            }
        }
    };
}
