/*
 * Keeps the state of the current meeting in one shared, lazily created instance, which callers get
 * from getInstance. Other code reads and writes flags, ids, passwords, the SDK call and
 * conference, and watched members, either through getters and setters or directly through public
 * fields. A few getters work out their result rather than just returning a field: the mic and
 * camera settings fall back to the live open flags until a setting is recorded, getMuteState turns
 * an int into a boolean, and getVideoSize asks BandWidthUtils for a size based on the SVC watch
 * status. getSSrc and getMiniSSrc flip a flag on every call, so in a big SVC conference they
 * alternate between two ssrc values. Listeners for bottom-bar visibility are held as weak
 * references and called by meetingBottomChanged, and reset(boolean) puts most meeting fields back
 * to their starting values.
 */
package com.ixvovo.confmodule.module.metting.ui.mettingcontroll;

import android.content.Intent;

import com.huawei.ecterminalsdk.base.TsdkLableSsrcData;
import com.huawei.ecterminalsdk.models.call.TsdkCall;
import com.huawei.ecterminalsdk.models.conference.TsdkConference;
import com.hw.baselibrary.utils.LogUtil;
import com.ixvovo.confmodule.bean.metting.CallInfo;
import com.ixvovo.confmodule.bean.metting.Member;
import com.ixvovo.confmodule.bean.metting.MyTsdkCallInfo;
import com.ixvovo.confmodule.util.BandWidthUtils;
import com.ixvovo.confmodule.util.SvcWatchStatus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 一些业务状态缓存
 */
public class MeetingController {
    private static final String TAG = MeetingController.class.getSimpleName();
    /**
     * Public and written directly by callers; reset clears it only when resetAll is true, so it
     * survives a partial reset.
     */
    public String queryConfId;
    public String shareMemberAccountId;
    /**
     * Like queryConfId and chairPwd, this is cleared only by reset(true).
     */
    private boolean isCalling;

    /**
     * Private so that instances come only from getInstance.
     */
    private MeetingController() {
    }

    public boolean isSupportRecord() {
        return supportRecord;
    }

    public void setSupportRecord(boolean supportRecord) {
        this.supportRecord = supportRecord;
    }

    public boolean isRecord() {
        return isRecord;
    }

    public void setRecord(boolean record) {
        isRecord = record;
    }

    public int getEvtSvcWatchUserId() {
        return evtSvcWatchUserId;
    }

    public void setEvtSvcWatchUserId(int evtSvcWatchUserId) {
        this.evtSvcWatchUserId = evtSvcWatchUserId;
    }

    /**
     * reset never touches these three fields, so their values carry over to later meetings unless
     * a setter is called again.
     */
    private boolean supportRecord;
    private boolean isRecord;
    private int evtSvcWatchUserId;

    public void setScChange(boolean scChange) {
        isScChange = scChange;
    }

    public boolean isScChange() {

        return isScChange;
    }

    private boolean isScChange;

    /**
     * Returns the stored list itself, so a caller that changes it changes the cached list; reset
     * leaves this list in place.
     */
    public ArrayList<TsdkLableSsrcData> getSvcLableSsrc() {
        return svcLableSsrc;
    }

    public void setSvcLableSsrc(ArrayList<TsdkLableSsrcData> svcLableSsrc) {
        this.svcLableSsrc = svcLableSsrc;
    }
    private ArrayList<TsdkLableSsrcData> svcLableSsrc;

    private boolean isMeetingSessionModified;

    public boolean isMeetingSessionModified() {
        return isMeetingSessionModified;
    }

    public void setMeetingSessionModified(boolean meetingSessionModified) {
        isMeetingSessionModified = meetingSessionModified;
    }

    public Member getIsPassiveWatchingMember() {
        return isPassiveWatchingMember;
    }

    public void setIsPassiveWatchingMember(Member passiveWatchingMember) {
        isPassiveWatchingMember = passiveWatchingMember;
    }

    private Member isPassiveWatchingMember;
    /**
     * Holds the single instance; the field is private but the enclosing class can still reach it,
     * and only getInstance fills it, on first use rather than at class load.
     */
    public static class ControllerHolder {
        private static MeetingController instance;
    }

    public int getCacheCallId() {
        return cacheCallId;
    }

    public void setCacheCallId(int cacheCallId) {
        this.cacheCallId = cacheCallId;
    }

    private int cacheCallId;

    public boolean isShowAuxZoomTips() {
        return isShowAuxZoomTips;
    }

