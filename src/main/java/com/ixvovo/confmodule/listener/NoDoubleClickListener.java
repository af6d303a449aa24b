/*
 * Passes a click on to onNoDoubleClick only if more than 500 ms have passed since the last
 * accepted click.
 */
package com.ixvovo.confmodule.listener;

import android.view.View;

import java.util.Calendar;

public abstract class NoDoubleClickListener implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 500;
    private static long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        // A rejected click leaves lastClickTime unchanged, so fast tapping cannot stretch the
        // block. The time is static, so it is shared by every instance.
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
