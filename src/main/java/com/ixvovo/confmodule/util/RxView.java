/*
 * Each view passed in gets its own listener with its own last-click time, so a tap on one view
 * never blocks a tap on another, and all of them run the same action.
 */
package com.ixvovo.confmodule.util;

import android.view.View;

/**
 * Click listeners that ignore repeated taps: after one click, clicks within a second are dropped.
 */
public class RxView {

    private static final long INTERVAL_MS = 1000;

    public interface Action1<T> {
        void onClick(T t);
    }

    public static void setOnClickListeners(final Action1<View> action, View... views) {
        for (View view : views) {
            view.setOnClickListener(new View.OnClickListener() {
                private long lastClick;

                @Override
                public void onClick(View v) {
                    long now = System.currentTimeMillis();
                    if (now - lastClick < INTERVAL_MS) {
                        return;
                    }
                    // Only accepted clicks reset the window, so dropped taps do not extend it:
                    // taps at 0, 600 and 1100 ms run the action at 0 and 1100.
                    lastClick = now;
                    action.onClick(v);
                }
            });
        }
    }
}