    public void setShowAuxZoomTips(boolean showAuxZoomTips) {
        isShowAuxZoomTips = showAuxZoomTips;
    }

    /**
     * Starts as true, and reset sets it back to true, unlike most of the other flags here.
     */
    private boolean isShowAuxZoomTips = true;

    /**
     * Creates the instance on the first call and returns that same object afterwards; nothing here
     * sets the holder back to null, so this state is shared for the life of the process.
     */
    public static MeetingController getInstance() {
        if (null == ControllerHolder.instance) {
            ControllerHolder.instance = new MeetingController();
        }
        return ControllerHolder.instance;
    }


    public boolean isShowRequestAddVideo() {
        return isShowRequestAddVideo;
    }

    public void setShowRequestAddVideo(boolean showRequestAddVideo) {
        // Logs every change, so the log shows when the add-video request prompt was switched on or
        // off.
        LogUtil.zzz(TAG,"setShowRequestAddVideo","showRequestAddVideo ="+showRequestAddVideo);
        isShowRequestAddVideo = showRequestAddVideo;
    }

    private boolean isShowRequestAddVideo = false;
    public boolean needUpdateMuteState = false;
    public boolean isVMR = false;
    public boolean finishsp = false;
    public boolean isMeetingDuration = false;
    public int videoJoinMeeting = 0;//退出会议时删除
    public boolean isHasMember = false;
    public boolean isConf = false;
    public boolean isOnBaseInfoDo = false;
    public boolean hasReqChairMan = false;
    public String chairPwd;
    public boolean isVideo = false;
    /**
     * reset leaves callId alone, while the separate cacheCallId is set back to 0.
     */
    private int callId;

    private Member voiceWatchMember;

    public boolean isConversation() {
        return isConversation;
    }

    public void setConversation(boolean conversation) {
        isConversation = conversation;
    }

    private boolean isConversation = false;

    public boolean isSilentUnlock() {
        return isSilentUnlock;
    }

    public void setSilentUnlock(boolean silentUnlock) {
        isSilentUnlock = silentUnlock;
    }

    private boolean isSilentUnlock = false;
    /**
     * These strings start as empty rather than null, and reset sets them back to empty, so their
     * getters return null only if a caller passed null to a setter.
     */
    private String confId = "";
    private String startTime = "";
    private String endTime = "";
    private String chairmanPwd = "";
    private String chairman3Pwd = "";
    private String guestPwd = "";
    /**
     * Unlike the other strings in this group, guestLin is not cleared by reset.
     */
    private String guestLin = "";
    private String terminal = "";
    private String scheduleUserName = "";

    public boolean isMeetingIsLock() {
        return meetingIsLock;
    }

    public void setMeetingIsLock(boolean meetingIsLock) {
        this.meetingIsLock = meetingIsLock;
    }

    private boolean meetingIsLock = false;
    public boolean isShowDialog = false;

    public boolean isCallComing() {
        return isCallComing;
    }

    public void setCallComing(boolean callComing) {
        isCallComing = callComing;
    }

    private boolean isCallComing = false;
    private boolean isCallOutGoing = false;

    public boolean isConfSubtitleEnable() {
        return isConfSubtitleEnable;
    }

    public void setIsConfSubtitleEnable(boolean isConfSubtitleEnable) {
        this.isConfSubtitleEnable = isConfSubtitleEnable;
    }

    private boolean isConfSubtitleEnable = false;

    public TsdkConference getConference() {
        return conference;
    }

    public void setConference(TsdkConference conference) {
        this.conference = conference;
    }

    /**
     * reset leaves the conference and the call below alone, so they keep their references until a
     * setter replaces them.
     */
    private TsdkConference conference;
    public boolean isSubtitleEnable() {
        return isSubtitleEnable;
    }

    public void setIsSubtitleEnable(boolean isSubtitleEnable) {
        this.isSubtitleEnable = isSubtitleEnable;
    }

    private boolean isSubtitleEnable = false;

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    private boolean isLogin = false;

    /**
     * Starts at 0. Because the one-argument setBandWidth ignores 0, only the two-argument overload
     * can set it back to 0, and reset does not clear it.
     */
    private int bandWidth = 0;
    /**
     * Written only by the two-argument setBandWidth; it is read when choosing aux-data and gallery
     * sizes in getVideoSize.
     */
    private boolean isSvcH265;

    public Intent getAuxServiceIntent() {
        return auxServiceIntent;
    }

