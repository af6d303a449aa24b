/*
 * A ViewPager that filters touch events before normal paging sees them. At ACTION_DOWN a gesture
 * is dropped while the shared MeetingController instance has isCanScroll false. During ACTION_MOVE
 * an optional listener can veto moves where the finger goes left, and forward swipes are swallowed
 * while the last page is showing. startX keeps the gesture's down point and beforeX the reference
 * point for the listener's delta; events that pass go to the normal ViewPager dispatch.
 */
package com.ixvovo.confmodule.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController;

public class CustomViewPager extends ViewPager {
    private float startX;
    private float beforeX;
    private CanRightScrollListener canRightScrollListener;
    public void setCanRightScrollListener(CanRightScrollListener canRightScrollListener){
        this.canRightScrollListener = canRightScrollListener;
    }
    public interface CanRightScrollListener{
        /**
         * 当前ViewPager是否不能再向右滚动
         *
         * @param deltaX 滚动距离
         * @return true当前ViewPager不能再向右滚动
         */
        boolean noRightScroll(float deltaX);
    }
    public CustomViewPager(Context context) {
        super(context);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch(ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false for ACTION_DOWN means this view gets no further events from that
                // gesture.
                if (!MeetingController.getInstance().isCanScroll) {
                    return false;
                }
                startX = (int) ev.getX();
                beforeX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta is taken from beforeX. For example, with beforeX at 100 and the finger
                // at 80 the delta is -20, and if the listener returns true the move is dropped.
                // beforeX moves forward only when the listener returns true and the delta is zero
                // or more.
                if(canRightScrollListener != null && canRightScrollListener.noRightScroll(ev.getX()-beforeX)){
                    if(ev.getX()-beforeX<0){
                        return false;
                    }else{
                        beforeX = ev.getX();
                    }
                }
                // A positive offset means the finger has moved left since the down event, toward
                // the next page. For example, startX 300 and x 250 give 50, and on page count - 1
                // that move is dropped.
                float offSet = startX - ev.getX();
                if (offSet > 0 && getAdapter() != null && getCurrentItem() == getAdapter().getCount() - 1) {
                    return false;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }
}
