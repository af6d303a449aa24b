/*
 * Calls singleClick only when the gap since the previous click, on any instance, is at least the
 * delay given to the constructor.
 */
package com.ixvovo.confmodule.listener;

import android.view.View;

public abstract class OnClickEvent implements View.OnClickListener {

    private long delay;
    private static long lastTime;

    public OnClickEvent(long delay) {
        this.delay = delay;
    }

    @Override
    public void onClick(View view) {
        if (onMoreClick(view))
            return;
        singleClick(view);

    }

    private boolean onMoreClick(View view) {
        boolean isMoreClick;
        if (System.currentTimeMillis() - lastTime < delay) {
            isMoreClick = true;
        } else {
            isMoreClick = false;
        }
        // Every click restarts the window, even a rejected one. So tapping steadily faster than
        // delay keeps blocking, unlike NoDoubleClickListener.
        lastTime = System.currentTimeMillis();
        return isMoreClick;
    }

    public abstract void singleClick(View view);

}
