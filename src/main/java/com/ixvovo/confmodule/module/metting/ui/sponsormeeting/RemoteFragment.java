/*
 * Shows the remote side of a meeting in either SVC (multi-stream) or AVC mode, choosing which
 * attendee fills the big picture. While the fragment is visible, a local broadcast receiver turns
 * named events into message codes and posts them to UiHandler on the main looper. UiHandler then
 * reattaches video containers through the presenter and sends watch requests through MeetingMgr.
 * The handlers share the fields member, voiceMember, lastWatchResult and the member lists.
 * initView must run first, because it creates mPresenter and uiHandler, and the receiver drops
 * every event until uiHandler exists.
 */
package com.ixvovo.confmodule.module.metting.ui.sponsormeeting;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.ecterminalsdk.base.TsdkWatchSvcAttendees;
import com.hw.baselibrary.utils.DisplayUtil;
import com.hw.baselibrary.utils.LogUtil;
import com.hw.baselibrary.utils.UIUtil;
import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.bean.metting.Member;
import com.ixvovo.confmodule.bean.metting.MyTsdkCallInfo;
import com.ixvovo.confmodule.manager.login.LoginManger;
import com.ixvovo.confmodule.manager.metting.MeetingMgr;
import com.ixvovo.confmodule.manager.metting.VideoMgr;
import com.ixvovo.confmodule.module.metting.contract.RemoteFragmentContract;
import com.ixvovo.confmodule.module.metting.presenter.RemoteFragmentPresenter;
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.IMeetingBottomChanged;
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController;
import com.ixvovo.confmodule.receiver.LocalBroadcast;
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver;
import com.ixvovo.confmodule.util.KotLinExtKt;
import com.ixvovo.confmodule.util.ListTools;
import com.ixvovo.confmodule.util.Platform;
import com.ixvovo.confmodule.util.SvcWatchStatus;

import java.lang.ref.WeakReference;
import java.util.List;

public class RemoteFragment extends LazyloadFragment implements RemoteFragmentContract.RemoteFragmentView, IMeetingBottomChanged {
    /**
     * Values used as Message.what for UiHandler. handleMessage switches over UPDATE_VIDEO,
     * WHO_SAY, WATCH_ATTENDEE, WATCH_ATTENDEE_FROM_NA, SVC_REFRESH and CHANGE_SHOW_VIEW, and its
     * default branch drops any other value.
     */
    public static final int SVC_REFRESH = 110;

    public static final int BROAD_CANCEL = 160;
    public static final int WATCH_ATTENDEE_FROM_NA = 130;
    public static final int WATCH_ATTENDEE = 120;
    public static final int WHO_SAY = 119;
    public static final int UPDATE_VIDEO = 100;
    private static final String TAG = "RemoteFragment";
    public static final int BAND_WATCH = 150;
    public static final int CHANGE_SHOW_VIEW = 118;
    public static final int REFRESH_WATCH_ATTENDEE = 170;
    /**
     * Replaced in initView by the current configuration orientation, then passed to
     * setAutoRotation on both setup and destroy.
     */
    private int mOrientation = 2;
    /**
     * Result code of the last watchSingleSvcAttendee call, where 0 counts as success.
     * refreshParams skips a new watch request only when this is 0.
     */
    private int lastWatchResult = 0;
    /**
     * Chooses between the SVC and AVC path in lazyLoad, refreshParams and every handler branch.
     */
    private boolean isSvc;
    /**
     * Attendee explicitly chosen for the big picture. It is set by the constructor, refreshParams
     * and watch broadcasts, and cleared when the fragment is hidden. While it is null in SVC mode,
     * speaker changes drive the picture instead.
     */
    private Member member;
    private MyTsdkCallInfo mTsdkCallInfo;
    private UiHandler uiHandler;
    private FrameLayout remoteVideo;
    private FrameLayout localBigVideo;
    private TextView tvSvcMeetingName;
    private RemoteFragmentPresenter mPresenter;
    private List<Member> mMemberList;
    /**
     * Account ids derived from mMemberList and always reassigned together with it; the AVC branch
     * of watchAttendeeFromNa checks membership here.
     */
    private List<String> mMemberAccountIdList;
    private boolean isAvailable = false;
    /**
     * Loudest speaker currently watched through voice activation. It is compared by number so the
     * same speaker doesn't trigger repeated watch requests.
     */
    private Member voiceMember;

    public RemoteFragment() {
    }

