package com.ixvovo.confmodule.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.hw.baselibrary.utils.LocContext;

/**
 * Device and phone facts: versions and model for the log, and whether a GSM call is active.
 */
public class PhoneUtil {

    public static int getAPIVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * True while a phone call rings or is off hook. Without the phone-state permission this
     * reports false.
     */
    public static boolean isTelephonyCalling() {
        try {
            TelephonyManager manager = (TelephonyManager) LocContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            return manager != null && manager.getCallState() != TelephonyManager.CALL_STATE_IDLE;
        } catch (SecurityException e) {
            return false;
        }
    }
}
