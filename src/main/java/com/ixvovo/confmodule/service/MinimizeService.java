/*
 * Keeps an ongoing call or conference on screen as a small draggable overlay window while the app
 * is in the background, and returns the user to the full call screen when the overlay is tapped.
 * onStartCommand reads the call kind from the starting intent, sizes the shared window parameters
 * and inflates the overlay with a running time label, attaching remote, auxiliary and hidden local
 * video surfaces for video calls. A local broadcast receiver registered in onCreate reacts to call
 * end, auxiliary stream, member, voice/video switch, mute and phone-state events while the service
 * lives. layoutClick builds the intent for the matching call activity and stops the service, whose
 * onDestroy removes the overlay, stops the timer and clears the controller's minimize flag.
 */
package com.ixvovo.confmodule.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.ecterminalsdk.base.TsdkWatchSvcAttendees;
import com.huawei.ecterminalsdk.models.call.TsdkCall;
import com.hw.baselibrary.common.AppManager;
import com.hw.baselibrary.utils.DateUtils;
import com.hw.baselibrary.utils.DisplayUtil;
import com.hw.baselibrary.utils.LogUtil;
import com.hw.baselibrary.utils.ToastHelper;
import com.hw.baselibrary.utils.UIUtil;
import com.hw.baselibrary.utils.sharedpreferences.EncryptedSPTool;
import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.actvity.ExtendedConfActivity;
import com.ixvovo.confmodule.actvity.MeetingSelectPeopleActivity;
import com.ixvovo.confmodule.bean.metting.Member;
import com.ixvovo.confmodule.manager.metting.CallMgr;
import com.ixvovo.confmodule.manager.metting.MeetingMgr;
import com.ixvovo.confmodule.manager.metting.VideoMgr;
import com.ixvovo.confmodule.module.metting.notification.CallFunc;
import com.ixvovo.confmodule.module.metting.ui.InvitedPointCallActivity;
import com.ixvovo.confmodule.module.metting.ui.ParticipantsActivity;
import com.ixvovo.confmodule.module.metting.ui.PointAudioCallActivity;
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController;
import com.ixvovo.confmodule.receiver.LocalBroadcast;
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver;
import com.ixvovo.confmodule.util.ActivityUtil;
import com.ixvovo.confmodule.util.DeviceManager;
import com.ixvovo.confmodule.util.NotifyUtil;
import com.ixvovo.confmodule.util.Platform;
import com.ixvovo.confmodule.util.RomUtil;
import com.ixvovo.confmodule.util.SvcWatchStatus;
import com.ixvovo.confmodule.util.TimerUtil;

import java.util.List;

public class MinimizeService extends Service {
    /**
     * True for a conference, false for a point-to-point call; chooses which manager's call object
     * is muted and which activity layoutClick opens.
     */
    private boolean isConf = false;
    /**
     * Chooses between the 160x90 dp video layout and the square voice layout; set from
     * IS_VIDEO_CONF and cleared by the video-to-voice broadcast.
     */
    private boolean isVideoCall;
    /**
     * When true, the big SVC view is shown and the watched member is requested through
     * watchSvcAttendees instead of showing the plain remote view.
     */
    private boolean isSVC = false;
    /**
     * Label id passed to watchSvcAttendees; it must parse as a decimal int, otherwise
     * Integer.parseInt throws NumberFormatException.
     */
    private String ssrcTableStart;


    /**
     * Elapsed call seconds, static so the count is shared by all instances; each timer tick
     * increments it and it is passed back as CONF_DURATION_TIME when returning to the call screen.
     */
    public static long time;

    /**
     * Member chosen for SVC watching, taken from the starting intent or from the first member
     * found broadcasting themself.
     */
    private Member temp_member;

    /**
     * Set by the voice-to-video broadcast so the launched activity receives
     * is_voice_to_video_form_minimize as true.
     */
    private boolean isVoiceToVideo = false;

    private WindowManager mWindowManager;
    private WindowManager.LayoutParams layoutParams;
    public View floatWindow;
    /**
     * Starting intent kept for layoutClick, which copies peer number, conference name and call
     * info extras from it, so it must be non-null before a tap.
     */
    Intent dataIntent;
    private FrameLayout flRemoteVideo;
    private FrameLayout hideView;
    /**
     * Prevents adding the overlay twice; showFloatingWindow sets it and the video-to-voice path
     * resets it after removing the view.
     */
    private boolean isAddFloatWindow = false;
    private boolean isHasAux = false;
    private TextView tvTime;

