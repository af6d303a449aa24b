package com.ixvovo.confmodule.module.metting.ui.sponsormeeting

import android.content.Intent
import android.os.Handler
import android.provider.Settings
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.hw.baselibrary.constant.Constants
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.utils.UIUtil
import com.hw.baselibrary.utils.sharedpreferences.EncryptedSPTool
import com.ixtanex.cloundlink.module.meeting.ui.meeting_controller.IMeetingBottomController
import com.ixtanex.cloundlink.module.meeting.ui.meeting_controller.MeetingBottomBarController
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.actvity.BaseConfActivity
import com.ixvovo.confmodule.bean.metting.CallInfo
import com.ixvovo.confmodule.bean.metting.ControlOperationsResults
import com.ixvovo.confmodule.bean.metting.Member
import com.ixvovo.confmodule.bean.metting.MyTsdkCallInfo
import com.ixvovo.confmodule.module.metting.contract.SponsorMeetingContract
import com.ixvovo.confmodule.module.metting.presenter.SponsorMeetingPresenter
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.IMeetingTitleController
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingTitleBarController
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.confmodule.util.PhoneUtil
import com.ixvovo.confmodule.util.RomUtil
import com.ixvovo.confmodule.view.CustomViewPager
import com.ixvovo.confmodule.view.FloatNormalView
import com.ixvovo.confmodule.view.dialog.ApplyChairManDialog
import com.ixvovo.confmodule.view.dialog.EndConfSelectDialog
import com.ixvovo.confmodule.view.dialog.KeyBordDialog
import com.ixvovo.confmodule.view.popupwindow.VideoCallMenuPopWindow
import io.reactivex.disposables.Disposable
import java.util.ArrayList
import java.util.concurrent.ScheduledExecutorService

class SponsorMeetingActivity : BaseConfActivity(), SponsorMeetingContract.SponsorMeetingView, ViewPager.OnPageChangeListener, FloatNormalView.OnFloatClickListener {

    private val videoCallMenuPopWindow by lazy {
        VideoCallMenuPopWindow(this, true)
    }

    private val endOrLeaveConfDialog by lazy {
        EndConfSelectDialog(this)
    }

    private val signalController by lazy {
        MeetingSurfaceManager(this,null)
    }

    private val titleController: IMeetingTitleController by lazy {
        MeetingTitleBarController(this)
    }

    val bottomController: IMeetingBottomController by lazy {
        MeetingBottomBarController(this)
    }

    /**
     * Volatile makes a write on one thread visible to readers on other threads without locking.
     */
    @Volatile
    var isAuxData = false //窗口有无辅流数据，用于刷新界面
    private var AuxStateChange = false

    private val tempList: MutableList<Member> = ArrayList()
    private  var myScheduleThread: MyScheduleThread? = null

    private var keyBordDialog: KeyBordDialog? = null

    var minimizeServiceIntent: Intent? = null

    var myTsdkCallInfo: MyTsdkCallInfo? = null

    var mAuxIntent: Intent? = null
    private var changeShow: Int = 0
    var mPresenter: SponsorMeetingPresenter? = null
    private var svcPages: Int = 0
    private var callInfo: CallInfo? = null
    private var mLastNetLevelToastTime = 0L
    private var mOrientation: Int = 0
    private var manualDrag = false
    private var scheduledExecutorService: ScheduledExecutorService? = null

    var isSVCMeeting = false
    private var isQuerySuccess = false
    val svcMemberList: MutableList<Member> = ArrayList()
    var adapter: MySponsorPageAdapter? = null

    private var isRemote = true
    private var firstExecuteCloseMic = false
    private var firstExecuteCloseMicTime = -1L
    private var startAuxServiceCameraStatus = false

    var isClickMini = false
    private var isRequestOverlayPermission = false
    var floatIsReopen = false

    var watchMember: Member? = null

    var isFirstStart = true
    var isShowBar = true

    /**
     * This thread does no work of its own and only posts myScheduleRunnable to the UI thread.
     */
    inner class MyScheduleThread(private val threadName: String) : Thread() {

        override fun run() {
            LogUtil.i("MyScheduleThread,isFirstStart:"+isFirstStart+",isShowBar:"+isShowBar)
            runOnUiThread(myScheduleRunnable(this))
        }
    }

    private val handler = Handler()
    private var voiceNum: Int = 0
    private val applyChairManDialog: ApplyChairManDialog by lazy { ApplyChairManDialog(this) }
    var tempRedusChecked = 0
    private var temp_broad_member:Member? = null
    private var meetingTitle = ""
    private var meetingId = ""
    private var muteMicResult = false
    private var isMule = false
    private var queryConfSubscribe: Disposable? = null

