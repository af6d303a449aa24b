package com.ixvovo.confmodule.util;

import android.os.Handler;
import android.os.Looper;

/**
 * One shared repeating timer (the minimised window and the share overlay count the conference
 * time with it) and one-shot delays. Both run their Runnable on the main thread.
 */
public class TimerUtil {

    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static Runnable tick;

    /**
     * Starting again replaces the previous timer, so only one counter ever runs.
     */
    public static synchronized void startTimer(final long periodMs, final Runnable runnable) {
        stopTimer();
        tick = new Runnable() {
            @Override
            public void run() {
                if (tick != this) {
                    return;
                }
                runnable.run();
                HANDLER.postDelayed(this, periodMs);
            }
        };
        HANDLER.postDelayed(tick, periodMs);
    }

    public static synchronized void stopTimer() {
        if (tick != null) {
            HANDLER.removeCallbacks(tick);
            tick = null;
        }
    }

    public static void delay(long delayMs, Runnable runnable) {
        HANDLER.postDelayed(runnable, delayMs);
    }
}