    /**
     * Actions the receiver handles; the same array is used to unregister in onDestroy, so
     * registration and removal cover exactly these actions.
     */
    private  String [] broadcastNames = {"com.huawei.opensdk.call.end",
            "com.huawei.opensdk.conf.dateconferenceauxdatastate",
            "com.huawei.opensdk.conf.confstateupdate",
            "com.ixtanex.cloundlink.backtodesk",
            "com.ixtanex.cloundlink.backtoapp",
            "com.ixtanex.cloundlink.action_aux_stop",
            "minimize_Service_voice_to_video",
            "minimize_service_video_to_voice",
            "com.ixtanex.cloundlink.mutesuccessandupdateui",
            "com.ixtanex.cloundlink.call_state_offhook",
            "com.ixtanex.cloundlink.call_state_idle",
            "com.ixtanex.cloundlink.call_state_ringing",
            "com.ixtanex.cloundlink.UPDATE_SERVER_NET_LEVEL"};

    LocalBroadcastReceiver receiver = (action, data) -> {

        switch (action) {
            // Clears both service intents held by MeetingController and stops this service;
            // onDestroy then removes the overlay and the receiver.
            case "com.huawei.opensdk.call.end":
                MeetingController.getInstance().setAuxServiceIntent(null);
                MeetingController.getInstance().setMinimizeServiceIntent(null);
                MinimizeService.this.stopSelf();
                break;
            case "com.huawei.opensdk.conf.dateconferenceauxdatastate":
                // The payload is cast to Boolean and unboxed, so it must be a non-null Boolean.
                isHasAux = (Boolean) data;
                Platform.runUi(() -> {
                    // Reattaches the main video view, then, when auxiliary data is present, stops
                    // AuxSendService and adds the auxiliary data view to the same container.
                    if (!isSVC) {
                        addSurfaceView(flRemoteVideo, VideoMgr.getInstance().getRemoteVideoView());
                    } else {
                        addSurfaceView(flRemoteVideo, VideoMgr.getInstance().getSvcBigView());
                        watchSvcAttendees(temp_member);
                    }

                    if (isHasAux) {
                        stopService(new Intent(MinimizeService.this , AuxSendService.class));
                        addSurfaceView(flRemoteVideo, VideoMgr.getInstance().getAuxDataView());
                    }

                });
                break;
            case "com.huawei.opensdk.conf.confstateupdate":
                List<Member> list = MeetingMgr.getInstance().getCurrentConferenceMemberList();
                if (list == null) {
                    // Returning exits only this lambda call, so a null member list just ignores
                    // the update.
                    return;
                }
                // Locks on the service while scanning; the first member whose isBroadcastSelf is
                // true becomes the watched member and the scan stops there.
                synchronized (MinimizeService.this) {
                    for (Member member : list) {
                        if (member.isBroadcastSelf()) {
                            watchMember(member);
                            break;
                        }
                    }
                }
                break;
            case "com.ixtanex.cloundlink.action_aux_stop":
                // When RomUtil reports a ROM whose background-start permission is missing, a toast
                // is shown and the jump is skipped; here the check runs even if the app is in the
                // foreground, unlike in layoutClick.
                if (RomUtil.isMiui() && !RomUtil.canBackStartForXiaoMi(MinimizeService.this)) {
                    ToastHelper.INSTANCE.showShort("需要开启后台弹出权限");
                    return;
                }
                if (RomUtil.isVivo() && !RomUtil.canBackStartForVivo(MinimizeService.this)) {
                    ToastHelper.INSTANCE.showShort("需要开启后台弹出权限");
                    return;
                }
                layoutClick();
                break;
            case "minimize_Service_voice_to_video":
                // Set before layoutClick so the flag is copied into the launched activity's
                // intent.
                isVoiceToVideo = true;
                UIUtil.runUI(() -> {
                    layoutClick();
                });
                break;
            case "minimize_service_video_to_voice":
                UIUtil.runUI(() -> {
                    // Removes the current overlay and clears isAddFloatWindow so
                    // showFloatingWindow inflates a fresh layout; with isVideoCall now false,
                    // showFloatingWindow replaces the 90x160 dp size with its square voice size.
                    if (mWindowManager != null && floatWindow != null) {
                        isAddFloatWindow = false;
                        mWindowManager.removeView(floatWindow);
                    }

                    isVideoCall = false;
                    layoutParams.width = DisplayUtil.INSTANCE.dp2px(90);
                    layoutParams.height = DisplayUtil.INSTANCE.dp2px(160);
                    showFloatingWindow();
                });

                break;
            case "com.ixtanex.cloundlink.mutesuccessandupdateui":
                UIUtil.runUI(() -> {
                    // The preference defaults to true when absent; when on, the call is marked
                    // muted and one toast confirms it, otherwise a different toast is shown and
                    // nothing is muted.
                    if (EncryptedSPTool.getBoolean("howl_auto_mute", true)) {
                        MeetingController.getInstance().isVoiceOpen = true;
                        CallFunc.getInstance().setMuteStatus(true);
                        ToastHelper.INSTANCE.showShort(getString(R.string.cloudLink_mine_howlautomutetoast));
                    } else {
                        ToastHelper.INSTANCE.showShort(getString(R.string.cloudLink_mine_howlautomutetoastna));
                    }
                });
                break;
            case "com.ixtanex.cloundlink.call_state_idle":
                endMobileCall();
                break;
            case "com.ixtanex.cloundlink.call_state_ringing":
                receivedMobileCall();
               break;

            case "com.ixtanex.cloundlink.UPDATE_SERVER_NET_LEVEL":
                // The payload must be an Integer; the level is only logged.
                int netLevel = (int) data;
                LogUtil.zzz("小窗口网络状态 监听", netLevel);
                break;
            default:
                break;
        }
    };

