/*
 * Shows a paged conference list in a pull-to-refresh RecyclerView. Page 1 is requested on every
 * resume, on pull-to-refresh and on an "UPDATE_CONF_LIST" broadcast, while load-more requests
 * pageNum + 1. queryConfList sends each request either through an SDK singleton or through
 * ConfService, depending on CALL_SDK_METHOD. For the ConfService path, queryListSuccess decrypts
 * and parses the reply, then updates the paging state through setRefreshStatus and
 * queryConflistEmpty before filling the adapter. pageNum, the adapter contents and the
 * refreshLayout flags are the state that these steps share.
 */
package com.ixvovo.confmodule.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.hw.baselibrary.net.respone.BaseDataNoList
import com.hw.baselibrary.net.respone.ConfBean
import com.hw.baselibrary.net.respone.ConfListBean
import com.hw.baselibrary.ui.fragment.BaseLazyFragment
import com.hw.baselibrary.utils.GsonUtils
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.SecurityUtil
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.actvity.ConfDetailsDataBindingActivity
import com.ixvovo.confmodule.adapter.ConfListAdapter
import com.ixvovo.confmodule.inter.HuaweiCallImp
import com.ixvovo.confmodule.lifecycle.BroadcastLifecycle
import com.ixvovo.confmodule.net.ConfService
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import io.reactivex.functions.Consumer
import java.util.ArrayList
import kotlinx.android.synthetic.main.fragment_home_conf_list.*

/**
 * 首页会议列表
 */
class HomeConfListFragment : BaseLazyFragment() {


    // Last page loaded successfully. A first-page result sets it to 1 and each successful later
    // page adds one, so after pages 1 and 2 load it is 2 and the next load-more asks for 3.
    private var pageNum: Int = 0

    // The same adapter is kept across refreshes: page 1 results replace its data and later pages
    // append to it.
    private val confListAdapter: ConfListAdapter by lazy { ConfListAdapter(false, arrayListOf()) }

    /**
     * 列表为空时候的占位图
     */
    private val emptyView: View by lazy { View.inflate(mActivity, R.layout.empty_view, null) }

    companion object {
        @JvmStatic
        fun newInstance(): HomeConfListFragment {
            val arguments = Bundle()
            val fragment = HomeConfListFragment()
            fragment.arguments = arguments
            return fragment
        }
    }

    override fun onError(text: String) {

    }

    override fun bindLayout(): Int {
        return R.layout.fragment_home_conf_list
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        ImmersionBar.setTitleBar(mActivity, titleBar)
        initRefreshLayout()
        initAdapter()
        // Registers the receiver for the actions in callEndBroadcastNames, which is already set
        // when this runs because property initializers run at construction.
        lifecycle.addObserver(BroadcastLifecycle(callEndBroadcastNames, receiver, false))
    }

    override fun doLazyBusiness() {
    }


    override fun onResume() {
        super.onResume()
        // Reloads from page 1 each time the fragment resumes, for example after returning from the
        // details screen.
        queryConfList(1)
    }

    protected val callEndBroadcastNames = arrayOf(
        "com.huawei.opensdk.call.end",
        "UPDATE_CONF_LIST",
        "com.huawei.opensdk.conf.getconflistresult"
    )


    // Only "UPDATE_CONF_LIST" triggers a reload. The call-end action has no branch here, so it has
    // no effect.
    private val receiver = object : LocalBroadcastReceiver {
        override fun onReceive(action: String?, value: Any?) {
            when (action) {
                "UPDATE_CONF_LIST" -> {
                    queryConfList(1)
                }
                "com.huawei.opensdk.conf.getconflistresult" -> {
                    //获取列表
                    val conferenceEntities = value as? List<*>
                }
            }
        }

    }

    private fun initRefreshLayout() {

        refreshLayout.setEnableHeaderTranslationContent(true)
        refreshLayout.setEnableRefresh(true)//是否启用下拉刷新功能
        refreshLayout.setEnableLoadMore(true)//是否启用上拉加载功能
        refreshLayout.setOnRefreshListener {
            queryConfList(1)
        }
        //设置上拉加载事件。
        refreshLayout.setOnLoadMoreListener {
            // pageNum advances only on a successful later page in setRefreshStatus, so a failed
            // load-more asks for the same page again.
            queryConfList(pageNum + 1)
        }
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
    }

    private fun initAdapter() {
        // Both the copy button and the whole row come through this listener, and itemClick tells
        // them apart by view id.
        confListAdapter.setOnItemChildClickListener { adapter, view, position ->
            itemClick(position, view)
        }
        rvList.adapter = confListAdapter
        rvList.layoutManager = LinearLayoutManager(mActivity)
    }

    private fun clipTextToShearPlate(item: ConfBean?) {

    }

