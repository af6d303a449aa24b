package com.ixvovo.confmodule.view.wheel;

/**
 * Listener interfaces of the wheel widgets.
 */
public interface CommonInterface {

    /**
     * Called when an item of the wheel is tapped (not scrolled).
     */
    interface OnWheelClickedListener {
        void onItemClicked(AbstractWheel wheel, int itemIndex);
    }
}