    public void setAuxServiceIntent(Intent auxServiceIntent) {
        this.auxServiceIntent = auxServiceIntent;
    }

    public boolean isJoinConfSuccess() {
        return joinConfSuccess;
    }

    public void setJoinConfSuccess(boolean joinConfSuccess) {
        this.joinConfSuccess = joinConfSuccess;
    }

    private Intent auxServiceIntent;
    /**
     * Public even though it also has a getter and setter; reset sets it to false.
     */
    public boolean joinConfSuccess = false;
    private boolean isSponsorConf = false;
    /**
     * There is no getter for this flag. Once it is set to true, the mic and camera height-setting
     * getters return their stored values instead of isVoiceOpen and isVideoOpen, and reset does
     * not clear it.
     */
    private boolean hasSetting = false;
    private boolean isOpenMicHeightSetting = false;
    private boolean isOpenCameraHeightSetting = false;

    /**
     * Decides whether getSSrc and getMiniSSrc alternate between two ssrc values; reset does not
     * clear it.
     */
    private boolean isSvcBigConf = false;//大vmr

    public int getCallId() {
        return callId;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    /**
     * Stored as an int; getMuteState treats only the value 1 as muted.
     */
    private int muteState;
    /**
     * Distinct from tempFloat below; the names differ only in case, each has its own getter and
     * setter, and reset() clears both.
     */
    private int tempfloat = 0;

    public static final int MEETING_TITLE_MAX_LENGTH = 64;
    public boolean isCanScroll  = true;

    /**
     * For example, setMuteState(1) makes this return true, while 0 or 2 make it return false.
     */
    public boolean getMuteState() {
        return muteState == 1;
    }

    public void setMuteState(int muteState) {
        this.muteState = muteState;
    }

    public boolean isVideoOpen = false;

    public boolean isFloatWindowOpen = false;
    public boolean isVoiceOpen = false;
    public boolean isAuditDirSpeak = false;
    private boolean isWatchMember = false;
    private boolean isBroadMember = false;
    public boolean isBroadMulty = false;
    private boolean hasChairman = false;
    private Member watchingMember;
    private boolean isSelfSendAux;
    private Member broadIngMember = null;
    public boolean isInMeetingPage = true;
    /**
     * Stays null until the first registerBottomChanged call creates it, which is why the other
     * listener methods check for null first.
     */
    private List<WeakReference<IMeetingBottomChanged>> iMeetingBottomChangedList;
    public int duration = 0;
    public boolean hasSyncVoiceState = false;
    private Intent minimizeServiceIntent;

    private int tempFloat = 0;//临时小窗口

    public long meetingStartTime = 0;

    public boolean isHasExecutedRefreshView() {
        return hasExecutedRefreshView;
    }

    public void setHasExecutedRefreshView(boolean hasExecutedRefreshView) {
        this.hasExecutedRefreshView = hasExecutedRefreshView;
    }

    private boolean hasExecutedRefreshView;


    /**
     * getCameraIndex turns this into an int: true gives 0 and false gives 1. reset sets it to
     * false, so the index goes back to 1.
     */
    public boolean cameraIndex = false;
    public boolean isVoicePage = false;

    public boolean conferenceRight = false;
    /**
     * Starts as true and is not changed by reset.
     */
    public boolean haveNet = true;
    private TsdkCall call;

    public boolean isHaveNet() {
        return haveNet;
    }

    public boolean isNotHaveNet() {
        return !haveNet;
    }

    public void setHaveNet(boolean haveNet) {
        this.haveNet = haveNet;
    }

    public TsdkCall getCall() {
        return call;
    }

    public void setCall(TsdkCall call) {
        this.call = call;
    }


    public boolean isCallOutGoing() {
        return isCallOutGoing;
    }

    public void setCallOutGoing(boolean callOutGoing) {
        isCallOutGoing = callOutGoing;
    }


    public Member getBroadingMember() {
        return broadIngMember;
    }

    public void setBroadingMember(Member broadingMember) {
        broadIngMember = broadingMember;
    }

    public boolean isSelfSendAux() {
        return isSelfSendAux;
    }

    public void setSelfSendAux(boolean selfSendAux) {
        isSelfSendAux = selfSendAux;
    }

    public boolean isHasChairman() {
        return hasChairman;
    }

    public void setHasChairman(boolean hasChairman) {
        this.hasChairman = hasChairman;
    }

    private boolean isChairman;

    private CallInfo tempCallInfo;

    private SvcWatchStatus svcWatchStatus;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getChairmanPwd() {
        return chairmanPwd;
    }

    public void setChairmanPwd(String chairmanPwd) {
        this.chairmanPwd = chairmanPwd;
    }

    public String getChairman3Pwd() {
        return chairman3Pwd;
    }

    public void setChairman3Pwd(String chairman3Pwd) {
        this.chairman3Pwd = chairman3Pwd;
    }

    public String getGuestPwd() {
        return guestPwd;
    }

    public void setGuestPwd(String guestPwd) {
        this.guestPwd = guestPwd;
    }

    public String getGuestLin() {
        return guestLin;
    }

    public void setGuestLin(String guestLin) {
        this.guestLin = guestLin;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getScheduleUserName() {
        return scheduleUserName;
    }

    public void setScheduleUserName(String scheduleUserName) {
        this.scheduleUserName = scheduleUserName;
    }

    public boolean isSponsorConf() {
        return isSponsorConf;
    }

    public void setSponsorConf(boolean sponsorConf) {
        isSponsorConf = sponsorConf;
    }

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public SvcWatchStatus getSvcWatchStatus() {
        return svcWatchStatus;
    }

    public void setSvcWatchStatus(SvcWatchStatus svcWatchStatus) {
        this.svcWatchStatus = svcWatchStatus;
    }

    public Member getVoiceWatchMember() {
        return voiceWatchMember;
    }

    public void setVoiceWatchMember(Member voiceWatchMember) {
        this.voiceWatchMember = voiceWatchMember;
    }

    public boolean isPermanentMeeting  = false;

    public int getTempFloat() {
        return tempFloat;
    }

    public void setTempFloat(int tempFloat) {
        this.tempFloat = tempFloat;
    }

    public boolean isBroadMember() {
        return isBroadMember;
    }

    public void setBroadMember(boolean broadMember) {
        isBroadMember = broadMember;
    }

    public boolean isWatchMember() {
        return isWatchMember;
    }

    public void setWatchMember(boolean watchMember) {
        isWatchMember = watchMember;
    }

    public Member getWatchingMember() {
        return watchingMember;
    }

    public void setWatchingMember(Member watchingMember) {
        this.watchingMember = watchingMember;
    }

    public boolean isMinimize() {
        return isMinimize;
    }

    public void setMinimize(boolean minimize) {
        isMinimize = minimize;
    }

    private boolean isMinimize;

    public boolean isChairman() {
        return isChairman;
    }

    public void setChairman(boolean chairman) {
        LogUtil.zzz(TAG,"setChairman"," chairman = "+chairman);
        isChairman = chairman;
    }

    public CallInfo getTempCallInfo() {
        return tempCallInfo;
    }

    public void setTempCallInfo(CallInfo tempCallInfo) {
        this.tempCallInfo = tempCallInfo;
    }

    public void setHasSetting(boolean hasSetting) {
        this.hasSetting = hasSetting;
    }

    public boolean isSvcBigConf() {
        return isSvcBigConf;
    }

    public boolean svcBigConfPipFlag = false;

    /**
     * Returns start+1 unless this is a big SVC conference and the flag is false, in which case it
     * returns end-1. The flag flips on every call, even in a normal conference. Example with start
     * 100 and end 200 in a big conference: the first call returns 199 and sets the flag to true,
     * the next returns 101 and sets it to false. The value you get therefore depends on how many
     * calls came before, and reset does not clear this flag.
     */
    public int getSSrc(MyTsdkCallInfo myTsdkCallInfo) {
        LogUtil.zzz(TAG,"getSSrc","svcBigConfPipFlag == "+svcBigConfPipFlag);
        int ssrc = (myTsdkCallInfo.getSsrcTableStart() + 1);
        if (isSvcBigConf && !svcBigConfPipFlag) {
            ssrc = myTsdkCallInfo.getSsrcTableEnd() - 1;
        }
        svcBigConfPipFlag = !svcBigConfPipFlag;
        return ssrc;
    }

    public boolean svcBigConfMiniFlag = false;

    /**
     * Works the same way as getSSrc but keeps its own flag, so calls for the mini view do not
     * change which value the pip sequence returns next.
     */
    public int getMiniSSrc(MyTsdkCallInfo myTsdkCallInfo) {
        LogUtil.zzz(TAG,"getMiniSSrc()"," svcBigConfMiniFlag == "+svcBigConfMiniFlag);
        int ssrc = (myTsdkCallInfo.getSsrcTableStart() + 1);
        if (isSvcBigConf && !svcBigConfMiniFlag) {
            ssrc = myTsdkCallInfo.getSsrcTableEnd() - 1;
        }
        svcBigConfMiniFlag = !svcBigConfMiniFlag;
        return ssrc;
    }

    public boolean svcBigConfListFlag = false;

    public void setSvcBigConf(boolean svcBigConf) {
        isSvcBigConf = svcBigConf;
    }

    /**
     * Before setHasSetting(true) this simply returns the live isVoiceOpen flag; after that it
     * returns the value given to setOpenMicHeightSetting.
     */
    public boolean isOpenMicHeightSetting() {
        if (hasSetting) {
            return isOpenMicHeightSetting;
        } else {
            return isVoiceOpen;
        }
    }

    public void setOpenMicHeightSetting(boolean openMicHeightSetting) {
        isOpenMicHeightSetting = openMicHeightSetting;
    }

    /**
     * Before setHasSetting(true) this simply returns the live isVideoOpen flag; after that it
     * returns the value given to setOpenCameraHeightSetting.
     */
    public boolean isOpenCameraHeightSetting() {
        if (hasSetting) {
            return isOpenCameraHeightSetting;
        } else {
            return isVideoOpen;
        }
    }


    public void setOpenCameraHeightSetting(boolean openCameraHeightSetting) {
        isOpenCameraHeightSetting = openCameraHeightSetting;
    }

    public int getBandWidth() {
        return bandWidth;
    }

    /**
     * Sets both values without checks, so this overload is the only way to store a bandwidth of 0.
     */
    public void setBandWidth(int bandWidth, boolean svcH265) {
        this.bandWidth = bandWidth;
        isSvcH265 = svcH265;
    }

    /**
     * A 0 is ignored, so a zero report keeps the last nonzero bandwidth; negative values are still
     * stored.
     */
    public void setBandWidth(int bandWidth) {
        if (bandWidth == 0) {
            return;
        }
        this.bandWidth = bandWidth;
    }

    /**
     * Picks the size by the cached watch status. A null status, or any status other than aux data,
     * mini or gallery, falls through to the pip size. position is used only by the gallery and pip
     * cases, and only the aux-data and gallery cases also take the H.265 flag.
     */
    public int[] getVideoSize(int position) {
        SvcWatchStatus svcStatus = getSvcWatchStatus();
        if (svcStatus == SvcWatchStatus.AUX_DATA) {
            return BandWidthUtils.geAuxDataVideoSize(bandWidth, isSvcH265);
        } else if (svcStatus == SvcWatchStatus.MINI_WATCH) {
            return BandWidthUtils.getMiniVideoSize(bandWidth);
        } else if (svcStatus == SvcWatchStatus.GALLERY_WATCH) {
            return BandWidthUtils.getGalleryVideoSize(position, bandWidth, isSvcH265);
        } else {
            return BandWidthUtils.getPipVideoSize(position, bandWidth);
        }
    }



    public String getWatchingMemberAccountId() {
        return watchingMemberAccountId;
    }

    public void setWatchingMemberAccountId(String watchingMemberAccountId) {
        this.watchingMemberAccountId = watchingMemberAccountId;
    }

    private String watchingMemberAccountId;


    public Intent getMinimizeServiceIntent() {
        return minimizeServiceIntent;
    }

    public void setMinimizeServiceIntent(Intent minimizeServiceIntent) {
        this.minimizeServiceIntent = minimizeServiceIntent;
    }

    public int getTempfloat() {
        return tempfloat;
    }

    public void setTempfloat(int tempfloat) {
        this.tempfloat = tempfloat;
    }

    public int getCameraIndex() {
        return cameraIndex? 0:1;
    }

    public boolean isSvcWatchDone() {
        return isSvcWatchDone;
    }

    public void setSvcWatchDone(boolean svcWatchDone) {
        isSvcWatchDone = svcWatchDone;
    }

    private boolean isSvcWatchDone = false;

    public boolean isSvcsReJoinConf() {
        return isSvcsReJoinConf;
    }

    public void setSvcsReJoinConf(boolean svcsReJoinConf) {
        isSvcsReJoinConf = svcsReJoinConf;
    }

    private boolean isSvcsReJoinConf = false;

    public boolean isReJoinConf() {
        // Logs the flag on every read.
        LogUtil.zzz(TAG,"isReJoinConf"+isReJoinConf);
        return isReJoinConf;
    }

    public void setReJoinConf(boolean reJoinConf) {
        isReJoinConf = reJoinConf;
    }

    private boolean isReJoinConf = false;
    public boolean requestChairManMicStatus = false;

    /**
     * Wraps the listener in a weak reference, so registering does not keep it alive. Registering
     * the same listener twice adds two entries, and it is then called twice. Entries whose
     * referent has been cleared stay in the list.
     */
    public void registerBottomChanged(IMeetingBottomChanged iMeetingBottomChanged) {
        if (iMeetingBottomChangedList == null) {
            iMeetingBottomChangedList = new ArrayList<>();
        }
        WeakReference<IMeetingBottomChanged> weakReference = new WeakReference<>(iMeetingBottomChanged);
        iMeetingBottomChangedList.add(weakReference);
    }
    /**
     * Removes every entry that points to this exact object (same identity), including duplicates;
     * entries whose referent is already cleared are left in the list.
     */
    public void unRegisterBottomChanged(IMeetingBottomChanged iMeetingBottomChanged){
        if(iMeetingBottomChangedList == null)return;
        Iterator<WeakReference<IMeetingBottomChanged>> it = iMeetingBottomChangedList.iterator();
        while (it.hasNext()){
            WeakReference<IMeetingBottomChanged> value = it.next();
            if(value!=null && value.get()!=null && value.get() == iMeetingBottomChanged){
                it.remove();
            }
        }
    }
    /**
     * Calls bottomChanged on each live listener in the order they registered, skipping cleared
     * references. This loops over the list directly, so a listener must not register or unregister
     * during the callback, or the ArrayList iterator throws ConcurrentModificationException.
     */
    public void meetingBottomChanged(int visibility){
        if(iMeetingBottomChangedList == null)return;
        for (WeakReference<IMeetingBottomChanged> changedWeakReference:iMeetingBottomChangedList){
            if(changedWeakReference!=null && changedWeakReference.get()!=null){
                changedWeakReference.get().bottomChanged(visibility);
            }
        }
    }

    public boolean isCalling() {
        return isCalling;
    }


    public void setIsCalling(boolean calling) {
        isCalling = calling;
    }

    /**
     * With resetAll false, queryConfId, chairPwd and isCalling keep their values. Neither mode
     * touches the listener list, the call, the conference, callId, bandwidth, the SVC ssrc flags,
     * svcWatchStatus, hasSetting or guestLin.
     */
    public void reset(boolean resetAll){
        LogUtil.i("reset,resetAll:"+resetAll);
        if(resetAll){
            queryConfId = "";
            chairPwd = "";
            isCalling = false;
        }
        isPermanentMeeting = false;
        needUpdateMuteState = false;
        isVMR = false;
        isMinimize = false;
        isChairman = false;
        isVideoOpen = false;
        isVoiceOpen = false;
        isWatchMember = false;
        isAuditDirSpeak = false;
        isBroadMember = false;
        isInMeetingPage = true;
        hasChairman = false;
        // Clearing this count here means the next meeting starts again from 0.
        videoJoinMeeting = 0;//退出会议时删除
        isOnBaseInfoDo = false;
        tempFloat = 0;
        tempfloat = 0;
        isHasMember = false;
        isConf = false;
        isFloatWindowOpen = false;
        cameraIndex = false;
        chairman3Pwd = "";
        hasReqChairMan = false;
        hasSyncVoiceState = false;
        duration = 0;
        broadIngMember = null;
        meetingStartTime = 0;
        isShowDialog = false;
        conferenceRight = false;
        auxServiceIntent = null;
        confId = "";
        startTime = "";
        endTime = "";
        chairmanPwd = "";
        guestPwd = "";
        terminal = "";
        scheduleUserName = "";

        joinConfSuccess = false;
        isShowRequestAddVideo = false;
        voiceWatchMember = null;
        meetingIsLock = false;
        isConfSubtitleEnable = false;
        isSubtitleEnable = false;
        isSilentUnlock = false;
        isInMeetingPage = true;
        isShowAuxZoomTips = true;
        // This field is declared after reset; Java allows that for instance fields used in a
        // method body.
        isRealInConf = false;
        cacheCallId = 0;
        isPassiveWatchingMember = null;
        isMeetingSessionModified = false;
        isScChange = false;
    }
    public boolean isRealInConf() {
        return isRealInConf;
    }

    public void setRealInConf(boolean realInConf) {
        isRealInConf = realInConf;
    }

    /**
     * Cleared by reset, so after a reset it reads false until setRealInConf is called.
     */
    private boolean isRealInConf = false;

}