    /**
     * Stores the member for later use by initVideo and sends a watch request now only when the
     * call is SVC.
     */
    private void watchMember(Member member) {
        temp_member = member;
        if (isSVC) {
            watchSvcAttendees(member);
        }
    }

    /**
     * Must run after mWindowManager is set, as in onCreate. The overlay type is the application
     * overlay from API O on and the phone type before it; the flags let touches outside pass
     * through, keep the window from taking key focus and show it over the lock screen.
     */
    private void initWindowLayoutParams() {
        layoutParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.gravity = Gravity.START | Gravity.BOTTOM;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        Point point = new Point();

        mWindowManager.getDefaultDisplay().getSize(point);

        int width = mWindowManager.getDefaultDisplay().getWidth();
        int height = mWindowManager.getDefaultDisplay().getHeight();
        LogUtil.i("pointx:" + point.x + ",width:" + width + ",pointy:" + point.y + ",height:" + height);
        // With START|BOTTOM gravity x counts from the left edge and y up from the bottom. Example:
        // a 1080x2340 portrait display gives x=1080 and y=2340 minus dp2px(20); in landscape the
        // two dimensions swap roles.
        if (width < height) {
            layoutParams.x = width;
            layoutParams.y = height - DisplayUtil.INSTANCE.dp2px(20);
        } else {
            layoutParams.x = height;
            layoutParams.y = width - DisplayUtil.INSTANCE.dp2px(20);
        }
    }

    /**
     * Lets a bound client get this service instance directly.
     */
    public class MyBinder extends Binder {
        public MinimizeService getService() {
            return MinimizeService.this;
        }
    }

    /**
     * Needs the containers inflated by showFloatingWindow. Any exception, such as a parse failure
     * inside watchSvcAttendees, is logged and the surfaces after the failing step are not
     * attached.
     */
    private void initVideo() {

        try {
            if (!isSVC) {
                addSurfaceView(flRemoteVideo, VideoMgr.getInstance().getRemoteVideoView());
            } else {
                addSurfaceView(flRemoteVideo, VideoMgr.getInstance().getSvcBigView());
                watchSvcAttendees(temp_member);
            }

            if (isHasAux) {
                addSurfaceView(flRemoteVideo, VideoMgr.getInstance().getAuxDataView());
            }

            // The local hidden view goes into its own container, not the remote video one.
            addSurfaceView(this.hideView, VideoMgr.getInstance().getLocalHideView());
        } catch (Exception e) {
            LogUtil.zzz("Minimize", "最小化窗口获取tsdkCall失败");
        }
    }

