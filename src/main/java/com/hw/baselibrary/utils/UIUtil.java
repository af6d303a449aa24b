/*
 * Groups small helpers for UI code: running work on the main thread, foreground, screen and power
 * queries, and string helpers for SIP numbers, display names and UTF-8 byte limits. The only state
 * is one Handler on the main looper; everything else reads the application context or the
 * arguments on each call.
 */
package com.hw.baselibrary.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * UI 相关工具类
 */
public class UIUtil {
    /**
     * Created when the class loads; posting through it queues work on the main thread.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return LocContext.getContext();
    }

    /**
     * 在主线程执行
     */
    public static void runUI(Runnable runnable) {
        // On the main thread the runnable runs before runUI returns; from any other thread it is
        // queued and runs later, after the caller's following code may already have run.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    /**
     * 应用是否在前台
     */
    public static boolean isForeground() {
        // STARTED or RESUMED counts as foreground, judged over all activities of the process.
        return ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    public static boolean isService3() {
        return ConfigApp.INSTANCE.isService3();
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 去掉 sip: 前缀和 @ 之后的域名, 只留号码
     */
    public static String getFormatNumber(String number) {
        if (number == null) {
            return "";
        }
        // Example: "sip:1001@host" becomes "1001@host", then "1001"; a number with neither part is
        // returned unchanged.
        String result = number.startsWith("sip:") ? number.substring(4) : number;
        int index = result.indexOf('@');
        return index >= 0 ? result.substring(0, index) : result;
    }

    /**
     * 显示名只取 @ 之前的部分
     */
    public static String splitString(String str) {
        if (str == null) {
            return "";
        }
        int index = str.indexOf('@');
        return index >= 0 ? str.substring(0, index) : str;
    }

    public static boolean isIPv6(String ip) {
        // Any string containing a colon counts as IPv6; null gives false.
        return ip != null && ip.contains(":");
    }

    /**
     * 字符串的 UTF-8 字节数
     */
    public static int getStringCharCount(String str) {
        // Example: "ab中" counts 1 + 1 + 3 = 5 bytes.
        return str == null ? 0 : str.getBytes(StandardCharsets.UTF_8).length;
    }

    /**
     * 截取不超过 count 个字节的前缀(不截断字符)
     */
    public static String subStringForCharCount(int count, String str) {
        if (str == null) {
            return "";
        }
        int end = 0;
        int bytes = 0;
        while (end < str.length()) {
            // Steps one code point at a time so surrogate pairs stay together. With count 4 and
            // "ab中", a and b reach 2 bytes, 中 would make 5, so "ab" is returned; count 0 or less
            // gives "".
            int next = str.offsetByCodePoints(end, 1);
            bytes += str.substring(end, next).getBytes(StandardCharsets.UTF_8).length;
            if (bytes > count) {
                break;
            }
            end = next;
        }
        return str.substring(0, end);
    }

    public static int getMaxWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getMaxHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static boolean isScreenOff() {
        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        // A missing PowerManager is reported as screen on.
        return pm != null && !pm.isInteractive();
    }

    /**
     * 点亮屏幕
     */
    @SuppressWarnings("deprecation")
    public static void wakeUpAndUnlock() {
        PowerManager pm = (PowerManager) getContext().getSystemService(Context.POWER_SERVICE);
        if (pm == null || pm.isInteractive()) {
            return;
        }
        // The full-brightness lock with ACQUIRE_CAUSES_WAKEUP turns the screen on; it is not
        // released here, and the 10 000 ms timeout passed to acquire releases it.
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
                | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "UIUtil:wakeUp");
        wakeLock.acquire(10 * 1000L);
    }

    /**
     * 两个列表内容是否相同
     */
    public static boolean compareList(List<?> list1, List<?> list2) {
        // Two nulls compare equal; exactly one null does not.
        if (list1 == null || list2 == null) {
            return list1 == list2;
        }
        if (list1.size() != list2.size()) {
            return false;
        }
        // Removing each match from a copy makes this a multiset test: order is ignored but
        // duplicate counts must agree, e.g. [a, a, b] against [a, b, b] fails at the second a.
        List<Object> rest = new ArrayList<>(list2);
        for (Object item : list1) {
            if (!rest.remove(item)) {
                return false;
            }
        }
        return true;
    }
}
