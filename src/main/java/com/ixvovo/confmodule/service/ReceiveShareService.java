/*
 * A started service with static helpers to start and stop it. onStartCommand keeps the default
 * behaviour, and onDestroy drops any foreground state. initBeferService can promote it to
 * foreground with a notification built by NotifyUtil, but nothing in this class calls it.
 */
package com.ixvovo.confmodule.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.hw.baselibrary.utils.LogUtil;
import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.util.NotifyUtil;

public class ReceiveShareService extends Service {
    public ReceiveShareService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Service's default return is START_STICKY for current target SDKs, so the system may
        // restart it with a null intent.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Posts notification id 444 on channel "222", titled with the app name.
     */
    private void initBeferService() {
        String channelId = "222";
        Notification notification;
        notification = NotifyUtil.getNotificationBuilder(this, getString(R.string.app_name), "后台运行", channelId).build();
        startForeground(444, notification);
    }


    @Override
    public void onDestroy() {
        LogUtil.i("ShareService,onDestroy");

        // Removes the notification; it has no effect if the service never went foreground.
        stopForeground(true);
        super.onDestroy();
    }

    /**
     * Repeated starts reuse the running instance instead of creating another.
     */
    public static void startReceiveShareService(Context context) {
        Intent intent = new Intent(context, ReceiveShareService.class);
        context.startService(intent);
    }

    public static void stopReceiveShareService(Context context) {
        Intent intent = new Intent(context, ReceiveShareService.class);
        context.stopService(intent);
    }




    public static final String RESULT_CODE = "RESULT_CODE";
    public static final String INTENT_DATA = "INTENT_DATA";
}
