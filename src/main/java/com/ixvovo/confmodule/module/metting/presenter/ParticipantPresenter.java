/*
 * Connects the participant screen of a running conference to the meeting, call and video managers
 * and to local broadcasts. User actions call MeetingMgr and turn a non-zero return code into a
 * toast or a false result. These actions include raising a hand, taking or releasing the chairman
 * role, and adding, removing, muting, watching or broadcasting attendees. Results that arrive
 * later come back as local broadcasts named in broadcastNames; the receiver gets them only after
 * registerParticBroadcast and stops after detachView. The receiver refreshes the view, updates
 * MeetingController's chairman flags and, on a conference state update, resets the roll-call state
 * held in number and flag. copyConfInfo fetches the site list over the network, decrypts it and
 * puts a text table on the clipboard.
 */
package com.ixvovo.confmodule.module.metting.presenter;

import android.content.Context;

import com.huawei.ecterminalsdk.base.TsdkAttendeeBaseInfo;
import com.huawei.ecterminalsdk.base.TsdkAuxTokenOwnerInd;
import com.huawei.ecterminalsdk.base.TsdkConfAttendeeInfo;
import com.huawei.ecterminalsdk.base.TsdkConfMediaType;
import com.huawei.ecterminalsdk.base.TsdkConfRole;
import com.huawei.ecterminalsdk.base.TsdkConfSpeakerInfo;
import com.hw.baselibrary.constant.Constants;
import com.hw.baselibrary.net.respone.AttendeeInfo;
import com.hw.baselibrary.net.respone.BaseDataNoList;
import com.hw.baselibrary.net.respone.QueryMeetingInfo;
import com.hw.baselibrary.net.respone.UserBean;
import com.hw.baselibrary.rx.scheduler.CustomCompose;
import com.hw.baselibrary.utils.ClipboardUtils;
import com.hw.baselibrary.utils.GsonUtils;
import com.hw.baselibrary.utils.LocContext;
import com.hw.baselibrary.utils.LogUtil;
import com.hw.baselibrary.utils.SecurityUtil;
import com.hw.baselibrary.utils.UIUtil;
import com.hw.baselibrary.utils.sharedpreferences.EncryptedSPTool;
import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.bean.metting.ConfBaseInfo;
import com.ixvovo.confmodule.bean.metting.ControlOperationsResults;
import com.ixvovo.confmodule.bean.metting.Member;
import com.ixvovo.confmodule.manager.metting.CallMgr;
import com.ixvovo.confmodule.manager.metting.MeetingMgr;
import com.ixvovo.confmodule.manager.metting.VideoMgr;
import com.ixvovo.confmodule.module.metting.contract.ParticipantContract;
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController;
import com.ixvovo.confmodule.net.ConfControlService;
import com.ixvovo.confmodule.receiver.LocalBroadcast;
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver;
import com.ixvovo.confmodule.util.constant.ConfConstant;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class ParticipantPresenter extends BaseConfPresenter implements ParticipantContract.ParticipantPresenter {
    private static final String TAG = "ParticipantPresenter";
    /**
     * Phone number checked by isContainRollCall; the conference state handler sets it back to
     * empty once that check returns true.
     */
    private String number = "";
    /**
     * Static, so one value is shared by every instance of this presenter; the conference state
     * handler sets it back to true together with clearing number.
     */
    private static boolean flag = true;
    ParticipantContract.ParticipantView mView;
    private Context context;
    private String confID;

    public ParticipantPresenter(ParticipantContract.ParticipantView view, Context mContext) {
        super(view, mContext);
        mView = view;
        this.context = mContext;
    }


    @Override
    public void detachView() {
        super.detachView();
        LocalBroadcast.getInstance().unRegisterBroadcast(receiver, broadcastNames);
    }


    /**
     * 判断参会人列表中是否包含被点名的手机
     */
    private boolean isContainRollCall(List<Member> memberList) {
        boolean result = true;
        try {
            for (Member m : memberList) {
                if (number.equals(m.getNumber())) {
                    ConfConstant.ParticipantStatus status = m.getStatus();
                    if (status == ConfConstant.ParticipantStatus.LEAVED) {
                        result = true;
                    } else {
                        result = false;
                    }
                    // Stops at the first member with the number, so only that member's status
                    // counts if the number appears twice.
                    break;
                }
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 获取自己在会议当中的状态
     */
    public Member getSelf() {
        // Can be null when the manager has no self entry; callers that read fields from it should
        // check first.
        return MeetingMgr.getInstance().getCurrentConferenceSelf();
    }

    /**
     * 举手或放下手
     *
     * @param flag
     */
    public void handUpSelf(boolean flag) {
        Member self = getSelf();
        // With no self entry no request is sent and nothing is shown.
        if (self == null) return;
        int ret = MeetingMgr.getInstance().handup(flag, self);
        if (ret != 0) {
            // One error code gets its own message and another is deliberately silent; any other
            // non-zero code shows the generic hand-up failure toast.
            if (ret == 67109039) {
                mView.showCustomToast(R.string.cloudLink_meeting_notChainmanHandupFail);
            } else if (ret == 67109018) {
                // 此错误码不提示
            } else {
                mView.showCustomToast(R.string.cloudLink_meeting_handupFail);
            }
        }
    }

    /**
     * 请求主席权限
     *
     * @param account
     */
    public void requestChairman(String account) {
        // Only the immediate return code is handled here. A non-zero code shows a toast only for
        // 67109022, and other failures are silent. A zero return stores the account in encrypted
        // preferences under "meeting_chairman". The final outcome arrives through the
        // requestchairmanresult broadcast.
        int ret = MeetingMgr.getInstance().requestChairman(account);
        if (ret != 0) {
            switch (ret) {
                case 67109022:
                    mView.showCustomToast(R.string.chairman_already_exist2);
                    break;
            }
        } else {
            EncryptedSPTool.putString("meeting_chairman", account);
        }
    }

    /**
     * 释放主席权限
     */
    public void releaseChairman() {
        int ret = MeetingMgr.getInstance().releaseChairman();
        // A failed release is handled by ending the conference view rather than leaving the user
        // in a half-released chairman state.
        if (ret != 0) {
            // 如果主席权限释放失败，那么结束会议
            mView.showCustomToast(R.string.release_chairman_fail);
            mView.endConf();
        } else {
            //释放主席权限成功，如果是SVC大会且正在观看会场，就要恢复
            if (MeetingController.getInstance().isSvcBigConf() && MeetingController.getInstance().isWatchMember()) {
                LocalBroadcast.getInstance().sendBroadcast("sponsor_meeting_watch_member", null);
            }
        }
    }

    /**
     * 添加与会者
     *
     * @param accountName
     * @param number
     * @param accountId
     */
    public void addMember(String accountName, String number, String accountId) {
        Member attendee = new Member();
        attendee.setNumber(number);//号码
        attendee.setDisplayName(accountName);//名称
        attendee.setAccountId(accountId);
        // The added member is always an ordinary attendee; only the immediate return code is
        // checked, and the later outcome comes through addattendeeresult.
        attendee.setRole(TsdkConfRole.TSDK_E_CONF_ROLE_ATTENDEE);//与会者配置为普通与会者
        int ret = MeetingMgr.getInstance().addAttendee(attendee);
        if (ret != 0) {
            mView.showCustomToast(R.string.cloudLink_meeting_addAttendeeFail);
        }
    }

    /**
     * Unlike addMember this also toasts on success; the ADD_ATTENDEE_IN_CONF handler uses it to
     * add a whole selection in one request.
     */
    public void addMembers(List<TsdkConfAttendeeInfo> attendeeList) {
        int ret = MeetingMgr.getInstance().addAttendees(attendeeList);
        if (ret != 0) {
            mView.showCustomToast(R.string.cloudLink_meeting_addAttendeeFail);
        } else {
            mView.showCustomToast(R.string.cloudLink_meeting_addAttendeeSuccess);
        }
    }

    /**
     * 关闭或者打开本地视频，没有会议通话时不执行
     */
    public boolean closeOrOpenLocalVideo(boolean isClose) {
        int callId = MeetingMgr.getInstance().getCurrentConferenceCallID();
        // A call ID of 0 means there is no conference call, so the camera is left untouched and
        // false tells the caller nothing happened.
        if (callId == 0) return false;
        if (isClose) {
            CallMgr.getInstance().closeCamera(callId);
        } else {
            CallMgr.getInstance().openCamera(callId, 1);
            VideoMgr.getInstance().setVideoOrient(callId, 1);
        }
        return true;
    }

    @Override
    public void showAllText(String number) {
        watchText(number);
    }


    @Override
    public boolean deleteMember(final Member member) {

        // The watching flag is cleared on the local member before the removal request and stays
        // cleared even if removeAttendee fails. The success or failure toast comes from the
        // delattendeeresult broadcast.
        if (member.isWatching()) {
            member.setWatching(false);
        }
        int ret = MeetingMgr.getInstance().removeAttendee(member);
        return ret == 0;
    }

    @Override
    public void copyConfInfo(String confSeq) {
        // Asks the server for the site list of the given conference sequence. The payload is
        // decrypted with AES under SecurityUtil.ROOT_KEY and parsed from JSON into
        // QueryMeetingInfo.
        ConfControlService.INSTANCE.getConfSitesBySmcConfId(confSeq, "1").compose(new CustomCompose<>()).subscribe(new Consumer<BaseDataNoList>() {
            @Override
            public void accept(BaseDataNoList baseDataNoList) throws Exception {
                String encryData = SecurityUtil.aesDecrypt(baseDataNoList.getData(), SecurityUtil.ROOT_KEY);
                QueryMeetingInfo queryMeetingInfo = GsonUtils.fromJson(encryData, QueryMeetingInfo.class);
                LogUtil.i("getConfSitesBySmcConfId:" + queryMeetingInfo);
                if (queryMeetingInfo != null && queryMeetingInfo.getData() != null) {
                    ArrayList<AttendeeInfo> copyData = queryMeetingInfo.getData().getSiteInfoList();
                    LogUtil.i("copyConfInfo:" + copyData.size());
                    // The table has a header of name, two separators, number, two separators and
                    // state, then a dashed line. Each site adds its name, a separator, its URI, a
                    // separator and its state. A site status of "1" shows In_the_meeting, and any
                    // other value shows No_membership.
                    String sign = LocContext.getString(R.string.infotip);
                    StringBuilder sb = new StringBuilder();
                    sb.append(LocContext.getString(R.string.input_name));
                    sb.append(sign);
                    sb.append(sign);
                    sb.append(LocContext.getString(R.string.input_num1));
                    sb.append(sign);
                    sb.append(sign);
                    sb.append(LocContext.getString(R.string.state));
                    sb.append("\n");
                    sb.append("--------------------------------------------");
                    sb.append("\n");
                    for (AttendeeInfo info : copyData) {
                        String state = LocContext.getString("1".equals(info.getSiteStatus()) ? R.string.In_the_meeting : R.string.No_membership);
                        sb.append(info.getSiteName());
                        sb.append(sign);
                        sb.append(info.getSiteUri());
                        sb.append(sign);
                        sb.append(state);
                        sb.append("\n");
                    }
                    ClipboardUtils.INSTANCE.copyText(sb.toString());
                    // The outer instance is named explicitly because this code runs inside an
                    // anonymous Consumer.
                    ParticipantPresenter.this.mView.showCustomToast(R.string.Succeeded_in_copying_attendee_information);
                } else if (queryMeetingInfo != null) {
                    mView.showCustomToast(queryMeetingInfo.getMsg());
                }
                LogUtil.i("getConfSitesBySmcConfId:" + queryMeetingInfo);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // Errors reported by the request pipeline show their raw message to the user and
                // are logged.
                mView.showCustomToast(throwable.getMessage());
                LogUtil.e("getConfSitesBySmcConfId", "查询异常：" + throwable.getMessage());
            }
        });
    }

    @Override
    public boolean hangupMember(Member member) {

        // Returns true only on a zero return code, and the same holds for the watch, broadcast,
        // mute, redial and record methods below.
        int ret = MeetingMgr.getInstance().hangupAttendee(member);
        return ret == 0;
    }

    /**
     * 观看与会者
     *
     * @param isMultiPicture
     * @param member
     */
    @Override
    public boolean watchMember(boolean isMultiPicture, final Member member) {

        // Only the member is passed to the manager. A successful watch is reflected later when
        // watchattendeeconfresult refreshes the list with true.
        int ret = MeetingMgr.getInstance().watchAttendee(member);
        return ret == 0;

    }

    /**
     * 广播与会者
     *
     * @param isBroadcast
     * @param member
     */
    @Override
    public boolean broadcastAttendee(boolean isBroadcast, Member member) {

        // The later result arrives as broadcastattendeeconfresult, or as cancelbroadcastconfresult
        // when cancelling, and both refresh the member list with false.
        int ret = MeetingMgr.getInstance().broadcastAttendee(member, isBroadcast);
        return ret == 0;
    }

    @Override
    public boolean muteMember(boolean isMute, Member member) {

        int ret = MeetingMgr.getInstance().muteAttendee(member, isMute);
        return ret == 0;
    }

    @Override
    public boolean callMember(Member member) {
        int ret = MeetingMgr.getInstance().redialAttendee(member);
        if (ret != 0) {
            return false;
        }
        return true;
    }

    @Override
    public boolean recordConf(boolean isRecord) {
        int ret = MeetingMgr.getInstance().recordConf(isRecord);
        return ret == 0;
    }

    /**
     * Registration and unregistration both use this array, so every action the switch below
     * handles must be listed here to be received.
     */
    private String[] broadcastNames = new String[]{
            "com.huawei.opensdk.conf.speakerlistind",
            "com.huawei.opensdk.conf.requestchairmanresult",
            "com.huawei.opensdk.conf.confstateupdate",
            "com.huawei.opensdk.conf.handupresult",
            "com.huawei.opensdk.conf.releasechairmanresult",
            "com.huawei.opensdk.conf.addattendeeresult",
            "com.huawei.opensdk.conf.delattendeeresult",
            "com.huawei.opensdk.call.end",
            "com.huawei.opensdk.conf.dateconferenceauxdatastate",
            "com.huawei.opensdk.conf.watchattendeeconfresult",
            "ADD_ATTENDEE_IN_CONF",
            "UPDATE_AUX_SHARE_OWNERIND",
            "com.huawei.opensdk.conf.broadcastattendeeconfresult",
            "com.huawei.opensdk.conf.cancelbroadcastconfresult",
            "com.ixtanex.cloundlink.backtodesk"
    };

    /**
     * Must be called before any result broadcast can reach this presenter; detachView removes the
     * same receiver for the same names.
     */
    public void registerParticBroadcast() {
        LocalBroadcast.getInstance().registerBroadcast(receiver, broadcastNames);
    }

    /**
     * Dispatches on the action name and casts the payload to the type that action carries, so a
     * sender using a different payload type would throw here.
     */
    private LocalBroadcastReceiver receiver = new LocalBroadcastReceiver() {
        @Override
        public void onReceive(String action, Object obj) {
            LogUtil.zzz(TAG, "ParticipantPresenter,broadcastName：" + action);
            switch (action) {
                case "UPDATE_AUX_SHARE_OWNERIND":
                    // A null payload is ignored and the share-owner display is left as it was.
                    if (obj != null) {
                        TsdkAttendeeBaseInfo auxShareOwnerInd = ((TsdkAuxTokenOwnerInd) obj).getBaseInfo();
                        mView.updateAuxShareOwnerInd(auxShareOwnerInd);
                    }
                    break;

                /**
                 * 主席请求权限回调
                 */
                case "com.huawei.opensdk.conf.requestchairmanresult":
                    // On failure the view is told and handling stops. On success the view is told
                    // and MeetingController marks the local user as chairman.
                    ControlOperationsResults.ChairmanResult requestChairmanResult = (ControlOperationsResults.ChairmanResult) obj;
                    if (requestChairmanResult.getResult() != 0) {
                        mView.handleChairmanResult(Constants.ParticipantEvent.REQUEST_CHAIRMAN_FAILED, requestChairmanResult.getName(), requestChairmanResult.getResult());
                        return;
                    } else {
                        mView.handleChairmanResult(Constants.ParticipantEvent.REQUEST_CHAIRMAN_SUCCESS, requestChairmanResult.getName(), requestChairmanResult.getResult());
                        MeetingController.getInstance().setChairman(true);
                    }
                    break;

                /**
                 * 释放主席权限回调
                 */
                case "com.huawei.opensdk.conf.releasechairmanresult":
                    ControlOperationsResults.ChairmanResult releaseChairmanResult = (ControlOperationsResults.ChairmanResult) obj;
                    if (releaseChairmanResult.getResult() != 0) {
                        mView.handleChairmanResult(Constants.ParticipantEvent.RELEASE_CHAIRMAN_FAILED, releaseChairmanResult.getName(), releaseChairmanResult.getResult());
                        return;
                    } else {
                        mView.handleChairmanResult(Constants.ParticipantEvent.RELEASE_CHAIRMAN_SUCCESS, releaseChairmanResult.getName(), releaseChairmanResult.getResult());
                        // A successful release clears both the local chairman flag and the record
                        // that the conference has a chairman.
                        MeetingController.getInstance().setChairman(false);
                        MeetingController.getInstance().setHasChairman(false);
                    }
                    break;

                //当前会议状态更新的时候去拿出当前的runningconf
                case "com.huawei.opensdk.conf.confstateupdate":
                    List<Member> memberList = MeetingMgr.getInstance().getCurrentConferenceMemberList();
                    // An empty list leaves the view untouched and skips every step below,
                    // including the conference type and upgrade button updates.
                    if (memberList.isEmpty()) {
                        return;
                    }
                    mView.refreshMemberList(memberList);
                    Member mBean = getSelf();
                    if (mBean != null) {
                        // The add-attendee button is enabled only while the local user's role is
                        // chairman.
                        mView.updateAddAttendeeButton(mBean.getRole() == TsdkConfRole.TSDK_E_CONF_ROLE_CHAIRMAN);
                        mView.updateMuteButton(mBean.isMute());
                        mView.updateParView(mBean.isHandUp());
                    }
                    // Once the tracked phone is absent or has left, the roll-call state goes back
                    // to its idle values.
                    if (isContainRollCall(memberList)) {//判断参会人列表中是否包含被点名的手机
                        flag = true;
                        number = "";
                    }
                    ConfBaseInfo base = MeetingMgr.getInstance().getCurrentConferenceBaseInfo();
                    // Without base info the conference type icon and upgrade button are not
                    // updated.
                    if (base == null) return;
                    if (base.getRemainTime() <= 10) {
                        base.getRemainTime();
                    }
                    mView.updateConfTypeIcon(base);
                    // Upgrading is offered only for the two media types that include data, video
                    // with data or voice with data; every other type disables the button.
                    boolean isEnableUpgrade = base.getMediaType() == TsdkConfMediaType.TSDK_E_CONF_MEDIA_VIDEO_DATA || base.getMediaType() == TsdkConfMediaType.TSDK_E_CONF_MEDIA_VOICE_DATA;
                    mView.updateUpgradeConfBtn(isEnableUpgrade);
                    break;

                //举手结果
                case "com.huawei.opensdk.conf.handupresult":
                    // The payload is unboxed to an int; zero is success, and the hand state shown
                    // is then read from the current self entry.
                    int handupResult = (int) obj;
                    if (handupResult != 0) {
                        mView.showCustomToast(R.string.cloudLink_meeting_handupFail);
                    } else {
                        Member self = getSelf();
                        mView.updateParView(self.isHandUp());
                    }
                    break;

                //添加与会者回调
                case "com.huawei.opensdk.conf.addattendeeresult":
                    // Only failures are shown, with the reason code logged; success is silent.
                    int attendeeResult = (int) obj;
                    if (attendeeResult != 0) {
                        LogUtil.i("ParticipantPresenter addAttendee", "reasonCode=" + obj);
                        mView.showCustomToast(R.string.cloudLink_meeting_addAttendeeFail);
                    }
                    break;

                case "com.huawei.opensdk.conf.delattendeeresult":
                    int delAttendeeResult = (int) obj;
                    if (delAttendeeResult != 0) {
                        LogUtil.i("ParticipantPresenter delAttendee", "reasonCode=" + obj);
                        mView.showCustomToast(R.string.cloudLink_meeting_deleteAttendeeFailed);
                    } else {
                        mView.showCustomToast(R.string.cloudLink_meeting_deleteAttendeeSuccess);
                    }
                    break;

                //通话结束
                case "com.huawei.opensdk.call.end":
                    // The end of the call closes the conference view.
                    mView.endConf();
                    break;
                case "com.ixtanex.cloundlink.backtodesk":
                    mView.toBack();
                    break;
                case "com.huawei.opensdk.conf.dateconferenceauxdatastate":
                    Boolean auxState = (Boolean) obj;
                    mView.setAuxState(auxState);
                    break;

                /**
                 * 观看与会者回调
                 */
                case "com.huawei.opensdk.conf.watchattendeeconfresult":
                    int watchAttendeeResult = (int) obj;
                    // Only a zero result refreshes the list; a failed watch is ignored here.
                    if (watchAttendeeResult == 0) {
                        //刷新界面
                        mView.refreshMemberList(true);
                    }
                    break;
                case "com.huawei.opensdk.conf.broadcastattendeeconfresult":
                    int broadcastResult = (int) obj;
                    // Failure shows a fixed text toast, and success refreshes the list with false,
                    // the same refresh a cancelled broadcast gets.
                    if (broadcastResult != 0) {
                        mView.showCustomToast("多画面广播失败");
                    } else {
                        //刷新界面
                        mView.refreshMemberList(false);
                    }
                    break;
                case "ADD_ATTENDEE_IN_CONF":
                    // Each selected user becomes an attendee with only a display name and SIP
                    // number; all of them go to addMembers in one request, which shows one toast.
                    ArrayList<UserBean> userlist = (ArrayList) obj;
                    ArrayList<TsdkConfAttendeeInfo> attendeeList = new ArrayList<>();
                    for (UserBean userBean : userlist) {
                        TsdkConfAttendeeInfo info = new TsdkConfAttendeeInfo();
                        info.setDisplayName(userBean.getUserName());
                        info.setNumber(userBean.getSipNum());
                        attendeeList.add(info);
                    }
                    addMembers(attendeeList);
                    break;
                case "com.huawei.opensdk.conf.cancelbroadcastconfresult":
                    mView.refreshMemberList(false);
                    break;

                case "com.huawei.opensdk.conf.speakerlistind":
                    TsdkConfSpeakerInfo speakerInfo = (TsdkConfSpeakerInfo) obj;
                    // A null payload or a count of zero clears the speaker display with an empty
                    // array and true, and skips the detailed speaker notification.
                    boolean isNoSpeaker = speakerInfo == null || speakerInfo.getSpeakerNum() == 0;
                    LogUtil.d("SPEAKER_LIST_IND--isNoSpeaker-->" + isNoSpeaker);
                    if (isNoSpeaker) {
                        mView.updateSpeaker(new String[]{}, true);
                        return;
                    }
                    // Speaker names come from MeetingMgr, while the detailed list and count come
                    // from the broadcast payload.
                    String[] speakers = MeetingMgr.getInstance().getSpeakers();
                    mView.updateSpeaker(speakers, false);
                    mView.notifySpeakerList(speakerInfo.getSpeakers(), speakerInfo.getSpeakerNum());
                    break;
            }
        }
    };


    private void watchText(String number) {
        if (UIUtil.isEmpty(number)) return;
    }

}
