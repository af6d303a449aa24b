/*
 * Shows a device's conference list and lets the user join a conference for that device by access
 * code. Two tabs switch between a pull-to-refresh list and a manual entry panel. Each ConfService
 * response carries an encrypted payload that is decrypted with SecurityUtil.ROOT_KEY and parsed
 * with Gson. A refresh requests page 1, and the result goes through queryConfListSuccess, which
 * rewrites times, fills the adapter and settles the paging and refresh state through
 * setRefreshStatus or queryConflistEmpty. initData must store deviceMac before any join request.
 */
package com.ixvovo.confmodule.actvity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.hw.baselibrary.net.respone.BaseDataNoList
import com.hw.baselibrary.net.respone.ConfBean
import com.hw.baselibrary.net.respone.ConfListBean
import com.hw.baselibrary.net.respone.JoinConfResultBean
import com.hw.baselibrary.utils.DateUtils
import com.hw.baselibrary.utils.GsonUtils
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.SecurityUtil
import com.hw.baselibrary.utils.ToastHelper
import com.scwang.smartrefresh.layout.constant.SpinnerStyle
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.adapter.ConfListAdapter
import com.ixvovo.confmodule.net.ConfService
import com.ixvovo.confmodule.util.DynamicTimeFormat
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_scan_conf_list.*
import java.util.TimeZone

class ScanConfListActivity : BaseConfActivity(), View.OnClickListener {

    /**
     * Last page that loaded successfully. It is reset to 1 whenever a first-page request completes
     * and is raised only after a later page succeeds.
     */
    private var pageNum = 0
    /**
     * Starts empty; queryConfListSuccess appends items to it after each successful page.
     */
    private val confListAdapter by lazy {
        ConfListAdapter(false, ArrayList())
    }
    /**
     * Inflated once and reused; setEmptyView sets its text and image before it is attached to the
     * adapter.
     */
    private val emptyView by lazy {
        View.inflate(this, R.layout.empty_view, null)
    }

    private var deviceMac: String = ""


    override fun initData(bundle: Bundle?) {
        // The !! throws if the DEVICE_ID extra is missing, so this screen should be opened through
        // the companion startActivity.
        deviceMac = intent.getStringExtra(DEVICE_ID)!!
    }

    override fun bindLayout(): Int {
        return R.layout.activity_scan_conf_list
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        setTabRes(false)
        initAdapter()
        initRefreshLayout()
    }

    override fun doBusiness() {
        // Fires the refresh listener, so the first load is getAllConfList(1).
        refreshLayout.autoRefresh()
    }

