/*
 * Shows the user's conference list in a pull-to-refresh RecyclerView, reloading the first page on
 * every resume and on each pull. Each query goes through ConfService; on success the response's
 * data field is AES-decrypted with SecurityUtil.ROOT_KEY and parsed into a ConfListBean. Each
 * conference's begin and end times are then shifted from GMT+08 to the device zone before reaching
 * ConfListAdapter. setRefreshStatus runs before the adapter is filled, because on page 1 it clears
 * the list and resets pageNum. Child taps on an item either copy its info to the clipboard or open
 * the details screen.
 */
package com.ixvovo.confmodule.actvity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.hw.baselibrary.net.respone.BaseDataNoList
import com.hw.baselibrary.net.respone.ConfBean
import com.hw.baselibrary.net.respone.ConfListBean
import com.hw.baselibrary.utils.DateUtils
import com.hw.baselibrary.utils.GsonUtils
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.SecurityUtil
import com.hw.baselibrary.utils.ToastHelper
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.adapter.ConfListAdapter
import com.ixvovo.confmodule.net.ConfService
import com.ixvovo.confmodule.util.DynamicTimeFormat
import com.ixvovo.confmodule.util.copyConfInfo
import kotlinx.android.synthetic.main.activity_conf_list.*
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone

class ConfListActivity : BaseConfActivity(), View.OnClickListener {

    private val confListAdapter: ConfListAdapter by lazy { ConfListAdapter(false, ArrayList()) }
    /**
     * Inflated without a parent and shared by the no-data and error states; setEmptyView rewrites
     * its text and image before each use.
     */
    private val emptyView : View by lazy { View.inflate(mActivity, R.layout.empty_view, null) }
    /**
     * Last page loaded successfully: 0 until the first response, set to 1 when page 1 finishes,
     * then raised only by a successful load-more.
     */
    private var pageNum = 0
   companion object {
        fun startActivity(context : Context) = context.startActivity(Intent(context, ConfListActivity::class.java))
    }

    override fun bindLayout(): Int {
        return R.layout.activity_conf_list
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        initAdapter()
        initRefreshLayout()
    }

    override fun setListeners() {
        emptyView.setOnClickListener(this)
    }

    override fun doBusiness() {

    }

    override fun onClick(v: View?) {
        if (v == emptyView) {

        }
    }

    override fun onResume() {
        super.onResume()
        // Page 1 is reloaded on every resume, so returning from the details screen shows a fresh
        // list.
        getAllConfList(1)
    }

    private fun initRefreshLayout() {
        val header = ClassicsHeader(mActivity).setSpinnerStyle(SpinnerStyle.Translate).setTimeFormat(
            DynamicTimeFormat(getString(R.string.update_time), mActivity)
        ).setAccentColor(ContextCompat.getColor(mActivity, R.color.text_color_333))
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshHeader(header)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableHeaderTranslationContent(true)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableRefresh(true)
        // Load more is switched off here, so pull-to-refresh is the only gesture this layout
        // enables; the load-more listener below would ask for pageNum + 1, for example page 2 once
        // page 1 has loaded.
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setRefreshFooter(
            ClassicsFooter(mActivity).setSpinnerStyle(
                SpinnerStyle.Translate
            )
        )
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(OnRefreshListener {
            getAllConfList(1)
        })
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(OnLoadMoreListener {
            getAllConfList(pageNum + 1)
        })
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setEnableFooterFollowWhenNoMoreData(true)
    }

