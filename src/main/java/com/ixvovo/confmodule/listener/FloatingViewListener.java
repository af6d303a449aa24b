/*
 * A callback interface with one method, called to remove a floating view.
 */
package com.ixvovo.confmodule.listener;

public interface FloatingViewListener {
    /**
     * activity销毁移除悬浮窗口
     */
    void onFinishFloatingView();
}
