/*
 * Turns system screen broadcasts into one flag: screen-off clears HuaweiLoginImp's isScreenOn,
 * while screen-on or unlock sets it; other actions leave it as it was.
 */
package com.ixvovo.confmodule.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hw.baselibrary.utils.LogUtil;
import com.ixvovo.confmodule.inter.HuaweiLoginImp;

/**
 * Screen on/off and unlock: keeps HuaweiLoginImp.isScreenOn current.
 */
public class ScreenStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            LogUtil.zzz("屏幕关闭");
            HuaweiLoginImp.getInstance().isScreenOn = false;
        } else if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
            // Both actions count as on, so the flag turns true as soon as the display lights,
            // before any unlock.
            LogUtil.zzz("屏幕点亮或解锁", action);
            HuaweiLoginImp.getInstance().isScreenOn = true;
        }
    }
}
