// Stand-in for the vendor SDK's audio-device receiver: reports wired-headset plug changes as the SDK's device event.
package com.huawei;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.ecterminalsdk.models.TsdkManager;

public class AudioDeviceAndroid extends BroadcastReceiver {
    /** HEADSET_PLUG: onEvtCallDeviceStatusChange(3) when plugged, (2) when unplugged; other actions are ignored. */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction())) {
            int status = intent.getIntExtra("state", 0) == 1 ? 3 : 2;
            TsdkManager.getInstance().post(n -> n.onEvtCallDeviceStatusChange(status));
        }
    }
}