    /**
     * Action names are matched by exact string, so a changed name here also needs the same change
     * in the when branch below.
     */
    private val broadcastNames : Array<String> = arrayOf("com.huawei.opensdk.call.route.change",
            "com.huawei.opensdk.call.devices.status.change",
            "sponsor_meeting_watch_member",
            "com.huawei.opensdk.call.mediaconnected",
            "com.ixtanex.cloundlink.nostreamduration",
            "sponsor_meeting_broad_member",
            "sponsor_meeting_roll_member",
            "com.huawei.opensdk.conf.requestchairmanresult",
            "com.ixtanex.cloundlink.UPDATE_SERVER_NET_LEVEL",
            "com.ixtanex.cloundlink.joinconfsuccess__FINISH_SPONSOR",
            "com.ixtanex.cloundlink.backtodesk",
            "com.huawei.opensdk.conf.dateconferenceauxdatastate",
            "com.huawei.opensdk.conf.confbaseinfo",
            "com.ixtanex.cloundlink.mutesuccessandupdateui",
            "com.ixtanex.cloundlink.call_state_ringing",
            "com.ixtanex.cloundlink.call_state_idle",
            "com.ixtanex.cloundlink.call_state_offhook",
            "com.huawei.opensdk.call.end",
            "com.ixtanex.cloundlink.has_handup_member",
            "com.ixtanex.cloundlink.meeting_get_subject",
            "com.huawei.opensdk.conf.confcallconnected",
            "com.huawei.opensdk.conf.confstateupdate",
            "FIRST_CLOSE_MIC",
            "com.huawei.opensdk.call.addlocalview",
            "UPDATE_AUX_SHARE_OWNERIND",
            "com.huawei.opensdk.call.call_connected")

    /**
     * Handlers that touch views post their work with runOnUiThread.
     */
    var receiver: LocalBroadcastReceiver = object : LocalBroadcastReceiver {
        override fun onReceive(
            intentAction: String?,
            value: Any?
        ) {
            // Only these ten actions are handled. Other names in broadcastNames reach this
            // receiver and are ignored.
            when (intentAction) {

                "com.huawei.opensdk.call.addlocalview" -> addLocalView()

                "UPDATE_AUX_SHARE_OWNERIND" -> updateAuxShareOwnerind(value)

                "com.huawei.opensdk.conf.requestchairmanresult" -> requestChairManResult(value)

                "sponsor_meeting_watch_member" -> watchMemberResult(value)

                "com.ixtanex.cloundlink.call_state_ringing" -> receivedMobileCall()

                "com.ixtanex.cloundlink.call_state_idle" -> endMobileCall()

                "com.ixtanex.cloundlink.backtodesk" -> toDesk()

                "com.ixtanex.cloundlink.UPDATE_SERVER_NET_LEVEL" -> updateServerNetLevel(value)

                "com.ixtanex.cloundlink.nostreamduration" -> noStreamTips(value)

                "com.huawei.opensdk.conf.dateconferenceauxdatastate" -> auxDataStateChange(value)
            }
        }
    }

    /**
     * When not restored from minimize this only logs. During an active phone call it notifies the
     * presenter with both flags true.
     */
    var confRunnable: Runnable = Runnable {
        if (!isMiniback()) {
            LogUtil.i("取消设置麦克风的状态")
        }
        if (PhoneUtil.isTelephonyCalling()) {
            // Throws NullPointerException if the presenter has not been assigned yet.
            mPresenter!!.receivedMobileCall(true, true)
        }
    }

    fun addLocalView() {
        MeetingController.getInstance().hasExecutedRefreshView = false;
        LogUtil.zzz("case CustomBroadcastConstants.ADD_LOCAL_VIEW 刷新本地画面")
        mPresenter!!.setHideViewContainer(findViewById<FrameLayout>(R.id.hideVideoView)); //添加自己的画面
    }

    fun updateAuxShareOwnerind(value: Any?) {
        // A non-null value jumps back to page 0 when page 0 holds the aux fragment and another
        // page is showing. Null clears the self-sending-aux flag and re-enables the share control.
        if (value != null)  {
            val pages : Fragment? = adapter?.getItem(0)
            val page = findViewById<CustomViewPager>(R.id.vpVideo).currentItem
            if (pages is AuxMeetingFragment && page != 0) {
                runOnUiThread{
                    scrollToFirstPage()
                }
            }
        } else {
            MeetingController.getInstance().setSelfSendAux(false)
            runOnUiThread{bottomController.setShareRes(true)}
        }
    }

    fun requestChairManResult(value: Any?) {
        // This unchecked cast throws on null or any other type; result 0 means success, and any
        // other code reports failure with an empty name.
        val chairmanResult = value as ControlOperationsResults.ChairmanResult
        if (chairmanResult.result != 0) {
            handleChairmanResult(Constants.ParticipantEvent.REQUEST_CHAIRMAN_FAILED, "", chairmanResult.result)
        } else {
            handleChairmanResult(Constants.ParticipantEvent.REQUEST_CHAIRMAN_SUCCESS, chairmanResult.name, chairmanResult.result)
        }
    }