    /**
     * A View can have only one parent and addView throws IllegalStateException otherwise, so the
     * old parent is emptied first; this removes all of that parent's children, not just this view.
     * Null views are skipped.
     */
    private void addSurfaceView(ViewGroup viewGroup, SurfaceView view) {
        if (view == null) {
            return;
        }

        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeAllViews();
        }

        viewGroup.addView(view);

    }


    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder, all of which hand back this same service.
        return new MyBinder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.zzz("MinimizeTest", "onCreate");
        // Undone in onDestroy with the same action array.
        LocalBroadcast.getInstance().registerBroadcast(receiver, broadcastNames);
        MeetingController.getInstance().setMinimize(true);
        mWindowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Reads mWindowManager, so it must come after the getSystemService call.
        initWindowLayoutParams();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i("MinimizeTest  onStartCommand");
        dataIntent = intent;
        // Clears SVC video windows before the overlay attaches its own views.
        VideoMgr.getInstance().removeAllSvcVideoWindow(); //即将开启小窗口则先清理小窗口

        // A null intent leaves the previous field values in place.
        if (intent != null) {
            isConf = intent.getBooleanExtra("isConf", false);
            isVideoCall = intent.getBooleanExtra("IS_VIDEO_CONF", false);
            isSVC = intent.getBooleanExtra("isSVC", false);
            isHasAux = intent.getBooleanExtra("isHasAux", false);
            this.temp_member = (Member) intent.getSerializableExtra("watchMember");
            this.time = intent.getLongExtra("CONF_DURATION_TIME", 0L);
            ssrcTableStart = intent.getStringExtra("ssrcTableStart");
        }


        // Provisional size: video keeps 160x90 dp, while for voice showFloatingWindow overrides
        // this with its square size.
        if (isVideoCall) {
            layoutParams.width = DisplayUtil.INSTANCE.dp2px(160);
            layoutParams.height = DisplayUtil.INSTANCE.dp2px(90);

        } else {
            layoutParams.width = DisplayUtil.INSTANCE.dp2px(90);
            layoutParams.height = DisplayUtil.INSTANCE.dp2px(160);

        }
        showFloatingWindow();

        //自己未发送辅流时才开启前台通知
        if (!MeetingController.getInstance().isSelfSendAux()) {
            initBeferService();
        }
        // Asks the system to restart the service after process death and redeliver the last
        // intent, so these fields are read again.
        return START_REDELIVER_INTENT;
    }

    /*
开启在后台运行
     */
    private void initBeferService() {
        //开启一个前台的service
        startForeground(110, NotifyUtil.getNotificationBuilder(this, "CLOUNDLINK", "会议中", "111").build());
    }


    /**
     * Does nothing without overlay permission or when an overlay is already added. Example for the
     * voice size: a 1080 px screen gives wh = 216, and the window becomes 216 plus dp2px(10) on
     * each side.
     */
    private void showFloatingWindow() {
        LogUtil.i("MinimizeService,showFloatingWindow,isAddFloatWindow:" + isAddFloatWindow);
        if (Settings.canDrawOverlays(this) && !isAddFloatWindow) {
            isAddFloatWindow = true;

            floatWindow = View.inflate(this, R.layout.minimize, null);
            flRemoteVideo = floatWindow.findViewById(R.id.fl_remote_video);
            hideView = floatWindow.findViewById(R.id.fl_hideview);
            FrameLayout llV = floatWindow.findViewById(R.id.ll_voice);
            ViewGroup.LayoutParams params = llV.getLayoutParams();
            int wh = (int) (DisplayUtil.INSTANCE.getScreenWidth() * 0.2);
            int diff = DisplayUtil.INSTANCE.dp2px(10);
            params.width = wh;
            params.height = wh;
            llV.setLayoutParams(params);

            tvTime = floatWindow.findViewById(R.id.tv_time);

            floatWindow.setOnTouchListener(new FloatingOnTouchListener());
            updateTime(time);

            // Every second advances the shared time and redraws the label; TimerUtil.stopTimer in
            // onDestroy ends it.
            TimerUtil.startTimer(1000, () -> updateTime(++time));

            // Voice calls show the voice panel; video calls hide it, paint the window black and
            // attach video surfaces after the view has been added.
            if (!isVideoCall) {
                layoutParams.width = wh + diff;
                layoutParams.height = wh + diff;
                mWindowManager.addView(floatWindow, layoutParams);
                llV.setVisibility(View.VISIBLE);
            } else {

                mWindowManager.addView(floatWindow, layoutParams);
                llV.setVisibility(View.GONE);
                floatWindow.setBackgroundColor(Color.BLACK);
                flRemoteVideo.setVisibility(View.VISIBLE);
                initVideo();

            }

        }

    }

    /**
     * Requires tvTime, which showFloatingWindow sets. Negative values show zeros and are not
     * stored; other values become the shared time and are shown as hours, minutes and seconds.
     */
    public void updateTime(long time) {
        if (time < 0) {
            tvTime.setText("00:00:00");
        } else {
            this.time = time;
            tvTime.setText(DateUtils.INSTANCE.longToHMSFormat(time));
        }

    }


    /**
     * Drags the overlay as the finger moves and treats a gesture with little movement as a tap.
     */
    private class FloatingOnTouchListener implements View.OnTouchListener {

        private int x;
        private int y;
        private int downx;
        private int downy;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    x = (int) event.getRawX();
                    y = (int) event.getRawY();
                    downx = x;
                    downy = y;
                    break;
                case MotionEvent.ACTION_MOVE:
                    int nowX = (int) event.getRawX();
                    int nowY = (int) event.getRawY();
                    // Deltas are taken from the previous event, not the down point. Because y
                    // counts up from the bottom, moving the finger down 30 px lowers y by 30, so
                    // the window follows the finger.
                    int movedX = nowX - x;
                    int movedY = nowY - y;
                    x = nowX;
                    y = nowY;
                    layoutParams.x = layoutParams.x + movedX;
                    layoutParams.y = layoutParams.y - movedY;
                    mWindowManager.updateViewLayout(v, layoutParams);
                    Log.i("updateViewLayout", "layoutParams,x:" + layoutParams.x + ",y:" + layoutParams.y);


                    break;
                case MotionEvent.ACTION_UP:
                    int upx = (int) event.getRawX();
                    int upy = (int) event.getRawY();
                    // Movement under 5 px on both axes counts as a tap, for example down at
                    // 100,200 and up at 103,198 opens the call screen.
                    if (Math.abs(downx - upx) < 5 && Math.abs(downy - upy) < 5) {
                        layoutClick();
                    }
                    break;
            }
            // Returning false leaves the event unconsumed.
            return false;
        }

    }

    /**
     * Sets the controller's watch status to MINI_WATCH, sizes the request from the controller's
     * video size array (width then height), resolves the member's user id and asks the meeting
     * manager to watch it; a non-zero result is only logged.
     */
    private void watchSvcAttendees(Member member) {
        TsdkWatchSvcAttendees svcAttendees = new TsdkWatchSvcAttendees();
        MeetingController.getInstance().setSvcWatchStatus(SvcWatchStatus.MINI_WATCH);
        int videoSize[] = MeetingController.getInstance().getVideoSize(1);
        svcAttendees.setWidth(videoSize[0]);
        svcAttendees.setHeight(videoSize[1]);
        svcAttendees.setLableId(Integer.parseInt(ssrcTableStart));
        int userId = MeetingMgr.getInstance().getWatchSingleUserId(member);
        int result = MeetingMgr.getInstance().watchSVCMiniAttendee(svcAttendees, userId);
        if (result != 0) {
            LogUtil.d("悬浮窗选看", "watchSvcAttendee fail result : " + result);
        }

    }


    /**
     * Set once a jump starts and never cleared, so repeated taps or broadcasts cannot launch the
     * call screen twice before the service stops.
     */
    boolean isJump = false;

    private void layoutClick() {
        if (isJump) return;
        // Without overlay permission while the app is in the background, only a toast is shown.
        if (!Settings.canDrawOverlays(this) && !UIUtil.isForeground()) {
            ToastHelper.INSTANCE.showShort("请开启悬浮窗权限");
            return;
        }

        //应用在后台 需要判断是否开启跳转权限
        if (!UIUtil.isForeground()) {
            if (RomUtil.isMiui() && !RomUtil.canBackStartForXiaoMi(this)) {
                ToastHelper.INSTANCE.showShort("需要开启后台弹出权限");
                return;
            }
            if (RomUtil.isVivo() && !RomUtil.canBackStartForVivo(this)) {
                ToastHelper.INSTANCE.showShort("需要开启后台弹出权限");
                return;
            }
        }
        isJump = true;
        LogUtil.zzz("MinimizeTest 从小窗口返回 ");

        // Detaching the listeners stops further drags and taps on the overlay during the jump.
        if (floatWindow != null) {
            floatWindow.setOnTouchListener(null);
            floatWindow.setOnClickListener(null);
        }
        // Registers three activity classes with AppManager before launching the call screen.
        AppManager.Companion.getInstance().pushActivity(MeetingSelectPeopleActivity.class);
        AppManager.Companion.getInstance().pushActivity(ExtendedConfActivity.class);
        AppManager.Companion.getInstance().pushActivity(ParticipantsActivity.class);
        Intent intent;
        // Voice conferences open InvitedPointCallActivity, voice point calls open
        // PointAudioCallActivity with call info and the voice-to-video flag, and video calls open
        // the class ActivityUtil returns for isConf.
        if (!isVideoCall) {//音频
            if (isConf) {
                intent = new Intent(MinimizeService.this, InvitedPointCallActivity.class);
                intent.putExtra("isMiniback", true);
                intent.putExtra("CONF_DURATION_TIME", this.time);
                intent.putExtra("PEER_NUMBER", dataIntent.getStringExtra("PEER_NUMBER"));
                intent.putExtra("CONF_NAME", dataIntent.getStringExtra("CONF_NAME"));
                LogUtil.d("跳转界面->InvitedPointCallActivity");
            } else {
                intent = new Intent(MinimizeService.this, PointAudioCallActivity.class);
                intent.putExtra("isMiniback", true);
                intent.putExtra("CONF_DURATION_TIME", this.time);
                intent.putExtra("call_info", dataIntent.getSerializableExtra("call_info"));
                intent.putExtra("PEER_NUMBER", dataIntent.getStringExtra("PEER_NUMBER"));
                intent.putExtra("CONF_NAME", dataIntent.getStringExtra("CONF_NAME"));
                intent.putExtra("is_voice_to_video_form_minimize", isVoiceToVideo);
                LogUtil.d("跳转界面->InvitedPointCallActivity");
            }

        } else {
            //视频
            intent = new Intent(MinimizeService.this, ActivityUtil.getSponsorMeetingActivityClass(isConf, 511));
            intent.putExtra("isMiniback", true);
            intent.putExtra("isHasAux", isHasAux);
            intent.putExtra("isConf", isConf);
            intent.putExtra("CONF_DURATION_TIME", this.time);
            intent.putExtra("CONF_NAME", dataIntent.getSerializableExtra("CONF_NAME"));
            intent.putExtra("isSVC", dataIntent.getBooleanExtra("isSVC", false));
            intent.putExtra("call_info", dataIntent.getSerializableExtra("call_info"));
            intent.putExtra("MY_CONF_INFO", dataIntent.getSerializableExtra("MY_CONF_INFO"));
            intent.putExtra("IS_VIDEO_CONF", isVideoCall);
            intent.putExtra("isMute", MeetingController.getInstance().isVoiceOpen);
            intent.putExtra("is_voice_to_video_form_minimize", isVoiceToVideo);
            LogUtil.d("跳转界面->SponsorMeetingActivity");
        }
        // A Service has no activity task of its own, so starting an activity from it needs the
        // new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // SVC windows are cleared before the call screen takes over video.
        VideoMgr.getInstance().removeAllSvcVideoWindow();//界面跳转会议室时先清理小窗口
        startActivity(intent);
        // Stopping triggers onDestroy, which removes the overlay, the receiver and the timer.
        MinimizeService.this.stopSelf();
    }

    @Override
    public void onDestroy() {
        LogUtil.zzz("MinimizeTest", "onDestroy");
        // Uses the same array as registration so every action is released.
        LocalBroadcast.getInstance().unRegisterBroadcast(receiver, broadcastNames);
        stopForeground(true);
        // The overlay is removed only if one was inflated; the window manager is set in onCreate.
        if (mWindowManager != null && floatWindow != null) {
            mWindowManager.removeView(floatWindow);
        }
        TimerUtil.stopTimer();
        MeetingController.getInstance().setMinimize(false);
        super.onDestroy();
    }



    /**
     * Runs when the phone starts ringing: mutes the SDK speaker and saves whether the user was
     * already muted in DeviceManager.isSilentState, muting the microphone only if not, so
     * endMobileCall restores only what this method changed. Example: an unmuted user gives
     * isSilentState false, gets muted, and isVoiceOpen is set to true.
     */
    public void receivedMobileCall() {
        LogUtil.zzz("MinimizeService_receivedMobileCall");
        if (isConf) {
            TsdkCall tsdkCall = MeetingMgr.getInstance().getTSdkCallByMeetingMgr();
            if (tsdkCall != null) {
                tsdkCall.muteSpeaker(true);
            } else {
                LogUtil.zzz("sdk call is null");
            }
            Member member = MeetingMgr.getInstance().getCurrentConferenceSelf();
            if (member == null) {
                return;
            }
            DeviceManager.isSilentState = member.isMute();
            if (!DeviceManager.isSilentState) {
                MeetingMgr.getInstance().muteAttendee(member, !DeviceManager.isSilentState);
                MeetingController.getInstance().isVoiceOpen = !DeviceManager.isSilentState;
            } else {
                MeetingController.getInstance().isVoiceOpen = DeviceManager.isSilentState;
            }
        } else {
            // Point calls use CallMgr and CallFunc instead of the conference member, mirroring the
            // conference branch.
            TsdkCall tsdkCall = CallMgr.getInstance().getTSdkCallByCallMgr();
            if (tsdkCall != null) {
                tsdkCall.muteSpeaker(true);
            } else {
                LogUtil.zzz("sdk call is null");
            }

            CallFunc callFunc = CallFunc.getInstance();
            DeviceManager.isSilentState = callFunc.isMuteStatus();
            if (!DeviceManager.isSilentState) {
                CallMgr.getInstance().muteMic(CallMgr.getInstance().getCallId(), !DeviceManager.isSilentState);
                callFunc.setMuteStatus(!DeviceManager.isSilentState);
                MeetingController.getInstance().isVoiceOpen = !DeviceManager.isSilentState;
            } else {
                MeetingController.getInstance().isVoiceOpen = DeviceManager.isSilentState;
            }
        }
    }

    /**
     * Reverses receivedMobileCall using the saved isSilentState: the speaker is unmuted and, if
     * the user was not muted before, the microphone is unmuted and isVoiceOpen set to false; a
     * user muted beforehand stays muted.
     */
    public void endMobileCall() {
        LogUtil.zzz("MinimizeService_endMobileCall");

        if (isConf) {
            TsdkCall tsdkCall = MeetingMgr.getInstance().getTSdkCallByMeetingMgr();
            if (tsdkCall != null) {
                tsdkCall.muteSpeaker(false);
            } else {
                LogUtil.zzz("sdk call is null");
            }

            Member member = MeetingMgr.getInstance().getCurrentConferenceSelf();
            if (member == null) {
                return;
            }
            if (!DeviceManager.isSilentState) {
                MeetingMgr.getInstance().muteAttendee(member, DeviceManager.isSilentState);
                MeetingController.getInstance().isVoiceOpen = DeviceManager.isSilentState;
            } else {
                MeetingController.getInstance().isVoiceOpen = DeviceManager.isSilentState;
            }
        } else {
            TsdkCall tsdkCall = CallMgr.getInstance().getTSdkCallByCallMgr();
            if (tsdkCall != null) {
                tsdkCall.muteSpeaker(false);
            } else {
                LogUtil.zzz("sdk call is null");
            }

            CallFunc callFunc = CallFunc.getInstance();
            if (!DeviceManager.isSilentState) {
                CallMgr.getInstance().muteMic(CallMgr.getInstance().getCallId(), DeviceManager.isSilentState);
                callFunc.setMuteStatus(DeviceManager.isSilentState);
                MeetingController.getInstance().isVoiceOpen = DeviceManager.isSilentState;
            } else {
                MeetingController.getInstance().isVoiceOpen = DeviceManager.isSilentState;
            }
        }
    }

    /**
     * Static helper that stops this service from any context, which runs its onDestroy cleanup.
     */
    public static void stopService(Context context){
        LogUtil.i("MinimizeService stopService");
        context.stopService(new Intent(context, MinimizeService.class));
    }
}
