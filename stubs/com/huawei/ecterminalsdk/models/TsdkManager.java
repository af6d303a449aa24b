// Stand-in for the vendor conferencing SDK: its entry point. No native engine or conference server is behind it.
package com.huawei.ecterminalsdk.models;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.huawei.ecterminalsdk.base.TsdkAppInfoParam;
import com.huawei.ecterminalsdk.base.TsdkLocalAddress;
import com.huawei.ecterminalsdk.base.TsdkOnEvtLoginStatus;
import com.huawei.ecterminalsdk.base.TsdkTerminalLocalName;
import com.huawei.ecterminalsdk.base.TsdkVideoOrientation;
import com.huawei.ecterminalsdk.base.TsdkonEvtAuditDir;
import com.huawei.ecterminalsdk.models.call.TsdkCall;
import com.huawei.ecterminalsdk.models.call.TsdkCallManager;
import com.huawei.ecterminalsdk.models.conference.TsdkConference;
import com.huawei.ecterminalsdk.models.conference.TsdkConferenceManager;
import com.huawei.ecterminalsdk.models.login.TsdkLoginManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the TsdkNotify handed to init and answers each request as a reachable server would:
 * the request returns its result code at once, and the events the app waits for are posted,
 * built from the request's data, to the main looper (one Handler.post per event, in order).
 * Things only the far side starts are raised by the run's host part through the static
 * raise* methods below.
 */
public class TsdkManager {
    private static final TsdkManager INSTANCE = new TsdkManager();

    private Handler handler;
    private TsdkNotify notify;
    private String localName = "";
    private String localIp = "";
    private String account = "";
    private int videoDefinitionPolicy = 1;
    private File logFile;

    /** One event for the app: called on the main looper with the kept TsdkNotify. */
    public interface Event {
        void on(TsdkNotify notify);
    }

    public static TsdkManager getInstance() {
        return INSTANCE;
    }

    public int init(Context context, TsdkAppInfoParam appInfo, TsdkNotify notify) {
        this.notify = notify;
        logFile = new File(context.getFilesDir(), "HWCloudLink/sdk.log");
        log("init " + appInfo.getProductName());
        return 0;
    }

