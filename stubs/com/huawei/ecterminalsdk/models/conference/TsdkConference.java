// Stand-in for the vendor conferencing SDK: one conference as the server keeps it, with its control operations.
package com.huawei.ecterminalsdk.models.conference;

import android.os.Handler;
import android.os.Looper;

import com.huawei.ecterminalsdk.base.TsdkAttendee;
import com.huawei.ecterminalsdk.base.TsdkAttendeeBaseInfo;
import com.huawei.ecterminalsdk.base.TsdkAttendeeStatusInfo;
import com.huawei.ecterminalsdk.base.TsdkAuxTokenOwnerInd;
import com.huawei.ecterminalsdk.base.TsdkConfAttendeeInfo;
import com.huawei.ecterminalsdk.base.TsdkConfBaseInfo;
import com.huawei.ecterminalsdk.base.TsdkConfMediaType;
import com.huawei.ecterminalsdk.base.TsdkConfOperationResult;
import com.huawei.ecterminalsdk.base.TsdkConfOperationType;
import com.huawei.ecterminalsdk.base.TsdkConfRole;
import com.huawei.ecterminalsdk.base.TsdkConfSpeaker;
import com.huawei.ecterminalsdk.base.TsdkConfSpeakerInfo;
import com.huawei.ecterminalsdk.base.TsdkDecodeInfo;
import com.huawei.ecterminalsdk.base.TsdkJoinConfIndInfo;
import com.huawei.ecterminalsdk.base.TsdkNotifyHandUpAttendee;
import com.huawei.ecterminalsdk.base.TsdkOnEvtBroadcastInd;
import com.huawei.ecterminalsdk.base.TsdkOnEvtConfBaseInfoInd;
import com.huawei.ecterminalsdk.base.TsdkOnEvtLockConfInd;
import com.huawei.ecterminalsdk.base.TsdkOnEvtRequestAuditSiteSwitchResult;
import com.huawei.ecterminalsdk.base.TsdkSvcWatchAttendeeInfo;
import com.huawei.ecterminalsdk.base.TsdkSvcWatchInfo;
import com.huawei.ecterminalsdk.base.TsdkVideoViewType;
import com.huawei.ecterminalsdk.base.TsdkWatchSvcAttendees;
import com.huawei.ecterminalsdk.models.TsdkCommonResult;
import com.huawei.ecterminalsdk.models.TsdkManager;
import com.huawei.ecterminalsdk.models.call.TsdkCall;
import com.huawei.ecterminalsdk.models.call.TsdkCallManager;
import standin.server.RestServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Each control operation returns 0 when sent, then reports onEvtConfctrlOperationResult (reasonCode 0,
 * or 1 when the operation needs the chairman and self is not, or names no attendee of the conference)
 * and, on success, onEvtInfoAndStatusUpdate with the changed attendee list. Who comes in, leaves
 * or is removed reaches the REST server stand-in's site list when one runs.
 */
public class TsdkConference {
    private final int handle;
    private final TsdkConfBaseInfo baseInfo;
    private final TsdkCall call;
    private final List<TsdkAttendee> attendeeList = new ArrayList<>();
    private final TsdkAttendee self;
    private boolean lock;
    private boolean record;

    TsdkConference(TsdkConfBaseInfo baseInfo, boolean isVideo, boolean selfCaller, TsdkConfRole selfRole,
                   String selfName, List<TsdkConfAttendeeInfo> others) {
        this.baseInfo = baseInfo;
        baseInfo.setMediaType(isVideo ? TsdkConfMediaType.TSDK_E_CONF_MEDIA_VIDEO_DATA
                : TsdkConfMediaType.TSDK_E_CONF_MEDIA_VOICE_DATA);
        call = TsdkCallManager.getObject().newCall(baseInfo.getAccessNumber(), baseInfo.getSubject(), isVideo,
                selfCaller, true, baseInfo.getConfId());
        if (TsdkConferenceManager.getObject().svc) {
            call.getCallInfo().setIsSvcCall(1);
            call.getCallInfo().setSsrcTableStart(100);
            call.getCallInfo().setSsrcTableEnd(115);
        }
        handle = TsdkCallManager.IDS.incrementAndGet();
        String selfNumber = TsdkManager.getInstance().getAccount();
        self = attendee(selfNumber, selfName, selfRole, 0);
        self.getStatusInfo().setIsSelf(1);
        attendeeList.add(self);
        for (TsdkConfAttendeeInfo info : others) {
            if (!selfNumber.equals(info.getNumber())) {
                TsdkConfRole role = selfRole == TsdkConfRole.TSDK_E_CONF_ROLE_CHAIRMAN
                        ? TsdkConfRole.TSDK_E_CONF_ROLE_ATTENDEE : info.getRole();
                attendeeList.add(attendee(info.getNumber(), info.getDisplayName(), role, 0));
            }
        }
    }

