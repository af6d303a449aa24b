/*
 * Shows this device's call records, either all of them or only the missed ones, depending on a
 * flag passed in the fragment arguments. Records are read from the database on an IO thread and
 * handed to the list adapter on the main thread, with an empty-state view when nothing comes back.
 * A full copy of the last load is kept in memory so that search filtering works on the whole set.
 * An "UPDATE_CALL_RECORD" local broadcast triggers a reload. Tapping a row opens the detail
 * screen, and tapping the call button checks permissions and then either dials the site or opens
 * the join-conference dialog.
 */
package com.ixvovo.confmodule.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.gyf.immersionbar.ImmersionBar
import com.hw.baselibrary.net.respone.QueryMeetingInfo
import com.hw.baselibrary.ui.fragment.BaseFragment
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.GsonUtils
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.PermissionUtils
import com.hw.baselibrary.utils.SecurityUtil
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.utils.UIUtil
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.actvity.CallRecordDetailActivity
import com.ixvovo.confmodule.actvity.SearchActivity
import com.ixvovo.confmodule.adapter.CallRecordAdapter
import com.ixvovo.confmodule.bean.metting.CallRecordInfo
import com.ixvovo.confmodule.common.ConfConfigure
import com.ixvovo.confmodule.db.CallRecordDaoUtils
import com.ixvovo.confmodule.inter.HuaweiCallImp
import com.ixvovo.confmodule.net.ConfControlService
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.confmodule.view.dialog.JoinConfDialog
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.fragment_call_record_list.*
import java.util.concurrent.TimeUnit

class CallRecordListFragment :BaseFragment() {
    /**
     * Read once on first use, so a later change to ConfigApp.sipNumber is not seen by this
     * instance. It is compared with each site URI to decide whether this device already belongs to
     * a conference.
     */
    private val currentSipNumber by lazy { ConfigApp.sipNumber }

    private val emptyView: View by lazy {
        View.inflate(mActivity, R.layout.empty_view, null)
    }
    //通话记录适配器
    private val callRecordAdapter by lazy { CallRecordAdapter(arrayListOf()) }

    /**
     * Unfiltered copy of the last database load. Search filtering reads from here rather than from
     * the adapter, so narrowing and then widening a search brings back every record.
     */
    private val allCallRecordInfoList: MutableList<CallRecordInfo> by lazy { mutableListOf<CallRecordInfo>() }

    /**
     * True queries all records and false only missed ones. It also makes the clContent branch of
     * itemClick return without showing the dialog.
     */
    private var isAllCall: Boolean = false

    private val subject: PublishSubject<String> = PublishSubject.create()

    /**
     * Holds the in-flight database load so that a newer load or destroying the view can cancel it
     * before its callback touches views.
     */
    var subscribe:Disposable ?= null

    /**
     * Passed to both registration and unregistration, and it must match the action string checked
     * in updateRecordReceiver.
     */
    private val actions = arrayOf("UPDATE_CALL_RECORD")

    private val updateRecordReceiver: LocalBroadcastReceiver = object : LocalBroadcastReceiver{
        override fun onReceive(action: String?, data: Any?) {
            when (action) {
                "UPDATE_CALL_RECORD" -> {
                    // The reload is posted through UIUtil.runUI because getCallRecordListRx
                    // changes view visibility.
                    UIUtil.runUI {
                        getCallRecordListRx(false)
                    }
                }
            }
        }
    }

    private val joinConfDialog by lazy { JoinConfDialog(mActivity) }

    /**
     * With no bundle, isAllCall keeps its default of false, so only missed calls are queried.
     */
    override fun initData(bundle: Bundle?) {
        if (bundle != null) {
            isAllCall = bundle.getBoolean(CALL_TYPE)
        }
    }

    /**
     * throttleLast emits only the latest text in each 500 ms window. For example, typing "1", "12"
     * and "123" within one window yields a single search for "123". An error falls back to an
     * empty search, which matches every record.
     */
    private fun initPublishSubject() {
        this.subject
            .throttleLast(500, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<String> { searchContentChange(it) },
                Consumer<Throwable> { searchContentChange("") }
            )
    }

