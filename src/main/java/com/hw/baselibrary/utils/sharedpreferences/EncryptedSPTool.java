/*
 * Reads and writes string, boolean and int settings in one private SharedPreferences file. The
 * file is opened by init or, on first use, from the application context, and every call shares the
 * static handle. Writes use apply, so memory is updated at once and disk is written in the
 * background.
 */
package com.hw.baselibrary.utils.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.hw.baselibrary.utils.LocContext;

/**
 * 应用设置存储 (SharedPreferences)
 */
public class EncryptedSPTool {
    private static final String SP_NAME = "encrypted_sp";
    private static SharedPreferences sp;

    public static void init(Context context) {
        sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * If init was never called, the application context opens the file on first access.
     */
    private static SharedPreferences sp() {
        if (sp == null) {
            init(LocContext.getContext());
        }
        return sp;
    }

    /**
     * Missing keys read as the empty string here and as false in getBoolean.
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return sp().getString(key, defValue);
    }

    public static String getString(Context context, String key) {
        return getString(key);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return sp().getBoolean(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int defValue) {
        return sp().getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    /**
     * Removing a missing key has no effect.
     */
    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
