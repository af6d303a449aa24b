// Stand-in for the vendor conferencing SDK: the conference manager, keeping booked and running conferences.
package com.huawei.ecterminalsdk.models.conference;

import com.huawei.ecterminalsdk.base.TsdkAttendee;
import com.huawei.ecterminalsdk.base.TsdkAuxTokenOwnerInd;
import com.huawei.ecterminalsdk.base.TsdkBookConfInfo;
import com.huawei.ecterminalsdk.base.TsdkConfAnonymousJoinParam;
import com.huawei.ecterminalsdk.base.TsdkConfAttendeeInfo;
import com.huawei.ecterminalsdk.base.TsdkConfBaseInfo;
import com.huawei.ecterminalsdk.base.TsdkConfJoinParam;
import com.huawei.ecterminalsdk.base.TsdkConfListInfo;
import com.huawei.ecterminalsdk.base.TsdkConfMediaType;
import com.huawei.ecterminalsdk.base.TsdkConfRole;
import com.huawei.ecterminalsdk.base.TsdkQueryConfListReq;
import com.huawei.ecterminalsdk.base.TsdkTimeZoneInfo;
import com.huawei.ecterminalsdk.base.TsdkTimeZoneInfoList;
import com.huawei.ecterminalsdk.base.TsdkVmrInfo;
import com.huawei.ecterminalsdk.models.TsdkCommonResult;
import com.huawei.ecterminalsdk.models.TsdkManager;
import com.huawei.ecterminalsdk.models.call.TsdkCall;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Booked conferences are kept by access number; joining a booked number gives its subject and
 * attendees, joining any other number opens a conference named by that number. Results come as events.
 */
public class TsdkConferenceManager {
    private static final TsdkConferenceManager OBJECT = new TsdkConferenceManager();
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";

    private final Map<String, TsdkConfBaseInfo> booked = new ConcurrentHashMap<>();
    private final Map<String, List<TsdkConfAttendeeInfo>> bookedAttendees = new ConcurrentHashMap<>();
    private final Map<Integer, TsdkConference> running = new ConcurrentHashMap<>();
    private int nextConfNumber = 600001;
    /** Set by the host (TsdkManager.setSvcConferences): conferences opened from now on are SVC. */
    public volatile boolean svc;

    public static TsdkConferenceManager getObject() {
        return OBJECT;
    }

    private static TsdkCommonResult ok() {
        return new TsdkCommonResult(0, "");
    }

    /** onEvtTimeZoneListResult with the one zone this server knows (58, UTC+08:00). */
    public int getTimeZoneList(int language) {
        List<TsdkTimeZoneInfo> zones = Collections.singletonList(new TsdkTimeZoneInfo(58, "(UTC+08:00)Beijing", 480));
        TsdkManager.getInstance().post(n -> n.onEvtTimeZoneListResult(ok(), new TsdkTimeZoneInfoList(zones)));
        return 0;
    }

    /**
     * Joins by access number; a password may follow the number after '*' or come in confPassword.
     * A booked conference checks it: the chairman password makes self chairman, a wrong one fails
     * with onEvtJoinConfResult(null, result 1, null). Self is chairman of a conference opened by joining.
     */
    public int joinConference(TsdkConfJoinParam param, boolean isVideo, String joinNumber) {
        String access = param.getAccessNumber() == null ? "" : param.getAccessNumber();
        if (access.isEmpty()) {
            return 1;
        }
        String number = access.split("\\*")[0];
        String pwd = access.contains("*") ? access.substring(access.indexOf('*') + 1) : param.getConfPassword();
        pwd = pwd == null ? "" : pwd;
        TsdkConfBaseInfo info = null;
        for (Map.Entry<String, TsdkConfBaseInfo> e : booked.entrySet()) {
            if (number.endsWith(e.getKey())) {
                info = e.getValue();
            }
        }
        TsdkConfRole role = TsdkConfRole.TSDK_E_CONF_ROLE_CHAIRMAN;
        List<TsdkConfAttendeeInfo> others = new ArrayList<>();
        if (info == null) {
            info = baseInfo(number, number, "", "", now(0), 120);
        } else {
            others = bookedAttendees.get(info.getAccessNumber());
            boolean chair = !info.getChairmanPwd().isEmpty() && info.getChairmanPwd().equals(pwd);
            for (TsdkConfAttendeeInfo a : others) {
                chair |= TsdkManager.getInstance().getAccount().equals(a.getNumber())
                        && a.getRole() == TsdkConfRole.TSDK_E_CONF_ROLE_CHAIRMAN;
            }
            if (!chair && !info.getGuestPwd().isEmpty() && !info.getGuestPwd().equals(pwd)) {
                TsdkManager.getInstance().post(n -> n.onEvtJoinConfResult(null, new TsdkCommonResult(1, "conference password error"), null));
                return 0;
            }
            role = chair ? TsdkConfRole.TSDK_E_CONF_ROLE_CHAIRMAN : TsdkConfRole.TSDK_E_CONF_ROLE_ATTENDEE;
        }
        start(copy(info), isVideo, role, TsdkManager.getInstance().getLocalName(), others).joined();
        return 0;
    }

