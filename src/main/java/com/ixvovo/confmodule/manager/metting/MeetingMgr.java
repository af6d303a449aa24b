/*
 * Holds the state of one conference for the whole process and connects the SDK conference
 * callbacks to the app's screens. The handle* and onEvt* methods refresh the current conference,
 * members, self, speakers and base info first, then pass a ConfConstant event through notifyEvent
 * to the single registered IConfNotification, or send a LocalBroadcast. The control, join, book
 * and SVC watch methods forward to the SDK conference or manager and return -1 when there is no
 * conference or no manager. A listener must be registered before events arrive, or they are
 * dropped. A join, incoming or update event must set the conference before control calls can reach
 * the SDK, and onConfCallEnded clears that state only for the matching call.
 */
package com.ixvovo.confmodule.manager.metting;

import com.huawei.ecterminalsdk.base.TsdkAttendee;
import com.huawei.ecterminalsdk.base.TsdkAttendeeBaseInfo;
import com.huawei.ecterminalsdk.base.TsdkAttendeeStatusInfo;
import com.huawei.ecterminalsdk.base.TsdkAuxTokenOwnerInd;
import com.huawei.ecterminalsdk.base.TsdkBookConfInfo;
import com.huawei.ecterminalsdk.base.TsdkConfAttendeeInfo;
import com.huawei.ecterminalsdk.base.TsdkConfBaseInfo;
import com.huawei.ecterminalsdk.base.TsdkConfJoinParam;
import com.huawei.ecterminalsdk.base.TsdkConfListInfo;
import com.huawei.ecterminalsdk.base.TsdkConfMediaType;
import com.huawei.ecterminalsdk.base.TsdkConfOperationResult;
import com.huawei.ecterminalsdk.base.TsdkConfParam;
import com.huawei.ecterminalsdk.base.TsdkConfSpeaker;
import com.huawei.ecterminalsdk.base.TsdkConfSpeakerInfo;
import com.huawei.ecterminalsdk.base.TsdkJoinConfIndInfo;
import com.huawei.ecterminalsdk.base.TsdkNotifyHandUpAttendee;
import com.huawei.ecterminalsdk.base.TsdkOnEvtBroadcastInd;
import com.huawei.ecterminalsdk.base.TsdkOnEvtChcekConfpwdExistedResult;
import com.huawei.ecterminalsdk.base.TsdkOnEvtConfBaseInfoInd;
import com.huawei.ecterminalsdk.base.TsdkOnEvtDeviceStateNotify;
import com.huawei.ecterminalsdk.base.TsdkOnEvtVerifyConfPwdResult;
import com.huawei.ecterminalsdk.base.TsdkQueryConfListReq;
import com.huawei.ecterminalsdk.base.TsdkSvcWatchAttendeeInfo;
import com.huawei.ecterminalsdk.base.TsdkSvcWatchInfo;
import com.huawei.ecterminalsdk.base.TsdkTimeZoneInfoList;
import com.huawei.ecterminalsdk.base.TsdkVmrInfo;
import com.huawei.ecterminalsdk.base.TsdkWatchSvcAttendees;
import com.huawei.ecterminalsdk.base.TsdkonEvtAuditDir;
import com.huawei.ecterminalsdk.models.TsdkCommonResult;
import com.huawei.ecterminalsdk.models.TsdkManager;
import com.huawei.ecterminalsdk.models.call.TsdkCall;
import com.huawei.ecterminalsdk.models.conference.TsdkConference;
import com.hw.baselibrary.utils.LogUtil;
import com.ixvovo.confmodule.bean.metting.BookConferenceInfo;
import com.ixvovo.confmodule.bean.metting.ConfBaseInfo;
import com.ixvovo.confmodule.bean.metting.ControlOperationsResults;
import com.ixvovo.confmodule.bean.metting.Member;
import com.ixvovo.confmodule.module.metting.notification.IConfNotification;
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController;
import com.ixvovo.confmodule.receiver.LocalBroadcast;
import com.ixvovo.confmodule.util.constant.ConfConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Conference controller over the SDK conference manager: keeps the current conference, its
 * attendees (as Members), self, the speakers and the SVC watch list; turns the SDK conference
 * events (from ServiceNotify) into ConfConstant events for the registered IConfNotification
 * (ConfFunc); and carries out the conference-control actions of the screens.
 */
public class MeetingMgr {

    /**
     * Passed as the first argument of every LogUtil.zzz call in this class.
     */
    private static final String TAG = MeetingMgr.class.getSimpleName();
    /**
     * Created eagerly when the class loads, so getInstance always returns this same object, and
     * every screen and SDK callback shares one set of conference state.
     */
    private static final MeetingMgr INSTANCE = new MeetingMgr();