    /**
     * Stores the call, the chosen attendee and this page's members, and precomputes their account
     * ids.
     */
    public RemoteFragment(Boolean isSvc, MyTsdkCallInfo ccid, Member number, List<Member> memberList) {
        this.isSvc = isSvc;
        mTsdkCallInfo = ccid;
        member = number;
        mMemberList = memberList;
        mMemberAccountIdList = KotLinExtKt.toAccountIdList(mMemberList);
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_remote;
    }

    @Override
    protected void getData() {

    }

    /**
     * Takes the views from the root view held by getViewReference, then creates the presenter and
     * handler that the later callbacks rely on.
     */
    @Override
    protected void initView() {
        remoteVideo = (FrameLayout) ((View) getViewReference().get()).findViewById(R.id.remoteVideo);
        localBigVideo = (FrameLayout) ((View) getViewReference().get()).findViewById(R.id.localBigVideo);
        tvSvcMeetingName = (TextView) ((View) getViewReference().get()).findViewById(R.id.tvSvcMeetingName);
        mPresenter = new RemoteFragmentPresenter();
        uiHandler = new UiHandler(this);
        mOrientation = getResources().getConfiguration().orientation;
        mPresenter.setAutoRotation(remoteVideo, true, mOrientation);
        VideoMgr.getInstance().changeRotation(1);
        if (tvSvcMeetingName != null)
            tvSvcMeetingName.setText("");
    }

    /**
     * Registers for bottom bar changes before the view exists; onDestroyView removes the same
     * registration.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MeetingController.getInstance().registerBottomChanged(this);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Adopts new parameters and decides whether the big picture needs a new watch request. A
     * single-member page always reloads. A page of unchanged size, or one that isn't visible, only
     * takes the new list. Otherwise a request is skipped only if the single PIP-watched member
     * already has this userId and the last watch succeeded. Example: the old list has 3 members
     * and the new one 2, the number maps to userId 5, and PIP watch shows only userId 5 with
     * lastWatchResult 0; then only the containers are reattached.
     */
    public void refreshParams(Boolean isSvc, MyTsdkCallInfo ccid, Member number, List<Member> memberList) {
        // Both mMemberList and memberList must be non-null, because this log line and the size
        // checks dereference them.
        LogUtil.zzz(TAG, "refreshParams mMemberList.size ==" + mMemberList.size() + " memberList.size == " + memberList.size());
        this.isSvc = isSvc;
        this.mTsdkCallInfo = ccid;
        this.member = number;
        if (mMemberList.size() == 1) {
            mMemberList = memberList;
            mMemberAccountIdList = KotLinExtKt.toAccountIdList(mMemberList);
            lazyLoad();
        } else if (mMemberList.size() == memberList.size() || !getUserVisibleHint()) {
            mMemberList = memberList;
            mMemberAccountIdList = KotLinExtKt.toAccountIdList(mMemberList);
        } else {
            int userId = MeetingMgr.getInstance().getWatchSingleUserId(number);
            // A userId of 0 means no attendee could be resolved; returning here also leaves the
            // old member list in place.
            if (userId == 0) {
                LogUtil.zzz("大画面选看失败 userId = " + userId);
                return;
            }
            boolean isFloatAndPip = MeetingController.getInstance().getSvcWatchStatus() == SvcWatchStatus.PIP_WATCH;
            boolean isOnessOnline = MeetingMgr.getInstance().getWatchMember().size() == 1;
            boolean isNumber = isOnessOnline && MeetingMgr.getInstance().getWatchMember().get(0).getUserId() == userId;
            if (!(isFloatAndPip && isOnessOnline && isNumber && lastWatchResult == 0)) {
                // lazyLoad runs before the list is replaced, so svcWatchModel still sees the old
                // list, which it only checks for null.
                lazyLoad();
                mMemberList = memberList;
                mMemberAccountIdList = KotLinExtKt.toAccountIdList(mMemberList);
            } else {
                LogUtil.zzz(TAG, "refreshParams big watch cancel number=" + number + " userId = " + userId);
                mMemberList = memberList;
                mMemberAccountIdList = KotLinExtKt.toAccountIdList(mMemberList);
                if (RemoteFragment.this.isSvc) {
                    setSVCVideoContainer();
                } else {
                    setAVCVideoContainer(388);
                }
            }
        }
    }

