/*
 * Notifications are built with NotificationCompat on three channel ids. From Android O on,
 * initChannel must have created the channels, or notifications posted to them are not shown. The
 * incoming-call notification uses the fixed id CALL_NOTIFY_ID, and cancelNotify or
 * cancleNotificationByChannelId removes it. Its PendingIntent uses FLAG_UPDATE_CURRENT, so a newer
 * call's extras replace the older ones.
 */
package com.ixvovo.confmodule.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;

import com.hw.baselibrary.utils.LocContext;
import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.actvity.MainActivity;
import com.ixvovo.confmodule.bean.metting.CallInfo;

/**
 * Notification channels and notifications of the conference module: "111" for the minimised
 * meeting, "222" for background work such as screen sharing, and a high-priority channel for
 * incoming calls that arrive while the app is in the background.
 */
public class NotifyUtil {

    /**
     * The system keeps a channel once it is created, so changing an id here creates a new channel
     * and leaves the old one in the settings.
     */
    public static final String CHANNEL_MEETING = "111";
    public static final String CHANNEL_BACKGROUND = "222";
    public static final String CHANNEL_CALL = "call_notify";
    /**
     * This is also the PendingIntent request code of the call notification, which keeps it apart
     * from the launcher intent that uses request code 0.
     */
    private static final int CALL_NOTIFY_ID = 120;

    /**
     * Creates the channels once; creating an existing channel again changes nothing.
     */
    public static void initChannel(Context context) {
        // Channels exist only from API 26; below that NotificationCompat ignores the channel id.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Low importance makes the meeting and background notifications silent.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_MEETING,
                context.getString(R.string.core_channel_meeting), NotificationManager.IMPORTANCE_LOW));
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_BACKGROUND,
                context.getString(R.string.core_channel_background), NotificationManager.IMPORTANCE_LOW));
        // Only the call channel is high importance, so only it can sound and pop up.
        manager.createNotificationChannel(new NotificationChannel(CHANNEL_CALL,
                context.getString(R.string.core_channel_call), NotificationManager.IMPORTANCE_HIGH));
    }

    /**
     * A notification that reopens the app when tapped.
     */
    public static NotificationCompat.Builder getNotificationBuilder(Context context, String title, String text, String channelId) {
        // This is null when the package has no launcher activity, and the notification is then
        // shown with no tap action.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Ongoing notifications cannot be swiped away, which suits BeforeService's foreground
        // notification built here.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.mipmap.ic_notification_icon)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true);
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        return builder;
    }

    /**
     * Incoming call while in the background: tapping opens MainActivity with the same extras
     * CallFunc uses to show the incoming-call screen.
     */
    public static void showCallPointNotify(String name, boolean isMC, boolean isVideo, CallInfo callInfo) {
        Context context = LocContext.getContext();
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("IS_CALLING_SHOW", true);
        intent.putExtra("call_info", callInfo);
        // isMC=true gives 4 with video and 1 without; isMC=false gives 9 and 6. For example, a
        // point call with video puts 9.
        intent.putExtra("VOICE_JOIN_TYPE", isMC ? (isVideo ? 4 : 1) : (isVideo ? 9 : 6));
        PendingIntent pendingIntent = PendingIntent.getActivity(context, CALL_NOTIFY_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The text is chosen from the same two flags, giving one of four strings.
        int textRes = isMC ? (isVideo ? R.string.core_notify_video_conf_call : R.string.core_notify_voice_conf_call)
                : (isVideo ? R.string.core_notify_video_point_call : R.string.core_notify_voice_point_call);
        // Auto-cancel removes the notification on tap. The same PendingIntent serves the tap and
        // the full-screen intent, so both open MainActivity with identical extras.
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_CALL)
                .setContentTitle(name)
                .setContentText(context.getString(textRes))
                .setSmallIcon(R.mipmap.ic_notification_icon)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setCategory(NotificationCompat.CATEGORY_CALL)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setFullScreenIntent(pendingIntent, true)
                .build();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id means a second incoming call replaces the first notification rather than
        // stacking.
        manager.notify(CALL_NOTIFY_ID, notification);
    }

    /**
     * Removes the incoming-call notification.
     */
    public static void cancelNotify(Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This cancels only CALL_NOTIFY_ID; cancleNotificationByChannelId also clears any other
        // notification on the call channel.
        manager.cancel(CALL_NOTIFY_ID);
    }

    /**
     * Removes every notification shown on the incoming-call channel (the call has ended).
     */
    public static void cancleNotificationByChannelId() {
        Context context = LocContext.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // getActiveNotifications lists only this app's notifications; each match is cancelled
            // by id without a tag.
            for (StatusBarNotification sbn : manager.getActiveNotifications()) {
                if (CHANNEL_CALL.equals(sbn.getNotification().getChannelId())) {
                    manager.cancel(sbn.getId());
                }
            }
        } else {
            // Before O there is no channel to match, so only the known call id is cancelled.
            manager.cancel(CALL_NOTIFY_ID);
        }
    }

    /**
     * Opens this app's system settings page, where the background pop-up permission is granted.
     */
    public static void requestSetting(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package: URI opens this app's own details page; unlike the EasyPermissions settings
        // dialog, no result is awaited.
        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }
}