    private static TsdkAttendee attendee(String number, String name, TsdkConfRole role, int state) {
        TsdkAttendeeStatusInfo status = new TsdkAttendeeStatusInfo();
        status.setState(state);
        return new TsdkAttendee(new TsdkAttendeeBaseInfo(number, name, number, role), status);
    }

    public int getHandle() {
        return handle;
    }

    public String getConfId() {
        return baseInfo.getConfId();
    }

    public String getSubject() {
        return baseInfo.getSubject();
    }

    public TsdkConfBaseInfo getConfBaseInfo() {
        return baseInfo;
    }

    public TsdkCall getCall() {
        return call;
    }

    public List<TsdkAttendee> getAttendeeList() {
        return attendeeList;
    }

    public boolean isHasChairman() {
        for (TsdkAttendee a : attendeeList) {
            if (a.getBaseInfo().getRole() == TsdkConfRole.TSDK_E_CONF_ROLE_CHAIRMAN) {
                return true;
            }
        }
        return false;
    }

    public boolean isLock() {
        return lock;
    }

    public boolean isRecord() {
        return record;
    }

    /** Join result, connected conference call, attendee list, base info. */
    void joined() {
        TsdkManager mgr = TsdkManager.getInstance();
        mgr.post(n -> n.onEvtJoinConfResult(this, new TsdkCommonResult(0, ""),
                new TsdkJoinConfIndInfo(baseInfo.getMediaType(), call.getCallInfo().getIsSvcCall())));
        mgr.post(n -> n.onEvtCallRtpCreated(call));
        mgr.post(n -> n.onEvtCallConnected(call, 0));
        mgr.post(n -> n.onEvtInfoAndStatusUpdate(this));
        TsdkOnEvtConfBaseInfoInd ind = new TsdkOnEvtConfBaseInfoInd();
        ind.param = new TsdkOnEvtConfBaseInfoInd.Param();
        ind.param.confBaseInfo = baseInfo;
        mgr.post(n -> n.onEvtConfBaseInfoInd(ind));
        site(self.getBaseInfo().getNumber(), "in");
        keepSendingState();
    }