    /**
     * The line argument is only written to the log, to tell callers apart; it does not change the
     * layout.
     */
    public void setAVCVideoContainer(int line) {
        LogUtil.i("setAVCVideoContainer,line:" + line);
        // Skipped while detached, since the float window comes from the host activity.
        if (isAdded()) {
            FrameLayout floatWindow = getFloatWindow();
            LogUtil.i("getFloatWindow()," + (floatWindow == null));
            mPresenter.setAVCVideoContainer(remoteVideo, floatWindow, localBigVideo);
        }
    }

    public void setSVCVideoContainer() {
        if (isAdded()) {
            mPresenter.setSVCVideoContainer(remoteVideo, getFloatWindow());
        }
    }

    public List<Member> getMemberList() {
        return mMemberList;
    }

    @Override
    protected void initListener() {
        LogUtil.i("remoteVideo," + remoteVideo);
        // Tapping the remote video asks the hosting SponsorMeetingActivity to show its labels; any
        // other host ignores the tap.
        remoteVideo.setOnClickListener(v -> {
            LogUtil.i("remoteVideo.setOnClickListener");
            if (getActivity() instanceof SponsorMeetingActivity) {
                ((SponsorMeetingActivity) getActivity()).showLabel();
            }
        });
    }

    /**
     * Does nothing unless visible. In SVC mode the attendee to watch is, in order of fallback:
     * this fragment's member, then the activity's watch member, then the controller's voice watch
     * member. An explicit member clears the controller's voice watch member.
     */
    @Override
    protected void lazyLoad() {
        if (!getUserVisibleHint()) {
            return;
        }
        if (getActivity() != null && getActivity() instanceof SponsorMeetingActivity) {
            ((SponsorMeetingActivity) getActivity()).setRemote(true);
        }
        if (isSvc) {
            Log.d(TAG, "RemoteFragment步骤 lazyLoad: mPresenter.setVideoContainer");
            if (member == null) {
                member = getWatchMember();
            }
            Member watchMember = null;
            if (member == null) {
                watchMember = MeetingController.getInstance().getVoiceWatchMember();
            } else {
                MeetingController.getInstance().setVoiceWatchMember(null);
                watchMember = member;
            }
            svcWatchModel(watchMember);
        } else {
            //AVC模式的会议
            setAVCVideoContainer(379);
        }
    }

    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void showNetworkError() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void showLoading(String loadingMsg) {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public boolean isShowLoading() {
        return false;
    }

    /**
     * Visibility drives the receiver: events are handled only while the page is shown. Hiding the
     * page also drops the chosen member and tears down SVC video windows.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isAvailable = isVisibleToUser;
        if (isVisibleToUser) {
            LogUtil.i("setUserVisibleHint：registerBroadcast");
            LocalBroadcast.getInstance().registerBroadcast(receiver, broadcastNames);
        } else {
            this.member = null;
            VideoMgr.getInstance().removeAllSvcVideoWindow();
            if (mPresenter != null) {
                mPresenter.removeSvcVideo();
            }
            LocalBroadcast.getInstance().unRegisterBroadcast(receiver, broadcastNames);
        }
    }

    /**
     * Must list the same names that the receiver's switch matches; a name missing here is never
     * delivered.
     */
    private String[] broadcastNames = new String[]{
            "com.huawei.opensdk.call.addlocalview",
            "com.huawei.opensdk.conf.refreshsvcview",
            "com.huawei.opensdk.call.hwcloudlink.watchattendee",
            "sponsor_meeting_reflushed",
            "com.huawei.opensdk.conf.speakerlistind",
            "com.huawei.opensdk.conf.confstateupdate",
            "CHANGE_SHOW_VIEW",
            "com.isoftstone.cloundlink.float_visibility"
    };

    /**
     * Attaches the SVC container first, then watches the given attendee using the call's SSRC as
     * the label id. A null list or a userId of 0 stops the request.
     */
    private void svcWatchModel(Member member) {
        LogUtil.zzz("svcWatchModel member = " + member);
        if (null == mMemberList) {
            return;
        }
        setSVCVideoContainer();
        int userId = MeetingMgr.getInstance().getWatchSingleUserId(member);
        LogUtil.zzz("getWatchSingleUserId userId = " + userId);
        if (userId == 0) {
            LogUtil.zzz("大画面选看失败 userId = " + userId);
            return;
        }

        int ssrc = MeetingController.getInstance().getSSrc(mTsdkCallInfo);
        watchSvcAttendees(ssrc, userId);
    }

    /**
     * Sets PIP_WATCH status and the main-stream size before sending the request, and records the
     * result in lastWatchResult for refreshParams.
     */
    private void watchSvcAttendees(int ssrc, int userId) {
        // 根据账号选看指定账号的画面信息
        voiceMember = null;
        TsdkWatchSvcAttendees svcAttendees = new TsdkWatchSvcAttendees();
        MeetingController.getInstance().setSvcWatchStatus(SvcWatchStatus.PIP_WATCH);
        // 设置主流的尺寸,0 小流 1 主流
        int[] surfaceInfo = MeetingController.getInstance().getVideoSize(1);
        svcAttendees.setWidth(surfaceInfo[0]);
        svcAttendees.setHeight(surfaceInfo[1]);
        svcAttendees.setLableId(ssrc);

        if ((lastWatchResult = MeetingMgr.getInstance().watchSingleSvcAttendee(svcAttendees, userId))
                != 0) {
            LogUtil.d(TAG, "RemoteFragment watchSvcAttendee fail result : " + lastWatchResult);
        }
    }

    /**
     * Same request setup as watchSvcAttendees but watches a speaker; its result is only logged,
     * and lastWatchResult is left unchanged.
     */
    private void watchVoiceSvcAttendees(Member voiceMember) {
        int ssrc = MeetingController.getInstance().getSSrc(mTsdkCallInfo);
        TsdkWatchSvcAttendees svcAttendees = new TsdkWatchSvcAttendees();
        MeetingController.getInstance().setSvcWatchStatus(SvcWatchStatus.PIP_WATCH);
        // 设置主流的尺寸,0 小流 1 主流
        int[] surfaceInfo = MeetingController.getInstance().getVideoSize(1);
        svcAttendees.setWidth(surfaceInfo[0]);
        svcAttendees.setHeight(surfaceInfo[1]);
        svcAttendees.setLableId(ssrc);
        int result = MeetingMgr.getInstance().watchSVCVoiceAttendee(svcAttendees, voiceMember);
        if (result != 0) {
            LogUtil.d(TAG, "RemoteFragment watchSvcAttendee fail result : " + result);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MeetingController.getInstance().unRegisterBottomChanged(this);
    }

    /**
     * Unregisters again in case the page was still visible. The NullPointerException catch covers
     * a missing context or presenter, for example when initView never ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcast.getInstance().unRegisterBroadcast(receiver, broadcastNames);
        try {
            mPresenter.setAutoRotation(getContext(), false, mOrientation);
        } catch (NullPointerException ignore) {
        }
    }

    /**
     * Holds the fragment weakly, so queued messages don't keep a destroyed fragment alive;
     * messages that arrive after it is collected are dropped.
     */
    public static class UiHandler extends Handler {
        private WeakReference<RemoteFragment> reference;

        public UiHandler(RemoteFragment activity) {
            super(Looper.getMainLooper());
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d(TAG, "RemoteFragment handleMessage: " + msg);
            if (reference == null || reference.get() == null) {
                LogUtil.d("reference || reference.get() is null");
                return;
            }
            RemoteFragment activity = reference.get();
            switch (msg.what) {
                case UPDATE_VIDEO:
                    updateVideo(activity);
                    break;
                case WHO_SAY:
                    speakerListInd(activity);
                    break;
                case WATCH_ATTENDEE:
                    watchAttendee(activity);
                    break;
                case WATCH_ATTENDEE_FROM_NA:
                    watchAttendeeFromNa(activity);
                    break;
                case SVC_REFRESH:
                    svcRefresh(activity);
                    break;
                case CHANGE_SHOW_VIEW:
                    // Unboxing requires the CHANGE_SHOW_VIEW broadcast to carry a non-null
                    // Boolean.
                    boolean fram = (boolean) msg.obj;
                    activity.mPresenter.changeShowView(activity.remoteVideo, activity.getFloatWindow(), fram);
                    break;
                default:
                    break;
            }
        }

        /**
         * SVC mode reattaches the container and watches the chosen member. AVC mode gives up for a
         * broadcast member or when nothing is being watched, and sends a watch request only if the
         * watched account belongs to this page.
         */
        private void watchAttendeeFromNa(RemoteFragment activity) {
            if (activity.isSvc) {
                LogUtil.d(TAG, "handleMessage: WATCH_ATTENDEE_FROM_NA");
                activity.setSVCVideoContainer();
                activity.svcWatchModel(activity.member);
            }
            if (!activity.isSvc) {
                if (MeetingController.getInstance().isBroadMember() ||
                        !MeetingController.getInstance().isWatchMember()) {
                    return;
                }
                activity.setAVCVideoContainer(158);
                if (activity.mMemberAccountIdList != null &&
                        activity.mMemberAccountIdList.contains(MeetingController.getInstance().getWatchingMemberAccountId())) {
                    MeetingMgr.getInstance().watchAttendee(MeetingController.getInstance().getWatchingMember());
                }
            }
        }

        /**
         * AVC mode only reattaches the container. In SVC mode, a single-member page with
         * ListTools.isLess(watchMembers, 1) true gets a full lazyLoad; any other case only
         * reattaches the container.
         */
        private void updateVideo(RemoteFragment activity) {
            if (!activity.isSvc) {
                if (activity.remoteVideo != null) {
                    activity.setAVCVideoContainer(119);
                }
            } else {
                List<Member> watchMembers = MeetingMgr.getInstance().getWatchMember();
                // getWatchMember must return a non-null list here, since its size is read
                // directly.
                LogUtil.i("watchMembers size:" + watchMembers.size());
                if (activity.mMemberList.size() == 1 && ListTools.isLess(watchMembers, 1)) {
                    activity.lazyLoad();
                } else {
                    activity.setSVCVideoContainer();
                }
            }
        }

        /**
         * Makes the remote video visible and labels it with the first watched member's display
         * name; an empty watch list keeps the old label.
         */
        private void svcRefresh(RemoteFragment activity) {
            // 只有会议类型为多流的时候才刷新
            if (!activity.isSvc) {
                LogUtil.i("svcRefresh isSvc == false");
                return;
            }
            if (activity.remoteVideo != null && activity.tvSvcMeetingName != null) {
                if (activity.remoteVideo.getVisibility() == View.GONE) {
                    activity.remoteVideo.setVisibility(View.VISIBLE);
                }

                List<Member> watchMember = MeetingMgr.getInstance().getWatchMember();
                if (watchMember.isEmpty()) {
                    LogUtil.i("watchMember isEmpty");
                    return;
                }
                String memberName = watchMember.get(0).getDisplayName();
                activity.tvSvcMeetingName.setText(memberName);
            } else {
                LogUtil.i("remoteVideo is null || tvSvcMeetingName is null");
            }
        }

        /**
         * The member may have been set to null by the broadcast that posted this message.
         */
        private void watchAttendee(RemoteFragment activity) {
            if (activity.isSvc) {
                Log.d(TAG, "handleMessage: WATCH_ATTENDEE");
                activity.setSVCVideoContainer();
                activity.svcWatchModel(activity.member);
            } else {
                activity.setAVCVideoContainer(145);
                MeetingMgr.getInstance().watchAttendee(activity.member);
            }
        }

        /**
         * Voice activation runs only in SVC mode with no explicit member. It returns early for a
         * non-chair in a big conference, for a missing speaker or number, and for our own
         * terminal. It watches a new speaker only when the number changes: speakers A then A send
         * one request, A then B send two.
         */
        private void speakerListInd(RemoteFragment activity) {
            if (!activity.isSvc) return;
            if (activity.member == null) {
                // 发言列表发生变化
                // 如果是大会且非主席，则不做语音激励操作
                if (MeetingController.getInstance().isSvcBigConf() && !MeetingController.getInstance().isChairman()) {
                    LogUtil.zzz(TAG, "语音激励 大会非主席 return");
                    return;
                }
                // 获取发言人
                Member SpeakMember = MeetingMgr.getInstance().getSpeakMember();
                // 如果发言人为空则不处理
                if (SpeakMember == null) {
                    LogUtil.zzz(TAG, "语音激励 SpeakMember == null return");
                    return;
                }
                if (TextUtils.isEmpty(SpeakMember.getNumber())) {
                    LogUtil.zzz("Voice SpeakMember member null");
                    return;
                }
                String selfNum = LoginManger.getInstance().getTerminal();// 本端号码
                String voiceNumber = UIUtil.getFormatNumber(SpeakMember.getNumber());
                // Both the raw and the formatted speaker number are compared against the local
                // terminal number, so either form counts as self.
                boolean isSelfTerminal = (SpeakMember.getNumber().equals(selfNum) || voiceNumber.equals(selfNum));
                //如果是自己 不用处理
                if (!TextUtils.isEmpty(selfNum) && isSelfTerminal) {
                    LogUtil.zzz(TAG, "语音激励 声音最大的是自己 return");
                    return;
                }
                //声音最大的人没变 不切换
                if (null == activity.voiceMember ||
                        !SpeakMember.getNumber().equals(activity.voiceMember.getNumber())) {
                    activity.voiceMember = SpeakMember;
                    activity.watchVoiceSvcAttendees(activity.voiceMember);
                }
            }
        }
    }

    /**
     * Maps each broadcast name to a type, then posts the matching message. Unknown names stay at
     * -1 and post nothing. Types 3 and 4 set member before posting, so the handler reads the new
     * attendee. Type 7 skips the handler and updates the float window container directly on the UI
     * thread.
     */
    private LocalBroadcastReceiver receiver = new LocalBroadcastReceiver() {
        @Override
        public void onReceive(String from, Object obj) {
            // Events that arrive before initView has created the handler are dropped.
            if (uiHandler == null) {
                return;
            }
            LogUtil.i("receiver,broadcastName:" + from + ",obj:" + obj);
            int type = -1;
            switch (from) {
                case "com.huawei.opensdk.call.addlocalview":
                case "com.huawei.opensdk.conf.confstateupdate":
                    type = 1;
                    break;
                case "com.huawei.opensdk.conf.refreshsvcview":
                    type = 2;
                    break;
                case "com.huawei.opensdk.call.hwcloudlink.watchattendee":
                    type = 3;
                    break;
                case "sponsor_meeting_reflushed":
                    type = 4;
                    break;
                case "com.huawei.opensdk.conf.speakerlistind":
                    type = 5;
                    break;
                case "CHANGE_SHOW_VIEW":
                    type = 6;
                    break;
                case "com.isoftstone.cloundlink.float_visibility":
                    type = 7;
                    break;
            }
            switch (type) {
                case 1:
                case 0: {
                    Message message = uiHandler.obtainMessage();
                    message.what = UPDATE_VIDEO;
                    uiHandler.sendMessage(message);
                }
                break;
                case 2: {
                    Message message = uiHandler.obtainMessage();
                    message.what = SVC_REFRESH;
                    uiHandler.sendMessage(message);
                }
                break;
                case 3: {
                    Message message = uiHandler.obtainMessage();
                    message.what = WATCH_ATTENDEE;
                    if (obj != null) {
                        member = (Member) obj;
                    } else {
                        member = null;
                    }
                    uiHandler.sendMessage(message);
                }
                break;
                case 4: {
                    Message message = uiHandler.obtainMessage();
                    message.what = WATCH_ATTENDEE_FROM_NA;
                    if (obj != null) {
                        member = (Member) obj;
                    } else {
                        member = null;
                    }
                    uiHandler.sendMessage(message);
                }
                break;
                case 5: {
                    Message message = uiHandler.obtainMessage();
                    message.what = WHO_SAY;
                    uiHandler.sendMessage(message);
                }
                break;
                case 7: {
                    Platform.runUi(() -> mPresenter.setSVCVideoContainer(null, getFloatWindow()));
                }
                break;
                case 6: {
                    Boolean fram = (Boolean) obj;
                    Message msg = uiHandler.obtainMessage();
                    msg.what = CHANGE_SHOW_VIEW;
                    msg.obj = fram;
                    uiHandler.sendMessage(msg);
                }
                break;
            }
        }
    };

    /**
     * Returns null whenever the host isn't SponsorMeetingActivity, including when detached,
     * because getActivity is then null.
     */
    private FrameLayout getFloatWindow() {
        return getActivity() instanceof SponsorMeetingActivity ? ((SponsorMeetingActivity) getActivity()).getFloatWindow() : null;
    }

    private Member getWatchMember() {
        return getActivity() instanceof SponsorMeetingActivity ? ((SponsorMeetingActivity) getActivity()).getWatchMember() : null;
    }

    /**
     * Status 0 lifts the meeting name label 66dp above the bottom edge; any other status sets the
     * margin back to 0.
     */
    @Override
    public void bottomChanged(int status) {
        if (status == 0) {
            setViewMarginBottom(tvSvcMeetingName, 66);
        } else {
            setViewMarginBottom(tvSvcMeetingName, 0);
        }
    }

    /**
     * The view must sit in a FrameLayout, because its layout params are cast to
     * FrameLayout.LayoutParams.
     */
    private void setViewMarginBottom(View view, int margin) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        layoutParams.bottomMargin = DisplayUtil.INSTANCE.dp2px(margin);
        view.setLayoutParams(layoutParams);
    }

    /**
     * Mirrors the last value passed to setUserVisibleHint.
     */
    @Override
    public boolean isAvailable() {
        return isAvailable;
    }
}