    /** Joins by the access code (random) as a temporary user: onEvtGetTempUserResult, then the join events. */
    public int joinConferenceByAnonymous(TsdkConfAnonymousJoinParam param) {
        String random = param.getRandom();
        if (random == null || random.isEmpty() || param.getServerAddr() == null || param.getServerAddr().isEmpty()) {
            return 1;
        }
        TsdkManager.getInstance().post(n -> n.onEvtGetTempUserResult(1, ok()));
        String name = param.getDisplayName() == null ? "" : param.getDisplayName();
        start(baseInfo(random, random, "", "", now(0), 120), true, TsdkConfRole.TSDK_E_CONF_ROLE_ATTENDEE, name,
                new ArrayList<>()).joined();
        return 0;
    }

    /** Books a conference (instant or for startTime "yyyy-MM-dd HH:mm"): onEvtBookConfResult with its base info. */
    public int bookConference(TsdkBookConfInfo book) {
        String number;
        synchronized (this) {
            number = String.valueOf(nextConfNumber++);
        }
        String start = book.getIsInstant() == 1 || book.getStartTime() == null || book.getStartTime().isEmpty()
                ? now(0) : book.getStartTime();
        TsdkConfBaseInfo info = baseInfo(number, book.getSubject(), book.getChairmanPwd(), book.getGuestPwd(), start,
                book.getDuration());
        if (book.getMediaType() != null) {
            info.setMediaType(book.getMediaType());
        }
        booked.put(number, info);
        bookedAttendees.put(number, book.getAttendeeList() == null ? new ArrayList<>() : new ArrayList<>(book.getAttendeeList()));
        TsdkManager.getInstance().post(n -> n.onEvtBookConfResult(ok(), info));
        return 0;
    }

    /** onEvtQueryConfListResult with one page (pageIndex from 1) of the booked conferences. */
    public int queryConferenceList(TsdkQueryConfListReq req) {
        List<TsdkConfBaseInfo> all = new ArrayList<>(booked.values());
        int size = req.getPageSize() > 0 ? req.getPageSize() : all.size();
        int from = Math.min(all.size(), Math.max(0, req.getPageIndex() - 1) * size);
        List<TsdkConfBaseInfo> page = new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        TsdkManager.getInstance().post(n -> n.onEvtQueryConfListResult(ok(), new TsdkConfListInfo(all.size(), page)));
        return 0;
    }

    /** onEvtGetVmrListResult with the user's own meeting room, numbered by the account. */
    public int getVmrList() {
        String account = TsdkManager.getInstance().getAccount();
        TsdkVmrInfo vmr = new TsdkVmrInfo(account, TsdkManager.getInstance().getLocalName(), account, "", "");
        TsdkManager.getInstance().post(n -> n.onEvtGetVmrListResult(ok(), vmr));
        return 0;
    }

    /** Stand-in only (see TsdkManager.raiseConfInvitation). */
    public TsdkConference invite(String confNumber, String subject, String chairNumber, boolean isVideo) {
        List<TsdkConfAttendeeInfo> others = new ArrayList<>();
        TsdkConfAttendeeInfo chair = new TsdkConfAttendeeInfo();
        chair.setNumber(chairNumber);
        chair.setDisplayName(chairNumber);
        chair.setRole(TsdkConfRole.TSDK_E_CONF_ROLE_CHAIRMAN);
        others.add(chair);
        TsdkConference conf = new TsdkConference(baseInfo(confNumber, subject, "", "", now(0), 120), isVideo, false,
                TsdkConfRole.TSDK_E_CONF_ROLE_ATTENDEE, TsdkManager.getInstance().getLocalName(), others);
        running.put(conf.getHandle(), conf);
        TsdkManager.getInstance().post(n -> n.onEvtConfIncomingInd(conf));
        return conf;
    }

