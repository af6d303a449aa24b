/*
 * Chains each constructor down to AbstractWheelView's three-argument one, passing null attributes
 * and style 0 when the caller omits them, so the wheel's behaviour comes from there.
 */
package com.ixvovo.confmodule.view.wheel;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Vertical spinner wheel.
 */
public class WheelView extends AbstractWheelView {

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
