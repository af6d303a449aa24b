// Stands in for SmartRefreshLayout 1.x (SmartRefreshLayout: hosts its content child; pull down refreshes, pull up loads more, both through the listeners).
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Lays its children out as a vertical LinearLayout, unlike the library's class, which extends
 * ViewGroup and places the header and footer itself; here the header is simply added as the first
 * child and the footer as the last, and both are shown or hidden with visibility.
 */
public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final int mTouchSlop;
    private final float mTriggerDistance;
    private RefreshHeader mRefreshHeader;
    private RefreshFooter mRefreshFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private RefreshState mState = RefreshState.None;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mEnableHeaderTranslationContent = true;
    private boolean mEnableFooterFollowWhenNoMoreData = false;
    private boolean mNoMoreData = false;
    private float mTouchY;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerDistance = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // the content fills the space between header and footer
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                params.height = 0;
                params.weight = 1;
                child.setLayoutParams(params);
            }
        }
    }

    private View getContentView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((mRefreshHeader == null || child != mRefreshHeader.getView())
                    && (mRefreshFooter == null || child != mRefreshFooter.getView())) {
                return child;
            }
        }
        return null;
    }

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        if (mRefreshHeader != null) {
            removeView(mRefreshHeader.getView());
        }
        mRefreshHeader = header;
        View view = header.getView();
        view.setVisibility(GONE);
        addView(view, 0, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        if (mRefreshFooter != null) {
            removeView(mRefreshFooter.getView());
        }
        mRefreshFooter = footer;
        footer.setNoMoreData(mNoMoreData);
        addView(footer.getView(), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mEnableLoadMore = !mManualLoadMore || mEnableLoadMore;
        updateFooterVisibility();
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        updateFooterVisibility();
        return this;
    }

    @Override
    public RefreshLayout setEnableHeaderTranslationContent(boolean enabled) {
        // The flag is stored but never read in this stub, so the content never moves with the
        // header, unlike the library, which translates the content while the header is pulled.
        mEnableHeaderTranslationContent = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableFooterFollowWhenNoMoreData(boolean enabled) {
        mEnableFooterFollowWhenNoMoreData = enabled;
        updateFooterVisibility();
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        mEnableLoadMore = mEnableLoadMore || (!mManualLoadMore && listener != null);
        return this;
    }

    /** Starts a refresh on the next loop turn, as if the user had pulled down. */
    @Override
    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mState == RefreshState.None) {
                    startRefresh();
                }
            }
        });
        return true;
    }

    private void startRefresh() {
        if (mRefreshHeader == null) {
            setRefreshHeader(new ClassicsHeader(getContext()));
        }
        mRefreshHeader.getView().setVisibility(VISIBLE);
        notifyStateChanged(RefreshState.Refreshing);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (mRefreshFooter == null) {
            setRefreshFooter(new ClassicsFooter(getContext()));
        }
        mRefreshFooter.getView().setVisibility(VISIBLE);
        notifyStateChanged(RefreshState.Loading);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        if (mState == RefreshState.Refreshing || mState == RefreshState.PullDownToRefresh) {
            // The header is hidden at once, with no closing animation or delay, unlike the
            // library, which animates it back out of view.
            mRefreshHeader.onFinish(this, success);
            mRefreshHeader.getView().setVisibility(GONE);
            notifyStateChanged(RefreshState.None);
        }
        return this;
    }

    @Override
    public RefreshLayout finishRefreshWithNoMoreData() {
        finishRefresh(true);
        return setNoMoreData(true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        if (mState == RefreshState.Loading || mState == RefreshState.PullUpToLoad) {
            mRefreshFooter.onFinish(this, success);
            notifyStateChanged(RefreshState.None);
        }
        updateFooterVisibility();
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMore(true);
        return setNoMoreData(true);
    }

    @Override
    public RefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mRefreshFooter != null) {
            mRefreshFooter.setNoMoreData(noMoreData);
        }
        updateFooterVisibility();
        return this;
    }

    private void notifyStateChanged(RefreshState state) {
        RefreshState oldState = mState;
        mState = state;
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, oldState, state);
        }
        if (mRefreshFooter != null) {
            mRefreshFooter.onStateChanged(this, oldState, state);
        }
    }

    private void updateFooterVisibility() {
        if (mRefreshFooter == null) {
            return;
        }
        boolean show = mEnableLoadMore && (mState == RefreshState.Loading || mState == RefreshState.PullUpToLoad
                || (mNoMoreData && mEnableFooterFollowWhenNoMoreData));
        mRefreshFooter.getView().setVisibility(show ? VISIBLE : GONE);
    }

    private boolean canPullDown() {
        View content = getContentView();
        return mEnableRefresh && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canPullUp() {
        View content = getContentView();
        return mEnableLoadMore && !mNoMoreData && (content == null || !content.canScrollVertically(1));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mTouchY;
                if (mState == RefreshState.None && ((dy > mTouchSlop && canPullDown()) || (dy < -mTouchSlop && canPullUp()))) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - mTouchY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mState == RefreshState.None && dy > mTouchSlop && canPullDown()) {
                    if (mRefreshHeader == null) {
                        setRefreshHeader(new ClassicsHeader(getContext()));
                    }
                    mRefreshHeader.getView().setVisibility(VISIBLE);
                    notifyStateChanged(RefreshState.PullDownToRefresh);
                } else if (mState == RefreshState.None && dy < -mTouchSlop && canPullUp()) {
                    if (mRefreshFooter == null) {
                        setRefreshFooter(new ClassicsFooter(getContext()));
                    }
                    notifyStateChanged(RefreshState.PullUpToLoad);
                    updateFooterVisibility();
                }
                return mState != RefreshState.None;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == RefreshState.PullDownToRefresh) {
                    if (dy >= mTriggerDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        mRefreshHeader.getView().setVisibility(GONE);
                        notifyStateChanged(RefreshState.None);
                    }
                } else if (mState == RefreshState.PullUpToLoad) {
                    if (-dy >= mTriggerDistance && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startLoadMore();
                    } else {
                        notifyStateChanged(RefreshState.None);
                        updateFooterVisibility();
                    }
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
