/*
 * A fragment base class that inflates its layout once, keeps it through a weak reference, and ties
 * data loading and a screen-rotation listener to whether the page is marked visible. onCreateView
 * inflates the subclass layout, builds a rotation listener that asks the activity for one of three
 * orientations, and calls getData. onViewCreated then runs initView for a freshly inflated view,
 * marks the fragment initialised and checks visibility. After that, every setUserVisibleHint call
 * either runs lazyLoad and registers the listener, or unregisters it and calls stopLoad if a load
 * has happened. onDestroyView clears both flags, so the next view goes through the same steps
 * again.
 */
package com.ixvovo.confmodule.module.metting.ui.sponsormeeting;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.hw.baselibrary.utils.LogUtil;
import com.ixvovo.confmodule.listener.OrientationListener;

import java.lang.ref.WeakReference;

/**
 * 懒加载fragment抽象父类
 * 在第一次显示时才加载数据
 */

public abstract class LazyloadFragment extends Fragment {
    public static final String TAG = "LazyloadFragment";
    private WeakReference<View> viewReference;
    protected boolean isInit = false;
    protected boolean isLoad = false;
    private OrientationListener listener;
    /**
     * The last orientation this fragment requested, or -1 before any request, so repeated sensor
     * callbacks call setRequestedOrientation only when the target changes.
     */
    private int requestedOrientation = -1;

    public WeakReference<View> getViewReference() {
        return viewReference;
    }

    /**
     * A dead zone in degrees cut from both sides of each sector edge; readings that fall inside it
     * leave the current orientation as it is.
     */
    public int blindSize = 25;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is held weakly and reused while it is still alive. On reuse, inflation, the
        // rotation listener, getData and initView are all skipped, but isInit and the visibility
        // check still run (in onViewCreated, once the fragment has its view).
        if (viewReference == null || viewReference.get() == null) {
            View view = inflater.inflate(setContentView(), container, false);
            //旋转监听
            listener = new OrientationListener(getActivity());
            listener.setOnOrientationListener(orientation -> {
                // With blindSize 25, reverse landscape needs a reading in (70,110), portrait
                // [160,200], landscape (250,290), and portrait again [0,20] or [340,360]; a
                // reading of 130 matches no branch and requests nothing.
                if ((orientation > 45 + blindSize && orientation < 135 - blindSize)) {
                    if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    }
                } else if ((orientation >= 135 + blindSize && orientation <= 225 - blindSize)) {
                    if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    }
                } else if ((orientation > 225 + blindSize && orientation < 315 - blindSize)) {
                    if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    }
                } else if ((orientation >= 0 && orientation <= 45 - blindSize) || (orientation >= 315 + blindSize && orientation <= 360)) {
                    if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    }

                }
            });
            viewReference = new WeakReference<>(view);

            getData();
            isNewView = true;
        }
        return viewReference.get();
    }

    /**
     * Carries the fact that onCreateView just inflated a view over to onViewCreated, so initView
     * runs once per inflated view and not when a cached view is reused.
     */
    private boolean isNewView = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtil.i(TAG, "onViewCreated");
        if (isNewView) {
            isNewView = false;
            initView();
        }
        isInit = true;
        // This must come after isInit is set, because isCanLoadData returns at once while isInit
        // is false.
        isCanLoadData();
        initListener();
    }

    /**
     * 进行初始化View
     */
    protected abstract void initView();

    /**
     * 用来初始化设置监听器
     */
    protected abstract void initListener();

    /**
     * 用来获取数据
     */
    protected abstract void getData();

    /**
     * 返回layoutID，用于加载layout
     *
     * @return
     */
    protected abstract int setContentView();


    /**
     * 可见时加载数据
     */
    protected abstract void lazyLoad();

    /**
     * 加载停止的函数
     */
    protected void stopLoad() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives before the view exists does nothing, since isInit is still false;
        // the check runs again from onViewCreated.
        isCanLoadData();
    }

    //判断是否加载数据
    private void isCanLoadData() {
        if (!isInit) {
            return;
        }

        // lazyLoad runs on every call made while visible, not only the first; isLoad only records
        // that a load has happened, so stopLoad is skipped for pages that never loaded.
        if (getUserVisibleHint()) {
            lazyLoad();
            //重新监听旋转
            Log.d(TAG, "onPause: 注册监听");
            listener.registerListener();
            isLoad = true;
        } else {
            Log.d(TAG, "onPause: 反注册监听");
            listener.unregisterListener();
            if (isLoad) {
                stopLoad();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listener is unregistered again here, because a page that is visible when it is
        // destroyed still has it registered.
        listener.unregisterListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing isInit makes visibility hints no-ops until onViewCreated runs for a new view.
        isInit = false;
        isLoad = false;
    }


    protected void showToast(String text) {
        if (!TextUtils.isEmpty(text)) {
        }
    }

}
