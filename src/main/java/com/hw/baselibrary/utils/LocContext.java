/*
 * Holds one Context for code that has no other. init must run before any getter; until then
 * getContext returns null and the other getters throw NullPointerException.
 */
package com.hw.baselibrary.utils;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.StringRes;

/**
 * 全局 Context
 */
public class LocContext {
    private static Context sContext;

    public static void init(Context context) {
        // The application context is kept when there is one, so an activity passed in is not held
        // for the life of the process.
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }

    public static Resources getResources() {
        return sContext.getResources();
    }

    public static String getString(@StringRes int resId) {
        return sContext.getString(resId);
    }
}