    private fun itemClick(position: Int, view: View) {
        // getItem can return null, so the details screen opens only for a non-null item.
        val conf: ConfBean? = confListAdapter.getItem(position)
        when (view.id) {
            R.id.tv_copy_info -> {//点击复制会议推送信息
                clipTextToShearPlate(conf)
            }
            R.id.meeting_list_item -> {//点击 跳转到会议详情
                conf?.let { ConfDetailsDataBindingActivity.startActivity(mActivity, it) }
            }
        }
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun showNetworkError() {

    }


    /**
     * 设置上拉刷新或下拉加载的结束状态
     * @param isFirst 是否是第一页
     */
    private fun setRefreshStatus(isFirst: Boolean, isSuccess: Boolean) {
        // On the first page this empties the list, resets pageNum to 1 and re-enables load-more.
        // It also sets the placeholder to the error text, which stays visible if the request
        // failed. On success, queryListSuccess then fills the list or calls queryConflistEmpty to
        // switch the text. On later pages, pageNum advances only on success.
        if (refreshLayout != null) {
            if (isFirst) {
                confListAdapter.replaceData(ArrayList())
                pageNum = 1
                refreshLayout.resetNoMoreData()
                refreshLayout.finishRefresh(isSuccess)
                refreshLayout.setEnableLoadMore(true)
                if (isFirst) {
                    setEmptyView(false)
                    confListAdapter.emptyView = emptyView
                }

            } else {
                if (isSuccess) {
                    pageNum++
                }
                refreshLayout.finishLoadMore(isSuccess)
            }

        }
    }

    /**
     * 是否使用sdk方式
     */
    private val CALL_SDK_METHOD = true


    /**
     * 查询会议列表
     */
    private fun queryConfList(page: Int) {
        if (CALL_SDK_METHOD) {
            getConfListSdk(page)
        } else {
            getConfList(page)
        }
    }

    /**
     * 获取华为列表
     * @param page 页码
     */
    private fun getConfListSdk(page: Int){
        // Sends the request only; this method does not consume any result.
        HuaweiCallImp.getInstance().queryConfList(page);
    }

    /**
     * 获取接口列表
     * @param page 页码
     */
    private fun getConfList(page: Int){
        // Success goes to queryListSuccess. An error is logged and ends the refresh or load-more
        // as failed, with page 1 counted as the first page.
        ConfService.queryConfList(page)
            .subscribe(Consumer<BaseDataNoList> { queryListSuccess(it, page) }, Consumer<Throwable> {
                LogUtil.i("queryConfList,error:" + it)
                setRefreshStatus(page == 1, false)
            })
    }

    // 查询列表成功，刷新界面
    private fun queryListSuccess(baseData: BaseDataNoList, page: Int) {
        // The data field arrives AES-encrypted. It is decrypted with SecurityUtil.ROOT_KEY and
        // parsed into ConfListBean, whose code 0 marks success.
        val encryptStr = baseData.data
        val decryptStr = SecurityUtil.aesDecrypt(encryptStr, SecurityUtil.ROOT_KEY)
        val confBeanList: ConfListBean = GsonUtils.fromJson(decryptStr, ConfListBean::class.java)
        LogUtil.i("queryConfList,baseData:" + confBeanList)
        if (confBeanList.code == 0) {
            // Must run before data is added, because on page 1 it empties the adapter.
            setRefreshStatus(page == 1, true)
            if (confBeanList.data.isNotEmpty()) {
                for (item in confBeanList.data) {
                    item.setShowAndEndTime()
                }

                //判断是否还可以上拉加载数据
                if (confBeanList.data.size < 10) {
                    refreshLayout.setEnableLoadMore(false)
                } else {
                    refreshLayout.setEnableLoadMore(true)
                }


                if (page == 1) {
                    confListAdapter.replaceData(confBeanList.data)
                } else {
                    //将新数据加入
                    confListAdapter.addData(confBeanList.data)
                }

            } else {
                // 查询为空，显示空缺情况
                queryConflistEmpty(page == 1)
            }

        } else {
            // A non-zero code ends the refresh or load-more as failed. On page 1 this leaves the
            // list empty with the error placeholder.
            setRefreshStatus(page == 1, false)

        }
    }


    /**
     * 查询列表为空时调用
     * @param isFirst 是否第一页
     */
    private fun queryConflistEmpty(isFirst: Boolean) {
        // An empty first page clears the list and shows the no-records placeholder. An empty later
        // page keeps the loaded items and marks the footer as having no more data. Load-more is
        // turned off in both cases.
        if (isFirst) {
            refreshLayout.finishRefreshWithNoMoreData()
            confListAdapter.replaceData(ArrayList())
            setEmptyView(true)
            confListAdapter.emptyView = emptyView
        } else {
            refreshLayout.finishLoadMore(true)
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
        refreshLayout.setEnableLoadMore(false)


    }


    /**
     * 设置占位图的文字和图片
     */
    private fun setEmptyView(isEmpty: Boolean) {
        // true selects the string resource and false selects the error text. The image is the same
        // in both cases.
        emptyView.findViewById<TextView>(R.id.tvName).text =
            if (isEmpty) {
                this.getString(R.string.No_recording)
            } else {
                "请求错误,请稍后再试...."
            }
        emptyView.findViewById<ImageView>(R.id.ivImg).setImageResource(R.drawable.no_meetting)
    }

}
