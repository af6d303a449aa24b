/*
 * Keeps one Handler on the main looper for the whole process, created on first request.
 */
package com.hw.baselibrary.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 应用级主线程 Handler
 */
public class EventHandler {
    private static Handler applicationHandler;

    public static synchronized void createApplicationHandler() {
        if (applicationHandler == null) {
            applicationHandler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Goes through the synchronized create, so concurrent first calls still get the same Handler.
     */
    public static Handler getApplicationHandler() {
        createApplicationHandler();
        return applicationHandler;
    }
}
