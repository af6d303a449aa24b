/*
 * Writes to logcat, with a default tag for calls that give none. Info and debug output are gated
 * by a config switch, while errors always go out. It also holds helpers for masking and bracketing
 * strings, and Gson helpers for JSON output and copying objects.
 */
package com.hw.baselibrary.utils;

import android.util.Log;

import com.google.gson.Gson;

/**
 * 日志工具类
 */
public class LogUtil {
    private static final String TAG = "LogUtil";
    private static final Gson GSON = new Gson();

    private static boolean isOpen() {
        try {
            // If reading the switch throws, logging counts as on.
            return ConfigApp.INSTANCE.getLogSwitch();
        } catch (Exception e) {
            return true;
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        // String.valueOf turns a null msg into "null" before it reaches Log.
        if (isOpen()) Log.i(tag, String.valueOf(msg));
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (isOpen()) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        // Errors bypass the switch and are always written.
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * 多段内容用逗号拼接后输出
     */
    public static void zzz(Object... msgs) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < msgs.length; i++) {
            if (i > 0) sb.append(", ");
            sb.append(msgs[i]);
        }
        // Goes through i, so the switch applies and the tag is "zzz"; (a, 1, null) logs "a, 1,
        // null".
        i("zzz", sb.toString());
    }

    /**
     * 脱敏显示: 只保留首尾各两个字符
     */
    public static String commonDisplay(String str) {
        // Null and strings of 4 characters or fewer are fully hidden. "abcdef" becomes "ab****ef",
        // always with exactly four stars.
        if (str == null || str.length() <= 4) {
            return "****";
        }
        return str.substring(0, 2) + "****" + str.substring(str.length() - 2);
    }

    public static String StringInterval(String str) {
        // "id" becomes "[id] " with a trailing space, and null becomes "[null] ".
        return "[" + str + "] ";
    }

    public static String toJson(Object obj) {
        return GSON.toJson(obj);
    }

    /**
     * 通过json复制出一个新对象
     */
    public static <T> T getNewObject(T obj, Class<T> cls) {
        // A copy through JSON: transient fields are lost, and cls decides the copy's type.
        return GSON.fromJson(GSON.toJson(obj), cls);
    }
}
