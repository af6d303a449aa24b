/*
 * Shows the home screen's list of conferences and its entry points for creating, booking, joining
 * and scanning into a conference. On the first resume the list loads page 1 through ConfService;
 * the encrypted reply is decrypted, parsed and either replaces the list (page 1) or is appended
 * (later pages). setRefreshStatus and queryConflistEmpty keep pageNum, the refresh layout's
 * load-more state and the shared empty view in step with each result. A local broadcast receiver,
 * registered through a lifecycle observer, re-enables the call buttons and reloads page 1 when a
 * call ends or the list is flagged as changed. Joining from a list item goes through the join
 * dialog, then a camera and microphone permission check, then the call singleton's joinConf.
 */
package com.ixvovo.confmodule.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.zxing.integration.android.IntentIntegrator
import com.gyf.immersionbar.ImmersionBar
import com.hw.baselibrary.net.respone.BaseDataNoList
import com.hw.baselibrary.net.respone.ConfBean
import com.hw.baselibrary.net.respone.ConfListBean
import com.hw.baselibrary.ui.fragment.BaseFragment
import com.hw.baselibrary.utils.GsonUtils
import com.hw.baselibrary.utils.LocContext
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.PermissionUtils
import com.hw.baselibrary.utils.SecurityUtil
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.utils.UIUtil
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.actvity.BookConfDataBindingActivity
import com.ixvovo.confmodule.actvity.ConfDetailsDataBindingActivity
import com.ixvovo.confmodule.actvity.CreateConfDataBindingActivity
import com.ixvovo.confmodule.actvity.JoinConfActivity
import com.ixvovo.confmodule.actvity.ScanConfListActivity
import com.ixvovo.confmodule.adapter.ConfListAdapter
import com.ixvovo.confmodule.bean.metting.CallInfo
import com.ixvovo.confmodule.common.ConfConfigure
import com.ixvovo.confmodule.inter.HuaweiCallImp
import com.ixvovo.confmodule.lifecycle.BroadcastLifecycle
import com.ixvovo.confmodule.listener.NoDoubleClickListener
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.net.ConfService
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.confmodule.util.copyConfInfo
import com.ixvovo.confmodule.view.dialog.JoinConfDialog
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.empty_view.view.*
import kotlinx.android.synthetic.main.fragment_home_create_conf.*

@SuppressLint("SetTextI18n")
class HomeCreateConfFragment : BaseFragment(), View.OnClickListener {
    companion object {
        @JvmStatic
        fun newInstance(): HomeCreateConfFragment {
            val fragment = HomeCreateConfFragment()
            val bundle = Bundle()
            fragment.arguments = bundle
            return fragment
        }
    }

    // Makes onResume load the list only once; later reloads come from pull-to-refresh or the
    // broadcasts handled by receiver.
    private var firstQueryConfList = false
    // Last page that loaded successfully: a page-1 result sets it to 1 and a successful load-more
    // adds one, so load-more always asks for pageNum + 1.
    private var pageNum = 0
    // Starts with an empty list; the shown code fills it only through replaceData and addData.
    private val confListAdapter: ConfListAdapter by lazy {
        ConfListAdapter(
            isStartConf = true,
            list = ArrayList<ConfBean>()
        )
    }
    // One empty view is reused for both the "no meetings" and the error state; setEmptyView
    // rewrites its text before it is attached.
    private val emptyView: View by lazy {
        View.inflate(mActivity, R.layout.empty_view, null)
    }

    override fun bindLayout(): Int = R.layout.fragment_home_create_conf
    override fun initData(bundle: Bundle?) {

    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        ImmersionBar.setTitleBar(mActivity, titleBar)

        initRefreshLayout()
        initAdapter()
        // The observer ties receiver to the names in callEndBroadcastNames for this fragment's
        // lifecycle, so call-end and list-update broadcasts reach it while the fragment exists.
        lifecycle.addObserver(
            BroadcastLifecycle(
                callEndBroadcastNames,
                receiver,
                true
            )
        )

    }

    override fun addListeners() {
        btJoinConf.setOnClickListener(noDoubleClickListener)
        btCreateConf.setOnClickListener(noDoubleClickListener)
        btBookConf.setOnClickListener(noDoubleClickListener)
        tvScan.setOnClickListener(noDoubleClickListener)
        ivBack.setOnClickListener(noDoubleClickListener)
    }

    override fun onClick(v: View?) {

    }

    override fun showNetworkError() {

    }