    /** Appends one line of what the SDK was asked to its log in filesDir/HWCloudLink (restarted past 256 KB). */
    public synchronized void log(String line) {
        if (logFile == null || !(logFile.getParentFile().isDirectory() || logFile.getParentFile().mkdirs())) {
            return;
        }
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter out = new FileWriter(logFile, logFile.length() < 256 * 1024)) {
            out.write(time + " " + line + "\n");
        } catch (IOException ignored) {
            // the log is best effort, as a full disk must not stop a call
        }
    }

    public int uninit() {
        notify = null;
        return 0;
    }

    public TsdkLoginManager getLoginManager() {
        return TsdkLoginManager.getObject();
    }

    public TsdkCallManager getCallManager() {
        return TsdkCallManager.getObject();
    }

    public TsdkConferenceManager getConferenceManager() {
        return TsdkConferenceManager.getObject();
    }

    public int setConfigParam(TsdkTerminalLocalName localName) {
        this.localName = localName.getLocalName() == null ? "" : localName.getLocalName();
        return 0;
    }

    /** While logged in, losing the local address (set empty) or getting one again raises onEvtLoginStatus. */
    public int setConfigParam(TsdkLocalAddress address) {
        String ip = address.getIpAddress() == null ? "" : address.getIpAddress();
        log("setConfigParam local address " + (ip.isEmpty() ? "none" : "set"));
        if (!account.isEmpty() && ip.isEmpty() != localIp.isEmpty()) {
            TsdkOnEvtLoginStatus.Param status = new TsdkOnEvtLoginStatus.Param();
            status.onlineStatus = ip.isEmpty() ? 1 : 0;
            post(n -> n.onEvtLoginStatus(status));
        }
        localIp = ip;
        return 0;
    }

    /** Any other setting (security, network, ...): accepted as is. */
    public int setConfigParam(Object param) {
        return 0;
    }

    /** 1 = HD, 2 = the other policy. */
    public int setVideoDefinitionPolicy(int policy) {
        videoDefinitionPolicy = policy;
        return 0;
    }

    /** Posts one event to the main looper; dropped when no TsdkNotify is kept. */
    public void post(final Event event) {
        synchronized (this) {
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
        }
        handler.post(() -> {
            if (notify != null) {
                event.on(notify);
            }
        });
    }

    /** The logged-in account (the login's user name), or "" before login. */
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account == null ? "" : account;
    }

    /** This terminal's name as set by setConfigParam(TsdkTerminalLocalName), else the account. */
    public String getLocalName() {
        return localName.isEmpty() ? account : localName;
    }

    // ---- stand-in only: raised by the run's host part, standing for the far side ----

    /** A peer calls this terminal: raises onEvtCallIncoming with a call built from the arguments. */
    public static TsdkCall raiseIncomingCall(String peerNumber, String peerName, boolean isVideo) {
        return TsdkCallManager.getObject().incoming(peerNumber, peerName, isVideo);
    }

    /** A conference invites this terminal: raises onEvtConfIncomingInd with that conference. */
    public static TsdkConference raiseConfInvitation(String confNumber, String subject, String chairNumber,
                                                     boolean isVideo) {
        return TsdkConferenceManager.getObject().invite(confNumber, subject, chairNumber, isVideo);
    }

    /**
     * Attendee number of the conference on call callId starts (owner, aux received, aux decoded) or
     * stops (aux stopped, no owner) sharing its screen.
     */
    public static void raiseAuxShare(int callId, String number, boolean start) {
        TsdkConferenceManager.getObject().auxShare(callId, number, start);
    }

    /** The peer asks to turn call callId into a video call: raises onEvtOpenVideoReq. */
    public static void raiseVideoRequest(int callId) {
        TsdkCall call = TsdkCallManager.getObject().getCallByCallId(callId);
        if (call != null) {
            INSTANCE.post(n -> n.onEvtOpenVideoReq(call, new TsdkVideoOrientation()));
        }
    }

    /** No media has arrived for the given seconds: raises onEvtNoStreamDuration. */
    public static void raiseNoStream(int seconds) {
        INSTANCE.post(n -> n.onEvtNoStreamDuration(seconds));
    }

    /** The server turns the conference one-way live (0) or lets this site speak (1): raises onEvtAuditDir. */
    public static void raiseAuditDir(int directionType) {
        TsdkonEvtAuditDir ind = new TsdkonEvtAuditDir();
        ind.param = new TsdkonEvtAuditDir.Param();
        ind.param.directionType = directionType;
        INSTANCE.post(n -> n.onEvtAuditDir(new TsdkCommonResult(0, ""), ind));
    }

    /** The server runs the conferences it opens from now on as SVC (multi-stream) conferences, or not. */
    public static void setSvcConferences(boolean svc) {
        TsdkConferenceManager.getObject().svc = svc;
    }

    /** Site number dials into the conference on call callId: raises onEvtInfoAndStatusUpdate. */
    public static void raiseAttendeeJoin(int callId, String number) {
        TsdkConferenceManager.getObject().attendeeJoin(callId, number);
    }

    /** Site number of the conference on call callId speaks: raises onEvtSpeakerInd naming it. */
    public static void raiseSpeaking(int callId, String number) {
        TsdkConferenceManager.getObject().speaking(callId, number);
    }

    /** The peer hangs up call callId: raises onEvtCallEnded and onEvtCallDestroy. */
    public static void raisePeerHangup(int callId) {
        TsdkCall call = TsdkCallManager.getObject().getCallByCallId(callId);
        if (call != null) {
            TsdkCallManager.getObject().ended(call);
        }
    }
}
