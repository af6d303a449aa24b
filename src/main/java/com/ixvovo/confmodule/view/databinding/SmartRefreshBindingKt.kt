/*
 * Connects SmartRefreshLayout to conference-list loading. Pull-to-refresh calls
 * ConfListViewModel.getConfList(true) and load-more calls getConfList(false). The ConfListBean
 * results bound back through refreshing, moreLoading and hasMore then close the indicators and
 * decide whether more pages may load. autoRefresh starts the first load from the layout itself.
 */
@file:JvmName("SmartRefreshBindingKt")

package com.ixvovo.confmodule.view.databinding

import androidx.databinding.BindingAdapter

import com.hw.baselibrary.net.respone.ConfListBean
import com.hw.baselibrary.utils.LogUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.ixvovo.confmodule.viewmodel.ConfListViewModel

/**
 * 初始化设置刷新、加载控件
 * refreshing:数据刷新监听对象
 * moreLoading:数据加载对象
 * hasMore:是否有下一页
 */
@BindingAdapter(
        "refreshing", "moreLoading", "hasMore", requireAll = false
)
/**
 * With requireAll false, a missing attribute arrives as null. A null refreshing bean ends the
 * refresh as failed, and a null hasMore is treated as no more data.
 */
fun SmartRefreshLayout.bindSmartRefreshLayout(
        refreshing: ConfListBean?,
        moreLoading: ConfListBean?,
        hasMore: ConfListBean?
) {
    //关闭下拉刷新
    finishRefresh(refreshing?.isSuccess() == true)
    //关闭上拉加载，如果有下一页则继续允许加载更多
    if (hasMore?.hasMoreData() == true) {
        // Load more is switched back on explicitly, in case it was disabled before.
        setEnableLoadMore(true)
        finishLoadMore(moreLoading?.isSuccess() == true)
    } else {
        // A false or null hasMore ends loading and marks the list as complete.
        finishLoadMoreWithNoMoreData()
    }
    LogUtil.i("moreLoading:${moreLoading?.isSuccess()},hasMore:${hasMore?.hasMoreData()}")
}
@BindingAdapter("autoRefresh")
fun SmartRefreshLayout.autoRefresh(autoRefresh: Boolean) {
    if (autoRefresh){
        // This fires the refresh listener, so bindListener must already be bound for
        // getConfList(true) to run.
        autoRefresh()
    }
}


/**
 * 下拉刷新，加载更多监听事件
 */
@BindingAdapter(
        "refreshListener", "loadMoreListener", requireAll = false
)
fun SmartRefreshLayout.bindListener(
        refreshListener: ConfListViewModel?,
        loadMoreListener: ConfListViewModel?
) {
    // Listeners are replaced on every binding. Load more uses loadMoreListener, or refreshListener
    // when that is null.
    setOnRefreshListener(object : OnRefreshListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            refreshListener?.getConfList(true)
        }

    })
    setOnLoadMoreListener(object : OnLoadMoreListener {
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            (loadMoreListener ?: refreshListener)?.getConfList(false)
        }

    })
}
