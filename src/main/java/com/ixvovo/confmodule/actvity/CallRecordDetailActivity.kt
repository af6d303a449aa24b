/*
 * Shows the call history for one number, taken from a record passed in the launching intent, and
 * lets the user call that number again, copy its conference attendee list, or delete all of its
 * records. The record arrives through startActivity as a Serializable extra and is read in
 * initData; initView and every later handler depend on it. The list is loaded off the main thread
 * from CallRecordDaoUtils and reloaded when an "UPDATE_CALL_RECORD" local broadcast arrives. One
 * receiver object handles both that action, registered from initView until onDestroy, and the
 * call-end actions, registered in onStart until onStop. Calls pass through a permission check,
 * which then either joins a conference or places a direct site call.
 */
package com.ixvovo.confmodule.actvity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.hw.baselibrary.common.AppManager
import com.hw.baselibrary.net.respone.QueryMeetingInfo
import com.hw.baselibrary.rx.scheduler.CustomCompose
import com.hw.baselibrary.utils.ClipboardUtils
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.GsonUtils
import com.hw.baselibrary.utils.LocContext
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.PermissionUtils
import com.hw.baselibrary.utils.SecurityUtil
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.utils.UIUtil
import com.hw.baselibrary.widgets.CommonTitleLayout
import com.hw.baselibrary.widgets.dialog.TipsTwoDialog
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.adapter.CallRecordDetailAdapter
import com.ixvovo.confmodule.bean.metting.CallRecordInfo
import com.ixvovo.confmodule.common.ConfConfigure
import com.ixvovo.confmodule.db.CallRecordDaoUtils
import com.ixvovo.confmodule.inter.HuaweiCallImp
import com.ixvovo.confmodule.module.metting.ui.InvitedPointCallActivity
import com.ixvovo.confmodule.module.metting.ui.sponsormeeting.SponsorMeetingActivity
import com.ixvovo.confmodule.net.ConfControlService
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.confmodule.view.dialog.JoinConfDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_call_record_detail.*
import java.io.Serializable

class CallRecordDetailActivity : BaseConfActivity(), View.OnClickListener {