    override fun setListeners() {
        tvConfList.setOnClickListener(this)
        tvJoinConf.setOnClickListener(this)
        tvVideoJoin.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v == tvConfList) {
            setTabRes(false)
        } else if (v == tvJoinConf) {
            setTabRes(true)
        } else if (v == tvVideoJoin) {
            // Trimmed, so input made only of spaces is rejected like empty input.
            val conferenceId = etConfId.text.toString().trim()
            if (conferenceId.isEmpty()) {
                ToastHelper.showShort(getString(R.string.input_confrence_number))
                return
            }

            if (deviceMac.isEmpty()) {
                ToastHelper.showShort(getString(R.string.please_scan_the_device_QR_code_again))
                return
            }
            joinConfRequest("", conferenceId)
        }
    }

    /**
     * 扫码加入会议
     */
    private fun joinConfRequest(identifier: String, accessCode: String) {
        // On success the data field of the decrypted result is shown as a long toast; any error
        // shows only the generic join-failure toast.
        ConfService.joinConfOrAccessCode(accessCode, deviceMac).subscribe(Consumer { encryptResponse ->
            val jsonResult = SecurityUtil.aesDecrypt(encryptResponse.data, SecurityUtil.ROOT_KEY)
            val data = GsonUtils.fromJson(jsonResult, JoinConfResultBean::class.java)
            ToastHelper.showLong("${data.data}")
        }, Consumer { _ ->
            ToastHelper.showShort(getString(R.string.join_conf_fail))
        })
    }

    /**
     * true shows the join panel and hides the list; false does the reverse and highlights the list
     * tab.
     */
    private fun setTabRes(focus: Boolean) {
        if (focus) {
            tvConfList.setBackgroundResource(R.drawable.te_fragment_tag_bg_normal)
            tvJoinConf.setBackgroundResource(R.drawable.te_fragment_tag_bg_focus)
            refreshLayout.visibility = View.GONE
            llJoin.visibility = View.VISIBLE
        } else {
            tvConfList.setBackgroundResource(R.drawable.te_fragment_tag_bg_focus);
            tvJoinConf.setBackgroundResource(R.drawable.te_fragment_tag_bg_normal)
            refreshLayout.visibility = View.VISIBLE
            llJoin.visibility = View.GONE
        }
    }

    private fun initAdapter() {
        // Only taps on meeting_list_item start a join, and getItem can yield null, hence the
        // check.
        confListAdapter.setOnItemChildClickListener { _, view, pos ->
            val bean = confListAdapter.getItem(pos)
            when (view.id) {
                R.id.tv_copy_info -> {
                }
                R.id.meeting_list_item -> {
                    if (bean != null) {
                        // The item's access code is used for both arguments; only the access code
                        // and deviceMac reach ConfService.
                        joinConfRequest(bean.accessCode, bean.accessCode)
                    }

                }
            }
        }
        rvList.adapter = confListAdapter
        rvList.layoutManager = LinearLayoutManager(this)

    }

    //初始化下拉刷新
    private fun initRefreshLayout() {
        val headerBuilder = ClassicsHeader(this).setSpinnerStyle(SpinnerStyle.Translate)
                .setTimeFormat(DynamicTimeFormat(getString(R.string.update_time), this))
                .setAccentColor(ContextCompat.getColor(this, R.color.text_color_333))
        refreshLayout.setRefreshHeader(headerBuilder)
        refreshLayout.setEnableHeaderTranslationContent(true)
        refreshLayout.setEnableRefresh(true)
        refreshLayout.setEnableLoadMore(false)
        //上拉加载底部样式设置
        refreshLayout.setRefreshFooter(ClassicsFooter(this).setSpinnerStyle(SpinnerStyle.Translate))
        refreshLayout.setOnRefreshListener { getAllConfList(1) }
        // pageNum names the last loaded page, so after page 1 this asks for page 2.
        refreshLayout.setOnLoadMoreListener { getAllConfList(pageNum + 1) }
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
    }

    /**
     *  获取列表会议记录
     * @param actPage  当前页
     */
    private fun getAllConfList(actPage: Int) {
        // actPage == 1 decides whether the outcome ends a refresh or a load-more; errors count as
        // a failed request.
        ConfService.queryConfList(actPage).subscribe(Consumer { encryptResponse ->
            queryConfListSuccess(encryptResponse, actPage)
        }, Consumer { _ ->
            setRefreshStatus(actPage == 1, false)
        })
    }

    /* 加载会议列表成功*/
    private fun queryConfListSuccess(baseData: BaseDataNoList, actPage: Int) {
        val jsonResult = SecurityUtil.aesDecrypt(baseData.data, SecurityUtil.ROOT_KEY)
        val confListBean = GsonUtils.fromJson(jsonResult, ConfListBean::class.java)
        LogUtil.i("queryConfList,baseData:$confListBean")
        // Only code 0 counts as success; any other code finishes the refresh or load as failed.
        if (confListBean.code == 0) {
            //请求成功
            setRefreshStatus(actPage == 1, true)
            // Serialising data and reading it back turns the untyped payload into a list of
            // ConfBean.
            val confList = GsonUtils.listFromJson(GsonUtils.toJson(confListBean.data), ConfBean::class.java)
            if (confList.isNotEmpty()) {
                for (conf in confList) {
                    if (conf.confType == 2) {  //周期会议需要动态显示时间内容
                        conf.showTime = DateUtils.getConfShowTime(conf.beginTime)
                    } else {
                        conf.showTime = conf.beginTime
                    }
                    // Both times are parsed with FMT_YMDHM, as ConfList and ConfBean do; any seconds
                    // after the minutes are ignored. A null parse result fails at the non-null
                    // assertion.
                    val bTime = DateUtils.stringToDate(conf.showTime, DateUtils.FMT_YMDHM)
                    // Both times are shifted from GMT+08 to the device's default zone and then
                    // written back with FMT_YMDHMS, so the adapter receives local times.
                    val realtime = DateUtils.convertTimezone(bTime!!, TimeZone.getTimeZone("GMT+08"), TimeZone.getDefault())// 时区
                    val eTime = DateUtils.stringToDate(conf.endTime, DateUtils.FMT_YMDHM)
                    val endtime = DateUtils.convertTimezone(eTime!!, TimeZone.getTimeZone("GMT+08"), TimeZone.getDefault())// 时区
                    conf.showTime = DateUtils.dateToString(realtime, DateUtils.FMT_YMDHMS)
                    conf.endTime = DateUtils.dateToString(endtime, DateUtils.FMT_YMDHMS)
                    LogUtil.i("showTime-->" + conf.showTime + ",endTime-->" + conf.endTime)
                }

                confListAdapter.addData(confList)
            } else {
                // Only an empty page reaches here; a non-empty page never sets the no-more-data
                // state.
                queryConflistEmpty(actPage == 1)
            }

        } else {
            setRefreshStatus(actPage == 1, false)
        }

    }

    /**
     * isFirst clears the list, sets pageNum to 1 and re-enables loading. It also attaches the
     * empty view with the error text, which stays visible only while the adapter holds no items.
     */
    private fun setRefreshStatus(isFirst: Boolean, success: Boolean) {
        refreshLayout?.also {
            if (isFirst) {
                confListAdapter.replaceData(ArrayList())
                pageNum = 1
                it.resetNoMoreData()
                it.finishRefresh(success)
                if (isFirst) {
                    setEmptyView(false)
                    confListAdapter.emptyView = emptyView
                }

            } else {
                if (success) {
                    // A failed later page leaves pageNum unchanged, so the next load-more asks for
                    // the same page again; for example, after page 2 fails it still requests page
                    // 3.
                    pageNum++
                }
                it.finishLoadMore(success)
            }
        }
    }

    /**
     * 会议列表空
     */
    private fun queryConflistEmpty(isFirst: Boolean) {
        // By now setRefreshStatus has already attached the error text for page 1, and this step
        // swaps it for the no-records text.
        if (isFirst) {
            refreshLayout.finishRefreshWithNoMoreData()
            confListAdapter.replaceData(ArrayList())
            setEmptyView(true)
            confListAdapter.emptyView = emptyView
        } else {
            // Marks the footer as having no more data, so no further pages are requested.
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
    }

    override fun onError(text: String) {

    }

    override fun showNetworkError() {

    }
    private fun setEmptyView(isEmptyView: Boolean) {
        // true selects the no-records string and false selects the fixed error message; the image
        // is the same in both cases.
        emptyView.findViewById<TextView>(R.id.tvName).text = if (isEmptyView) getString(R.string.No_recording) else "请求错误,请稍后再试...."
        emptyView.findViewById<ImageView>(R.id.ivImg).setImageResource(R.drawable.no_meetting)

    }

    companion object {
        private const val DEVICE_ID = "DEVICE_ID"
        /**
         * Stores deviceId under DEVICE_ID, where initData reads it as deviceMac.
         */
        fun startActivity(context: Context, deviceId: String) {
            val intent = Intent(context, ScanConfListActivity::class.java)
            intent.putExtra(DEVICE_ID, deviceId)
            context.startActivity(intent)
        }
    }
}
