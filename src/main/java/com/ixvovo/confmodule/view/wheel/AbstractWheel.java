/*
 * Position is the pair of the current index and a pixel offset, and doScroll is the only place
 * that moves both during scrolling. Touch moves feed doScroll directly; flings, animated
 * setCurrentItem and justify start the Scroller, and computeScroll feeds its per-frame change into
 * doScroll. When the Scroller finishes, justify scrolls the offset back to 0 so an item sits
 * centred. A tap with no drag maps its y to an item and notifies the click listeners.
 */
package com.ixvovo.confmodule.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.ixvovo.confmodule.view.wheel.adapter.NumericWheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the wheel widgets: holds the adapter, the current item and the scroll offset, and turns
 * drags, flings and taps into item changes. Subclasses draw the items.
 */
public abstract class AbstractWheel extends View {

    private static final int DEF_VISIBLE_ITEMS = 3;

    protected NumericWheelAdapter mViewAdapter;
    /**
     * Changed only by setCurrentItem and doScroll; setViewAdapter leaves it unchanged.
     */
    protected int mCurrentItemIdx = 0;
    protected int mVisibleItems = DEF_VISIBLE_ITEMS;
    protected boolean mIsCyclic = false;
    /** Pixel offset of the current item from the centre; positive moves items down. */
    protected float mScrollingOffset = 0;

    private final List<CommonInterface.OnWheelClickedListener> clickingListeners = new ArrayList<>();
    private final Scroller mScroller;
    private final int mTouchSlop;
    private VelocityTracker mVelocityTracker;
    private float mLastY;
    private float mDownY;
    private boolean mIsDragging;
    /**
     * Each Scroller run starts at y 0, so this is reset to 0 before every run and computeScroll
     * hands doScroll only the change since the previous frame.
     */
    private int mLastScrollerY;

    public AbstractWheel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Height of one item in pixels. */
    protected abstract int getItemDimension();

    public void setViewAdapter(NumericWheelAdapter viewAdapter) {
        this.mViewAdapter = viewAdapter;
        invalidate();
    }

    public NumericWheelAdapter getViewAdapter() {
        return mViewAdapter;
    }

    public int getItemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    public void setCyclic(boolean isCyclic) {
        this.mIsCyclic = isCyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return mIsCyclic;
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        requestLayout();
    }

    public int getVisibleItems() {
        return mVisibleItems;
    }

