/*
 * A ConstraintLayout acting as the meeting content controller, reachable through the
 * IMeetingController theme contract.
 */
package com.ixvovo.confmodule.module.metting.ui.mettingcontroll;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * 类描述：会议内容的控制
 */
public class MeetingContentController extends ConstraintLayout implements IMeetingContentController {

    /**
     * These constructors mirror ConstraintLayout's, so the view can be created in code or inflated
     * from XML.
     */
    public MeetingContentController(Context context) {
        super(context);
    }

    public MeetingContentController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MeetingContentController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Leaves the view unchanged for any theme value.
     */
    @Override
    public void theme(int theme) {

    }


}