    private TsdkConference start(TsdkConfBaseInfo info, boolean isVideo, TsdkConfRole role, String selfName,
                                 List<TsdkConfAttendeeInfo> others) {
        TsdkConference conf = new TsdkConference(info, isVideo, true, role, selfName, others);
        running.put(conf.getHandle(), conf);
        return conf;
    }

    /** The conference of an ended call is over for this terminal. */
    public void callEnded(TsdkCall call) {
        running.values().removeIf(c -> c.getCall() == call);
    }

    /** An invited conference's call is answered: the conference is accepted. False for other calls. */
    public boolean callAnswered(TsdkCall call, boolean isVideo) {
        for (TsdkConference conf : running.values()) {
            if (conf.getCall() == call) {
                conf.acceptConference(isVideo);
                return true;
            }
        }
        return false;
    }

    /** Sharing started or stopped on a conference call: onEvtUpdateAuxShareOwnerInd (self, or none). */
    public void auxOwnerChanged(TsdkCall call, boolean started) {
        for (TsdkConference conf : running.values()) {
            if (conf.getCall() == call) {
                TsdkAttendee self = conf.getAttendeeList().get(0);
                TsdkAuxTokenOwnerInd ind = new TsdkAuxTokenOwnerInd(started ? self.getBaseInfo() : null);
                TsdkManager.getInstance().post(n -> n.onEvtUpdateAuxShareOwnerInd(ind));
            }
        }
    }

    /** Stand-in only (see TsdkManager.raiseAuxShare). */
    public void auxShare(int callId, String number, boolean start) {
        for (TsdkConference conf : running.values()) {
            if (conf.getCall().getCallInfo().getCallId() == callId) {
                conf.auxShare(number, start);
            }
        }
    }

    /** Stand-in only (see TsdkManager.raiseAttendeeJoin). */
    public void attendeeJoin(int callId, String number) {
        for (TsdkConference conf : running.values()) {
            if (conf.getCall().getCallInfo().getCallId() == callId) {
                conf.attendeeJoin(number);
            }
        }
    }

    /** Stand-in only (see TsdkManager.raiseSpeaking). */
    public void speaking(int callId, String number) {
        for (TsdkConference conf : running.values()) {
            if (conf.getCall().getCallInfo().getCallId() == callId) {
                conf.speaking(number);
            }
        }
    }

    private static TsdkConfBaseInfo baseInfo(String number, String subject, String chairmanPwd, String guestPwd,
                                             String start, int minutes) {
        TsdkConfBaseInfo info = new TsdkConfBaseInfo();
        info.setConfId(number);
        info.setAccessNumber(number);
        info.setSubject(subject == null ? "" : subject);
        info.setChairmanPwd(chairmanPwd == null ? "" : chairmanPwd);
        info.setGuestPwd(guestPwd == null ? "" : guestPwd);
        info.setStartTime(start);
        info.setEndTime(addMinutes(start, minutes));
        info.setScheduserName(TsdkManager.getInstance().getLocalName());
        info.setMediaType(TsdkConfMediaType.TSDK_E_CONF_MEDIA_VIDEO_DATA);
        return info;
    }

    /** A running conference gets its own copy of a booked conference's base info. */
    private static TsdkConfBaseInfo copy(TsdkConfBaseInfo b) {
        TsdkConfBaseInfo info = baseInfo(b.getAccessNumber(), b.getSubject(), b.getChairmanPwd(), b.getGuestPwd(),
                b.getStartTime(), 0);
        info.setEndTime(b.getEndTime());
        info.setScheduserName(b.getScheduserName());
        return info;
    }

    static String now(long offsetMillis) {
        return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date(System.currentTimeMillis() + offsetMillis));
    }

    static String addMinutes(String time, int minutes) {
        try {
            Date date = new SimpleDateFormat(TIME_FORMAT, Locale.US).parse(time);
            return new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date(date.getTime() + minutes * 60000L));
        } catch (ParseException | NullPointerException e) {
            return now(minutes * 60000L);
        }
    }
}