    /**
     * The match is a case-sensitive substring test on either name or number. For example, "80"
     * matches number "8001" and also name "Room80".
     */
    private fun searchContentChange(searchContent: String) {
        val searchCallInfoList =
            allCallRecordInfoList.filter { it.name.contains(searchContent) || it.number.contains(searchContent) }
        showCallRecordList(searchCallInfoList.toMutableList())
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_call_record_list
    }

    /**
     * The search box works as a button that opens SearchActivity, rather than filtering this list
     * in place.
     */
    override fun addListeners() {
        etSearch.setOnClickListener {
            SearchActivity.startActivity(mActivity,false)
        }
    }

    /**
     * initCallRecordAdapter also starts the first load, so the adapter is attached to rvList
     * before any data arrives.
     */
    override fun initView(savedInstanceState: Bundle?,contentView: View) {
        ImmersionBar.setTitleBar(mActivity, titleBar)

        registerUpdateRecordBroadcast()
        initCallRecordAdapter()
    }

    override fun onError(text: String) {

    }

    override fun showNetworkError() {

    }

    /**
     * The pending load is cancelled and the receiver removed before super tears down the view, so
     * no late result or broadcast reaches views that no longer exist.
     */
    override fun onDestroyView() {
        disposeDisposable()
        unRegisterUpdateRecordBroadcast()
        super.onDestroyView()
    }

    /**
     * Calling this with nothing pending, or a second time, does nothing.
     */
    fun disposeDisposable(){
        LogUtil.i("disposeDisposable：${subscribe != null && !subscribe!!.isDisposed}")
        subscribe?.let {
            if (!it.isDisposed){
                it.dispose()
            }
        }
    }

    /**
     * Any earlier load is cancelled first, so only the newest query result reaches the list.
     * flWaitLayout stays visible until either the success or the error consumer hides it.
     */
    fun getCallRecordListRx(showLoading:Boolean = true) {
        disposeDisposable()
        flWaitLayout.visibility = View.VISIBLE

        // The DAO query runs on the IO scheduler and the list is delivered on the main thread.
        subscribe = Observable.create(ObservableOnSubscribe<MutableList<CallRecordInfo>> { emitter ->
                val list = if (isAllCall) {
                    CallRecordDaoUtils.queryAllCallRecordInfoList()
                } else{
                    CallRecordDaoUtils.queryMissCallRecordInfoList()
                }
                emitter.onNext(list.toMutableList())
                emitter.onComplete()
            }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {list ->
                LogUtil.i("获取通话记录:${list.size}")
                // The cache is cleared before adding, so repeated reloads replace entries instead
                // of duplicating them.
                allCallRecordInfoList.clear()
                allCallRecordInfoList.addAll(list)
                showCallRecordList(list)
                // Sent after every successful load, with an empty payload, so listeners know the
                // record list has been refreshed.
                LocalBroadcast.getInstance().sendBroadcast("UPDATE_DELETE_CALL_RECORD", "")
                flWaitLayout.visibility = View.GONE
            }, Consumer {
                flWaitLayout.visibility = View.GONE
                LogUtil.i("获取通话记录，error:${it.message}")
            })
    }

    /**
     * An empty list shows llEmptyView and clears the adapter, and a non-empty list hides it. The
     * safe call on llEmptyView covers a missing view.
     */
    private fun showCallRecordList(callRecordInfoList: MutableList<CallRecordInfo>){
        if (callRecordInfoList.isNullOrEmpty()){
            llEmptyView?.visibility = View.VISIBLE
            callRecordAdapter.replaceData(mutableListOf())
        }else{
            llEmptyView?.visibility = View.GONE
            callRecordAdapter.replaceData(callRecordInfoList)
        }
    }

