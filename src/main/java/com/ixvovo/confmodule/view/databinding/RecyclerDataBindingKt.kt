/*
 * Data binding adapters that push user and conference lists into a RecyclerView's existing
 * adapter. Each looks up the current adapter with a safe cast, so if no adapter of the expected
 * type is set yet, the data is silently dropped; setAdapter or setRecyclerAdapter must therefore
 * run first. The conference list separates a refresh, which replaces the rows, from a later page,
 * which appends them. Both the conference list and the contacts list show an inflated empty view
 * when a refresh brings no rows.
 */
@file:JvmName("RecyclerDataBindingKt")

package com.ixvovo.confmodule.view.databinding

import android.view.View
import android.widget.TextView

import androidx.databinding.BindingAdapter
import androidx.recyclerview.widget.RecyclerView

import com.hw.baselibrary.net.respone.ConfListBean
import com.hw.baselibrary.net.respone.UserBean
import com.hw.baselibrary.utils.LogUtil
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.adapter.AllPeopleAdapter
import com.ixvovo.confmodule.adapter.ConfListAdapter
import com.ixvovo.confmodule.adapter.CreateConfAdapter
import com.ixvovo.confmodule.adapter.HomeContactsAdapter
import com.ixvovo.confmodule.adapter.adapteritem.OrganOrUserBeanItem

/**
 * RecyclerView及Adapter数据源自动刷新
 */
@BindingAdapter("createAdapterList")
fun RecyclerView.createAdapterList(userList: List<UserBean>?) {
    // A null list or a different adapter type leaves the rows unchanged.
    val createConfAdapter = adapter as? CreateConfAdapter
    userList?.let {
        createConfAdapter?.replaceData(it)
        LogUtil.i("createAdapterList:$userList")
    }
}

/**
 * 会议列表数据刷新
 */
@BindingAdapter("confAdapterList")
fun RecyclerView.confAdapterList(confListBean: ConfListBean?) {
    // A fresh empty view is inflated on every binding, even when rows exist and it is never
    // attached.
    val rootView = View.inflate(context, R.layout.empty_view, null)
    val confListAdapter = adapter as? ConfListAdapter
    confListBean?.also {
        // A refresh replaces the whole list; any other page is appended below the current rows.
        if (it.isRefresh()) {
            if (it.isEmpty()) {
                confListAdapter?.replaceData(arrayListOf())
                confListAdapter?.setEmptyView(rootView)
                // An empty, failed refresh reuses the empty view but swaps its label for an error
                // message.
                if (!it.isSuccess())
                    rootView.findViewById<TextView>(R.id.tvName).text = "请求错误,请稍后再试...."
            } else {
                confListAdapter?.replaceData(it.data)
            }
        } else {
            confListAdapter?.addData(it.data)
        }

    }
    LogUtil.i("confAdapterList:$confListBean")

}

@BindingAdapter("setAdapter")
fun RecyclerView.setAdapter(confListAdapter: ConfListAdapter?) {
    // A null adapter keeps whatever adapter is already attached.
    confListAdapter?.let { adapter = it }

}

@BindingAdapter("setRecyclerAdapter")
fun RecyclerView.setRecyclerAdapter(adapter: RecyclerView.Adapter<*>) {
    // This resolves to RecyclerView's own setAdapter member, because members win over extensions,
    // so it accepts any adapter type.
    setAdapter(adapter)
}

/**
 * 全员接口刷新页面
 */
@BindingAdapter("setAllUserAdapterList")
fun RecyclerView.setAllUserAdapterList(userList: List<UserBean>) {
    val allPeopleAdapter = adapter as? AllPeopleAdapter
    // Each UserBean is wrapped in an OrganOrUserBeanItem before the adapter receives it.
    allPeopleAdapter?.replaceData(userList.toOrganOrUserBeanItem())
}

/**
 * 首页联系人 数据刷新
 */
@BindingAdapter("homeContactsAdapterList")
fun RecyclerView.homeContactsAdapterList(userList: List<UserBean>) {
    val rootView = View.inflate(context, R.layout.empty_view, null)
    // An empty click listener makes the empty view clickable, so it takes taps itself.
    rootView.setOnClickListener { }
    val homeContactsAdapter = adapter as? HomeContactsAdapter
    if (userList.isEmpty()) {
        homeContactsAdapter?.replaceData(arrayListOf())
        homeContactsAdapter?.emptyView = rootView
    } else {
        homeContactsAdapter?.replaceData(userList)
    }
}

private fun List<UserBean>.toOrganOrUserBeanItem() = map { OrganOrUserBeanItem(it) }
