/*
 * Extends the collapsing toolbar so that a registered listener is told when the scrim switches
 * between shown and hidden. setScrimsShown always forwards to the parent and notifies the listener
 * only when the state actually changes.
 */
package com.hw.baselibrary.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.CollapsingToolbarLayout;

/**
 * XCollapsingToolbarLayout 完全滑动出屏监听
 */

public final class XCollapsingToolbarLayout extends CollapsingToolbarLayout {
    private boolean isScrimsShown;
    private OnScrimsListener mListener;

    public XCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public XCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setScrimsShown(boolean shown, boolean animate) {
        // The caller's animate flag is ignored and the change always animates. The parent is
        // updated before the duplicate check, so its state is refreshed even on repeated calls.
        super.setScrimsShown(shown, true);
        // isScrimsShown starts as false, so an initial call with false does not notify, and
        // repeated calls with the same value are skipped.
        if (this.isScrimsShown == shown) {
            return;
        }
        this.isScrimsShown = shown;
        if (null != mListener) {
            mListener.onScrimsStateChange(this, shown);
        }
    }

    public boolean isScrimsShown() {
        return isScrimsShown;
    }

    public void setOnScrimsListener(OnScrimsListener listener) {
        this.mListener = listener;
    }

    public interface OnScrimsListener {
        void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown);
    }
}