    /**
     * Set only in initData. Reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var callRecordInfo: CallRecordInfo

    private val sipNumber: String by lazy {
        ConfigApp.sipNumber
    }

    companion object {
        const val CALL_RECORD_INFO = "CALL_RECORD_INFO"

        /**
         * The cast to Serializable selects the putExtra overload that initData reads back under
         * the same CALL_RECORD_INFO key.
         */
        fun startActivity(context: Context, callRecordInfo: CallRecordInfo) {
            val intent = Intent(context, CallRecordDetailActivity::class.java)
            intent.putExtra(CALL_RECORD_INFO, callRecordInfo as Serializable)
            context.startActivity(intent)
        }
    }

    override fun initData(bundle: Bundle?) {
        // The target type is non-null, so a missing or mistyped extra makes this cast throw.
        callRecordInfo = intent.getSerializableExtra(CALL_RECORD_INFO) as CallRecordInfo
    }

    override fun bindLayout(): Int {
        return R.layout.activity_call_record_detail
    }

    /**
     * Reads callRecordInfo, so initData must already have run.
     */
    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        tvName.text = callRecordInfo.name
        initAdapter()
        registerUpdateRecordBroadcast()
    }

    override fun doBusiness() {

    }

    override fun onStart() {
        super.onStart()
        registerCallEndBroad()
    }

    /**
     * Starts with an empty list. Each load swaps the whole content in through replaceData.
     */
    private val callRecordDetailAdapter: CallRecordDetailAdapter by lazy { CallRecordDetailAdapter(ArrayList()) }

    private fun initAdapter() {
        callRecordDetailAdapter.setOnItemChildClickListener { _, _, _ -> }
        rvList.layoutManager = LinearLayoutManager(this)
        rvList.adapter = callRecordDetailAdapter
        getAllCallRecordListByNumberRx()
    }

    /**
     * Synchronous form of getAllCallRecordListByNumberRx: it runs the database query on the
     * calling thread.
     */
    private fun getAllCallRecordList() {
        val list = CallRecordDaoUtils.queryCallRecordListByNumber(callRecordInfo.number)
        callRecordDetailAdapter.replaceData(list)
    }

    /**
     * Emits the query result once and then completes. A failed query is logged and closes the
     * screen, so the user never sees a partial list.
     */
    fun getAllCallRecordListByNumberRx() {
        Observable.create<List<CallRecordInfo>> { e ->
            e.onNext(CallRecordDaoUtils.queryCallRecordListByNumber(callRecordInfo.number))
            e.onComplete()
        }.subscribeOn(Schedulers.io())//生产事件在io
                .observeOn(AndroidSchedulers.mainThread())//消费事件在UI线程
                .subscribe(object : Consumer<List<CallRecordInfo>> {
                    override fun accept(list: List<CallRecordInfo>) {
                        LogUtil.i("getAllCallRecordListByNumberRx,$list")
                        callRecordDetailAdapter.replaceData(list)
                    }
                }, object : Consumer<Throwable> {
                    override fun accept(throwable: Throwable) {
                        LogUtil.i("getAllCallRecordListByNumberRx,error:$throwable")
                        finish()
                    }
                })
    }


    override fun setListeners() {
        ivAudioCall.setOnClickListener(this)
        ivVideoCall.setOnClickListener(this)
        btCopy.setOnClickListener(this)
        // Only the title's more button does something: it opens the delete confirmation. The
        // search click is a no-op.
        clTitle.clickListener = object : CommonTitleLayout.onClickListener {
            override fun searchClick() {}
            override fun moreClick() = showDeleteCallRecordDialog()
        }
    }

    /**
     * Compares by reference (===) against the three inflated views.
     */
    override fun onClick(v: View?) {
        if (v === ivAudioCall) {//语音通话
            clickCallButton(false)
        } else if (v === ivVideoCall) {//视频通话
            clickCallButton(true)
        } else if (v === btCopy) {
            copyConfInfo(callRecordInfo.number)
        }
    }

    /**
     * 点击呼叫按钮,blnVideo true视频呼叫和入会
     */
    private fun clickCallButton(blnVideo: Boolean) {
        // Focus records go through the join dialog, where the user picks mic, camera and password
        // before joinConf. Other records are called directly through callSite.
        if (callRecordInfo.isFocus()) {//由用户选择是否开启麦克风和摄像头
            showJoinConfDialog(blnVideo)
        } else {
            // The false mic and camera values are never stored, because onGranted saves them only
            // for focus records.
            checkPermission(false, false, isVideoCall = blnVideo, callMethod = this::callSite)
        }
    }

    /**
     * Created once and reused. Each showJoinConfDialog call replaces its listener so that the
     * current blnVideo is captured.
     */
    private val joinConfDialog: JoinConfDialog by lazy { JoinConfDialog(this) }
    /**
     * 弹出加入会议选项字框
     */
    private fun showJoinConfDialog(blnVideo: Boolean = true) {
        // The overload without a password falls back to checkPermission's default empty confPwd.
        joinConfDialog.setJoinConfClickListener(object : JoinConfDialog.joinConfClickListener {
            override fun onConfirmClick(isMicOpen: Boolean, isCameraOpen: Boolean) {
                checkPermission(isMicOpen, isCameraOpen, blnVideo, callMethod = this@CallRecordDetailActivity::startCallVoip)
            }

            override fun onConfirmClick(isMicOpen: Boolean, isCameraOpen: Boolean, confPwd: String) {
                checkPermission(isMicOpen, isCameraOpen, blnVideo, confPwd, this@CallRecordDetailActivity::startCallVoip)
            }

        })
        joinConfDialog.show()
        // Called after show(), so the password input is shown every time the dialog opens.
        joinConfDialog.setShowInputPwd(true)
    }


    /**
     * 检测相机、麦克风权限
     * callMethod 参数(呼叫记录、会议密码、是否视频呼叫)
     */
    private fun checkPermission(enabledMic: Boolean = true, enabledCamera: Boolean = true, isVideoCall: Boolean, confPwd: String = "", callMethod: (CallRecordInfo, String, Boolean) -> Unit) {
        // The call method runs only from onGranted. On denial a one-button tip is shown instead,
        // and its text depends on whether video was requested.
        PermissionUtils.requestCameraAndMicroPermission(isVideoCall, object : PermissionUtils.FullCallback {
            override fun onGranted(permissionsGranted: List<String>) {
                if (callRecordInfo.isFocus()) {//保存用户选择的麦克风和摄像头开关
                    // Stores the user's choices in the shared ConfConfigure fields before the join
                    // starts.
                    ConfConfigure.enabledMic = enabledMic
                    ConfConfigure.enabledCamera = enabledCamera
                }
                callMethod(callRecordInfo, confPwd, isVideoCall)
            }

            override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
                if (isVideoCall) {
                    showTipsOneDialog(getString(R.string.permission_audio_and_video_setting))
                } else {
                    showTipsOneDialog(getString(R.string.permission_audio_setting))
                }

            }
        })
    }

    /**
     * 加入VOIP会议
     */
    fun startCallVoip(callRecordInfo: CallRecordInfo, confPwd: String, isVideoCall: Boolean = true) {
        // The loading indicator is hidden here only when joinConf returns false. Otherwise it
        // stays up until a call-end broadcast arrives or onStop runs.
        showLoading(getString(R.string.cloudLink_meeting_joinJonfIng))
        val result = HuaweiCallImp.getInstance().joinConf(callRecordInfo.number, confPwd, isVideoCall)
        if (!result) {
            hideLoading()
        }
    }

    private fun callSite(callRecordInfo: CallRecordInfo, confPwd: String, isVideoCall: Boolean = true) {
        // Matches the callMethod signature. It dials the record's number with isVideoCall and
        // passes the record's name along.
        HuaweiCallImp.getInstance().callSite(callRecordInfo.number, isVideoCall, callRecordInfo.name)
    }

    override fun onStop() {
        // Pairs with onStart: the indicator is cleared and the call-end actions are dropped while
        // the screen is not visible.
        if (isShowLoading()) {
            hideLoading()
        }
        unRegisterCallEndBroad()
        super.onStop()
    }

    override fun onDestroy() {
        // Pairs with the registration made in initView, so updates keep arriving while the
        // activity is stopped but not destroyed.
        unRegisterUpdateRecordBroadcast()
        super.onDestroy()
    }

    override fun onError(text: String) {

    }

    override fun showNetworkError() {

    }

    /**
     * Actions registered for the whole lifetime of the activity, as opposed to the call-end names,
     * which are registered only between onStart and onStop.
     */
    private val actions = arrayOf(
            "UPDATE_CALL_RECORD")


    /**
     * One receiver serves both action sets, so registering and unregistering are always done with
     * an explicit action array.
     */
    private val updateRecordReceiver: LocalBroadcastReceiver = object : LocalBroadcastReceiver {

        override fun onReceive(action: String?, obj: Any?) {
            when (action) {
                "UPDATE_CALL_RECORD" -> {
                    // Posts the reload to the UI thread. The Rx chain then moves the query to the
                    // io scheduler.
                    UIUtil.runUI(Runnable {
                        getAllCallRecordListByNumberRx()
                    })
                }
                "com.huawei.opensdk.call.end" -> {
                    // callEnd is skipped when one of the two call screens is in front, but
                    // hideLoading runs in every case.
                    if (AppManager.instance.getCurActivity() !is InvitedPointCallActivity
                            && AppManager.instance.getCurActivity() !is SponsorMeetingActivity) {
                        callEnd(obj)
                    }
                    hideLoading()
                }
                else -> {
                }
            }
        }
    }

    private fun registerUpdateRecordBroadcast() {
        LocalBroadcast.getInstance().registerBroadcast(updateRecordReceiver, actions)
    }

    /**
     * Returns false; this activity registers callEndBroadcastNames itself in onStart.
     */
    override fun isRegisterCallEndBroadcast(): Boolean {
        return false
    }

    private fun unRegisterUpdateRecordBroadcast() {
        LocalBroadcast.getInstance().unRegisterBroadcast(updateRecordReceiver, actions)
    }

    fun unRegisterCallEndBroad() {
        LocalBroadcast.getInstance().unRegisterBroadcast(updateRecordReceiver, callEndBroadcastNames)
    }

    fun registerCallEndBroad() {
        LocalBroadcast.getInstance().registerBroadcast(updateRecordReceiver, callEndBroadcastNames)
    }

    /**
     * Requests the sites of conference confId with argument "1". The response data is
     * AES-decrypted with SecurityUtil.ROOT_KEY and then parsed by Gson into QueryMeetingInfo.
     */
    fun copyConfInfo(confId: String) {
        ConfControlService.getConfSitesBySmcConfId(confId, "1")
                .compose(CustomCompose())
                .subscribe(Consumer { baseData ->
                    val queryMeetingInfo = GsonUtils.fromJson<QueryMeetingInfo>(SecurityUtil.aesDecrypt(baseData.data,
                            SecurityUtil.ROOT_KEY),
                            QueryMeetingInfo::class.java)
                    LogUtil.i("copyConfInfo,baseData:$queryMeetingInfo,data:${queryMeetingInfo?.data}")
                    // Only a non-null result with code 0 and non-null data produces clipboard
                    // text. Otherwise the server's msg is toasted when present, and nothing at all
                    // is shown when it is absent.
                    if (null != queryMeetingInfo && queryMeetingInfo.code == 0 && null != queryMeetingInfo.data) {
                        val attendeeInfoList = queryMeetingInfo.data.attendees
                        LogUtil.i("copyConfInfo:${attendeeInfoList.size}")
                        // The header is name, two separators, number, two separators and state,
                        // followed by a dashed rule. Each attendee row uses a single separator
                        // between fields.
                        val separator = LocContext.getString(R.string.infotip)
                        val stringBuilderFinal = StringBuilder()//存放最终的字符串
                        stringBuilderFinal.append(LocContext.getString(R.string.input_name))
                                .append(separator)
                                .append(separator)
                                .append(LocContext.getString(R.string.input_num1))
                                .append(separator)
                                .append(separator)
                                .append(LocContext.getString(R.string.state)).append("\n")
                                .append("--------------------------------------------").append("\n")
                        for (attendeeInfo in attendeeInfoList) {
                            val username = attendeeInfo.username
                            val number = attendeeInfo.number
                            // Only the exact string "1" counts as attended. Any other value, null
                            // included, gives the No_membership text.
                            val attendeeLevelString = if (attendeeInfo.isAttend == "1") LocContext.getString(R.string.In_the_meeting)//是否已参会 1:已参会
                            else LocContext.getString(R.string.No_membership)
                            // With separator S, an attendee with number 1001, username A and
                            // isAttend "1" adds the line "A S 1001 S" followed by the
                            // In_the_meeting text.
                            stringBuilderFinal.append(username)
                                    .append(separator)
                                    .append(number)
                                    .append(separator)
                                    .append(attendeeLevelString).append("\n")
                        }
                        val finalCopyString = stringBuilderFinal.toString()
                        // Replaces the clipboard content with the whole table in one step.
                        ClipboardUtils.copyText(finalCopyString)
                        ToastHelper.showShort(R.string.Succeeded_in_copying_attendee_information)
                    } else {
                        queryMeetingInfo?.msg?.let { ToastHelper.showShort(it) }
                    }
                    LogUtil.i("getConfSitesBySmcConfId:$queryMeetingInfo")
                }, Consumer { throwable ->
                    ToastHelper.showShort("error:" + throwable.message)
                    LogUtil.e("getConfSitesBySmcConfId,error:$throwable")
                }
                )
    }

    private fun showDeleteCallRecordDialog() {
        showTipsTwoDialog(getString(R.string.delete), getString(R.string.deletethiscall), object : TipsTwoDialog.onConfirmClickListener {
            override fun comfirmClick() {
                // Removes every record stored for this number, not only the one that opened the
                // screen, and then closes it.
                CallRecordDaoUtils.deleteRecordListByNumber(callRecordInfo.number)
                finish()
            }
        })
    }

}
