/*
 * Keeps a foreground service running while the local user shares their screen in a meeting, with a
 * floating stop button drawn over other apps. onCreate adds the button window and registers for
 * local broadcasts. onStartCommand copies the meeting state from the start intent, posts the
 * ongoing notification and wires the button's drag, click and a one-step-per-tick duration
 * counter. A tap stops aux sending through the SDK session, then stopAux reopens the meeting
 * activity with the saved state and stops the service. Network loss and call-end broadcasts stop
 * the service, mobile-call broadcasts mute and restore audio, and onDestroy undoes the
 * registration, notification, window and timer.
 */
package com.ixvovo.confmodule.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.core.app.NotificationCompat;

import com.huawei.ecterminalsdk.models.call.TsdkCall;
import com.hw.baselibrary.utils.LogUtil;
import com.hw.baselibrary.utils.ToastHelper;
import com.hw.baselibrary.utils.UIUtil;
import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.bean.metting.Member;
import com.ixvovo.confmodule.bean.metting.Session;
import com.ixvovo.confmodule.manager.metting.CallMgr;
import com.ixvovo.confmodule.manager.metting.MeetingMgr;
import com.ixvovo.confmodule.manager.metting.VideoMgr;
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController;
import com.ixvovo.confmodule.receiver.LocalBroadcast;
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver;
import com.ixvovo.confmodule.util.ActivityUtil;
import com.ixvovo.confmodule.util.DeviceManager;
import com.ixvovo.confmodule.util.Platform;
import com.ixvovo.confmodule.util.RomUtil;
import com.ixvovo.confmodule.util.TimerUtil;

public class AuxSendService extends Service {

    /**
     * Log tag, used when onStartCommand logs a restart.
     */
    public static final String CLOUNDLINK = AuxSendService.class.getSimpleName();
    private WindowManager mWindowManager;