    private fun initAdapter() {
        confListAdapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                val item: ConfBean? = confListAdapter.getItem(position)
                // Only these two child ids react; taps on other child views are ignored.
                when (view.id) {
                    R.id.tv_copy_info -> clipTextToShearPlate(item)
                    R.id.meeting_list_item -> if (item != null) {
                        ConfDetailsDataBindingActivity.startActivity(this, item)
                    }
                }
            }
        rvList.adapter = confListAdapter
        rvList.layoutManager = LinearLayoutManager(mActivity)
    }

    private fun clipTextToShearPlate(it: ConfBean?) {
        val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // With a null item the clip carries null text, yet the success toast is still shown.
        val clip = ClipData.newPlainText("Label", it?.copyConfInfo())
        clipboard.setPrimaryClip(clip)
        val toastText = getString(R.string.copy_meeting_conf_succeeded)
        ToastHelper.showShort(toastText)
    }

    private fun setRefreshStatus(isFirst: Boolean, isSuccess: Boolean){
        findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.also {
            if (isFirst) {
                //初始化,下拉刷新数据
                confListAdapter.replaceData(ArrayList())
                pageNum = 1
                it.resetNoMoreData()
                it.finishRefresh(isSuccess)
               if (isFirst) {
                   setEmptyView(false)
                   confListAdapter.emptyView = emptyView
               }
            } else {
                // Raising the count only on success means a failed page is asked for again: with
                // pageNum 2, a request for 3 fails, pageNum stays 2, and the next load-more
                // requests 3 again.
                if (isSuccess) pageNum++
                it.finishLoadMore(isSuccess)
            }
        }
    }

    private fun getAllConfList(page: Int){
        ConfService.queryConfList(page).subscribe({
            queryListSuccess(it, page)
        },{
            LogUtil.i( "queryConfList,error:${it}")
            // Request failures end the refresh or the load-more, chosen by whether page 1 was
            // requested, and mark it as unsuccessful.
            setRefreshStatus(page == 1, false)
        })
    }

    private fun queryListSuccess(baseData: BaseDataNoList, page: Int){
        // The payload arrives encrypted inside BaseDataNoList.data and must be decrypted before
        // Gson can parse it.
        var decryptStr =  SecurityUtil.aesDecrypt(baseData.data, SecurityUtil.ROOT_KEY)
        var confListBean = GsonUtils.fromJson(decryptStr, ConfListBean::class.java)
        LogUtil.i( "queryConfList,baseData:$confListBean")
        // Only code 0 counts as success; any other code goes through the failure path below.
        if (confListBean.code == 0) {
            setRefreshStatus(page == 1, true)
            val meetingList = confListBean.data
            if (meetingList.size > 0) {
                for (o in meetingList){
                    // Type 2 conferences take their display start from DateUtils.getConfShowTime;
                    // all others show beginTime unchanged.
                    if (o.confType == 2) {
                        o.showTime = DateUtils.getConfShowTime(o.beginTime)
                    } else {
                        o.showTime = o.beginTime
                    }
                    // Times are read as GMT+08 and rewritten in the device zone; on a GMT+01
                    // device a 10:00 start becomes 03:00. The begin time is parsed without seconds
                    // and the end time with seconds, but both are written back without seconds.
                    val date: Date = DateUtils.stringToDate(o.showTime, DateUtils.FMT_YMDHM)!!
                    val convertTimeZone = DateUtils.convertTimezone(date, TimeZone.getTimeZone("GMT+08"), TimeZone.getDefault())
                    val endDate: Date = DateUtils.stringToDate(o.endTime, DateUtils.FMT_YMDHMS)!!
                    val convertTimeZone1 = DateUtils.convertTimezone(endDate, TimeZone.getTimeZone("GMT+08"), TimeZone.getDefault())
                    o.showTime = DateUtils.dateToString(convertTimeZone, DateUtils.FMT_YMDHM)
                    o.endTime = DateUtils.dateToString(convertTimeZone1, DateUtils.FMT_YMDHM)
                    LogUtil.i( "showTime-->" + o.showTime + ",endTime-->" + o.endTime)
                }
                // Page 1 replaces the list, which setRefreshStatus has already emptied; later
                // pages are appended.
                if (page == 1) {
                    confListAdapter.replaceData(confListBean.data)
                } else {
                    confListAdapter.addData(meetingList)
                }
            } else {
                // An empty page arrives after setRefreshStatus has already run for this response.
                queryConflistEmpty(page == 1)
            }
        } else {
            setRefreshStatus(page == 1, false)
        }
    }

    override fun showNetworkError() {

    }

    override fun onError(text: String) {
    }

    private fun queryConflistEmpty(isFirst: Boolean) {
        if (isFirst) {
            // On page 1 an empty result stops further loading, clears the list and shows the
            // no-records message; on later pages it only marks the end of the data.
            refreshLayout.finishRefreshWithNoMoreData()
            confListAdapter.replaceData(ArrayList())
            setEmptyView(true)
            confListAdapter.emptyView = emptyView
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    private fun setEmptyView(isEmpty: Boolean){
        // The message depends on isEmpty, while the image is the same in both cases.
        emptyView.findViewById<TextView>(R.id.tvName).text = if (isEmpty) getString(R.string.No_recording) else "请求错误,请稍后再试...."
        emptyView.findViewById<ImageView>(R.id.ivImg).setImageResource(R.drawable.no_meetting)
    }
}
