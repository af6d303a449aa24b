/*
 * Runs doLazyBusiness once per view lifetime. It runs at the first onResume, visibility-hint
 * change or hidden-state change when all of these hold: the view exists, the fragment is resumed
 * and not hidden, and its user-visible hint is true. onDestroyView resets both flags, so a
 * recreated view loads again.
 */
package com.hw.baselibrary.ui.fragment

import android.os.Bundle
import android.view.View

/**
 * 懒加载Fragment: 视图已创建且页面可见时, 只执行一次 doLazyBusiness
 */
abstract class BaseLazyFragment : BaseFragment() {
    private var isViewPrepare = false
    private var hasLoadData = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewPrepare = true
    }

    override fun addListeners() {
    }

    override fun onResume() {
        super.onResume()
        lazyLoad()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        lazyLoad()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        lazyLoad()
    }

    private fun lazyLoad() {
        if (!isViewPrepare || hasLoadData || isHidden || !userVisibleHint || !isResumed) return
        // Set before the call, so a lazyLoad re-entered from doLazyBusiness returns early.
        hasLoadData = true
        doLazyBusiness()
    }

    /**
     * 执行耗时操作,比如网络请求
     */
    abstract fun doLazyBusiness()

    override fun onDestroyView() {
        super.onDestroyView()
        isViewPrepare = false
        hasLoadData = false
    }
}
