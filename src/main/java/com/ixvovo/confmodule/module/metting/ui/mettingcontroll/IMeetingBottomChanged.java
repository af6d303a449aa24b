/*
 * Receives a new bottom margin and reports availability as a boolean.
 */
package com.ixvovo.confmodule.module.metting.ui.mettingcontroll;

public interface IMeetingBottomChanged {

    void bottomChanged(int marginBottom);

    boolean isAvailable();
}