    /**
     * The only receiver of notifyEvent. Each call to regConfServiceNotification replaces it, and
     * while it is null every event sent through notifyEvent is lost.
     */
    private IConfNotification confNotification;
    /**
     * Set by the join result, incoming and update handlers, and cleared only by onConfCallEnded.
     * Every control method returns -1 while it is null.
     */
    private TsdkConference currentConference;
    /**
     * Replaced only when setBaseInfo receives a non-null SDK base info, so a null update keeps the
     * previous value. Cleared by onConfCallEnded.
     */
    private ConfBaseInfo currentConferenceBaseInfo;
    /**
     * Replaced by a new list on each attendee refresh and never left null: both the setter and the
     * reset put an empty list in place of null. Its order follows the SDK attendee list, which is
     * why the SVC user id of each member is its position plus one.
     */
    private List<Member> memberList = new ArrayList<>();
    /**
     * The member flagged as self in the latest attendee refresh. It is null when no attendee
     * carries the flag or there is no conference.
     */
    private Member self;
    /**
     * The first speaking attendee that handleSpeakerInd could find in memberList by number. It is
     * null when none could be found.
     */
    private Member speakMember;
    /**
     * Display names of the attendees speaking now. It starts empty and is reset to an empty array,
     * never to null.
     */
    private String[] speakers = new String[0];
    /**
     * Replaced as a whole by diffMemberName and emptied by onConfCallEnded.
     */
    private List<Member> watchMember = new ArrayList<>();
    /**
     * Never null: the setter turns null into "", and setBaseInfo passes only non-empty subjects.
     * onConfCallEnded does not reset it.
     */
    private String subject = "";
    private boolean oneLiveConference;
    private boolean disconnection;
    /**
     * Overwritten by updateMembers with the attendee count, so a value set through
     * setMemberVideoSize lasts only until the next attendee refresh.
     */
    private int memberVideoSize;

    /**
     * Private, so INSTANCE stays the only object.
     */
    private MeetingMgr() {
    }

    public static MeetingMgr getInstance() {
        return INSTANCE;
    }

    /**
     * Replaces any earlier listener. Passing null silences all events sent through notifyEvent.
     */
    public void regConfServiceNotification(IConfNotification notification) {
        confNotification = notification;
    }

    public IConfNotification getConfNotification() {
        return confNotification;
    }

    /**
     * The single exit for ConfConstant events. The type of params depends on the event: an Integer
     * code, the conference, a list, the raw SDK object, or null.
     */
    private void notifyEvent(ConfConstant.CONF_EVENT event, Object params) {
        if (confNotification != null) {
            confNotification.onConfEventNotify(event, params);
        }
    }

    // ---------------------------------------------------------------- state

    public TsdkConference getCurrentConference() {
        return currentConference;
    }

    public ConfBaseInfo getCurrentConferenceBaseInfo() {
        return currentConferenceBaseInfo;
    }

    /**
     * Call id of the current conference's call; 0 without a conference.
     */
    public int getCurrentConferenceCallID() {
        // Falls back to 0 when there is no conference, no call or no call info. For example, a
        // conference whose call reports id 7 gives 7.
        TsdkCall call = getTSdkCallByMeetingMgr();
        return call == null || call.getCallInfo() == null ? 0 : call.getCallInfo().getCallId();
    }

    public TsdkCall getTSdkCallByMeetingMgr() {
        // The call is read from the current conference each time, so it is null as soon as
        // onConfCallEnded clears the conference.
        return currentConference == null ? null : currentConference.getCall();
    }

    public List<Member> getCurrentConferenceMemberList() {
        // Returns the live list itself, not a copy, so changes made through it show up here until
        // the next attendee refresh replaces the list.
        return memberList;
    }

