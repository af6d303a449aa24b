/*
 * Shows the conference list through data binding, binding the layout to a ConfListViewModel and a
 * ConfListAdapter. The view model is created in initViewModel, and getDataBindingConfig and the
 * receiver both read it. The list is first fetched in doLazyBusiness and fetched again whenever an
 * UPDATE_CONF_LIST local broadcast arrives. Taps on an item's child views either open the
 * conference details screen or start joining the conference, showing a loading indicator while it
 * joins.
 */
package com.ixvovo.confmodule.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.hw.baselibrary.databinding.DataBindingConfig
import com.hw.baselibrary.net.respone.ConfBean
import com.hw.baselibrary.ui.fragment.BaseLazyDataBindingFragment
import com.hw.baselibrary.utils.LogUtil
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.ixvovo.confmodule.BR
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.actvity.ConfDetailsDataBindingActivity
import com.ixvovo.confmodule.adapter.ConfListAdapter
import com.ixvovo.confmodule.inter.HuaweiCallImp
import com.ixvovo.confmodule.lifecycle.BroadcastLifecycle
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.confmodule.viewmodel.ConfListViewModel

class HomeConfListDatabindingFragment : BaseLazyDataBindingFragment() {


    /**
     * Lazy, so the one instance passed into the binding params is also the one that gets the click
     * listener in initAdapter.
     */
    private val confListAdapter: ConfListAdapter by lazy {
        ConfListAdapter(false, ArrayList())
    }
    /**
     * It is set in initViewModel, so initViewModel must run before getDataBindingConfig or any
     * broadcast, or access throws.
     */
    private lateinit var confLstViewModel: ConfListViewModel
    protected val callEndBroadcastNames = arrayOf(

        "UPDATE_CONF_LIST",

        )
    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.fragment_home_conf_list_databinding, BR.confListViewModel, confLstViewModel)
            .addBindingParam(BR.confListAdapter, confListAdapter)

    }

    override fun initViewModel() {
        // Scoped to this fragment, so the same view model instance is returned across
        // configuration changes.
        confLstViewModel = ViewModelProvider(this).get(ConfListViewModel::class.java)
    }


    override fun bindLayout(): Int {
        return R.layout.fragment_home_conf_list_databinding
    }
    companion object {


        @JvmStatic
        fun newInstance(): HomeConfListDatabindingFragment {
            val fragment = HomeConfListDatabindingFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }


    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        ImmersionBar.setTitleBar(mActivity, requireView().findViewById<TextView>(R.id.titleBar))

        forceLoad = true
        initAdapter()
        initRefreshLayout()

        lifecycle.addObserver(BroadcastLifecycle(callEndBroadcastNames, receiver, false))
    }

    private fun initAdapter() {

        confListAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener{
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int,
            ) {
                itemClick(position, view)
            }


        })
    }

    private fun itemClick(position: Int, view: View) {


        val item = confListAdapter.getItem(position)!!


        // The clicked child view's id decides the action: the row id opens details, and
        // tv_copy_info joins the conference rather than copying anything.
        when (view.id) {

            R.id.meeting_list_item -> {

                if (item != null) {

                    ConfDetailsDataBindingActivity.startActivity(mActivity, item!!)

                }



            }


            R.id.tv_copy_info -> {


                joinConf(item)


            }


        }

    }

    private fun clipTextToShearPlate(item: ConfBean) {

    }

    private fun joinConf(item: ConfBean) {

        showLoading(getString(R.string.cloudLink_meeting_joinJonfIng))

        // The access code is passed with an empty string and true; if the call returns false the
        // loading indicator is hidden at once, otherwise it is left showing here.
        if (!HuaweiCallImp.getInstance().joinConf(item.accessCode, "", true)){
            hideLoading()
        }

    }


    private val receiver: LocalBroadcastReceiver = object : LocalBroadcastReceiver {
        override fun onReceive(action: String?, bundle: Any?) {
            when (action) {

                "UPDATE_CONF_LIST" -> {
                    // Uses the same true argument as the first load in doLazyBusiness.
                    confLstViewModel.getConfList(true)
                }


            }

        }
    }

    private fun initRefreshLayout() {


        // Lets the footer follow the list content once there is no more data to load.
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableFooterFollowWhenNoMoreData(true)

    }

    /**
     * The first fetch waits until the lazy base fragment calls this, instead of running in
     * initView.
     */
    override fun doLazyBusiness() {


        confLstViewModel.getConfList(true)

    }


    override fun onResume() {
        super.onResume()
        LogUtil.i("onResume")

    }

    override fun initData(bundle: Bundle?) {
    }

    override fun onError(text: String) {

    }

    override fun showNetworkError() {

    }

}
