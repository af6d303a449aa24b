/*
 * Gives subclasses a dialog skeleton. onCreate removes the title, inflates the layout from
 * bindLayout, applies setWindowStyle and then passes the inflated root to initView. The width,
 * gravity and divider helpers adjust the window afterwards.
 */
package com.hw.baselibrary.widgets.basedialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog 基类: 第一次 show 时加载 bindLayout() 的布局, 设置窗口样式, 再交给 initView
 */
public abstract class BaseDialog extends Dialog {
    protected View mContentView;

    public BaseDialog(Context context) {
        super(context);
    }

    public abstract int bindLayout();

    public abstract void initView(BaseDialog dialog, View contentView);

    /**
     * 窗口样式, 子类按需重写
     */
    public void setWindowStyle(Window window) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the window throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated without a parent, so the root's layout width and height are not applied; size
        // the window through setWidth or setWindowStyle.
        mContentView = LayoutInflater.from(getContext()).inflate(bindLayout(), null);
        setContentView(mContentView);
        Window window = getWindow();
        if (window != null) {
            setWindowStyle(window);
        }
        initView(this, mContentView);
    }

    public void setWidth(int width) {
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            window.setAttributes(lp);
        }
    }

    /**
     * 隐藏系统对话框标题下的分割线
     */
    public void hiddenTopDivider() {
        // Looks up the platform's titleDivider id by name; 0 means the platform has no such id,
        // and then nothing is hidden.
        int id = getContext().getResources().getIdentifier("titleDivider", "id", "android");
        View divider = id == 0 ? null : findViewById(id);
        if (divider != null) {
            divider.setVisibility(View.GONE);
        }
    }

    public void setGravity(int gravity) {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(gravity);
        }
    }
}