    /**
     * Shared with FloatingOnTouchListener, which changes x and y in place while dragging.
     */
    private WindowManager.LayoutParams wmParams;
    private LinearLayout mShareFloatLayout;
    /**
     * isConf, type, isHasAux, isVideoCall and isSVC are filled from the start intent or
     * broadcasts, and stopAux passes them back to the meeting activity.
     */
    private boolean isConf = false;
    private String type;
    private boolean isHasAux = false;
    private boolean isVideoCall;
    private boolean isSVC = false;
    /**
     * Duration counter: it starts at CONF_DURATION_TIME from the start intent, gains one per timer
     * tick and is handed back as CONF_DURATION_TIME in stopAux.
     */
    private long time;
    /**
     * Kept so stopAux can copy the extras it does not store in fields, such as call_info,
     * MY_CONF_INFO, called_name and CONF_NAME.
     */
    Intent dataIntent;
    private Member temp_member;
    private String ssrcTableStart;


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Runs once per service instance, before the first onStartCommand, so the window exists when
     * createFloatView attaches listeners to it.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("AuxSendService", "onCreate: ");

        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) getApplication().getSystemService(WINDOW_SERVICE);

        // From Android O, overlay windows must use TYPE_APPLICATION_OVERLAY; earlier versions use
        // TYPE_SYSTEM_ALERT.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }
        wmParams.format = PixelFormat.RGBA_8888;
        // A non-focusable window leaves key input with whatever app is underneath.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // With left and bottom gravity, x is measured from the left edge and y from the bottom
        // edge, so y = 150 puts the button 150 px above the bottom.
        wmParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        wmParams.x = 0;
        wmParams.y = 150;

        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;


        LayoutInflater inflater = LayoutInflater.from(this);
        mShareFloatLayout = (LinearLayout) inflater.inflate(R.layout.share_stop, null);
        // Adding an overlay window needs the draw-over-other-apps permission to be granted
        // already.
        mWindowManager.addView(mShareFloatLayout, wmParams);


        // Registered with the same receiver and array that onDestroy unregisters.
        LocalBroadcast.getInstance().registerBroadcast(receiver, broadcastNames);

    }

    /**
     * Each action here must have a matching case in receiver, or it will be delivered and ignored.
     */
    private String[] broadcastNames =
            {
                    "com.ixtanex.cloundlink.networkstate",
                    "com.ixtanex.cloundlink.call_state_ringing",
                    "com.ixtanex.cloundlink.call_state_idle",
                    "com.ixtanex.cloundlink.call_state_offhook",
                    "com.huawei.opensdk.call.end",
                    "com.huawei.opensdk.conf.dateconferenceauxdatastate"
            };

    private LocalBroadcastReceiver receiver = (action, obj) -> {
        switch (action) {

            // obj carries a Boolean; losing the network stops the service, and onDestroy then
            // tears everything down.
            case "com.ixtanex.cloundlink.networkstate":
                boolean isConnect = (boolean) obj;
                LogUtil.zzz("网络状态改变,是否有网络,isConnect" + isConnect);
                if (!isConnect) {
                    stopSelf();
                }
                break;
            // stopAux starts an activity and stops the service, so it runs through Platform.runUi.
            // The self-send flag is cleared first.
            case "com.huawei.opensdk.conf.dateconferenceauxdatastate":
                Log.d("TAG", "AuxSendService: 共享");
                isHasAux = (boolean) obj;
                MeetingController.getInstance().setSelfSendAux(false);
                Platform.runUi(this::stopAux);
                break;
            case "com.ixtanex.cloundlink.call_state_ringing":
                receivedMobileCall();
                break;
            // Off-hook needs no action; muting already happened on ringing.
            case "com.ixtanex.cloundlink.call_state_offhook":
                break;
            case "com.ixtanex.cloundlink.call_state_idle":
                endMobileCall();
                break;

            // Clears the controller's stored service intents and sets finishsp before stopping, so
            // the ended call is not resumed through them.
            case "com.huawei.opensdk.call.end":
                MeetingController.getInstance().finishsp = true;
                MeetingController.getInstance().setAuxServiceIntent(null);
                MeetingController.getInstance().setMinimizeServiceIntent(null);
                LogUtil.i("AuxSendService : ACTION_CALL_END");
                stopSelf();
                break;

            default:
                break;
        }
    };

    /**
     * flags > 0 means the system is redelivering or retrying the start. START_REDELIVER_INTENT
     * makes a restart after the process is killed bring back the last intent, so these fields are
     * restored.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("AuxSendService", "onStartCommand()" + "flags = " + flags + "startId = " + startId);
        if (flags > 0) {
            LogUtil.d(CLOUNDLINK, "onStartCommand: 会议异常退出 Service重启");
        }

        dataIntent = intent;
        // A null intent leaves every field at its previous or default value.
        if (dataIntent != null) {
            isConf = dataIntent.getBooleanExtra("isConf", false);
            isVideoCall = dataIntent.getBooleanExtra("IS_VIDEO_CONF", false);
            isSVC = dataIntent.getBooleanExtra("isSVC", false);
            isHasAux = dataIntent.getBooleanExtra("isHasAux", false);
            temp_member = (Member) dataIntent.getSerializableExtra("watchMember");
            time = dataIntent.getLongExtra("CONF_DURATION_TIME", 0);
            ssrcTableStart = dataIntent.getStringExtra("ssrcTableStart");
        }
        Intent intents = new Intent();
        // Must run within onStartCommand so the service becomes foreground with its notification.
        startFroundService(null, (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE));

        createFloatView();

        return Service.START_REDELIVER_INTENT;
    }

    /**
     * Both branches post notification id 1, so a repeat call replaces the notification rather than
     * adding one. Android O and later need a channel, and creating one with an existing ID does
     * not duplicate it. Older versions instead set priority and sound defaults on the builder.
     */
    private void startFroundService(PendingIntent pendingIntent, NotificationManager manager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "屏幕共享";
            String CHANNEL_NAME = "屏幕共享";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            manager.createNotificationChannel(channel);

            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setCategory(Notification.CATEGORY_MESSAGE)
                    .setContentTitle("正在共享")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_notification_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_notification_icon))
                    .setAutoCancel(true)
                    .setStyle(new Notification.BigTextStyle().bigText("正在共享"))
                    .build();
            startForeground(1, notification);
        } else {
            Notification notification = new NotificationCompat.Builder(this)
                    .setContentTitle("正在共享")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_notification_icon)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_notification_icon))
                    .setAutoCancel(true)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText("正在共享"))
                    .setPriority(Notification.PRIORITY_MAX)
                    .build();
            startForeground(1, notification);
        }

    }

    /**
     * The touch listener returns false, so the view still handles the tap and clickStopAux runs.
     * The timer callback pre-increments time, so a start value of 120 becomes 121 on the first
     * tick.
     */
    private void createFloatView() {
        LogUtil.d("AuxSendService createFloatView start");
        FloatingOnTouchListener floatingOnTouchListener = new FloatingOnTouchListener();
        mShareFloatLayout.setOnTouchListener(floatingOnTouchListener);

        mShareFloatLayout.setOnClickListener(view -> clickStopAux());

        TimerUtil.startTimer(1000, () -> updateTime(++time));

    }

    private void updateTime(long time) {
        this.time = time;
    }

    /**
     * Before anything else, the meeting screen must be able to open. Without overlay permission
     * while in the background, it only shows a toast. On MIUI or Vivo in the background, it also
     * needs their background-start permission.
     */
    private void clickStopAux() {
        if (!Settings.canDrawOverlays(this) && !UIUtil.isForeground()) {
            ToastHelper.INSTANCE.showShort("请开启悬浮窗权限");
        } else {
            if (!UIUtil.isForeground()) {
                if (RomUtil.isMiui()) {
                    if (!RomUtil.canBackStartForXiaoMi(this)) {
                        ToastHelper.INSTANCE.showShort("需要开启后台弹出权限");
                        return;
                    }
                }
                if (RomUtil.isVivo()) {
                    if (!RomUtil.canBackStartForVivo(this)) {
                        ToastHelper.INSTANCE.showShort("需要开启后台弹出权限");
                        return;
                    }
                }
            }

            int confId = MeetingMgr.getInstance().getCurrentConferenceCallID();

            // With no session, it skips the SDK call and goes straight to stopAux. A non-zero
            // stopAuxData result returns early, leaving sharing and the service running.
            Session callSession = CallMgr.getInstance().getCallSessionByCallID(confId);
            if (callSession != null) {
                int result = callSession.getTsdkCall().stopAuxData();
                if (result != 0) {
                    LogUtil.e("screen share", "stop aux data failed. result = " + result);
                    return;
                }
            }
            stopAux();
        }
        // Also logged after the permission toast, but not after the early returns.
        LogUtil.i("screen share", "start app");
    }

    /**
     * Rebuilds the meeting activity's launch extras from fields and dataIntent. isMute carries the
     * controller's isVoiceOpen value as it stands.
     */
    private void stopAux() {
        Intent intent = new Intent(this, ActivityUtil.getSponsorMeetingActivityClass(292));
        intent.putExtra("isMiniback", true);
        intent.putExtra("isAuxBack", true);
        intent.putExtra("isHasAux", isHasAux);
        intent.putExtra("isConf", isConf);
        intent.putExtra("CONF_DURATION_TIME", time);
        intent.putExtra("isSVC", dataIntent.getBooleanExtra("isSVC", false));
        intent.putExtra("call_info", dataIntent.getSerializableExtra("call_info"));
        intent.putExtra("MY_CONF_INFO", dataIntent.getSerializableExtra("MY_CONF_INFO"));
        intent.putExtra("IS_VIDEO_CONF", isVideoCall);
        intent.putExtra("called_name", dataIntent.getStringExtra("called_name"));
        intent.putExtra("isMute", MeetingController.getInstance().isVoiceOpen);
        intent.putExtra("IS_OPEN_CAMERA", dataIntent.getBooleanExtra("IS_OPEN_CAMERA", false));
        intent.putExtra("is_voice_to_video_form_minimize", false);
        intent.putExtra("CONF_NAME", dataIntent.getStringExtra("CONF_NAME"));
        // Starting an activity from a service context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // SVC video windows are removed before the meeting screen is launched.
        VideoMgr.getInstance().removeAllSvcVideoWindow();
        LogUtil.d("TAG", "跳转界面->SponsorMeetingActivity");
        startActivity(intent);

        // Ends the service, so onDestroy removes the floating view and stops the timer.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        LogUtil.d("AuxSendService onDestroy ");
        LocalBroadcast.getInstance().unRegisterBroadcast(receiver, broadcastNames);
        // The controller no longer counts this user as sending aux once the service is gone.
        MeetingController.getInstance().setSelfSendAux(false);
        stopForeground(true);
        // Both are set in onCreate; the check covers destruction when onCreate failed before they
        // were set.
        if (mShareFloatLayout != null && mWindowManager!=null) {
            mWindowManager.removeView(mShareFloatLayout);
            LogUtil.d("AuxSendService removeView mFloatLayout");
        }
        TimerUtil.stopTimer();
        super.onDestroy();
    }

    /**
     * Runs on the ringing broadcast and mutes the conference speaker. It saves whether self was
     * already muted in DeviceManager.isSilentState, which endMobileCall reads later. If not muted,
     * it mutes self and sets isVoiceOpen to true. If already muted, it sets isVoiceOpen to
     * isSilentState, which is true. So isVoiceOpen ends up true whenever self is found.
     */
    public void receivedMobileCall() {
        LogUtil.zzz("AuxService_receivedMobileCall");
        TsdkCall tsdkCall = MeetingMgr.getInstance().getTSdkCallByMeetingMgr();
        if (tsdkCall != null) {
            tsdkCall.muteSpeaker(true);
        } else {
            LogUtil.zzz("sdk call is null");
        }

        Member self = MeetingMgr.getInstance().getCurrentConferenceSelf();
        if (self == null) {
            return;
        }

        DeviceManager.isSilentState = self.isMute();

        if (!DeviceManager.isSilentState) {
            MeetingMgr.getInstance().muteAttendee(self, !DeviceManager.isSilentState);
            MeetingController.getInstance().isVoiceOpen = !DeviceManager.isSilentState;
        } else {
            MeetingController.getInstance().isVoiceOpen = DeviceManager.isSilentState;
        }
    }

    /**
     * Runs on the idle broadcast and unmutes the speaker. Its choice rests on the isSilentState
     * value that receivedMobileCall stored. If self was not muted, it unmutes self and sets
     * isVoiceOpen to false. Otherwise self stays muted and isVoiceOpen becomes true.
     */
    public void endMobileCall() {
        LogUtil.zzz("AuxService_endMobileCall");
        TsdkCall tsdkCall = MeetingMgr.getInstance().getTSdkCallByMeetingMgr();
        if (tsdkCall != null) {
            tsdkCall.muteSpeaker(false);
        } else {
            LogUtil.zzz("sdk call is null");
        }

        Member self = MeetingMgr.getInstance().getCurrentConferenceSelf();
        if (self == null) {
            return;
        }
        if (!DeviceManager.isSilentState) {
            MeetingMgr.getInstance().muteAttendee(self, DeviceManager.isSilentState);
            MeetingController.getInstance().isVoiceOpen = DeviceManager.isSilentState;
        } else {
            MeetingController.getInstance().isVoiceOpen = DeviceManager.isSilentState;
        }
    }

    /**
     * Stopping via an explicit intent leads to onDestroy, which does the same cleanup as stopSelf.
     */
    public static void stopService(Context context) {
        LogUtil.i("AuxSendService stopService");
        Intent service = new Intent(context, AuxSendService.class);
        context.stopService(service);

    }

    /**
     * Moves the overlay window by the finger's movement since the previous event.
     */
    private class FloatingOnTouchListener implements View.OnTouchListener {

        private float rawX;
        private float rawY;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    rawX = motionEvent.getRawX();
                    rawY = motionEvent.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    Log.d("TAG", "onTouch:  MotionEvent.ACTION_UP");
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Example: the finger moves from rawY 800 to 780, so y = -20 and wmParams.y
                    // goes from 150 to 170, raising the window by 20 px.
                    int x = (int) (motionEvent.getRawX() - rawX);
                    int y = (int) (motionEvent.getRawY() - rawY);
                    wmParams.x = wmParams.x + x;
                    // the window is anchored to the bottom, so y grows upwards
                    wmParams.y = wmParams.y - y;
                    if (mShareFloatLayout != null && mWindowManager != null) {
                        mWindowManager.updateViewLayout(mShareFloatLayout, wmParams);
                    }
                    // Resetting the anchor makes each MOVE add only its own step, not the total
                    // distance since the press.
                    rawX = motionEvent.getRawX();
                    rawY = motionEvent.getRawY();
                    break;
                case MotionEvent.ACTION_CANCEL:
                    Log.d("TAG", "onTouch:  MotionEvent.ACTION_CANCEL");
                    break;
            }
            // Returning false lets the view's own touch handling run, which is what delivers the
            // click.
            return false;
        }
    }
}
