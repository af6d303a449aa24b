/*
 * Calls onDoubleClick when two clicks come less than one second apart. The last-click time is
 * static, so clicks on different views, through any instance, count together.
 */
package com.ixvovo.confmodule.listener;

import android.view.View;

public abstract class DoubleClickListener implements View.OnClickListener {

    private static long lastClickTime = 0l;
    private static final long DOUBLE_TIME = 1000l;


    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < DOUBLE_TIME) {
            //双击事件
            onDoubleClick(v);
        }
        lastClickTime = currentTime;
    }

    public abstract void onDoubleClick(View v);
}