    override fun onError(text: String) {

    }

    override fun onResume() {
        super.onResume()
        // While a call is in progress, create and book stay disabled; the call-end broadcast is
        // what turns them back on.
        setButtonEnabled(!HuaweiCallImp.getInstance().isCalling)
        if (!firstQueryConfList) {
            firstQueryConfList = true
            getAllConfList(1)
        }
    }

    fun setButtonEnabled(isEnabled: Boolean) {
        // Only create and book are toggled; join and scan stay enabled, and their labels dim to
        // half opacity instead of the buttons' own look.
        btCreateConf.isEnabled = isEnabled
        btBookConf.isEnabled = isEnabled
        tvCreateConf.alpha = if (isEnabled) 1f else 0.5f
        tvBookConf.alpha = if (isEnabled) 1f else 0.5f
    }

    private fun scanClick() {
        // The scan starts only after the camera group is granted; forSupportFragment makes the
        // scan result return to this fragment's onActivityResult.
        PermissionUtils.permission(Manifest.permission_group.CAMERA)
            .callback(object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: MutableList<String>) {
                    IntentIntegrator.forSupportFragment(this@HomeCreateConfFragment).initiateScan()
                }
                override fun onDenied(
                    permissionsDeniedForever: MutableList<String>,
                    permissionsDenied: MutableList<String>
                ) {
                    ToastHelper.showShort(getString(R.string.permission_camera_setting))
                }
            })
            .request()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The scanned device code opens that device's conference list; a cancelled scan has none.
        IntentIntegrator.parseActivityResult(requestCode, resultCode, data)?.contents?.let {
            ScanConfListActivity.startActivity(mActivity, it)
        }
    }

    /**
     * 扫描结果解析
     */
    private fun scanResultAnalysis(ret: String?) {
        var ret = ret!!.replace(" ", "%20")
        LogUtil.i("scan-->result:$ret,size:${ret.length},firstChar:${ret.get(0)}")
        if (ret.length > 10 && ret.get(0) != 'h') {
            ret = ret.subSequence(1, ret.length).toString()
        }
        LogUtil.i("scan-->result:$ret,size:${ret.length},firstChar:${ret.get(0)}")
        if (!ret.contains("http")) {
            ToastHelper.showShort("请重新扫码")
        }
    }

    /**
     * 初始化刷新控件
     */
    private fun initRefreshLayout() {
        refreshLayout.setEnableHeaderTranslationContent(true)
        refreshLayout.setEnableRefresh(true)
        // Load-more stays off until the first page's result decides it in setRefreshStatus or
        // queryListSuccess.
        refreshLayout.setEnableLoadMore(false)
        // A pull always restarts from page 1, and the page-1 result clears the old list.
        refreshLayout.setOnRefreshListener { getAllConfList(1) }
        refreshLayout.setOnLoadMoreListener { getAllConfList(pageNum + 1) }
        refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
    }

    private fun initAdapter() {
        confListAdapter.setOnItemChildClickListener { _, view, position ->
            val confBean = confListAdapter.getItem(position)
            when (view.id) {
                R.id.tv_copy_info -> {//复制
                    clipTextToShearPlate(confBean)
                }
                R.id.ivJoinConf -> {//加入
                    showJoinConfDialog(confBean!!)
                }
                R.id.meeting_list_item -> {//跳转到详情界面
                    if (null != confBean) {
                        ConfDetailsDataBindingActivity.startActivity(mActivity!!, confBean)
                    }
                }
            }
        }

        rvList.adapter = confListAdapter
        rvList.layoutManager = LinearLayoutManager(mActivity)
    }

    /**
     * 剪切
     */
    private fun clipTextToShearPlate(item: ConfBean?) {
        // Gets a handle to the clipboard service.
        val clipboard = context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
// Creates a new text clipboard to store in the clipboard.
        val clipData = ClipData.newPlainText("Label", item?.copyConfInfo())
// Set the clipboard's primary clip.
        clipboard.setPrimaryClip(clipData)
        ToastHelper.showShort(getString(R.string.copy_meeting_conf_succeeded))
    }

    /**
     * 显示加入会议
     */
    private fun showJoinConfDialog(confBean: ConfBean) {
        // The dialog is built once, so the listener is replaced on every show to bind the tapped
        // conference; one overload keeps the conference's own password, the other uses the
        // password typed in the dialog.
        joinConfDialog.setJoinConfClickListener(object :
            JoinConfDialog.joinConfClickListener {
            override fun onConfirmClick(
                enabledMci: Boolean,
                enabledCamera: Boolean
            ) {
                checkPermission(
                    enabledMci,
                    enabledCamera,
                    confBean.accessCode,
                    confBean.confPwd
                )
            }

            override fun onConfirmClick(
                enabledMci: Boolean,
                enabledCamera: Boolean,
                confPwd: String
            ) {
                checkPermission(enabledMci, enabledCamera, confBean.accessCode, confPwd)
            }
        })
        joinConfDialog.show()
    }

    /**
     * 检验权限
     */
    private fun checkPermission(
        enabledMic: Boolean,
        enabledCamera: Boolean,
        confId: String,
        confPwd: String
    ) {
        PermissionUtils.requestCameraAndMicroPermission(true, object :
            PermissionUtils.FullCallback {
            override fun onGranted(permissionsGranted: MutableList<String>) {
                // The mic and camera choices are stored in ConfConfigure before joining, so the
                // call setup can read them.
                ConfConfigure.enabledMic = enabledMic
                ConfConfigure.enabledCamera = enabledCamera
                startCallVoip(confId, confPwd)
            }

            override fun onDenied(
                permissionsDeniedForever: MutableList<String>,
                permissionsDenied: MutableList<String>
            ) {
                // A denial of either permission blocks the join and only shows the settings hint.
                showTipsOneDialog(getString(R.string.permission_audio_and_video_setting))
            }
        })
    }

    private val joinConfDialog: JoinConfDialog by lazy {
        JoinConfDialog(mActivity)
    }

    /**
     * 加入会议
     */
    private fun startCallVoip(confId: String, confPwd: String) {
        // An empty access code stops here, before any loading indicator is shown.
        if (TextUtils.isEmpty(confId)) {
            ToastHelper.showShort(getString(R.string.account_not_found))
            return
        }
        showLoading(getString(R.string.cloudLink_meeting_joinJonfIng))
        // On success the loading indicator is left showing; this method hides it only when
        // joinConf returns false.
        val callResult = HuaweiCallImp.getInstance().joinConf(confId, confPwd, true)
        if (!callResult) {
            hideLoading()
            return
        }
    }

    /**
     * 设置刷新状态
     */
    private fun setRefreshStatus(isFirst: Boolean, isSuccess: Boolean) {
        // The null check guards against results that arrive after the view is gone.
        if (refreshLayout != null) {
            if (isFirst) {
                // Runs for both success and failure of page 1: the list is cleared and pageNum
                // reset, and on success queryListSuccess refills it right after. Example: page 1
                // succeeds (pageNum 1), page 2 succeeds (pageNum 2), page 3 fails and pageNum
                // stays 2, so the next load-more asks for page 3 again.
                confListAdapter.replaceData(ArrayList())
                pageNum = 1
                refreshLayout.resetNoMoreData()
                refreshLayout.finishRefresh(isSuccess)
                refreshLayout.setEnableLoadMore(true)
                if (isFirst) {
                    // The empty view gets the error text first; if data arrives, the filled list
                    // hides it.
                    setEmptyView(false)
                    confListAdapter.setEmptyView(emptyView)
                }
            } else {
                if (isSuccess) pageNum++
                refreshLayout.finishLoadMore(isSuccess)
            }
        }
    }

    /**
     * 从服务器获取数据
     */
    fun getAllConfList(page: Int) {
        // The success path decrypts and parses the reply; the error path only logs and marks the
        // refresh or load-more as failed.
        ConfService.queryConfList(page).subscribe(
            Consumer { baseData: BaseDataNoList ->
                queryListSuccess(baseData, page)
            },
            Consumer { e: Throwable ->
                LogUtil.i("queryConfList,error:$e")
                setRefreshStatus(page == 1, false)
            })

    }

    /**
     * 查询成功
     */
    private fun queryListSuccess(baseData: BaseDataNoList, page: Int) {
        // The reply's data field is an AES-encrypted JSON string, decrypted with
        // SecurityUtil.ROOT_KEY and parsed into ConfListBean; the local name shadows the
        // parameter.
        val baseData = GsonUtils.fromJson(
            SecurityUtil.aesDecrypt(baseData.data, SecurityUtil.ROOT_KEY),
            ConfListBean::class.java
        )
        LogUtil.i("queryConfList,code:${baseData.code}")
        // Any nonzero code is treated like a failed request for that page.
        if (baseData.code == 0) {
            setRefreshStatus(page == 1, true)
            baseData.data.let {
                if (it.isNotEmpty()) {
                    it.forEach { item ->
                        item.setShowAndEndTime()
                    }
                    // fewer than a full page means there is nothing more to load
                    if (baseData.data.size < 10) {
                        // Example: a page of 7 items turns load-more off, while a page of exactly
                        // 10 leaves it on, so the next load-more may come back empty and end in
                        // queryConflistEmpty.
                        refreshLayout.setEnableLoadMore(false)
                    } else {
                        refreshLayout.setEnableLoadMore(true)
                    }
                    if (page == 1) {
                        confListAdapter.replaceData(it)
                    } else {
                        confListAdapter.addData(it)
                    }
                } else {
                    // An empty page is handled apart from failure; only here does the empty view
                    // say there are no meetings.
                    queryConflistEmpty(page == 1)
                }
            }
        } else {
            setRefreshStatus(page == 1, false)
        }
    }

    private fun queryConflistEmpty(isFirst: Boolean) {
        if (isFirst) {
            // For page 1 the list is cleared and the "no meetings" text shown; for a later page
            // the rows already loaded stay and only the footer reports no more data.
            refreshLayout.finishRefreshWithNoMoreData()
            confListAdapter.replaceData(ArrayList())
            setEmptyView(true)
            confListAdapter.setEmptyView(emptyView)
        } else {
            refreshLayout.finishLoadMore(true)
            refreshLayout.finishLoadMoreWithNoMoreData()
        }
        // Both cases turn load-more off until the next page-1 refresh turns it back on.
        refreshLayout.setEnableLoadMore(false)
    }

    /**
     * 设置空布局
     */
    private fun setEmptyView(isEmpty: Boolean) {
        (emptyView.findViewById<View>(R.id.tvName) as TextView).text =
            if (isEmpty) "暂无会议" else "请求错误,请稍后再试...."
        // The same image is shown for both the empty and the error text.
        emptyView.ivImg.setImageResource(R.drawable.no_meetting)
    }

    override fun statusBarDarkFont(): Boolean = false

    // Must match the names receiver handles; a name listed here but missing from its when block is
    // received and ignored.
    protected val callEndBroadcastNames = arrayOf("com.huawei.opensdk.call.end", "UPDATE_CONF_LIST")

    private val receiver = LocalBroadcastReceiver { broadcastName, data ->
        LogUtil.i("receiver,broadcastName:$broadcastName")
        when (broadcastName) {
            "com.huawei.opensdk.call.end" -> {
                // The UI updates are wrapped in UIUtil.runUI, while the reload below is started
                // outside that block.
                UIUtil.runUI {
                    setButtonEnabled(true)
                    if (data != null && data is CallInfo) {
                        // Only this reason code on the call-end data shows the account-not-found
                        // toast; other codes just re-enable the buttons.
                        if (data.reasonCode == 50331776) {
                            ToastHelper.showShort(getString(R.string.account_not_found))
                        }
                    }
                }
                // The list reloads from page 1 after every call end, whatever the reason code.
                getAllConfList(1)
            }
            "UPDATE_CONF_LIST" -> {
                getAllConfList(1)
            }
        }
    }

    private val noDoubleClickListener = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View) {
            when (v) {
                ivBack ->
                    mActivity.onBackPressed()
                btCreateConf -> {
                    // The call state is checked again here, so create and book stay blocked during
                    // a call even if the buttons were never disabled.
                    if (HuaweiCallImp.getInstance().isCalling) {
                        ToastHelper.showShort(LocContext.getString(R.string.cloudLink_meeting_isMeeting))
                        return
                    }
                    CreateConfDataBindingActivity.startActivity(mActivity)
                }
                btBookConf -> {
                    if (HuaweiCallImp.getInstance().isCalling) {
                        ToastHelper.showShort(LocContext.getString(R.string.cloudLink_meeting_isMeeting))
                        return
                    }
                    BookConfDataBindingActivity.startActivity(mActivity)
                }
                btJoinConf -> {
                    // Joining is not blocked by an ongoing call at this point.
                    JoinConfActivity.startActivity(mActivity)
                }

                tvScan -> {
                    // Scanning is refused only during a video call; in an audio-only call it goes
                    // ahead.
                    if (HuaweiCallImp.getInstance().isCalling
                        && MeetingController.getInstance().isVideo
                    ) {
                        showTipsOneDialog("视频通话中,无法使用此功能")
                    } else {
                        scanClick()
                    }
                }
            }
        }
    }
}