    fun watchMemberResult(value: Any?) {
        if (value is Member) {
            LogUtil.zzz("选看")
            MeetingController.getInstance().setWatchMember(true)
            MeetingController.getInstance().setWatchingMemberAccountId(value.accountId)
            MeetingController.getInstance().setWatchingMember(value)
            watchAttendee(value, true)
            // With aux data present, the member video is selected as page 1, otherwise as page 0.
            if (isAuxData) {
                onPageSelected(1)
            } else {
                onPageSelected(0)
            }
        } else {
            LogUtil.zzz("取消选看")
            MeetingController.getInstance().setWatchMember(false)
            MeetingController.getInstance().setWatchingMemberAccountId(null)
            watchAttendee(null, true)
        }
    }

    fun receivedMobileCall() {
        mPresenter!!.receivedMobileCall(true, false)
    }

    fun endMobileCall() {
        mPresenter!!.endMobileCall(true)
    }

    fun toDesk() {
        // Going to the desktop is skipped while this client sends its own aux stream or the screen
        // is off.
        if (!MeetingController.getInstance().isSelfSendAux() && !UIUtil.isScreenOff()) {
            // The camera is force-closed before minimizing when overlays cannot be drawn and no
            // overlay request is pending, or on the device RomUtil.isMate10 matches; minimizing
            // happens either way.
            if ((!Settings.canDrawOverlays(this) && !isRequestOverlayPermission) || RomUtil.isMate10()) {
                mandatoryCloseCamera()
            }
            minimize(true, false, true)
        }
    }

    /**
     * Defaults to false when the launching intent lacks the extra.
     */
    private fun isAuxBack(): Boolean = intent.getBooleanExtra("isAuxBack", false)

    // rootFloatView 宽大于高时返回 true
    fun isLocWindHorizontal(): Boolean {
        val rootFloatView = findViewById<FrameLayout>(R.id.rootFloatView)
        return (rootFloatView != null && rootFloatView.width > rootFloatView.height)
    }

    fun getFloatWindow(): FrameLayout {
        return findViewById<FrameLayout>(R.id.rootFloatView)
    }

    companion object {

        private const val TAG = "SponsorMeetingActivity"
        /**
         * Distinct request codes let returning activity results be told apart.
         */
        private const val OVERLAY_PERMISSION_REQ_CODE = 1002
        private const val CAPTURE_PERMISSION_REQ_CODE = 1003

        /**
         * Looks up the same view as the instance method, for callers that hold only the activity
         * reference.
         */
        fun getFloatWindow(sponsorMeetingActivity: SponsorMeetingActivity): FrameLayout {
            return sponsorMeetingActivity.findViewById<FrameLayout>(R.id.rootFloatView)
        }
    }

    fun updateServerNetLevel(value: Any?){
        // This unchecked cast throws if the value is null or not an Int.
        val serverNetLevel = value as Int
        titleController.updateNetworkQuality(serverNetLevel,false)
        MeetingTitleBarController.currentNetLevel = serverNetLevel
        // A weak-network toast shows at most once per 30 s, and only for levels 3 or lower.
        // Example: a toast at t=0 s and level 2 again at t=20 s gives no toast; level 2 at t=31 s
        // toasts and restarts the window.
        if (System.currentTimeMillis() - mLastNetLevelToastTime > 30 * 1000 && serverNetLevel <= 3) {
            mLastNetLevelToastTime = System.currentTimeMillis()
            runOnUiThread { ToastHelper.showShort(resources.getString(R.string.cloudLink_net_work_weak)) }
        }
    }

    fun noStreamTips(value: Any?){
        val duration = value as Int
        LogUtil.zzz("无码流--视频：",duration)
        runOnUiThread{
            // Thirty or more seconds without a stream stores the flag and leaves the conference;
            // below that a toast appears at each multiple of 10 s, so 0, 10 and 20 toast while 15
            // does not.
            if(duration >= 30){
                EncryptedSPTool.putBoolean(Constants.IS_NO_STREAM_DURATION,true)
                mPresenter!!.leaveConf()
            }else if(duration%10 == 0){
                ToastHelper.showShort(resources.getString(R.string.cloudLink_no_stream_duration_time))
            }
        }
    }


    /**
     * Defaults to false when the launching intent lacks the extra.
     */
    fun isMiniback(): Boolean = intent.getBooleanExtra("isMiniback", false)

    fun auxDataStateChange(value: Any?){
        runOnUiThread(auxDataStateChangeRunnable(this, value))
    }
}
