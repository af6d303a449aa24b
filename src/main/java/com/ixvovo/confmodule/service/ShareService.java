/*
 * Foreground service that passes a screen-capture permission result, a result code plus its data
 * intent, to HarmonyCaptureScreen. startShareService packs both values into the start intent,
 * onStartCommand shows a notification and forwards them, and stopShareService stops the service,
 * after which onDestroy drops the notification. Binding is not supported, since onBind returns
 * null.
 */
package com.ixvovo.confmodule.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.huawei.videoengine.HarmonyCaptureScreen;
import com.hw.baselibrary.utils.LogUtil;
import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.util.NotifyUtil;

public class ShareService extends Service {

    public static final String RESULT_CODE = "RESULT_CODE";
    public static final String INTENT_DATA = "INTENT_DATA";

    public ShareService() {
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
        // A null intent can arrive when the system restarts the service; the service then stops
        // itself instead of forwarding an empty result.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // Goes foreground first: the engine turns the projection result into a MediaProjection,
        // which needs a running foreground service. RESULT_CODE defaults to -1 when the extra is
        // absent.
        initBeferService();
        HarmonyCaptureScreen.setProjectionResult(intent.getIntExtra(RESULT_CODE, -1), (Intent) intent.getParcelableExtra(INTENT_DATA));
        // The default return value asks the system to restart the service after its process dies,
        // which is how the null intent checked above can appear.
        return super.onStartCommand(intent, flags, startId);
    }

    private void initBeferService() {
        // startForeground needs a non-zero id; stopForeground(true) in onDestroy removes this same
        // notification.
        startForeground(333, NotifyUtil.getNotificationBuilder(this, getString(R.string.app_name), "后台运行", "222").build());
    }

    @Override
    public void onDestroy() {
        LogUtil.i("ShareService,onDestroy");
        stopForeground(true);
        super.onDestroy();
    }

    public static void startShareService(Context context, Intent data, int resultCode) {
        Intent intent = new Intent(context, ShareService.class);
        intent.putExtra(RESULT_CODE, resultCode);
        intent.putExtra(INTENT_DATA, data);
        context.startService(intent);
    }

    public static void stopShareService(Context context) {
        context.stopService(new Intent(context, ShareService.class));
    }

}