    public List<Member> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<Member> memberList) {
        // Null is stored as a new empty list, which keeps the loops over memberList free of null
        // checks.
        this.memberList = memberList == null ? new ArrayList<>() : memberList;
    }

    public Member getCurrentConferenceSelf() {
        // This getter, getSelf and getSelfAttendee all return the same field.
        return self;
    }

    public Member getSelf() {
        return self;
    }

    public Member getSelfAttendee() {
        return self;
    }

    public void setSelf(Member self) {
        this.self = self;
    }

    public Member getSpeakMember() {
        return speakMember;
    }

    public String[] getSpeakers() {
        return speakers;
    }

    /**
     * The members shown in the SVC windows, in window order.
     */
    public List<Member> getWatchMember() {
        return watchMember;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        // Null is stored as "", so readers never get null.
        this.subject = subject == null ? "" : subject;
    }

    public boolean isOneLiveConference() {
        return oneLiveConference;
    }

    public void setOneLiveConference(boolean oneLiveConference) {
        this.oneLiveConference = oneLiveConference;
    }

    /**
     * Set when the SDK logged out by itself (lost connection); the screens show it once.
     */
    public boolean isDisconnection() {
        return disconnection;
    }

    public void setDisconnection(boolean disconnection) {
        this.disconnection = disconnection;
    }

    public void setMemberVideoSize(int memberVideoSize) {
        this.memberVideoSize = memberVideoSize;
    }

    /**
     * Rebuilds members and self from the conference's attendee list. The attendee's position
     * (from 1) is its user id for SVC watching.
     */
    private void updateMembers(TsdkConference conference) {
        // Builds into a new list and swaps it in only at the end, so anyone holding the old list
        // keeps a complete snapshot rather than a half-built one.
        List<Member> members = new ArrayList<>();
        Member newSelf = null;
        // A null attendee list leaves members empty and self null, which still replaces the
        // previous state.
        List<TsdkAttendee> attendees = conference.getAttendeeList();
        if (attendees != null) {
            for (int i = 0; i < attendees.size(); i++) {
                Member member = toMember(attendees.get(i));
                // Positions count from 1, so the third attendee in the SDK list gets user id 3.
                // diffMemberName and getWatchSingleUserId match on this id.
                member.setUserId(i + 1);
                members.add(member);
                if (member.isSelf()) {
                    // If more than one attendee carries the self flag, the last one in the list
                    // wins.
                    newSelf = member;
                }
            }
        }
        memberList = members;
        self = newSelf;
        // The count includes every attendee, whatever its state, including those that have left or
        // are being called.
        memberVideoSize = members.size();
    }

    private Member toMember(TsdkAttendee attendee) {
        // Fields stay at their Member defaults when the SDK attendee has no base info or no status
        // info.
        Member member = new Member();
        TsdkAttendeeBaseInfo base = attendee.getBaseInfo();
        if (base != null) {
            member.setNumber(base.getNumber());
            member.setDisplayName(base.getDisplayName());
            member.setAccountId(base.getAccountId());
            member.setRole(base.getRole());
        }
        TsdkAttendeeStatusInfo status = attendee.getStatusInfo();
        if (status != null) {
            // Each SDK flag counts as true only when it equals 1. Any other value, including 0,
            // gives false.
            member.setMute(status.getIsMute() == 1);
            member.setSelf(status.getIsSelf() == 1);
            member.setHandUp(status.getIsHandup() == 1);
            member.setBroadcastSelf(status.getIsBroadcast() == 1);
            // State 0 means in the conference, 1 calling and 2 left. Any other value becomes
            // UNKNOWN, so new SDK states do not throw.
            switch (status.getState()) {
                case 0:
                    member.setStatus(ConfConstant.ParticipantStatus.IN_CONF);
                    break;
                case 1:
                    member.setStatus(ConfConstant.ParticipantStatus.CALLING);
                    break;
                case 2:
                    member.setStatus(ConfConstant.ParticipantStatus.LEAVED);
                    break;
                default:
                    member.setStatus(ConfConstant.ParticipantStatus.UNKNOWN);
                    break;
            }
        }
        // Marks the member whose account id equals the one MeetingController reports as watched.
        // When that id is null, no member is marked.
        String watching = MeetingController.getInstance().getWatchingMemberAccountId();
        member.setWatching(watching != null && watching.equals(member.getAccountId()));
        return member;
    }

    private Member findMemberByNumber(String number) {
        // A null number matches nothing. Otherwise the first member with an equal number wins.
        if (number == null) {
            return null;
        }
        for (Member member : memberList) {
            if (number.equals(member.getNumber())) {
                return member;
            }
        }
        return null;
    }

    private void setBaseInfo(TsdkConfBaseInfo base) {
        if (base == null) {
            return;
        }
        // A new object is built on each update, so a ConfBaseInfo handed out earlier keeps its old
        // values.
        ConfBaseInfo info = new ConfBaseInfo();
        info.setConfId(base.getConfId());
        info.setSubject(base.getSubject());
        info.setAccessNumber(base.getAccessNumber());
        info.setChairmanPwd(base.getChairmanPwd());
        info.setGuestPwd(base.getGuestPwd());
        info.setStartTime(base.getStartTime());
        info.setEndTime(base.getEndTime());
        // The SDK getter name getScheduserName is used as it stands, and its value is stored as
        // schedulerName.
        info.setSchedulerName(base.getScheduserName());
        info.setMediaType(base.getMediaType());
        currentConferenceBaseInfo = info;
        // Sent with every update, so that a screen opened after the join gets the subject too.
        if (base.getSubject() != null && !base.getSubject().isEmpty()) {
            setSubject(base.getSubject());
            notifyEvent(ConfConstant.CONF_EVENT.GET_SUBJECT_SUCCEED, subject);
        }
    }

    // ---------------------------------------------------------------- SDK events

    public void handleGetTempUserResult(int handle, TsdkCommonResult result) {
        // The handle argument is not part of the event; only the result object is sent.
        notifyEvent(ConfConstant.CONF_EVENT.GET_TEMP_USER_RESULT, result);
    }

    public void onEvtGetConfParamInd(TsdkConfParam param) {
        // Only passed to LogUtil.zzz; no state changes.
        LogUtil.zzz(TAG, "onEvtGetConfParamInd", param);
    }

    public void handleJoinConfResult(TsdkConference conference, TsdkCommonResult result, TsdkJoinConfIndInfo info) {
        // A null result, a non-zero result or a missing conference all fail the join. The payload
        // is -1 for a null result, otherwise the SDK code, so a result of 0 with a null conference
        // still sends JOIN_CONF_FAILED with 0.
        if (result == null || result.getResult() != 0 || conference == null) {
            notifyEvent(ConfConstant.CONF_EVENT.JOIN_CONF_FAILED, result == null ? -1 : result.getResult());
            return;
        }
        // State is stored before the success event, so a listener that reads members, self or
        // subject while handling it already sees the new conference.
        currentConference = conference;
        updateMembers(conference);
        setBaseInfo(conference.getConfBaseInfo());
        // Counts as video only when the join info reports video with data. A null info or any
        // other media type gives the voice success event.
        boolean isVideo = info != null && info.getConfMediaType() == TsdkConfMediaType.TSDK_E_CONF_MEDIA_VIDEO_DATA;
        notifyEvent(isVideo ? ConfConstant.CONF_EVENT.JOIN_VIDEO_CONF_SUCCESS : ConfConstant.CONF_EVENT.JOIN_VOICE_CONF_SUCCESS,
                conference);
    }

    public void handleBookConfResult(TsdkCommonResult result, TsdkConfBaseInfo info) {
        // A null result counts as a failure. The SDK base info is passed in both cases and may be
        // null.
        boolean ok = result != null && result.getResult() == 0;
        notifyEvent(ok ? ConfConstant.CONF_EVENT.BOOK_CONF_SUCCESS : ConfConstant.CONF_EVENT.BOOK_CONF_FAILED, info);
    }

    /**
     * Success carries the conferences as a List of ConfBaseInfo.
     */
    public void handleQueryConfListResult(TsdkCommonResult result, TsdkConfListInfo listInfo) {
        // A null or non-zero result fails with a null payload, so listeners must not read the list
        // on failure.
        if (result == null || result.getResult() != 0) {
            notifyEvent(ConfConstant.CONF_EVENT.QUERY_CONF_LIST_FAILED, null);
            return;
        }
        List<ConfBaseInfo> list = new ArrayList<>();
        if (listInfo != null && listInfo.getConfInfoList() != null) {
            // Each entry copies the same fields as setBaseInfo, but the current base info and
            // subject are left untouched.
            for (TsdkConfBaseInfo base : listInfo.getConfInfoList()) {
                ConfBaseInfo info = new ConfBaseInfo();
                info.setConfId(base.getConfId());
                info.setSubject(base.getSubject());
                info.setAccessNumber(base.getAccessNumber());
                info.setChairmanPwd(base.getChairmanPwd());
                info.setGuestPwd(base.getGuestPwd());
                info.setStartTime(base.getStartTime());
                info.setEndTime(base.getEndTime());
                info.setSchedulerName(base.getScheduserName());
                info.setMediaType(base.getMediaType());
                list.add(info);
            }
        }
        // A null listInfo, a null inner list or zero entries all send QUERY_CONF_LIST_NULL with an
        // empty list instead of success.
        notifyEvent(list.isEmpty() ? ConfConstant.CONF_EVENT.QUERY_CONF_LIST_NULL : ConfConstant.CONF_EVENT.QUERY_CONF_LIST_SUCCESS,
                list);
    }

    public void handleGetVmrListResult(TsdkCommonResult result, TsdkVmrInfo vmrInfo) {
        // A null result counts as a failure. The VMR info is passed either way.
        boolean ok = result != null && result.getResult() == 0;
        notifyEvent(ok ? ConfConstant.CONF_EVENT.GET_VMR_LIST_SUCCESS : ConfConstant.CONF_EVENT.GET_VMR_LIST_FAILED, vmrInfo);
    }

    /**
     * Each control result goes out as its event with the reason code (0 = success); chairman
     * results carry a ChairmanResult and postpone the whole operation result.
     */
    public void handleConfctrlOperationResult(TsdkConference conference, TsdkConfOperationResult result) {
        // Results without an operation type are dropped silently.
        if (result == null || result.getOperationType() == null) {
            return;
        }
        int code = result.getReasonCode();
        // Chairman results carry an empty name when self is not known yet.
        String selfName = self == null ? "" : self.getDisplayName();
        switch (result.getOperationType()) {
            case TSDK_E_CONF_MUTE_CONF:
                notifyEvent(ConfConstant.CONF_EVENT.MUTE_CONF_RESULT, code);
                break;
            case TSDK_E_CONF_UNMUTE_CONF:
                notifyEvent(ConfConstant.CONF_EVENT.UN_MUTE_CONF_RESULT, code);
                break;
            case TSDK_E_CONF_LOCK_CONF:
                notifyEvent(ConfConstant.CONF_EVENT.LOCK_CONF_RESULT, code);
                break;
            case TSDK_E_CONF_UNLOCK_CONF:
                notifyEvent(ConfConstant.CONF_EVENT.UN_LOCK_CONF_RESULT, code);
                break;
            case TSDK_E_CONF_ADD_ATTENDEE:
                notifyEvent(ConfConstant.CONF_EVENT.ADD_ATTENDEE_RESULT, code);
                break;
            case TSDK_E_CONF_REMOVE_ATTENDEE:
                notifyEvent(ConfConstant.CONF_EVENT.DEL_ATTENDEE_RESULT, code);
                break;
            case TSDK_E_CONF_MUTE_ATTENDEE:
                notifyEvent(ConfConstant.CONF_EVENT.MUTE_ATTENDEE_RESULT, code);
                break;
            case TSDK_E_CONF_UNMUTE_ATTENDEE:
                notifyEvent(ConfConstant.CONF_EVENT.UN_MUTE_ATTENDEE_RESULT, code);
                break;
            case TSDK_E_CONF_SET_HANDUP:
                notifyEvent(ConfConstant.CONF_EVENT.HAND_UP_RESULT, code);
                break;
            case TSDK_E_CONF_CANCEL_HANDUP:
                notifyEvent(ConfConstant.CONF_EVENT.CANCEL_HAND_UP_RESULT, code);
                break;
            case TSDK_E_CONF_REQUEST_CHAIRMAN:
                // The chairman events carry the code together with self's display name, instead of
                // a bare code like the other cases.
                notifyEvent(ConfConstant.CONF_EVENT.REQUEST_CHAIRMAN_RESULT, new ControlOperationsResults.ChairmanResult(code, selfName));
                break;
            case TSDK_E_CONF_RELEASE_CHAIRMAN:
                notifyEvent(ConfConstant.CONF_EVENT.RELEASE_CHAIRMAN_RESULT, new ControlOperationsResults.ChairmanResult(code, selfName));
                break;
            case TSDK_E_CONF_BROADCAST_ATTENDEE:
                notifyEvent(ConfConstant.CONF_EVENT.BROADCAST_ATTENDEE_RESULT, code);
                break;
            case TSDK_E_CONF_CANCEL_BROADCAST_ATTENDEE:
                notifyEvent(ConfConstant.CONF_EVENT.CANCEL_BROADCAST_RESULT, code);
                break;
            case TSDK_E_CONF_WATCH_ATTENDEE:
                // The watch result skips the listener and goes out as a LocalBroadcast with the
                // reason code.
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.watchattendeeconfresult", code);
                break;
            case TSDK_E_CONF_START_RECORD:
                notifyEvent(ConfConstant.CONF_EVENT.START_RECORD_RESULT, code);
                break;
            case TSDK_E_CONF_STOP_RECORD:
                notifyEvent(ConfConstant.CONF_EVENT.STOP_RECORD_RESULT, code);
                break;
            case TSDK_E_CONF_POSTPONE_CONF:
                // Postpone is the only case that passes the whole SDK result object rather than
                // the code.
                notifyEvent(ConfConstant.CONF_EVENT.POSTPONE_CONF_RESULT, result);
                break;
            default:
                // Any other operation type reaches no screen; it is only passed to LogUtil.zzz.
                LogUtil.zzz(TAG, "handleConfctrlOperationResult", result.getOperationType(), code);
                break;
        }
    }

    public void handleInfoAndStatusUpdate(TsdkConference conference) {
        // A null conference leaves all state as it was and sends nothing.
        if (conference == null) {
            return;
        }
        currentConference = conference;
        updateMembers(conference);
        setBaseInfo(conference.getConfBaseInfo());
        // The payload is the conference handle as a string, for example "12" for handle 12.
        notifyEvent(ConfConstant.CONF_EVENT.STATE_UPDATE, String.valueOf(conference.getHandle()));
    }

    /**
     * Keeps the names of the attendees now speaking and the first of them as the speaker.
     */
    public void handleSpeakerInd(TsdkConfSpeakerInfo speakerInfo) {
        // Both results are rebuilt from scratch, so speakers that stopped speaking drop out of the
        // list.
        List<String> names = new ArrayList<>();
        Member first = null;
        if (speakerInfo != null && speakerInfo.getSpeakers() != null) {
            for (TsdkConfSpeaker speaker : speakerInfo.getSpeakers()) {
                // Entries not flagged as speaking (value other than 1) or without base info are
                // skipped entirely.
                if (speaker.getIsSpeaking() != 1 || speaker.getBaseInfo() == null) {
                    continue;
                }
                names.add(speaker.getBaseInfo().getDisplayName());
                // The lookup runs again for each later speaker until one is found. For example,
                // with B speaking under an unknown number and C speaking under a known one, the
                // names are [B, C] and speakMember is C.
                if (first == null) {
                    first = findMemberByNumber(speaker.getBaseInfo().getNumber());
                }
            }
        }
        speakers = names.toArray(new String[0]);
        speakMember = first;
        // The raw SDK info is sent, even when it is null.
        notifyEvent(ConfConstant.CONF_EVENT.SPEAKER_LIST_IND, speakerInfo);
    }

    public void handleConfIncomingInd(TsdkConference conference) {
        // Stored even when null, which clears the current conference, unlike the update handler
        // that ignores null.
        currentConference = conference;
        if (conference != null) {
            updateMembers(conference);
            setBaseInfo(conference.getConfBaseInfo());
        }
        // The event is sent even for a null conference.
        notifyEvent(ConfConstant.CONF_EVENT.CONF_INCOMING_TO_CALL_INCOMING, conference);
    }

    public void handleAuxDataStateChange(boolean isAuxData) {
        notifyEvent(ConfConstant.CONF_EVENT.AUX_DATA_STATE, isAuxData);
    }

    public void handleTimeZoneListResult(TsdkCommonResult result, TsdkTimeZoneInfoList list) {
        // Only passed to LogUtil.zzz, with the number of time zones, or 0 when the list is
        // missing.
        LogUtil.zzz(TAG, "handleTimeZoneListResult", result,
                list == null || list.getTimeZoneInfoList() == null ? 0 : list.getTimeZoneInfoList().size());
    }

    public void handleCheckInResult(TsdkCommonResult result) {
        // The payload is the SDK result code, or -1 when the result is null.
        LocalBroadcast.getInstance().sendBroadcast("com.ixtanex.cloundlink.checkinresult", result == null ? -1 : result.getResult());
    }

    /**
     * One-way live conference direction changed (payload: the SDK event).
     */
    public void handleUnidirectLiveBroadcastConfResult(TsdkCommonResult result, TsdkonEvtAuditDir auditDir) {
        // The SDK direction object is sent as given, even when it is null.
        LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.call.confauditdir", auditDir);
    }

    public void handleEvtSubtitleCapabilityInd(int isConfSupportSubtitle) {
        // Only passed to LogUtil.zzz; no state changes.
        LogUtil.zzz(TAG, "handleEvtSubtitleCapabilityInd", isConfSupportSubtitle);
    }

    public void handleEvtSubtitleContentInfo(String subtitleContentInfo) {
        LogUtil.zzz(TAG, "handleEvtSubtitleContentInfo", subtitleContentInfo);
    }

    /**
     * The real bandwidth changed: the SVC screens request their streams again.
     */
    public void handleBandChanged() {
        // The empty string payload carries no data; the event alone tells the screens to act.
        notifyEvent(ConfConstant.CONF_EVENT.BAND_WATCH, "");
    }

    public void onEvtConfBaseInfoInd(TsdkOnEvtConfBaseInfoInd ind) {
        // A null event or param leaves the base info as it was, but the broadcast below is still
        // sent.
        if (ind != null && ind.param != null) {
            setBaseInfo(ind.param.confBaseInfo);
        }
        LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.confbaseinfo", ind);
    }

    public void onEvtAuxSending(int callId) {
        // The payload is the call id given by the SDK.
        notifyEvent(ConfConstant.CONF_EVENT.AUX_DATA_SEND, callId);
    }

    public void onEvtAuxShareFailed(int failCode) {
        notifyEvent(ConfConstant.CONF_EVENT.AUX_DATA_FAILED, failCode);
    }

    /**
     * SVC watch result: VideoMgr binds the streams to the windows (and calls diffMemberName).
     */
    public void onEvtSvcWatchInd(TsdkSvcWatchInfo watchInfo) {
        if (watchInfo != null) {
            // A null watch info is ignored. VideoMgr then feeds the shown users back through
            // diffMemberName.
            VideoMgr.getInstance().setSvcWatchIndUpdateSetAll(watchInfo);
        }
    }

    /**
     * Brings the watch list in line with the users now shown: one entry per window (only the
     * first for the single big or mini picture).
     */
    public void diffMemberName(List<TsdkSvcWatchAttendeeInfo> watchList, boolean isSinglePic) {
        // Each watched user id is matched to the member with the same SVC user id. An id no member
        // has is skipped, so the result can be shorter than watchList.
        List<Member> watched = new ArrayList<>();
        if (watchList != null) {
            for (TsdkSvcWatchAttendeeInfo info : watchList) {
                for (Member member : memberList) {
                    if (member.getUserId() == info.getUserId()) {
                        watched.add(member);
                        break;
                    }
                }
                // With a single picture only the first entry of watchList is looked at, matched or
                // not.
                if (isSinglePic) {
                    break;
                }
            }
        }
        // Replaced even when watchList is null, which empties the watch list.
        watchMember = watched;
    }

    public void onEvtUpdateVmrInfoSucceed(TsdkCommonResult result) {
        // The payload is the SDK result code, or -1 when the result is null.
        notifyEvent(ConfConstant.CONF_EVENT.UPDATE_VMR_SUCCEED, result == null ? -1 : result.getResult());
    }

    public void onEvtHowlAutoMute(boolean isHowledAutoMute) {
        // The payload is the SDK's boolean flag as given.
        notifyEvent(ConfConstant.CONF_EVENT.MUTESUCCESS_AND_UPDATEUI, isHowledAutoMute);
    }

    public void onEvtHandUpInd(TsdkNotifyHandUpAttendee info) {
        // The raw SDK hand-up info is passed unchanged.
        notifyEvent(ConfConstant.CONF_EVENT.HAS_HANDUP_MEMBER, info);
    }

    /**
     * The sharer changed; null when nobody shares any more.
     */
    public void onEvtUpdateAuxShareOwnerInd(TsdkAttendeeBaseInfo baseInfo) {
        // The SDK base info is wrapped in a new TsdkAuxTokenOwnerInd for the listener, and null
        // stays null.
        notifyEvent(ConfConstant.CONF_EVENT.UPDATE_AUX_SHARE_OWNERIND,
                baseInfo == null ? null : new TsdkAuxTokenOwnerInd(baseInfo));
    }

    /**
     * Marks the broadcast attendee on the member list and refreshes the screens.
     */
    public void onEvtBroadcastInd(TsdkOnEvtBroadcastInd.Param param) {
        if (param == null) {
            return;
        }
        // Without base info the number is null, so no member can match and every flag is cleared.
        String number = param.baseInfo == null ? null : param.baseInfo.getNumber();
        for (Member member : memberList) {
            // Every member is recomputed: only members whose number equals the broadcast number
            // are marked, and only while isBroadcast is 1. For example, isBroadcast 0 clears the
            // flag on all members.
            member.setBroadcastSelf(param.isBroadcast == 1 && number != null && number.equals(member.getNumber()));
        }
        // The refresh needs the conference handle, so without a conference the flags change but no
        // event is sent.
        if (currentConference != null) {
            notifyEvent(ConfConstant.CONF_EVENT.STATE_UPDATE, String.valueOf(currentConference.getHandle()));
        }
    }

    public void onEvtCheckConfPwdExistedResult(TsdkOnEvtChcekConfpwdExistedResult.Param param) {
        // Only passed to LogUtil.zzz; null when the param is missing.
        LogUtil.zzz(TAG, "onEvtCheckConfPwdExistedResult", param == null ? null : param.result);
    }

    public void onEvtVerifyConfPwdResult(TsdkOnEvtVerifyConfPwdResult.Param param) {
        LogUtil.zzz(TAG, "onEvtVerifyConfPwdResult", param == null ? null : param.result);
    }

    /**
     * The terminal's device state changed (conference switched between terminals).
     */
    public void onEvtDeviceStateNotify(TsdkOnEvtDeviceStateNotify.Param param) {
        // A null param sends 0 as the device state.
        notifyEvent(ConfConstant.CONF_EVENT.CHANGE_SC, param == null ? 0 : param.deviceState);
    }

    // ---------------------------------------------------------------- join, book, list

    public int joinConf(TsdkConfJoinParam param, boolean isVideo, String joinNumber) {
        // Without the SDK manager, -1 is returned and no join is tried. Otherwise the SDK return
        // code is passed back, and the outcome arrives later in handleJoinConfResult.
        if (TsdkManager.getInstance() == null) {
            return -1;
        }
        int result = TsdkManager.getInstance().getConferenceManager().joinConference(param, isVideo, joinNumber);
        LogUtil.zzz(TAG, "joinConf", "result:" + result);
        return result;
    }

    public int bookConference(BookConferenceInfo bookInfo) {
        // A missing manager or a null book info gives -1.
        if (TsdkManager.getInstance() == null || bookInfo == null) {
            return -1;
        }
        TsdkBookConfInfo book = new TsdkBookConfInfo();
        book.setSubject(bookInfo.getSubject());
        book.setMediaType(bookInfo.getMediaType());
        // The instant flag is sent as 1 or 0.
        book.setIsInstant(bookInfo.isInstantConference() ? 1 : 0);
        book.setStartTime(bookInfo.getStartTime());
        book.setDuration(bookInfo.getDuration());
        book.setTimeZone(bookInfo.getTimeZoneId());
        book.setChairmanPwd(bookInfo.getChairmanPwd());
        book.setGuestPwd(bookInfo.getConfPassword());
        // Auto record is 1 only when getIs_auto returns Boolean.TRUE; null and false both give 0.
        book.setIsAutoRecord(Boolean.TRUE.equals(bookInfo.getIs_auto()) ? 1 : 0);
        List<TsdkConfAttendeeInfo> attendees = new ArrayList<>();
        // A null member list books the conference with an empty attendee list.
        if (bookInfo.getMemberList() != null) {
            for (Member member : bookInfo.getMemberList()) {
                attendees.add(toAttendeeInfo(member));
            }
        }
        book.setAttendeeList(attendees);
        return TsdkManager.getInstance().getConferenceManager().bookConference(book);
    }

    /**
     * Asks for the first pageSize conferences of the user; the result comes back as
     * getconflistresult.
     */
    public int queryMyConfList(ConfConstant.ConfRight right, int pageSize) {
        if (TsdkManager.getInstance() == null) {
            return -1;
        }
        TsdkQueryConfListReq req = new TsdkQueryConfListReq();
        // Always asks for the first page, so entries beyond pageSize are never fetched.
        req.setPageIndex(1);
        req.setPageSize(pageSize);
        LogUtil.zzz(TAG, "queryMyConfList", right, pageSize);
        return TsdkManager.getInstance().getConferenceManager().queryConferenceList(req);
    }

    private TsdkConfAttendeeInfo toAttendeeInfo(Member member) {
        // Copies only number, display name, account id and role; status flags and user id are not
        // sent.
        TsdkConfAttendeeInfo info = new TsdkConfAttendeeInfo();
        info.setNumber(member.getNumber());
        info.setDisplayName(member.getDisplayName());
        info.setAccountId(member.getAccountId());
        info.setRole(member.getRole());
        return info;
    }

    // ---------------------------------------------------------------- conference control

    public int leaveConf() {
        // Returns -1 without a conference, otherwise the SDK return code. The control methods
        // below follow the same rule.
        return currentConference == null ? -1 : currentConference.leaveConference();
    }

    /**
     * Ends the conference for everyone (chairman only).
     */
    public int endConf() {
        return currentConference == null ? -1 : currentConference.endConference();
    }

    /**
     * Declines the conference that is ringing.
     */
    public void rejectConf() {
        // Without a conference, nothing happens and nothing reports it.
        if (currentConference != null) {
            currentConference.rejectConference();
        }
    }

    /**
     * The call of the current conference ended: the conference and its attendee state are
     * dropped, so the next conference starts clean.
     */
    public void onConfCallEnded(TsdkCall call) {
        TsdkCall confCall = getTSdkCallByMeetingMgr();
        // Only the end of the call that belongs to the current conference clears state. A null
        // call, missing call info or a different call id leaves everything as it was.
        if (confCall == null || call == null || confCall.getCallInfo() == null || call.getCallInfo() == null
                || confCall.getCallInfo().getCallId() != call.getCallInfo().getCallId()) {
            return;
        }
        // Subject, oneLiveConference, disconnection and memberVideoSize are not reset here, so
        // they carry over until something sets them again.
        currentConference = null;
        currentConferenceBaseInfo = null;
        memberList = new ArrayList<>();
        self = null;
        speakMember = null;
        speakers = new String[0];
        watchMember = new ArrayList<>();
    }

    public int muteConf(boolean isMute) {
        return currentConference == null ? -1 : currentConference.muteConference(isMute);
    }

    public int muteAttendee(Member member, boolean isMute) {
        // A null member gives -1 before the SDK is reached. The SDK addresses the member by its
        // number.
        if (currentConference == null || member == null) {
            return -1;
        }
        return currentConference.muteAttendee(member.getNumber(), isMute);
    }

    public int handup(boolean handup, Member member) {
        if (currentConference == null || member == null) {
            return -1;
        }
        // The SDK takes the flag first and the member's number second.
        return currentConference.setHandup(handup, member.getNumber());
    }

    public int requestChairman(String chairmanPwd) {
        return currentConference == null ? -1 : currentConference.requestChairman(chairmanPwd);
    }

    public int releaseChairman() {
        return currentConference == null ? -1 : currentConference.releaseChairman();
    }

    public int addAttendee(Member member) {
        if (member == null) {
            return -1;
        }
        // Converts the member with toAttendeeInfo and sends a one-item list through addAttendees,
        // so the conference check happens there.
        return addAttendees(Collections.singletonList(toAttendeeInfo(member)));
    }

    public int addAttendees(List<TsdkConfAttendeeInfo> attendees) {
        return currentConference == null ? -1 : currentConference.addAttendee(attendees);
    }

    public int removeAttendee(Member member) {
        // Remove, hang up, redial and watch all address the member by number and give -1 for a
        // null member.
        return currentConference == null || member == null ? -1 : currentConference.removeAttendee(member.getNumber());
    }

    public int hangupAttendee(Member member) {
        return currentConference == null || member == null ? -1 : currentConference.hangupAttendee(member.getNumber());
    }

    public int redialAttendee(Member member) {
        return currentConference == null || member == null ? -1 : currentConference.redialAttendee(member.getNumber());
    }

    public int watchAttendee(Member member) {
        return currentConference == null || member == null ? -1 : currentConference.watchAttendee(member.getNumber());
    }

    public int broadcastAttendee(Member member, boolean isBroadcast) {
        if (currentConference == null || member == null) {
            return -1;
        }
        return currentConference.broadcastAttendee(member.getNumber(), isBroadcast);
    }

    public int recordConf(boolean isRecord) {
        return currentConference == null ? -1 : currentConference.recordConference(isRecord);
    }

    /**
     * Extends the conference by the given minutes.
     */
    public int postpone(int minutes) {
        return currentConference == null ? -1 : currentConference.postpone(minutes);
    }

    /**
     * One-way live conference: 1 to speak (two-way), 0 to go back to watching.
     */
    public int switchAuditSitesDir(int direction) {
        return currentConference == null ? -1 : currentConference.switchAuditSitesDir(direction);
    }

    // ---------------------------------------------------------------- SVC watching

    /**
     * The SVC user id of the member; 0 when it cannot be resolved.
     */
    public int getWatchSingleUserId(Member member) {
        // A null member gives 0, the value watchSVCVoiceAttendee treats as not found.
        if (member == null) {
            return 0;
        }
        // The id from the current member list takes priority, because ids are positions that
        // change on each refresh. The member's own id is used only when its number is not in the
        // list.
        Member known = findMemberByNumber(member.getNumber());
        return known != null ? known.getUserId() : member.getUserId();
    }

    /**
     * Gallery: one stream per window, page by page.
     */
    public int watchFourSvcAttendee(List<TsdkWatchSvcAttendees> attendees, int page) {
        // The page number is only passed to LogUtil.zzz; the attendee list is sent unchanged.
        LogUtil.zzz(TAG, "watchFourSvcAttendee", "page:" + page);
        return watchSvc(attendees);
    }

    /**
     * Big picture of one user.
     */
    public int watchSingleSvcAttendee(TsdkWatchSvcAttendees attendees, int userId) {
        // The given object is changed in place and must not be null; its user id is overwritten
        // before it is sent.
        attendees.setUserId(userId);
        return watchSvc(Collections.singletonList(attendees));
    }

    /**
     * Minimised window of one user.
     */
    public int watchSVCMiniAttendee(TsdkWatchSvcAttendees attendees, int userId) {
        attendees.setUserId(userId);
        return watchSvc(Collections.singletonList(attendees));
    }

    /**
     * Big picture of a member who is speaking.
     */
    public int watchSVCVoiceAttendee(TsdkWatchSvcAttendees attendees, Member member) {
        // Resolves the id first, so a member without a known id gives -1 and no request reaches
        // the SDK.
        int userId = getWatchSingleUserId(member);
        if (userId == 0) {
            return -1;
        }
        attendees.setUserId(userId);
        return watchSvc(Collections.singletonList(attendees));
    }

    private int watchSvc(List<TsdkWatchSvcAttendees> attendees) {
        // Every SVC watch request goes through here and gives -1 when there is no conference.
        if (currentConference == null) {
            return -1;
        }
        return currentConference.watchSvcAttendee(attendees);
    }
}
