/*
 * Relaunches an app after a delay. The start intent gives the package name and a delay, defaulting
 * to 2000 ms. A handler posts the launch, then the service stops itself.
 */
package com.ixvovo.confmodule.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.hw.baselibrary.utils.LogUtil;

public class KillSelfService extends Service {

    private Handler handler;

    public KillSelfService() {
        // Services are constructed on the main thread, so the delayed launch runs there.
        handler = new Handler();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a sticky restart, carries no package to launch, so it stops at
        // once.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        long time = intent.getLongExtra("Delayed", 2000);
        // Held in a field that the delayed runnable reads when it fires, so a later start changes
        // the package an earlier pending launch uses.
        packageName = intent.getStringExtra("PackageName");
        handler.postDelayed(() -> {
                    LogUtil.zzz("KillSelfService", "重启App");
                    Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
                    startActivity(launchIntent);
                    stopSelf();

                }
                , time);
        return super.onStartCommand(intent, flags, startId);
    }

    private String packageName;

}
