/*
 * Moves a view with the finger, keeps it inside the area that UIUtil.getMaxWidth and getMaxHeight
 * report, and reports a quick tap through onDragClickListener. The down event stores the offset
 * between the view and the raw touch point, the bounds, the view size and the press time. The move
 * and up events depend on those values, so they assume a down came first in the same gesture.
 */
package com.ixvovo.confmodule.listener;

import android.view.MotionEvent;
import android.view.View;

import com.hw.baselibrary.utils.UIUtil;

/**
 * description：拖拽视图
 */

public class OnDragTouchListener implements View.OnTouchListener {

    float mLocalX;
    float mLocalY;

    private float maxWidth;

    private float maxHeight;


    private float viewWidth;

    private float viewHeight;

    private Long lastDownTime = 0L;
    private onDragClickListener clickListener;

    public OnDragTouchListener(onDragClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //getX() 获得此刻DragView的x坐标
                mLocalX = view.getX() - motionEvent.getRawX();
                //getY() 获得此刻DragView的y坐标
                mLocalY = view.getY() - motionEvent.getRawY();

                maxWidth = UIUtil.getMaxWidth(view.getContext());
                maxHeight = UIUtil.getMaxHeight(view.getContext());

                viewWidth = view.getWidth();
                viewHeight = view.getHeight();

                lastDownTime = System.currentTimeMillis();

                break;
            case MotionEvent.ACTION_MOVE:
                // Adding the stored offset keeps the same point of the view under the finger. For
                // example, view x 100 and touch raw x 150 give an offset of -50, so a raw x of 300
                // places the view at 250.
                float baseX = motionEvent.getRawX() + mLocalX;
                float baseY = motionEvent.getRawY() + mLocalY;

                //边界检测：to left
                if (baseX < 0) {
                    baseX = 0;
                } else if (baseX + viewWidth > maxWidth) {  // 边界检测： to right
                    // Pins the view so that its right edge sits on maxWidth.
                    baseX = maxWidth - viewWidth;
                }

                //边界检测：to top / to bottom
                if (baseY < 0) {
                    baseY = 0;
                } else if (baseY + viewHeight > maxHeight) {
                    baseY = maxHeight - viewHeight;
                }

                //在本view的x坐标放置view的x坐标
                view.animate()
                        .x(baseX)
                        .y(baseY)
                        .setDuration(0)
                        .start();
                break;
            case MotionEvent.ACTION_UP:

                // A release within 100 ms of the press counts as a tap, even if moves were
                // applied. Resetting lastDownTime to 0 makes a repeated up fail this test.
                if (System.currentTimeMillis() - lastDownTime < 100) {
                    lastDownTime = 0L;
                    //点击事件
                    clickListener.onClick();
                }


                break;
            default:
                // Other actions, such as cancel, return false and are not consumed. Down, move and
                // up return true, so the view keeps receiving the rest of the gesture.
                return false;
        }
        return true;
    }


    public interface onDragClickListener {

        void onClick();

    }

}
