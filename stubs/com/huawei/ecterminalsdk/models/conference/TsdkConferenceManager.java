// Stand-in for the vendor conferencing SDK: the conference manager, keeping booked and running conferences.
package com.huawei.ecterminalsdk.models.conference;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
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
import com.huawei.ecterminalsdk.models.call.TsdkCallManager;
import standin.server.RestServer;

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
 * Answers as the one back end with the REST server stand-in: joins find their conference in its
 * state when one runs in the process (else among the conferences booked here, kept by access
 * number); a number no conference has is refused. Results come as events.
 */
public class TsdkConferenceManager {
    private static final TsdkConferenceManager OBJECT = new TsdkConferenceManager();
    private static final String TIME_FORMAT = "yyyy-MM-dd HH:mm";
    /** Result and call-end codes the app tells apart: no such conference, wrong password, join failed. */
    private static final int NOT_FOUND = 50331750, WRONG_PASSWORD = 67108876, JOIN_FAILED = 50331770;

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
     * The conference is the REST server stand-in's (when one runs in the process) or one booked
     * here; a number no conference has is refused. The chairman password, or being the creator or
     * a booked chairman, makes self chairman; others need the conference password unless they are
     * one of its sites. A refused join fails and the call opened for it ends (see refuse).
     * A voice conference stays voice whatever the join asks.
     */
    public int joinConference(TsdkConfJoinParam param, boolean isVideo, String joinNumber) {
        String access = param.getAccessNumber() == null ? "" : param.getAccessNumber();
        if (access.isEmpty()) {
            return 1;
        }
        String number = access.split("\\*")[0];
        String pwd = access.contains("*") ? access.substring(access.indexOf('*') + 1) : param.getConfPassword();
        pwd = pwd == null ? "" : pwd;
        String self = TsdkManager.getInstance().getAccount();
        TsdkConfBaseInfo info = null;
        List<TsdkConfAttendeeInfo> others = new ArrayList<>();
        boolean chair = false;
        JsonObject server = serverConference(number);
        if (server != null) {
            info = baseInfo(server);
            others = sites(server);
            chair = self.equals(server.get("creator").getAsString());
            isVideo &= server.get("conferenceType").getAsInt() == 1;
        } else {
            for (Map.Entry<String, TsdkConfBaseInfo> e : booked.entrySet()) {
                if (number.endsWith(e.getKey())) {
                    info = copy(e.getValue());
                    others = bookedAttendees.get(e.getKey());
                }
            }
            if (info == null) {
                refuse(number, isVideo, NOT_FOUND, NOT_FOUND);
                return 0;
            }
        }
        chair |= !info.getChairmanPwd().isEmpty() && info.getChairmanPwd().equals(pwd);
        boolean site = false;
        for (TsdkConfAttendeeInfo a : others) {
            chair |= self.equals(a.getNumber()) && a.getRole() == TsdkConfRole.TSDK_E_CONF_ROLE_CHAIRMAN;
            site |= server != null && self.equals(a.getNumber());
        }
        if (!chair && !site && !info.getGuestPwd().isEmpty() && !info.getGuestPwd().equals(pwd)) {
            refuse(info.getAccessNumber(), isVideo, WRONG_PASSWORD, JOIN_FAILED);
            return 0;
        }
        TsdkConfRole role = chair ? TsdkConfRole.TSDK_E_CONF_ROLE_CHAIRMAN : TsdkConfRole.TSDK_E_CONF_ROLE_ATTENDEE;
        TsdkConference conf = start(info, isVideo, role, TsdkManager.getInstance().getLocalName(), others);
        if (server != null) {
            notIn(conf, server);
        }
        conf.joined();
        return 0;
    }

    /**
     * Joins by the site URL and access code (random) a conference's link gives, as a temporary user:
     * onEvtGetTempUserResult, then the join events of that conference (REST server stand-in), in
     * its media type; a random no conference has is refused.
     */
    public int joinConferenceByAnonymous(TsdkConfAnonymousJoinParam param) {
        String random = param.getRandom();
        if (random == null || random.isEmpty() || param.getServerAddr() == null || param.getServerAddr().isEmpty()) {
            return 1;
        }
        TsdkManager.getInstance().post(n -> n.onEvtGetTempUserResult(1, ok()));
        JsonObject server = serverConference(random);
        if (server == null) {
            refuse(random, true, NOT_FOUND, NOT_FOUND);
            return 0;
        }
        String name = param.getDisplayName() == null ? "" : param.getDisplayName();
        notIn(start(baseInfo(server), server.get("conferenceType").getAsInt() == 1, TsdkConfRole.TSDK_E_CONF_ROLE_ATTENDEE,
                name, sites(server)), server).joined();
        return 0;
    }

    /** The REST server stand-in's conference for a number or random, when one runs here. */
    private static JsonObject serverConference(String numberOrRandom) {
        RestServer server = RestServer.running();
        return server == null ? null : server.conference(numberOrRandom);
    }

    private static TsdkConfBaseInfo baseInfo(JsonObject c) {
        String start = new SimpleDateFormat(TIME_FORMAT, Locale.US).format(new Date(c.get("begin").getAsLong()));
        return baseInfo(c.get("accessCode").getAsString(), c.get("name").getAsString(), c.get("chairmanPwd").getAsString(),
                c.get("confPwd").getAsString(), start, c.get("duration").getAsInt());
    }

    /** The conference's sites as attendees; notIn marks those not in it. */
    private static List<TsdkConfAttendeeInfo> sites(JsonObject c) {
        List<TsdkConfAttendeeInfo> list = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("sites")) {
            TsdkConfAttendeeInfo a = new TsdkConfAttendeeInfo();
            a.setNumber(e.getAsJsonObject().get("siteUri").getAsString());
            a.setDisplayName(e.getAsJsonObject().get("siteName").getAsString());
            a.setRole(TsdkConfRole.TSDK_E_CONF_ROLE_ATTENDEE);
            list.add(a);
        }
        return list;
    }

    /** Sites the server does not have in the conference are listed as not in it (state 2). */
    private static TsdkConference notIn(TsdkConference conf, JsonObject server) {
        for (JsonElement e : server.getAsJsonArray("sites")) {
            JsonObject site = e.getAsJsonObject();
            for (TsdkAttendee a : conf.getAttendeeList()) {
                if (a.getStatusInfo().getIsSelf() != 1 && !"1".equals(site.get("siteStatus").getAsString())
                        && a.getBaseInfo().getNumber().equals(site.get("siteUri").getAsString())) {
                    a.getStatusInfo().setState(2);
                }
            }
        }
        return conf;
    }

    /**
     * The server refuses a join: the join result fails with result, and the call opened for the
     * join ends with reason (onEvtCallEnded, onEvtCallDestroy).
     */
    private static void refuse(String number, boolean isVideo, int result, int reason) {
        TsdkCall call = TsdkCallManager.getObject().newCall(number, number, isVideo, true, true, number);
        call.getCallInfo().setReasonCode(reason);
        TsdkManager.getInstance().post(n -> n.onEvtJoinConfResult(null, new TsdkCommonResult(result, "join refused"), null));
        TsdkCallManager.getObject().ended(call);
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

    /** The conference of an ended call is over for this terminal: self leaves its sites. */
    public void callEnded(TsdkCall call) {
        for (TsdkConference c : running.values()) {
            if (c.getCall() == call && running.remove(c.getHandle()) != null) {
                c.site(TsdkManager.getInstance().getAccount(), "out");
            }
        }
    }

    boolean isRunning(TsdkConference conf) {
        return running.get(conf.getHandle()) == conf;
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