    /**
     * Same query as getCallRecordListRx, but it runs on the calling thread and does not update the
     * search cache.
     */
    private fun getCallRecordList() {
        val list = if (isAllCall) {
            CallRecordDaoUtils.queryAllCallRecordInfoList()
        } else{
            CallRecordDaoUtils.queryMissCallRecordInfoList()
        }
        LogUtil.i("获取通话记录:${list.size}")
        if (list.isNullOrEmpty()) {
            llEmptyView?.visibility = View.VISIBLE
        } else {
            llEmptyView?.visibility = View.GONE
        }
        callRecordAdapter.replaceData(list)
    }

    private fun initCallRecordAdapter() {
        // clContent opens the detail screen, and ivCallBtn goes through itemClick. getItem is
        // asserted non-null, which assumes the position is still inside the adapter data.
        callRecordAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.clContent -> {
                    val callRecordInfo = callRecordAdapter.getItem(position)!!
                    CallRecordDetailActivity.startActivity(mActivity,callRecordInfo)
                }
                R.id.ivCallBtn -> {
                    itemClick(position, view)
                }
            }
        }
        rvList.adapter = callRecordAdapter
        rvList.layoutManager = LinearLayoutManager(mActivity)

        //获取通话记录
        getCallRecordListRx()
    }

    /**
     * On the call button, records where isFocus() is true go through the join dialog, and all
     * others are dialed directly after the permission check.
     */
    private fun itemClick(position: Int, view: View) {
        val callRecordInfo = callRecordAdapter.getItem(position)!!
        when (view.id) {
            R.id.ivCallBtn -> {
                //拨打电话
                if (callRecordInfo.isFocus()){
                    showJoinConfDialog(callRecordInfo)
                }else{
                    callCheckPermission(callRecordInfo = callRecordInfo, callMethod = this::callSite)
                }
            }
            R.id.clContent -> {//加入会议
                callRecordInfo?.let {
                    if (isAllCall){
                        return
                    }
                    showJoinConfDialog(callRecordInfo)
                }
            }
        }
    }

    private fun registerUpdateRecordBroadcast(){
        LocalBroadcast.getInstance().registerBroadcast(updateRecordReceiver,actions)
    }

    private fun unRegisterUpdateRecordBroadcast(){
        LocalBroadcast.getInstance().unRegisterBroadcast(updateRecordReceiver,actions)
    }

    /**
     * Counts the items currently shown, which after a search is the filtered count rather than the
     * total.
     */
    fun getCallRecordLength() = callRecordAdapter.data.size


    companion object {
        const val CALL_TYPE= "CALL_TYPE"

        @JvmStatic
        fun newInstance(isAllCall: Boolean): CallRecordListFragment {
            return CallRecordListFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(CALL_TYPE, isAllCall)
                }
            }
        }
    }

    /**
     * Hides any loading indicator left by startJoinConf when the fragment stops.
     */
    override fun onStop() {
        if (isShowLoading()){
            hideLoading()
        }
        super.onStop()
    }

    /**
     * The dialog is one lazy instance shared by every row, so its listener is replaced on each
     * show so that a confirm acts on the record that opened it. The overload without a password
     * joins with an empty one.
     */
    private fun showJoinConfDialog(callRecordInfo: CallRecordInfo) {
        joinConfDialog.setJoinConfClickListener(object : JoinConfDialog.joinConfClickListener{
            override fun onConfirmClick(enabledMci: Boolean, enabledCamera: Boolean) {
                callCheckPermission(enabledMci, enabledCamera, callRecordInfo, ""){ info, pwd -> startJoinConf(info, pwd) }
            }

            override fun onConfirmClick(enabledMci: Boolean, enabledCamera: Boolean, confPwd: String?) {
                callCheckPermission(enabledMci, enabledCamera, callRecordInfo, confPwd ?: ""){ info, pwd -> startJoinConf(info, pwd) }
            }
        })
        joinConfDialog.show()
        joinConfDialog.setShowInputPwd(true)
    }

    /**
     * The response payload is AES-decrypted and parsed as QueryMeetingInfo. Joining is allowed
     * when this device's SIP number is in the site list, or the password is empty, or it equals
     * the conference or chairman password. For example, entering the chairman password alone
     * passes. A non-zero code or missing data shows the account-not-found toast.
     */
    private fun checkConfPwd(enabledMci: Boolean, enabledCamera: Boolean,callRecordInfo: CallRecordInfo, confPwd: String) {
        ConfControlService.getConfSitesBySmcConfId(callRecordInfo.number).subscribe(Consumer { respone ->
            val result = SecurityUtil.aesDecrypt(respone.data, SecurityUtil.ROOT_KEY)
            val responeData = GsonUtils.fromJson(result, QueryMeetingInfo::class.java)
            val it1 = responeData?.data
            if (responeData != null && responeData.code == 0 && it1 != null) {
                val siteNumMatch = it1.siteInfoList.any { info -> info.siteUri == currentSipNumber }
                val confPwdMatch =
                    confPwd.isEmpty() || confPwd == it1.confPwd || confPwd == it1.chairmanPwd
                // 本机已在会场列表中或密码匹配时才入会
                when {
                    siteNumMatch || confPwdMatch -> {
                        callCheckPermission(enabledMci, enabledCamera, callRecordInfo , confPwd){info, pwd -> startJoinConf(info, pwd) }
                    }
                    else -> {
                        ToastHelper.showShort("会议密码错误")
                    }
                }
            } else {
                val emptyHint = getString(R.string.account_not_found)
                ToastHelper.showShort(emptyHint)
            }
        },
            Consumer { t ->
                callCheckPermission(enabledMci, enabledCamera, callRecordInfo , confPwd){info, pwd -> startJoinConf(info, pwd) }
                LogUtil.e("startCall,error:${t.toString()}")
            })
    }

    /**
     * Camera permission is requested together with the microphone according to isVideo. The mic
     * and camera choices are copied into ConfConfigure only for records where isFocus() is true,
     * and then callMethod runs with the record and password. On denial, the tip text depends on
     * whether the record is video.
     */
    private fun callCheckPermission(enabledMic: Boolean = false, enabledCamera: Boolean = false, callRecordInfo: CallRecordInfo, confPwd: String = "", callMethod: (CallRecordInfo, String)-> Unit) {
        PermissionUtils.requestCameraAndMicroPermission(callRecordInfo.isVideo,
            object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: MutableList<String>) {
                    if (callRecordInfo.isFocus()) {
                        ConfConfigure.enabledMic = enabledMic
                        ConfConfigure.enabledCamera = enabledCamera
                    }
                    callMethod(callRecordInfo, confPwd)
                }

                override fun onDenied(
                    permissionsDeniedForever: MutableList<String>,
                    permissionsDenied: MutableList<String>
                ) {
                    if (callRecordInfo.isVideo){
                        showTipsOneDialog(getString(R.string.permission_audio_and_video_setting))
                    }else{
                        showTipsOneDialog(getString(R.string.permission_audio_setting))
                    }
                }
            })
    }

    /**
     * confPwd is not used here. It is present only to fit the callMethod signature of
     * callCheckPermission.
     */
    private fun callSite(callRecordInfo: CallRecordInfo, confPwd: String) {
        HuaweiCallImp.getInstance().callSite(callRecordInfo.number, callRecordInfo.isVideo, callRecordInfo.name)
    }

    /**
     * Loading is shown before joinConf and hidden at once only if joinConf returns false.
     * Otherwise it stays visible until something else hides it, such as onStop.
     */
    private fun startJoinConf(callRecordInfo: CallRecordInfo, confPwd: String) {
        showLoading()
        val joinConf = HuaweiCallImp.getInstance().joinConf(callRecordInfo.number, confPwd, callRecordInfo.isVideo)
        if (!joinConf) {
            hideLoading()
        }
    }
}
