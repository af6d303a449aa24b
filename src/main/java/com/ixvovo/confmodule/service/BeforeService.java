package com.ixvovo.confmodule.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.hw.baselibrary.utils.LogUtil;
import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.util.NotifyUtil;

/**
 * Foreground service that keeps the process alive (and reachable for incoming calls) while the
 * app is on the desk. MainActivity starts it on "backtodesk" and stops it on "backtoapp".
 */
public class BeforeService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtil.i("BeforeService,onStartCommand");
        startForeground(555, NotifyUtil.getNotificationBuilder(this, getString(R.string.app_name),
                "后台运行", NotifyUtil.CHANNEL_BACKGROUND).build());
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LogUtil.i("BeforeService,onDestroy");
        stopForeground(true);
        super.onDestroy();
    }
}