    /** While self is in the conference, the server keeps sending its state: every 2 s. */
    private void keepSendingState() {
        // The 2 s repeat comes from this stub's own timer on the main looper. In the real SDK
        // these updates arrive when the server sends them.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (TsdkConferenceManager.getObject().isRunning(this)) {
                TsdkManager.getInstance().post(n -> n.onEvtInfoAndStatusUpdate(this));
                keepSendingState();
            }
        }, 2000);
    }

    /** The REST server stand-in, when one runs, keeps the sites: see RestServer.site for the changes. */
    void site(String number, String change) {
        RestServer server = RestServer.running();
        if (server != null && number != null) {
            server.site(baseInfo.getAccessNumber(), number, change);
        }
    }

    /** Accepts an invitation (see TsdkManager.raiseConfInvitation). */
    public int acceptConference(boolean isVideo) {
        call.getCallInfo().setIsVideoCall(isVideo ? 1 : 0);
        baseInfo.setMediaType(isVideo ? TsdkConfMediaType.TSDK_E_CONF_MEDIA_VIDEO_DATA
                : TsdkConfMediaType.TSDK_E_CONF_MEDIA_VOICE_DATA);
        joined();
        return 0;
    }

    public int rejectConference() {
        return call.endCall();
    }

    public int leaveConference() {
        return call.endCall();
    }

    /** Chairman only: ends the conference for everyone. */
    public int endConference() {
        return isChair() ? call.endCall() : 1;
    }

    public int muteConference(boolean mute) {
        return operate(mute ? TsdkConfOperationType.TSDK_E_CONF_MUTE_CONF : TsdkConfOperationType.TSDK_E_CONF_UNMUTE_CONF,
                true, null, () -> {
                    for (TsdkAttendee a : attendeeList) {
                        if (a != self) {
                            a.getStatusInfo().setIsMute(mute ? 1 : 0);
                        }
                    }
                });
    }

    public int lockConference(boolean lock) {
        return operate(lock ? TsdkConfOperationType.TSDK_E_CONF_LOCK_CONF : TsdkConfOperationType.TSDK_E_CONF_UNLOCK_CONF,
                true, null, () -> {
                    this.lock = lock;
                    TsdkOnEvtLockConfInd.Param param = new TsdkOnEvtLockConfInd.Param();
                    param.isLock = lock ? 1 : 0;
                    TsdkManager.getInstance().post(n -> n.onEvtLockConfInd(param));
                });
    }

    /** Self may always mute itself; others need the chairman. */
    public int muteAttendee(String number, boolean mute) {
        TsdkAttendee a = find(number);
        return operate(mute ? TsdkConfOperationType.TSDK_E_CONF_MUTE_ATTENDEE : TsdkConfOperationType.TSDK_E_CONF_UNMUTE_ATTENDEE,
                a != self, number, () -> a.getStatusInfo().setIsMute(mute ? 1 : 0));
    }

    public int setHandup(boolean handup, String number) {
        TsdkAttendee a = find(number);
        return operate(handup ? TsdkConfOperationType.TSDK_E_CONF_SET_HANDUP : TsdkConfOperationType.TSDK_E_CONF_CANCEL_HANDUP,
                a != self, number, () -> {
                    a.getStatusInfo().setIsHandup(handup ? 1 : 0);
                    TsdkNotifyHandUpAttendee ind = new TsdkNotifyHandUpAttendee(a.getBaseInfo(), a.getStatusInfo());
                    TsdkManager.getInstance().post(n -> n.onEvtHandUpInd(ind));
                });
    }

    /**
     * The chairman password, when the conference has one, must be given (else 0x4000099, password
     * needed) and match (else 0x400009F); 67109022 when another attendee is chairman.
     */
    public int requestChairman(String chairmanPwd) {
        String pwd = baseInfo.getChairmanPwd();
        boolean right = pwd == null || pwd.isEmpty() || pwd.equals(chairmanPwd);
        boolean taken = !isChair() && isHasChairman();
        boolean given = chairmanPwd != null && !chairmanPwd.isEmpty();
        TsdkConfOperationType type = TsdkConfOperationType.TSDK_E_CONF_REQUEST_CHAIRMAN;
        TsdkManager.getInstance().log("requestChairman " + baseInfo.getConfId());
        if (!right || taken) {
            TsdkManager.getInstance().post(n -> n.onEvtConfctrlOperationResult(this,
                    new TsdkConfOperationResult(type, taken ? 67109022 : given ? 0x400009F : 0x4000099)));
            return 0;
        }
        return operate(type, false, null, () -> self.getBaseInfo().setRole(TsdkConfRole.TSDK_E_CONF_ROLE_CHAIRMAN));
    }

    public int releaseChairman() {
        return operate(TsdkConfOperationType.TSDK_E_CONF_RELEASE_CHAIRMAN, true, null,
                () -> self.getBaseInfo().setRole(TsdkConfRole.TSDK_E_CONF_ROLE_ATTENDEE));
    }

    /** Adds and calls the attendees; they answer. */
    public int addAttendee(List<TsdkConfAttendeeInfo> attendees) {
        return operate(TsdkConfOperationType.TSDK_E_CONF_ADD_ATTENDEE, true, null, () -> {
            for (TsdkConfAttendeeInfo info : attendees) {
                TsdkAttendee a = find(info.getNumber());
                if (a == null) {
                    attendeeList.add(attendee(info.getNumber(), info.getDisplayName(),
                            TsdkConfRole.TSDK_E_CONF_ROLE_ATTENDEE, 0));
                } else {
                    a.getStatusInfo().setState(0);
                }
                site(info.getNumber(), "added");
            }
        });
    }

    public int removeAttendee(String number) {
        TsdkAttendee a = find(number);
        return operate(TsdkConfOperationType.TSDK_E_CONF_REMOVE_ATTENDEE, true, number, () -> {
            attendeeList.remove(a);
            site(number, "removed");
        });
    }

    /** Hangs up an attendee; it stays in the list as left (state 2). */
    public int hangupAttendee(String number) {
        TsdkAttendee a = find(number);
        return operate(TsdkConfOperationType.TSDK_E_CONF_HANGUP_ATTENDEE, true, number, () -> {
            a.getStatusInfo().setState(2);
            site(number, "out");
        });
    }

    public int redialAttendee(String number) {
        TsdkAttendee a = find(number);
        return operate(TsdkConfOperationType.TSDK_E_CONF_REDIAL_ATTENDEE, true, number, () -> {
            a.getStatusInfo().setState(0);
            site(number, "in");
        });
    }

    /** Watching is each terminal's own choice: onEvtAvcWatchingAttendeeInd names the watched attendee. */
    public int watchAttendee(String number) {
        TsdkAttendee a = find(number);
        return operate(TsdkConfOperationType.TSDK_E_CONF_WATCH_ATTENDEE, false, number,
                () -> TsdkManager.getInstance().post(n -> n.onEvtAvcWatchingAttendeeInd(a)));
    }

    /**
     * SVC watching: onEvtSvcWatchInd with one stream per request (its label and user id). A request
     * naming no user (a gallery window) gets the next other attendee in the conference; user ids are
     * list positions from 1.
     */
    public int watchSvcAttendee(List<TsdkWatchSvcAttendees> watches) {
        List<TsdkSvcWatchAttendeeInfo> list = new ArrayList<>();
        int next = 0;
        for (TsdkWatchSvcAttendees w : watches) {
            int userId = w.getUserId();
            while (userId == 0 && next < attendeeList.size()) {
                TsdkAttendee a = attendeeList.get(next);
                userId = a == self || a.getStatusInfo().getState() != 0 ? 0 : next + 1;
                next++;
            }
            if (userId != 0) {
                list.add(new TsdkSvcWatchAttendeeInfo(w.getLableId(), userId));
            }
        }
        TsdkSvcWatchInfo info = new TsdkSvcWatchInfo(list.size(), list);
        TsdkManager.getInstance().post(n -> n.onEvtSvcWatchInd(handle, info));
        return 0;
    }

    /** Broadcasts one attendee to all (or cancels it): onEvtBroadcastInd. */
    public int broadcastAttendee(String number, boolean broadcast) {
        TsdkAttendee a = find(number);
        return operate(broadcast ? TsdkConfOperationType.TSDK_E_CONF_BROADCAST_ATTENDEE
                : TsdkConfOperationType.TSDK_E_CONF_CANCEL_BROADCAST_ATTENDEE, true, number, () -> {
                    for (TsdkAttendee other : attendeeList) {
                        other.getStatusInfo().setIsBroadcast(0);
                    }
                    a.getStatusInfo().setIsBroadcast(broadcast ? 1 : 0);
                    TsdkOnEvtBroadcastInd.Param param = new TsdkOnEvtBroadcastInd.Param();
                    param.isBroadcast = broadcast ? 1 : 0;
                    param.baseInfo = a.getBaseInfo();
                    TsdkManager.getInstance().post(n -> n.onEvtBroadcastInd(param));
                });
    }

    public int recordConference(boolean start) {
        return operate(start ? TsdkConfOperationType.TSDK_E_CONF_START_RECORD : TsdkConfOperationType.TSDK_E_CONF_STOP_RECORD,
                true, null, () -> record = start);
    }

    /** Extends the conference by minutes: the new end time follows in onEvtConfBaseInfoInd. */
    public int postpone(int minutes) {
        return operate(TsdkConfOperationType.TSDK_E_CONF_POSTPONE_CONF, true, null, () -> {
            baseInfo.setEndTime(TsdkConferenceManager.addMinutes(baseInfo.getEndTime(), minutes));
            TsdkOnEvtConfBaseInfoInd ind = new TsdkOnEvtConfBaseInfoInd();
            ind.param = new TsdkOnEvtConfBaseInfoInd.Param();
            ind.param.confBaseInfo = baseInfo;
            TsdkManager.getInstance().post(n -> n.onEvtConfBaseInfoInd(ind));
        });
    }

    /** One-way live conference: 1 asks to speak, 0 cancels. */
    public int switchAuditSitesDir(int direction) {
        TsdkManager.getInstance().post(n -> n.onEvtRequestAuditSiteSwitchResult(new TsdkCommonResult(0, ""),
                new TsdkOnEvtRequestAuditSiteSwitchResult()));
        return operate(TsdkConfOperationType.TSDK_E_CONF_SWITCH_AUDIT_DIR, false, null, () -> { });
    }

    private boolean isChair() {
        return self.getBaseInfo().getRole() == TsdkConfRole.TSDK_E_CONF_ROLE_CHAIRMAN;
    }

    /** Stand-in only (see TsdkManager.raiseAuxShare): the attendee with that number starts or stops sharing. */
    void auxShare(String number, boolean start) {
        TsdkManager mgr = TsdkManager.getInstance();
        TsdkAttendee a = find(number);
        if (a == null) {
            return;
        }
        int callId = call.getCallInfo().getCallId();
        TsdkAuxTokenOwnerInd owner = new TsdkAuxTokenOwnerInd(start ? a.getBaseInfo() : null);
        if (start) {
            mgr.post(n -> n.onEvtUpdateAuxShareOwnerInd(owner));
            mgr.post(n -> n.onEvtAuxDataRecving(callId));
            mgr.post(n -> n.onEvtDecodeSuccess(new TsdkDecodeInfo(TsdkVideoViewType.TSDK_E_VIEW_AUX_DATA_VIEW.getIndex())));
        } else {
            mgr.post(n -> n.onEvtAuxDataStopped(callId));
            mgr.post(n -> n.onEvtUpdateAuxShareOwnerInd(owner));
        }
    }

    /** Stand-in only (see TsdkManager.raiseAttendeeJoin): a site, added if absent, is in the conference. */
    void attendeeJoin(String number) {
        TsdkAttendee a = find(number);
        if (a == null) {
            attendeeList.add(attendee(number, number, TsdkConfRole.TSDK_E_CONF_ROLE_ATTENDEE, 0));
        } else {
            a.getStatusInfo().setState(0);
        }
        site(number, "in");
        TsdkManager.getInstance().post(n -> n.onEvtInfoAndStatusUpdate(this));
    }

    /** Stand-in only (see TsdkManager.raiseSpeaking): the attendee with that number is the one speaking. */
    void speaking(String number) {
        TsdkAttendee a = find(number);
        if (a != null) {
            List<TsdkConfSpeaker> speakers = new ArrayList<>();
            speakers.add(new TsdkConfSpeaker(a.getBaseInfo(), 1));
            TsdkConfSpeakerInfo info = new TsdkConfSpeakerInfo(1, speakers);
            TsdkManager.getInstance().post(n -> n.onEvtSpeakerInd(this, info));
        }
    }

    private TsdkAttendee find(String number) {
        for (TsdkAttendee a : attendeeList) {
            if (Objects.equals(a.getBaseInfo().getNumber(), number)) {
                return a;
            }
        }
        return null;
    }

    private int operate(TsdkConfOperationType type, boolean needChair, String number, Runnable change) {
        // Success is decided here, from self's role and the attendee list, and the change is
        // applied to this object at once. In the real SDK the conference server carries out each
        // control operation, and the result and the changed state come back from that server.
        boolean ok = (!needChair || isChair()) && (number == null || find(number) != null);
        if (ok) {
            change.run();
        }
        TsdkManager mgr = TsdkManager.getInstance();
        mgr.post(n -> n.onEvtConfctrlOperationResult(this, new TsdkConfOperationResult(type, ok ? 0 : 1)));
        if (ok) {
            mgr.post(n -> n.onEvtInfoAndStatusUpdate(this));
        }
        return 0;
    }
}