    public int getCurrentItem() {
        return mCurrentItemIdx;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /**
     * An index outside the items is wrapped on a cyclic wheel and ignored otherwise. Animated
     * changes scroll the shortest way when the target is near, otherwise they jump.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = getItemsCount();
        // Returning on zero items also keeps the modulo below from dividing by zero.
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mIsCyclic) {
                return;
            }
            // Works for negatives as well: with 10 items, -3 becomes 7 and 12 becomes 2.
            index = ((index % count) + count) % count;
        }
        if (index == mCurrentItemIdx) {
            return;
        }
        if (animated) {
            int distance = index - mCurrentItemIdx;
            if (mIsCyclic) {
                // Tries the way round the wrap: with 10 items, current 1 and target 9, distance 8
                // becomes -2, so the wheel passes 0 to reach 9.
                int alt = distance > 0 ? distance - count : distance + count;
                if (Math.abs(alt) < Math.abs(distance)) {
                    distance = alt;
                }
            }
            // With the default 3 visible items, targets up to 6 items away animate; farther ones
            // jump.
            if (Math.abs(distance) <= mVisibleItems * 2) {
                // Subtracting the current offset makes the scroll end with the target centred even
                // if it starts mid-drag.
                startScroll((int) (-distance * getItemDimension() - mScrollingOffset));
                return;
            }
        }
        // Stopping the Scroller here keeps computeScroll from moving the wheel again after the
        // jump.
        mScroller.forceFinished(true);
        mScrollingOffset = 0;
        mCurrentItemIdx = index;
        invalidate();
    }

    public void addClickingListener(CommonInterface.OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void removeClickingListener(CommonInterface.OnWheelClickedListener listener) {
        clickingListeners.remove(listener);
    }

    protected void notifyClickListenersAboutClick(int item) {
        for (CommonInterface.OnWheelClickedListener listener : clickingListeners) {
            listener.onItemClicked(this, item);
        }
    }

    /** Item index shown at the given distance (in items) from the current one, or -1 if none. */
    protected int itemAt(int distance) {
        int count = getItemsCount();
        if (count == 0) {
            return -1;
        }
        // Widening to long keeps the sum from overflowing int for large distances.
        long index = (long) mCurrentItemIdx + distance;
        if (mIsCyclic) {
            return (int) (((index % count) + count) % count);
        }
        return index < 0 || index >= count ? -1 : (int) index;
    }

    /** Moves the items by delta pixels, changing the current item as whole items pass. */
    private void doScroll(float delta) {
        int itemHeight = getItemDimension();
        if (itemHeight <= 0 || getItemsCount() == 0) {
            return;
        }
        mScrollingOffset += delta;
        // Past half an item the neighbour is nearer the centre, so it becomes current and the
        // offset drops by one item: height 100, offset 0 and delta 130 give the previous item and
        // offset 30.
        while (mScrollingOffset > itemHeight / 2f) {
            if (!mIsCyclic && mCurrentItemIdx == 0) {
                // On a non-cyclic wheel the first item holds the offset at most half an item, and
                // the last item does the same below, so the wheel cannot scroll past its ends.
                mScrollingOffset = Math.min(mScrollingOffset, itemHeight / 2f);
                break;
            }
            mCurrentItemIdx = itemAt(-1);
            mScrollingOffset -= itemHeight;
        }
        while (mScrollingOffset < -itemHeight / 2f) {
            if (!mIsCyclic && mCurrentItemIdx == getItemsCount() - 1) {
                mScrollingOffset = Math.max(mScrollingOffset, -itemHeight / 2f);
                break;
            }
            mCurrentItemIdx = itemAt(1);
            mScrollingOffset += itemHeight;
        }
        invalidate();
    }

    private void startScroll(int dy) {
        mScroller.forceFinished(true);
        mLastScrollerY = 0;
        // A 300 ms scroll measured from y 0, matching the reset of mLastScrollerY above.
        mScroller.startScroll(0, 0, 0, dy, 300);
        invalidate();
    }

    /** Scrolls the current item back to the centre. */
    private void justify() {
        // Offsets that round to 0, such as 0.4 px, are cleared at once instead of starting a
        // scroll.
        if (Math.round(mScrollingOffset) != 0) {
            startScroll(-Math.round(mScrollingOffset));
        } else {
            mScrollingOffset = 0;
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int y = mScroller.getCurrY();
            doScroll(y - mLastScrollerY);
            mLastScrollerY = y;
            if (mScroller.isFinished()) {
                // When a justify scroll itself ends, this calls justify again, which finds the
                // offset rounds to 0 and clears it, so the chain stops there.
                justify();
            } else {
                postInvalidateOnAnimation();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getItemsCount() == 0) {
            // Consumes the event even when disabled or empty, so it never reaches views behind the
            // wheel.
            return true;
        }
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastY = mDownY = event.getY();
                mIsDragging = false;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // mLastY keeps updating before the slop is crossed, so the movement inside the
                // slop is never applied; scrolling starts from the move that crossed it.
                if (!mIsDragging && Math.abs(event.getY() - mDownY) > mTouchSlop) {
                    mIsDragging = true;
                }
                if (mIsDragging) {
                    doScroll(event.getY() - mLastY);
                }
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (!mIsDragging) {
                    // Converts the tap into an item distance from the centre: height 300, item
                    // height 100, offset 0 and a tap at y 260 give round(110 / 100) = 1, the item
                    // below the current one.
                    int distance = Math.round((event.getY() - getHeight() / 2f - mScrollingOffset) / getItemDimension());
                    int item = itemAt(distance);
                    // Only recentres; the tapped item does not become current here, and listeners
                    // get its index.
                    justify();
                    if (item >= 0) {
                        notifyClickListenersAboutClick(item);
                    }
                } else {
                    mVelocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) mVelocityTracker.getYVelocity();
                    mLastScrollerY = 0;
                    // The bounds are huge, so the fling is not stopped by the Scroller; doScroll
                    // holds a non-cyclic wheel at its ends.
                    mScroller.fling(0, 0, 0, velocity, 0, 0, -Integer.MAX_VALUE / 2, Integer.MAX_VALUE / 2);
                    invalidate();
                }
                recycleVelocityTracker();
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                // A cancelled gesture recentres but notifies no listener.
                justify();
                break;
            default:
                break;
        }
        return true;
    }

    private void recycleVelocityTracker() {
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
