/*
 * Runs the in-meeting video screen. It builds three controllers: the title bar, the signal bar and
 * the bottom bar. It also builds a pager of video pages through MySponsorPageAdapter and a
 * draggable local preview held in rootFloatView. Events arrive two ways: local broadcasts named in
 * broadcastNames, which SponsorMeetingReceiver hands to the public handlers here, and
 * view-contract callbacks from SponsorMeetingPresenter, which also performs the camera, mic, share
 * and leave actions. Shared state lives mostly in the MeetingController singleton: chairman role,
 * float visibility, the minimize and self-sharing flags, and the stored service intents. When the
 * screen comes back with "isMiniback" or "isAuxBack", initMiniData reads the same extra keys that
 * setMinimizeServiceIntentData and goBackgroundAndStartService put on their service intents.
 * onCreate must create the presenter and register broadcasts before initView, initData and
 * initListener run, and onDestroy unregisters the same action names.
 */
package com.ixvovo.confmodule.module.metting.ui.sponsormeeting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.huawei.ecterminalsdk.base.TsdkConfRole
import com.huawei.ecterminalsdk.base.TsdkMobileAuidoRoute
import com.huawei.ecterminalsdk.base.TsdkOnEvtConfBaseInfoInd
import com.huawei.ecterminalsdk.base.TsdkonEvtAuditDir
import com.huawei.ecterminalsdk.models.TsdkManager
import com.hw.baselibrary.constant.Constants
import com.hw.baselibrary.rx.scheduler.CustomCompose
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.DateUtils
import com.hw.baselibrary.utils.DisplayUtil
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.utils.UIUtil
import com.hw.baselibrary.utils.rom.SystemUtil
import com.hw.baselibrary.utils.sharedpreferences.EncryptedSPTool
import com.hw.baselibrary.widgets.dialog.TipsTwoDialog
import com.ixtanex.cloundlink.manager.SwitchAudioRouteManager
import com.ixtanex.cloundlink.module.meeting.ui.meeting_controller.IMeetingBottomController
import com.ixtanex.cloundlink.module.meeting.ui.meeting_controller.MeetingBottomBarController
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.actvity.BaseConfActivity
import com.ixvovo.confmodule.bean.metting.CallInfo
import com.ixvovo.confmodule.bean.metting.ControlOperationsResults
import com.ixvovo.confmodule.bean.metting.Member
import com.ixvovo.confmodule.bean.metting.MyTsdkCallInfo
import com.ixvovo.confmodule.common.ConfConfigure
import com.ixvovo.confmodule.db.GreenDaoUtil
import com.ixvovo.confmodule.listener.OnDragTouchListener
import com.ixvovo.confmodule.manager.AudioRouteManager
import com.ixvovo.confmodule.manager.metting.CallMgr
import com.ixvovo.confmodule.manager.metting.MeetingMgr
import com.ixvovo.confmodule.manager.metting.VideoMgr
import com.ixvovo.confmodule.module.metting.contract.SponsorMeetingContract
import com.ixvovo.confmodule.module.metting.notification.CallFunc
import com.ixvovo.confmodule.module.metting.presenter.SponsorMeetingPresenter
import com.ixvovo.confmodule.module.metting.ui.ParticipantsActivity
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.IMeetingSignalController
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.IMeetingTitleController
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingTitleBarController
import com.ixvovo.confmodule.net.ConfService
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.confmodule.service.AuxSendService
import com.ixvovo.confmodule.service.MinimizeService
import com.ixvovo.confmodule.service.ShareService
import com.ixvovo.confmodule.util.ActivityUtil
import com.ixvovo.confmodule.util.ConfigAppUtil
import com.ixvovo.confmodule.util.NotifyUtil
import com.ixvovo.confmodule.util.PhoneUtil
import com.ixvovo.confmodule.util.RomUtil
import com.ixvovo.confmodule.util.TimerUtil
import com.ixvovo.confmodule.util.constant.ConfConstant
import com.ixvovo.confmodule.view.CustomViewPager
import com.ixvovo.confmodule.view.FloatNormalView
import com.ixvovo.confmodule.view.dialog.ApplyChairManDialog
import com.ixvovo.confmodule.view.dialog.EndConfSelectDialog
import com.ixvovo.confmodule.view.dialog.KeyBordDialog
import com.ixvovo.confmodule.view.popupwindow.VideoCallMenuPopWindow
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.io.Serializable
import java.util.ArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class SponsorMeetingActivity : BaseConfActivity(), SponsorMeetingContract.SponsorMeetingView, ViewPager.OnPageChangeListener, FloatNormalView.OnFloatClickListener {


    /**
     * The "more" menu. Its click listener is attached once by initVideoCallMenuPopWindow during
     * initView, and hideButton dismisses it whenever the bars are hidden.
     */
    private val videoCallMenuPopWindow by lazy {
        VideoCallMenuPopWindow(this, true)
    }

    /**
     * Shown only to the chairman through showEndOrLeaveConfDialog, which replaces its click
     * listener on every show. The end path asks for a second confirmation; the leave path does
     * not.
     */
    private val endOrLeaveConfDialog by lazy {
        EndConfSelectDialog(this)
    }

    /**
     * Lazy. initSignalController gives it an IAuxChangeListener whose answers read isAuxData and
     * isSVCMeeting at call time, so later changes to those fields show up without re-registering.
     */
    private val signalController: IMeetingSignalController by lazy {
        SignalControllerFactory()
    }

    /**
     * Inflated into clVideo once by initTitleController. Its timer supplies showTimeLong, which is
     * copied into the minimize and aux-service intents so the meeting duration survives the round
     * trip.
     */
    private val titleController: IMeetingTitleController by lazy {
        MeetingTitleBarController(this)
    }

    /**
     * Public so code outside this class can reach the bottom bar. It is inflated into clVideo by
     * initBottomController, which initView calls before any handler that sets mic, camera, share
     * or speaker icons.
     */
    val bottomController: IMeetingBottomController by lazy {
        MeetingBottomBarController(this)
    }

    @Volatile
    var isAuxData = false //窗口有无辅流数据，用于刷新界面
    /**
     * Copied from isAuxData in onConfigurationChanged. When it is true, setData calls initData
     * again, which rebuilds the pages through refreshAdapter because the adapter already exists.
     */
    private var AuxStateChange = false

    /**
     * Snapshot of svcMemberList taken the last time refreshMemberList saw a different member list.
     * UIUtil.compareList against it decides whether an SVC meeting rebuilds its pages.
     */
    private val tempList: MutableList<Member> = ArrayList()
    /**
     * Handed to the scheduled executor as a Runnable, so its run() executes on the executor
     * thread; the thread itself is never started. startTimer creates it and stopTimer drops it.
     */
    private  var myScheduleThread: MyScheduleThread? = null

    private var keyBordDialog: KeyBordDialog? = null

    var minimizeServiceIntent: Intent? = null

    var myTsdkCallInfo: MyTsdkCallInfo? = null

    var mAuxIntent: Intent? = null
    /**
     * Counts taps on the local preview in AVC meetings. Odd counts send false with
     * CHANGE_SHOW_VIEW and even counts send true, so the first tap sends false.
     */
    private var changeShow: Int = 0
    var mPresenter: SponsorMeetingPresenter? = null
    /**
     * Number of member pages after the first video page. refreshAdapter and SvcMeetingInit compute
     * it; refreshAdapter forces it to 0 for AVC meetings before handing it to the adapter.
     */
    private var svcPages: Int = 0
    private var callInfo: CallInfo? = null
    /**
     * Wall-clock time of the last weak-network toast. updateServerNetLevel uses it to show that
     * toast at most once every 30 seconds.
     */
    private var mLastNetLevelToastTime = 0L
    /**
     * Written with Configuration.orientation by initView and onConfigurationChanged. For SVC
     * meetings, setRequestedOrientation also writes ActivityInfo values here, so code that reads
     * it has to accept both kinds of value.
     */
    private var mOrientation: Int = 0
    /**
     * Set by onPageScrollStateChanged while the user drags the pager. onPageSelected reads it only
     * to choose its log text.
     */
    private var manualDrag = false
    private var scheduledExecutorService: ScheduledExecutorService? = null

    var isSVCMeeting = false
    /**
     * Becomes true after the first successful conference query. After that,
     * createQueryConfSubscribe no longer starts polling.
     */
    private var isQuerySuccess = false
    /**
     * Members that have joined, rebuilt on the UI thread by refreshMemberList. It includes
     * audio-only members; refreshAdapter and SvcMeetingInit filter copies of it, so the list
     * itself is never trimmed by them.
     */
    val svcMemberList: MutableList<Member> = ArrayList()
    var adapter: MySponsorPageAdapter? = null

    /**
     * Set through setRemote. When it is false, hiding the preview leaves localVideoView visible.
     */
    private var isRemote = true
    /**
     * Together with firstExecuteCloseMicTime, this marks the first forced mute sync done by
     * firstCloseCameraAndMic, or a return from the minimized window (initMiniData). updateMicRes
     * uses it to decide whose mute state to trust.
     */
    private var firstExecuteCloseMic = false
    /**
     * -1 means the sync never happened. initMiniData stores 2, which is larger than 1 and far more
     * than 1500 ms in the past, so updateMicRes trusts its argument at once after a return.
     */
    private var firstExecuteCloseMicTime = -1L
    /**
     * Camera state at the moment screen sharing started. It is sent out as IS_OPEN_CAMERA and read
     * back by initMiniData, which reopens the camera once and clears the flag.
     */
    private var startAuxServiceCameraStatus = false

    /**
     * While true, minimize returns at once even when the overlay permission is present.
     */
    var isClickMini = false
    /**
     * True from the moment the overlay settings screen is opened until the next onResume. While it
     * is set, onStop keeps the camera running and toDesk does not force the camera closed.
     */
    private var isRequestOverlayPermission = false
    /**
     * Makes the SVC branch of closeOrOpenFloat reopen the camera for an empty preview only once.
     */
    var floatIsReopen = false

    /**
     * The member whose video is selected. refreshMemberList also writes the broadcasting member
     * here, and refreshAdapter clears it when that member no longer has an in-conference video
     * entry.
     */
    var watchMember: Member? = null

    /**
     * True until the first onStop. startTimer schedules a single immediate tick while it is true
     * and a repeating tick afterwards.
     */
    var isFirstStart = true
    /**
     * Follows the bar visibility last set by showButton or hideButton.
     */
    var isShowBar = true

    /**
     * This thread does no work of its own and only posts ScheduleTickRunnable to the UI thread.
     */
    inner class MyScheduleThread(private val threadName: String) : Thread() {

        val activity: SponsorMeetingActivity get() = this@SponsorMeetingActivity

        override fun run() {
            LogUtil.i("MyScheduleThread,isFirstStart:"+isFirstStart+",isShowBar:"+isShowBar)
            runOnUiThread(ScheduleTickRunnable(this))
        }
    }

    /**
     * Created on the thread that builds the activity, so posted work such as confRunnable and the
     * confEnd and toBackStartService delays runs on the main looper.
     */
    private val handler = Handler()
    /**
     * Speaker volume from 0 to 100, seeded from CallMgr in initData and stepped by 10 in
     * updateSpeakVolume.
     */
    private var voiceNum: Int = 0
    private val applyChairManDialog: ApplyChairManDialog by lazy { ApplyChairManDialog(this) }
    /**
     * Last selected pager page. It is kept across rotations, clamped in refreshAdapter, and
     * checked by the float rules in refreshMemberList and onPageSelected.
     */
    var tempRedusChecked = 0
    /**
     * Last member seen broadcasting. refreshMemberList calls scrollToMain only when the
     * broadcaster first appears or changes, not on every list refresh.
     */
    private var temp_broad_member:Member? = null
    /**
     * Shown by displayMeetingName as "title(id)". It starts empty and is filled from the CONF_NAME
     * extra or from the first successful conference query.
     */
    private var meetingTitle = ""
    private var meetingId = ""
    /**
     * Becomes true once CallMgr.muteMic succeeds, so firstCloseCameraAndMic does not mute the
     * local mic again.
     */
    private var muteMicResult = false
    /**
     * Last mute state pushed through updateView. updateMicRes compares it with the server's self
     * state, and the minimize intent carries it as "isMute".
     */
    private var isMule = false
    /**
     * The polling subscription from createQueryConfSubscribe. It is disposed on success and in
     * onDestroy.
     */
    private var queryConfSubscribe: Disposable? = null

    /**
     * Action names are matched by exact string, so a changed name here also needs the same change
     * in SponsorMeetingReceiver.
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
            "com.huawei.opensdk.call.call_connected",
            "DISMISS_KEYBORD_DIALOG")

    /**
     * Registered for broadcastNames; names SponsorMeetingReceiver has no branch for are ignored.
     * Handlers that touch views post their work with runOnUiThread.
     */
    var receiver: LocalBroadcastReceiver = SponsorMeetingReceiver(this)

    /**
     * Posted at most once, by reflushDataForSalf, during the first mic sync after base info
     * arrives. The first check only logs; the second tells the presenter that a phone call is
     * already in progress.
     */
    var confRunnable: Runnable = Runnable {
        if (!isMiniback()) {
            LogUtil.i("取消设置麦克风的状态")
        }
        if (PhoneUtil.isTelephonyCalling()) {
            mPresenter!!.receivedMobileCall(true, true)
        }
    }

    /**
     * Clears the pending-refresh flag, then hands hideVideoView to the presenter to hold the local
     * video. onCreate runs the same steps when the flag was left set, and onResume triggers this
     * through the addlocalview broadcast when the preview is empty.
     */
    fun addLocalView() {
        MeetingController.getInstance().setHasExecutedRefreshView(false)
        LogUtil.zzz("case CustomBroadcastConstants.ADD_LOCAL_VIEW 刷新本地画面")
        mPresenter!!.setHideViewContainer(findViewById<FrameLayout>(R.id.hideVideoView)); //添加自己的画面
    }

    /**
     * A non-null value means an aux share owner exists. If the first pager item is
     * AuxMeetingFragment and another page is showing, the pager jumps to page 0 on the UI thread.
     * A null value clears the self-sharing flag and the share icon.
     */
    fun updateAuxShareOwnerind(value: Any?) {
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
            runOnUiThread{bottomController.setShareRes(false)}
        }
    }

    /**
     * Casts without a check, so the value must be a ChairmanResult. A non-zero result is reported
     * as a failure with an empty name; zero reports success with the returned name.
     */
    fun requestChairManResult(value: Any?) {
        val chairmanResult = value as ControlOperationsResults.ChairmanResult
        if (chairmanResult.result != 0) {
            handleChairmanResult(Constants.ParticipantEvent.REQUEST_CHAIRMAN_FAILED, "", chairmanResult.result)
        } else {
            handleChairmanResult(Constants.ParticipantEvent.REQUEST_CHAIRMAN_SUCCESS, chairmanResult.name, chairmanResult.result)
        }
    }

    /**
     * A Member value selects that member: the controller flags are set, the member is passed to
     * watchAttendee, and then onPageSelected runs for the page scrollToMain uses (1 with aux, 0
     * without) so the float rules run again. Any other value cancels the selection.
     */
    fun watchMemberResult(value: Any?) {
        if (value is Member) {
            LogUtil.zzz("选看")
            MeetingController.getInstance().setWatchMember(true)
            MeetingController.getInstance().setWatchingMemberAccountId(value.accountId)
            MeetingController.getInstance().setWatchingMember(value)
            watchAttendee(value, true)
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

    /**
     * Acts only when this user is not sharing and the screen is on. If the overlay permission is
     * missing and no request is pending, or RomUtil's device check matches, the camera is released
     * before minimizing. Without the overlay permission, minimize with backToDesk only stores the
     * service intent.
     */
    fun toDesk() {
        if (!MeetingController.getInstance().isSelfSendAux() && !UIUtil.isScreenOff()) {
            if ((!Settings.canDrawOverlays(this) && !isRequestOverlayPermission) || RomUtil.isMate10()) {
                mandatoryCloseCamera()
            }
            minimize(true, false, true)
        }
    }

    private fun isAuxBack(): Boolean = intent.getBooleanExtra("isAuxBack", false)

    // rootFloatView 宽大于高时返回 true
    fun isLocWindHorizontal(): Boolean {
        val rootFloatView = findViewById<FrameLayout>(R.id.rootFloatView)
        return (rootFloatView != null && rootFloatView.width > rootFloatView.height)
    }

    /**
     * Returns the preview container. A companion function returns the same view for a given
     * instance.
     */
    fun getFloatWindow(): FrameLayout {
        return findViewById<FrameLayout>(R.id.rootFloatView)
    }

    companion object {

        private const val TAG = "SponsorMeetingActivity"
        /**
         * onActivityResult compares against the literals 1002 and 1003, and confEnd finishes
         * request 1003, so these constants and those literals must stay equal.
         */
        private const val OVERLAY_PERMISSION_REQ_CODE = 1002
        private const val CAPTURE_PERMISSION_REQ_CODE = 1003

        fun getFloatWindow(sponsorMeetingActivity: SponsorMeetingActivity): FrameLayout {
            return sponsorMeetingActivity.findViewById<FrameLayout>(R.id.rootFloatView)
        }
    }

    /**
     * The value must be an Int. Any level of 3 or lower toasts at most once per 30 s: a level-2
     * report at t=0 toasts, one at t=20 s does not, and one at t=31 s does.
     */
    fun updateServerNetLevel(value: Any?){
        val serverNetLevel = value as Int
        titleController.updateNetworkQuality(serverNetLevel,false)
        MeetingTitleBarController.currentNetLevel = serverNetLevel
        if (System.currentTimeMillis() - mLastNetLevelToastTime > 30 * 1000 && serverNetLevel <= 3) {
            mLastNetLevelToastTime = System.currentTimeMillis()
            runOnUiThread { ToastHelper.showShort(resources.getString(R.string.cloudLink_net_work_weak)) }
        }
    }

    /**
     * The value must be an Int. At 30 or more the no-stream flag is saved and the meeting is left.
     * Below 30, a toast appears when the value is a multiple of 10, so 10 and 20 toast and 15
     * stays silent.
     */
    fun noStreamTips(value: Any?){
        val duration = value as Int
        LogUtil.zzz("无码流--视频：",duration)
        runOnUiThread{
            if(duration >= 30){
                EncryptedSPTool.putBoolean(Constants.IS_NO_STREAM_DURATION,true)
                mPresenter!!.leaveConf()
            }else if(duration%10 == 0){
                ToastHelper.showShort(resources.getString(R.string.cloudLink_no_stream_duration_time))
            }
        }
    }

    /**
     * onResume puts false back into this extra after restoring the preview, so later reads return
     * false while the video was on.
     */
    fun isMiniback(): Boolean = intent.getBooleanExtra("isMiniback", false)

    fun auxDataStateChange(value: Any?){
        runOnUiThread(AuxDataStateChangeTask(this, value))
    }

    /**
     * 更新基本信息
     *
     * @param tsdkOnEvtConfBaseInfoInd 会议基本参数更新通知对象
     */
    fun updataBaseInfo(tsdkOnEvtConfBaseInfoInd: TsdkOnEvtConfBaseInfoInd?) {
        if (null == tsdkOnEvtConfBaseInfoInd) {
            LogUtil.zzz("tsdkOnEvtConfBaseInfoInd is null")
            return
        }
        if (null == tsdkOnEvtConfBaseInfoInd.param) {
            LogUtil.zzz("tsdkOnEvtConfBaseInfoInd.param is null")
            return
        }
        if (null == tsdkOnEvtConfBaseInfoInd.param!!.confBaseInfo) {
            LogUtil.zzz("tsdkOnEvtConfBaseInfoInd.param.confBaseInfo is null")
            return
        }
        LogUtil.zzz("updataBaseInfo", tsdkOnEvtConfBaseInfoInd)
        // Needs myTsdkCallInfo to have been set by initView or onNewIntent first, because it is
        // dereferenced without a check.
        myTsdkCallInfo!!.subject = tsdkOnEvtConfBaseInfoInd.param!!.confBaseInfo.subject
        //判断是否为永久会议
        MeetingController.getInstance().isPermanentMeeting = TextUtils.isEmpty(tsdkOnEvtConfBaseInfoInd.param.confBaseInfo.endTime)
        // Runs on the UI thread. It enables the minimize button and sets isOnBaseInfoDo, which
        // gates the one-time mic sync in reflushDataForSalf.
        UIUtil.runUI(object : Runnable {
            override fun run() {
                this@SponsorMeetingActivity.titleController.setEnabledMinBtn(true)
                MeetingController.getInstance().setJoinConfSuccess(true)
                MeetingController.getInstance().isOnBaseInfoDo = true
            }
        })
    }

    /**
     * For landscape, SVC meetings get SCREEN_ORIENTATION_USER so the user can still rotate, and
     * AVC meetings are pinned to landscape. false requests portrait, which the override below lets
     * through only for SVC meetings.
     */
    fun setHorizontal(horizontal: Boolean) {
        LogUtil.zzz("setHorizontal,横竖屏->$horizontal")
        requestedOrientation =
            if (horizontal) if (isSVCMeeting) ActivityInfo.SCREEN_ORIENTATION_USER else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * For SVC meetings every request passes, mOrientation records it, and the bottom bar learns
     * whether the request is portrait. For AVC meetings only landscape and reverse landscape pass;
     * anything else is dropped. onNewIntent calls super directly to skip this filter.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        LogUtil.zzz("requestedOrientation,横竖屏:$requestedOrientation,isSVCMeeting:$isSVCMeeting")
        if (isSVCMeeting) {
            super.setRequestedOrientation(requestedOrientation)
            mOrientation = requestedOrientation
            bottomController
                .setScreenPortrait(mOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || mOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            super.setRequestedOrientation(requestedOrientation)
        }
    }

    /**
     * The window flags let the meeting show over the lock screen, turn the screen on and keep it
     * on.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_FULLSCREEN
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        // Stops the floating minimized window, since the full screen is back.
        MinimizeService.stopService((this as Context))
        // The presenter must exist before registerBroadcast, because the receiver handlers call
        // mPresenter!!.
        this.mPresenter = SponsorMeetingPresenter(this, this as Context)
        mPresenter!!.registerBroadcast()
        mPresenter!!.registerSenor()
        registerBroadcast()

        //是否是从悬浮窗界面回来的，默认为false
        val isFirstCreate = this.isMiniback() || this.isAuxBack()
        if (isFirstCreate) {
            Log.d("SponsorMeetingActivity", "isAuxBack: 结束共享")
            // finishsp is a one-shot close request: it is cleared before finish(). finish() does
            // not return early, so the rest of onCreate still runs.
            if (MeetingController.getInstance().finishsp) {
                MeetingController.getInstance().finishsp = false
                finish()
            }
            initMiniData()
            updateTsDkMobileAudioRoute(SwitchAudioRouteManager.getInstance().getAudioRoute())
        } else {
            // Fresh entry: controller state is reset, the start time is stamped, and
            // joinConfSuccess is set so minimize is allowed.
            MeetingController.getInstance().reset(false)
            MeetingController.getInstance().finishsp = false
            MeetingController.getInstance().meetingStartTime = System.currentTimeMillis()
            MeetingController.getInstance().joinConfSuccess = true
        }
        initView()
        initData()
        initListener()
        hideStatusBar()
        LogUtil.i(
            "onCreate end , rootFloatView?.childCount：" + findViewById<FrameLayout>(R.id.rootFloatView)?.childCount + ",isFirstCreate:" + isFirstCreate
        )
        // A local-view refresh requested while no screen was shown is carried out now.
        if (MeetingController.getInstance().isHasExecutedRefreshView()) {
            MeetingController.getInstance().setHasExecutedRefreshView(false)
            mPresenter!!.setHideViewContainer(
                findViewById<FrameLayout>(R.id.hideVideoView)
            )
        }
        val frameLayout = findViewById<FrameLayout>(R.id.rootFloatView)
        if (frameLayout != null && frameLayout.childCount == 0 && this.isMiniback()) {
            //如果是小窗回来并且悬浮窗口为空，才执行
            TimerUtil.delay(500, Runnable { })
        }
        // On a fresh entry the preview is shown after 500 ms, because closeOrOpenFloat(false)
        // makes it visible.
        if (!isFirstCreate) {
            TimerUtil.delay(500, Runnable { closeOrOpenFloat(false, 777) })
            // confcallconnected went out before this screen registered its receiver, so it is
            // replayed once here.
            MeetingMgr.getInstance().currentConference?.let { receiver.onReceive("com.huawei.opensdk.conf.confcallconnected", it) }
        }
    }

    /**
     * Returns before wiring the swipe limit and the mic icon tap when there is no call info.
     */
    private fun initListener() {
        if (null == myTsdkCallInfo) {
            LogUtil.e("SponsorMeetingActivity", "initListener isConf myTsdkCallInfo is null ")
            return
        }
        (findViewById<CustomViewPager>(R.id.vpVideo)).setCanRightScrollListener(object : CustomViewPager.CanRightScrollListener {
            // Blocks swiping beyond page 2 (with aux) or page 1 (without) for a non-chairman in a
            // big SVC conference. Example: no aux, current page 1, not chairman, big conference:
            // flag is true and the swipe is refused. The toast shows only when x is negative.
            override fun noRightScroll(x: Float): Boolean {
                val hasSvcScroll = isAuxData
                val defPageNum = if (hasSvcScroll) 2 else 1
                val isAtNearLastPage = (findViewById<CustomViewPager>(R.id.vpVideo)).getCurrentItem() >= defPageNum
                val flag =
                    MeetingController.getInstance().isSvcBigConf() && !MeetingController.getInstance().isChairman && isAtNearLastPage
                if (flag && x < 0) {
                    ToastHelper.showShort(getString(R.string.cloudLink_svc_big_conf_hint))
                }
                return flag
            }
        })
        findViewById<ImageView>(R.id.ivMicStatus).setOnClickListener {
            muteSelf()
        }
    }

    /**
     * 注册语音切换广播
     */
    private fun registerBroadcast() {
        LocalBroadcast.getInstance().registerBroadcast(receiver, broadcastNames)
    }

    /**
     * The first call builds the adapter (SVC through SvcMeetingInit, AVC with no member pages and
     * no watched member). Later calls only refresh it, so the adapter is created once per
     * activity.
     */
    fun initData() {
        if (null != adapter) {
            refreshAdapter()
            return
        }
        var pageType = 0
        if (isSVCMeeting) {
            SvcMeetingInit()
        } else {
            adapter = MySponsorPageAdapter(
                supportFragmentManager,
                isAuxData,
                svcMemberList,
                pageType,
                false,
                myTsdkCallInfo,
                null
            )
        }
        (findViewById<CustomViewPager>(R.id.vpVideo)).adapter = adapter
        rbGoneOrVisible()
        (findViewById<CustomViewPager>(R.id.vpVideo)).setCurrentItem(tempRedusChecked)
        LogUtil.zzz("initData tempRedusChecked = $tempRedusChecked")
        voiceNum = CallMgr.getInstance().getMediaSpeakVolume()
    }

    /**
     * 在副流变化后，更新VP的显示
     */
    private fun refreshAdapter() {
        LogUtil.i("refreshAdapter")
        // Works on a copy so that svcMemberList keeps audio-only and absent members for the next
        // refresh.
        val memberList: MutableList<Member> = ArrayList<Member>(svcMemberList)
        var isContainWatchMember = false
        val iterator = memberList.iterator()
        while (iterator.hasNext()) {
            val member = iterator.next()
            // Drops audio-only members and anyone not IN_CONF. While scanning, it notes whether
            // the watched member, matched by number, is still present.
            if (member.isAudio || member.status != ConfConstant.ParticipantStatus.IN_CONF) {
                iterator.remove()
            } else if (!isContainWatchMember && watchMember != null && watchMember!!.number == member.number) {
                isContainWatchMember = true
            }
        }
        if (!isContainWatchMember) {//如果观看的成员被摄像头停用
            watchMember = null
        }
        if (memberList.size > 0) {
            // The first member goes on the main page and the rest on pages of three, which is
            // ceil((n-1)/3). Examples: n=1 gives 0, n=4 gives 1, n=5 gives 2, n=7 gives 2.
            svcPages = if (memberList.size == 1) 0 else if ((memberList.size - 1) % 3 == 0) (memberList.size - 1) / 3 else (memberList.size - 1) / 3 + 1
            var totalPage = svcPages + if (isAuxData) 2 else 1//重新设置总页面
            // The saved page index is clamped to the last page so a shrinking member list cannot
            // leave it past the end.
            if (tempRedusChecked > totalPage - 1) {//页面位置重校
                tempRedusChecked = totalPage - 1
            }
            refreshIndicator(tempRedusChecked)
        }
        // AVC meetings never get member pages, even when members were counted above.
        svcPages = if (isSVCMeeting) svcPages else 0
        adapter!!.refreshMemberListAndPage(
            isAuxData,
            memberList,
            svcPages,
            this.isSVCMeeting,
            myTsdkCallInfo,
            watchMember
        )
        rbGoneOrVisible()
    }

    /**
     * Same page formula as refreshAdapter. Here only audio-only members are removed, and
     * participant status is not checked.
     */
    private fun SvcMeetingInit() {
        val memberList: MutableList<Member> = ArrayList<Member>(svcMemberList)

        //过滤音频成员
        val iterator = memberList.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().isAudio) {
                iterator.remove()
            }
        }
        if (memberList.size > 0) {
            svcPages =
                if (memberList.size == 1) 0 else if ((memberList.size - 1) % 3 == 0) (memberList.size - 1) / 3 else (memberList.size - 1) / 3 + 1
            adapter =
                MySponsorPageAdapter(
                    supportFragmentManager,
                    isAuxData,
                    memberList,
                    svcPages,
                    true,
                    myTsdkCallInfo,
                    watchMember
                )
        } else {
            adapter = MySponsorPageAdapter(
                supportFragmentManager,
                isAuxData,
                ArrayList<Member>(), 0, true, myTsdkCallInfo, watchMember
            )
        }
    }

    private fun initFloatWindow() {
        val frameLayout = findViewById<FrameLayout>(R.id.rootFloatView)
        if (frameLayout != null) {
            // A tap that is not a drag toggles what CHANGE_SHOW_VIEW asks listeners to show. SVC
            // meetings ignore taps.
            frameLayout.setOnTouchListener(OnDragTouchListener(object :
                OnDragTouchListener.onDragClickListener {
                override fun onClick() {
                    LogUtil.i(" rootFloatView.setOnTouchListener isSVCMeeting = $isSVCMeeting")
                    if (isSVCMeeting) {
                        return
                    }
                    changeShow++
                    val type =
                        if (changeShow % 2 != 0) {
                            false
                        } else {
                            true
                        }
                    LocalBroadcast.getInstance()
                        .sendBroadcast("CHANGE_SHOW_VIEW", type)
                }
            }))
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        LogUtil.zzz("SponsorMeetingActivity,onNewIntent")
        if (null != intent.extras) {
            // A null MY_CONF_INFO falls to the last branch and clears myTsdkCallInfo.
            val serializable = intent.extras!!.getSerializable("MY_CONF_INFO") as MyTsdkCallInfo?
            if (null != serializable) {
                // When the SVC/AVC kind is unchanged, only the call info is replaced. Otherwise
                // the mode switches: AVC resets the video rotation to 0, and SVC forces portrait
                // through super and shapes the preview for portrait.
                if (null != myTsdkCallInfo && serializable.isSVC == myTsdkCallInfo!!.isSVC) {
                    myTsdkCallInfo = serializable
                } else {
                    myTsdkCallInfo = serializable
                    isSVCMeeting = myTsdkCallInfo!!.isSVC
                    if (!isSVCMeeting) {
                        VideoMgr.getInstance().changeRotation(0)
                    }
                    if (isSVCMeeting) {
                        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        restLocWindow(false)
                    }
                }
            } else {
                myTsdkCallInfo = serializable
            }
        }
        // Refreshes the speaker icon from the current route.
        updateTsDkMobileAudioRoute(SwitchAudioRouteManager.getInstance().getAudioRoute())
        LogUtil.zzz("收到会控结果回调")
    }

    private fun initView() {
        LogUtil.d("initView: start---------------")
        // The controllers are set up before anything else, because updateView and updateMicRes
        // below use the bottom bar.
        initSignalController()
        initTitleController()
        initBottomController()
        initVideoCallMenuPopWindow()

        if (intent.extras != null) myTsdkCallInfo =
            intent.extras!!.getSerializable("MY_CONF_INFO") as MyTsdkCallInfo?
        if (!TextUtils.isEmpty(intent.getStringExtra("dial"))) {
            callInfo = intent.getSerializableExtra("call_info") as CallInfo
            updateView(
                14,
                false,
                callInfo
            )
            AudioRouteManager.Builder().setIsVideo(SwitchAudioRouteManager.getInstance().isvideo)
                .setHeadsetPlug(SwitchAudioRouteManager.getInstance().headsetPlug)
                .setHasSetting(SwitchAudioRouteManager.getInstance().isSettingAudioRoute)
                .build()
            updateTsDkMobileAudioRoute(SwitchAudioRouteManager.getInstance().getAudioRoute())
        }
        if (null != myTsdkCallInfo) {
            // The meeting id is taken from the peer number; see getMeetingId.
            meetingId = getMeetingId(myTsdkCallInfo!!.peerNumber)
            isSVCMeeting = myTsdkCallInfo!!.isSVC
        }
        mOrientation = resources.configuration.orientation
        VideoMgr.getInstance()?.changeRotation(mOrientation)
        initFloatWindow()
        setData(true, null)
        // SVC meetings start in portrait with a tall preview; AVC meetings start in landscape with
        // a wide one.
        if (isSVCMeeting) {
            LogUtil.zzz("SVC视频会议")
            setHorizontal(false)
            restLocWindow(false)
        } else {
            LogUtil.zzz("AVC视频会议")
            setHorizontal(true)
            restLocWindow(true)
        }

        bottomController.setMode(3)
        if (MeetingMgr.getInstance().isOneLiveConference  //直播会议
        ) initAuditDirView()
        (findViewById<View>(R.id.vpVideo) as CustomViewPager).addOnPageChangeListener(this)
        // Joining while a phone call is active tells the presenter at once; a return from the
        // minimized window skips this.
        if (!isMiniback() && PhoneUtil.isTelephonyCalling()) {
            mPresenter!!.receivedMobileCall(false, true)
        }
        LogUtil.d("initView: end---------------")
        addWaterText()
        // Starts polling the server for the conference name; see createQueryConfSubscribe.
        createQueryConfSubscribe()
    }

    /**
     * Builds one watermark line from the display name (or the SIP URI when the name is empty),
     * today's date and the login id, each followed by four tabs. The buffer is then appended to
     * itself twice, giving three copies. Every TextView child of clMarkContent gets this text and
     * is made visible.
     */
    private fun addWaterText() {
        val childCount = findViewById<ConstraintLayout>(R.id.clMarkContent).childCount
        val sb = StringBuilder()
        val displayName = ConfigApp.displayName
        if (TextUtils.isEmpty(displayName)) {
            sb.append(ConfigApp.sipUri)
        } else {
            sb.append(displayName)
        }
        sb.append("\t\t\t\t")
        sb.append(DateUtils.getCurrentTime("yyyy-MM-dd"))
        sb.append("\t\t\t\t")
        sb.append(ConfigApp.userLoginId)
        sb.append("\t\t\t\t")
        var waterText = sb.toString()
        sb.append(waterText)
        sb.append(waterText)
        waterText = sb.toString()
        for (i in 0 until childCount) {
            val child = findViewById<ConstraintLayout>(R.id.clMarkContent).getChildAt(i)
            if (child is TextView) {
                child.text = waterText
                child.visibility = View.VISIBLE
            }
        }
    }
    /**
     * Strips the call prefix, then cuts at the first '*' and then at the first '@'. Example with a
     * prefix of "9": "9123456*1@host" becomes "123456*1@host", then "123456". The prefix is found
     * anywhere, but the cut always removes the first prefix-length characters.
     */
    private fun getMeetingId(confId:String): String {
        LogUtil.i("confId:$confId")
        var id = confId
        if (id.indexOf(ConfigApp.callPrefix) > -1) {
            id = id.substring(ConfigApp.callPrefix.length)
        }
        var starIndex = id.indexOf("*")
        if (starIndex > -1) {
            id = id.substring(0, starIndex)
        }
        var keIndex = id.indexOf("@")
        if (keIndex > -1) {
            id = id.substring(0, keIndex)
        }

        return id
    }

    /**
     * 初始化标题操作栏
     */
    private fun initTitleController() {
        titleController.inflaterRoot(findViewById<ConstraintLayout>(R.id.clVideo))
        // The two timerCall callbacks are left empty, so the title timer drives nothing else here.
        titleController.setTitleClickListener(object : IMeetingTitleController.TitleClickListener{
            override fun titleInfoClick() {
                mPresenter?.showBitStream(false)
            }

            override fun minimizeClick() {
                minimize(true, true, false)
            }

            override fun endCall() {
                clickEndCall()
            }
            override fun timerCall(hour: Int, minute: Int, second: Int) {

            }

            override fun timerCall(time: String?) {

            }
        })
        titleController.updateNetworkQuality(5, true)
    }

    /**
     * 初始化信号栏
     */
    private fun initSignalController() {
        signalController.initView(this)
        // isAudio always answers false on this video screen.
        signalController.setAuxChangeListener(object : IMeetingSignalController.IAuxChangeListener{
            override fun isAux(): Boolean {
                return (isAuxData || MeetingController.getInstance().isSelfSendAux)
            }

            override fun isSvc(): Boolean {
                return isSVCMeeting
            }

            override fun isAudio(): Boolean {
                return false
            }
        })
    }

    /**
     * 初始化底部操作栏
     */
    private fun initBottomController() {
        bottomController.inflaterRoot(findViewById<ConstraintLayout>(R.id.clVideo))
        bottomController.setBottomClickListener(object : IMeetingBottomController.OnBottomClickListener{
            override fun onMoreClick(view: View) {
                showVideoCallMenuPopWindow(view)
            }

            override fun onMuteClick() {
                LogUtil.i("onMuteClick")
                muteSelf()
            }

            override fun onSpeakerClick() {
                LogUtil.i("onSpeakerClick")
                // The presenter picks the next route; setAudioRoute records it as the user's
                // choice only if the switch succeeds.
                val type = mPresenter!!.switchAudioRoute()
                setAudioRoute(type)
            }

            override fun onCameraClick() {
                LogUtil.i("onCameraClick")
                cameraClick()
            }

            override fun onShareClick() {
                LogUtil.i("onShareClick")
                shareClick()
            }

            override fun onParticipantsClick() {
                LogUtil.i("onParticipantsClick")
                startParticipantsActivity()
            }

            override fun onCancelSpeak() {
            }

            override fun onEndCallClick() {
                LogUtil.i("onEndCallClick")
                clickEndCall()
            }

            override fun onShowKeyBordDialog() {
            }
        })
        // Until firstExecuteCloseMic is set, updateMicRes ignores its argument and shows the icon
        // from ConfConfigure.enabledMic.
        updateMicRes(false)
    }

    /**
     * 与会人员列表Activity
     */
    private fun startParticipantsActivity() {
        // showLabel restarts the bar timer. The share owner's id is passed only while aux is
        // shown. Clearing isInMeetingPage makes handleChairmanResult leave failures to the
        // participants screen.
        showLabel()
        ParticipantsActivity.startActivity(this, meetingId, false, isSVCMeeting, if (isAuxData) MeetingController.getInstance().shareMemberAccountId else "")
        MeetingController.getInstance().isInMeetingPage = false
    }

    /**
     * 点击结束会议事件
     */
    private fun clickEndCall() {
        // 主持人显示结束会议对话框，参会人员显示离开会议对话框
        if (MeetingController.getInstance().isChairman) {
            showEndOrLeaveConfDialog()
        } else {
            showLeaveConfDialog()
        }
    }

    /**
     * 显示更多对话框
     */
    private fun showVideoCallMenuPopWindow(view: View) {
        // setLayoutRes runs after showing, using the current float, video and orientation state.
        videoCallMenuPopWindow.setPopupGravity(Gravity.TOP)
        videoCallMenuPopWindow.background = ContextCompat.getDrawable(this, R.color.tran)
        videoCallMenuPopWindow.showPopupWindow(view)
        videoCallMenuPopWindow.setLayoutRes(MeetingController.getInstance().isFloatWindowOpen, MeetingController.getInstance().isVideoOpen, mOrientation == 1 || mOrientation == 9)
    }

    /**
     * 初始化通话菜单View
     */
    private fun initVideoCallMenuPopWindow() {
        videoCallMenuPopWindow.callMenuClickListener = object : VideoCallMenuPopWindow.onCallMenuClickListener{
            override fun closePip() {
                // No-op while aux is showing and the pager is on page 0. Otherwise the preview
                // toggles, and the menu entry is refreshed from the new state.
                if (isAuxData && findViewById<CustomViewPager>(R.id.vpVideo).currentItem == 0)
                    return
                if (MeetingController.getInstance().isFloatWindowOpen) {
                    closeOrOpenFloat(true,Thread.currentThread().stackTrace[2].lineNumber)
                } else {
                    closeOrOpenFloat(false,Thread.currentThread().stackTrace[2].lineNumber)
                }
                videoCallMenuPopWindow.setClosePipRes(MeetingController.getInstance().isFloatWindowOpen)
            }

            override fun switchCamera() {
                mPresenter?.switchCamera()
            }

            override fun showDial() {
                showKeyBordDialog()
            }

            override fun screenShare() {
                shareClick()
            }
        }
    }

    /**
     * 显示输入键盘
     */
    private fun showKeyBordDialog() {
        // A new dialog is created for each show. The reference is kept so that
        // dismissKeyBordDialog, also reached through the DISMISS_KEYBORD_DIALOG broadcast, can
        // close it.
        keyBordDialog = KeyBordDialog(this,3)
        keyBordDialog?.show()
    }

    /**
     * 隐藏键盘弹窗
     */
    fun dismissKeyBordDialog() {
        // 收起键盘
        if (keyBordDialog != null && keyBordDialog?.isShowing!!) {
            keyBordDialog?.dismiss()
            keyBordDialog = null
        }
    }

    /**
     * 显示主持人结束会议/参会人员离开会议(Dialog)
     */
    private fun showEndOrLeaveConfDialog() {
        endOrLeaveConfDialog.endOrLeaveClickListener = object : EndConfSelectDialog.onEndOrLeaveClickListener{
            override fun endConf() {
                showConfirmEndConfDialog()
            }

            override fun leaveConf() {
                mPresenter?.leaveConf()
            }
        }
        endOrLeaveConfDialog.show()
    }

    /**
     * 结束会议对话框
     */
    private fun showConfirmEndConfDialog() {
        // Confirming calls presenter endConf; cancelling does nothing.
        val title = getString(R.string.end_conf)
        val message = getString(R.string.end_conf_confirm)
        showTipsTwoDialog(title, message, object : TipsTwoDialog.onConfirmClickListener{
            override fun comfirmClick() {
                mPresenter?.endConf()
            }

        } )
    }

    /**
     * 离开会议对话框
     */
    private fun showLeaveConfDialog() {
        val title = getString(R.string.hangup)
        val message = getString(R.string.sure_hangup)
        showTipsTwoDialog(title, message, object : TipsTwoDialog.onConfirmClickListener{
            override fun comfirmClick() {
                mPresenter?.leaveConf()
            }

        } )
    }

    private fun initAuditDirView() {
        LogUtil.zzz("更新单向直播UI")
        // Lifts rlBottomView by its current height plus 15 px in live conferences; the margins are
        // raw pixels, not dp.
        val rlBottomHeight = findViewById<RelativeLayout>(R.id.rlBottomView).getHeight()
        var rlBottomAuditParams = findViewById<RelativeLayout>(R.id.rlBottomView).getLayoutParams() as ConstraintLayout.LayoutParams
        rlBottomAuditParams.setMargins(15, 0, 0, rlBottomHeight + 15)
        findViewById<RelativeLayout>(R.id.rlBottomView).setLayoutParams(rlBottomAuditParams)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val configuration = resources.configuration
        // Records the new orientation, rotates the video, reshapes the preview and keeps the
        // current page. Copying isAuxData into AuxStateChange makes setData rebuild the pages.
        mOrientation = configuration.orientation
        VideoMgr.getInstance().changeRotation(mOrientation)
        setFloatWandH(Thread.currentThread().stackTrace[2].lineNumber)
        signalController.onScreenRotation(false, isAuxData || MeetingController.getInstance().isSelfSendAux)
        tempRedusChecked = findViewById<CustomViewPager>(R.id.vpVideo).currentItem
        AuxStateChange = isAuxData
        setData(true, null)
        bottomController.setScreenPortrait(mOrientation == 1 || mOrientation == 9)
        LogUtil.i("mOrientation:$mOrientation,configuration.orientation:" + configuration.orientation)
    }

    private fun setData(isConf: Boolean, data: Any?) {
        // Only the first start shows the bars and starts the title timer.
        if (isFirstStart && isConf) {
            showLabel()
            titleController.startTimer()
        }
        if (AuxStateChange) {
            Log.d("SponsorMeetingActivity", "initData: AuxStateChange")
            initData()
        }
    }

    /**
     * The member is broadcast to other listeners as the watched attendee; null cancels the
     * selection.
     */
    internal fun watchAttendee(member: Member?, isScroll: Boolean) {
        if (isScroll) {
            scrollToMain()
        }
        this.watchMember = member
        adapter?.setWatchMember(member)
        LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.call.hwcloudlink.watchattendee", member)
    }

    internal fun scrollToMain() {
        // With aux and not on page 0, the pager goes to page 1. Otherwise it goes to page 0,
        // re-attaching the adapter first if it was elsewhere so the pages are rebuilt. With aux
        // and already on page 0, the pager stays on page 0.
        if (isAuxData && tempRedusChecked != 0) {
            LogUtil.zzz("有辅流 scrolltomain = 1")
            tempRedusChecked = 1
            findViewById<CustomViewPager>(R.id.vpVideo).currentItem = tempRedusChecked
            findViewById<RadioButton>(R.id.rb2).isChecked = true
            findViewById<RadioButton>(R.id.rb1).isChecked = false
        } else {
            LogUtil.zzz("没辅流 scrolltomain = 0")
            if (tempRedusChecked != 0) {
                findViewById<CustomViewPager>(R.id.vpVideo).adapter = adapter
                adapter!!.notifyDataSetChanged()
            }
            findViewById<CustomViewPager>(R.id.vpVideo).currentItem = 0
            tempRedusChecked = 0
            findViewById<RadioButton>(R.id.rb2).isChecked = false
            findViewById<RadioButton>(R.id.rb1).isChecked = true
        }
        findViewById<RadioButton>(R.id.rb3).isChecked = false
    }

    fun scrollToFirstPage(){
        Log.d("SponsorMeetingActivity", "共享共享共享scrollToFirstPage: vedioVp = "+findViewById<CustomViewPager>(R.id.vpVideo))
        findViewById<CustomViewPager>(R.id.vpVideo).currentItem = 0
        findViewById<RadioButton>(R.id.rb1).isChecked = true
        findViewById<RadioButton>(R.id.rb2).isChecked = false
        findViewById<RadioButton>(R.id.rb3).isChecked = false
    }
    private fun muteSelf() {
        mPresenter!!.muteSelf()
    }

    private fun cameraClick() {
        // The target state is the opposite of the controller's video flag. When turning the camera
        // off, the preview background is set to the black image first. Both branches below open or
        // close the same way; only the log differs.
        var isVideoOpen = !MeetingController.getInstance().isVideoOpen
        LogUtil.i("点击摄像头,isVideoOpen:" + MeetingController.getInstance().isVideoOpen)
        if (!isVideoOpen) {
            setFloatBG(1818)
        }
        if (callInfo == null) {
            closeOrOpenCamera(isVideoOpen, 1831)
            LogUtil.zzz("摄像头开关  isConf callInfo is null")
        } else {
            closeOrOpenCamera(isVideoOpen, 1834)
        }
    }

    private fun shareClick() {
        // First checks two ROM-specific background-start permissions. Then it either stops this
        // user's own share, asks before replacing someone else's share, or goes on to the overlay
        // and screen-capture permissions.
        if (RomUtil.isMiui() && !RomUtil.canBackStartForXiaoMi(this)) {
            showBackStartPermissionDialog()
            return
        }
        if (RomUtil.isVivo() && !RomUtil.canBackStartForVivo(this)) {
            showBackStartPermissionDialog()
            return
        }
        if ( MeetingController.getInstance().isSelfSendAux()) {
            if (mPresenter != null) {
                mPresenter!!.stopAuxData()
            }
        } else if (isAuxData) {
            replaceAuxData()
        } else {
            requestOverlayPermission()
        }
    }

    //直播场景切换为发言场景
    private fun auditDirSpeak(showToast: Boolean) {
        // switchAuditSitesDir returns 0 on success. The camera reopens only if video was on, and
        // the success toast is suppressed after a return from the minimized window.
        val result = MeetingMgr.getInstance().switchAuditSitesDir(1)
        LogUtil.zzz("auditDirSpeak", "单向直播申请发言", result)
        if (result == 0) {
            MeetingController.getInstance().isAuditDirSpeak = true
            if (MeetingController.getInstance().isVideoOpen)
                openCamera(1867)
            if (!isMiniback() && showToast) {
                ToastHelper.showShort(getString(R.string.cloudLink_meeting_auditDirSpeakSuccess))
            }
        } else {
            if (showToast) {
                ToastHelper.showShort(getString(R.string.cloudLink_meeting_auditDirSpeakFail))
            }
        }
    }

    private fun auditDirCancelSpeak(showToast: Boolean) {
        // Success closes both the camera and the preview.
        val result = MeetingMgr.getInstance().switchAuditSitesDir(0)
        LogUtil.zzz("auditDirSpeak", "单向直播取消发言", result)
        if (result == 0) {
            MeetingController.getInstance().isAuditDirSpeak = false
            closeCamera(1885)
            closeFloat()
            if (showToast) {
                ToastHelper.showShort(getString(R.string.cloudLink_meeting_auditDirCancelSpeakSuccess))
            }
        } else {
            if (showToast) {
                ToastHelper.showShort(getString(R.string.cloudLink_meeting_auditDirCancelSpeakFail))
            }
        }
    }

    private fun onResumeCloseOrOpenFloat() {
        if (MeetingMgr.getInstance().isOneLiveConference()) {
            if (!MeetingController.getInstance().isAuditDirSpeak) {
                closeOrOpenFloat(false, Thread.currentThread().stackTrace[2].lineNumber)
            } else {
                if (isAuxData && (tempRedusChecked == 1) && MeetingController.getInstance().isAuditDirSpeak) { //共享投影小窗口是关闭的
                    closeOrOpenFloat(false, Thread.currentThread().stackTrace[2].lineNumber)
                } else if (!isAuxData && (tempRedusChecked == 0) && MeetingController.getInstance().isAuditDirSpeak) { //共享投影小窗口是关闭的
                    closeOrOpenFloat(false, Thread.currentThread().stackTrace[2].lineNumber)
                } else {
                    closeOrOpenFloat(true, Thread.currentThread().stackTrace[2].lineNumber)
                }
            }
        } else {
            if (isAuxData) { // 当前屏幕是共享投影界面
                if (MeetingController.getInstance().tempfloat != 2 && tempRedusChecked == 1) { //共享投影小窗口是关闭的
                    closeOrOpenFloat(false, Thread.currentThread().stackTrace[2].lineNumber)
                } else {
                    closeOrOpenFloat(true, Thread.currentThread().stackTrace[2].lineNumber)
                }
            } else if (!isMiniback()) {
                if (MeetingController.getInstance().isFloatWindowOpen && tempRedusChecked == 0) { //共享投影小窗口是关闭的
                    closeOrOpenFloat(false, Thread.currentThread().stackTrace[2].lineNumber)
                } else {
                    if (MeetingController.getInstance().tempfloat != 2  && tempRedusChecked == 0) {
                        if (svcMemberList != null && svcMemberList.size > 1)
                            closeOrOpenFloat(false, Thread.currentThread().stackTrace[2].lineNumber)
                    }
                }
            }
        }
    }

    /**
     * close=true hides the preview, close=false shows it. While minimized it does nothing unless
     * this user is sharing. Any exception is logged and swallowed, for example when rootFloatView
     * is absent.
     */
    fun closeOrOpenFloat(close: Boolean, line: Int) {
        LogUtil.zzz("closeOrOpenFloat"+"是否隐藏本地小窗口：close:$close, ${if (close) "隐藏小窗口" else "显示小窗口"}，line:$line")
        if (MeetingController.getInstance().isMinimize() && !MeetingController.getInstance()
                        .isSelfSendAux()) {
            return
        }
        try {
            val rootFloatView: FrameLayout? = findViewById(R.id.rootFloatView)
            if (close) {
                rootFloatView!!.visibility = View.GONE
                VideoMgr.getInstance().localVideoView.setZOrderMediaOverlay(false)
                MeetingController.getInstance().isFloatWindowOpen = false
                if (VideoMgr.getInstance().localVideoView != null && isRemote) {
                    VideoMgr.getInstance().localVideoView.visibility = View.GONE
                }
            } else {
                rootFloatView!!.visibility = View.VISIBLE
                VideoMgr.getInstance().localVideoView.setZOrderMediaOverlay(true)
                MeetingController.getInstance().isFloatWindowOpen = true
                if (VideoMgr.getInstance().localVideoView != null) {
                    VideoMgr.getInstance().localVideoView.visibility = View.VISIBLE
                }
                // An empty preview with video on gets its local video rebuilt: SVC through a
                // single reopenCamera guarded by floatIsReopen, AVC through openCamera.
                LocalBroadcast.getInstance().sendBroadcast("com.isoftstone.cloundlink.float_visibility", null)
                // 小窗口为空时重新打开本地摄像头画面
                if (MeetingController.getInstance().isVideoOpen && rootFloatView != null
                        && rootFloatView.childCount == 0){
                    if (isSVCMeeting){
                        if (!floatIsReopen){
                            reopenCamera(1967)
                            floatIsReopen = true
                        }
                    }else{
                        openCamera(1893)
                    }
                }
                // After a return from sharing with video on, the isAuxBack extra is cleared so the
                // camera reopens only once.
                if (MeetingController.getInstance().isVideoOpen && isAuxBack()){
                    intent.putExtra("isAuxBack",false)
                    reopenCamera(1977)
                }
                // The preview is reshaped only when its aspect does not match the orientation.
                val isHor = mOrientation == Configuration.ORIENTATION_LANDSCAPE
                if (isHor != isLocWindHorizontal()) {
                    setFloatWandH(Thread.currentThread().stackTrace[2].lineNumber)
                }
            }
        } catch (e: Exception) {
            LogUtil.zzz("closeOrOpenFloat", "打开或者关闭小窗口异常")
        }
    }
    /**
     * The user's open action. tempfloat=1 records it, while closeFloat stores 2; onPageSelected
     * and refreshMemberList treat 2 as "keep the preview hidden".
     */
    override fun openFloat() {
        LogUtil.i("openFloat")
        val rootFloatView: FrameLayout? = findViewById(R.id.rootFloatView)
        rootFloatView!!.visibility = View.VISIBLE
        if (VideoMgr.getInstance().localVideoView != null) {
            VideoMgr.getInstance().localVideoView.visibility = View.VISIBLE
        }
        LogUtil.zzz("openFloat", " rootFloatView.getChildCount()=" + rootFloatView!!.childCount)
        if (MeetingController.getInstance().isVideoOpen && rootFloatView.childCount == 0) {
            reopenCamera(2003)
        }
        MeetingController.getInstance().tempfloat = 1
        MeetingController.getInstance().isFloatWindowOpen = true
        val isHor = mOrientation == Configuration.ORIENTATION_LANDSCAPE
        if (isHor != isLocWindHorizontal()) {
            setFloatWandH(Thread.currentThread().stackTrace[2].lineNumber)
        }
    }

    override fun closeFloat() {
        LogUtil.i("closeFloat")
        val rootFloatView: FrameLayout? = findViewById(R.id.rootFloatView)
        rootFloatView!!.visibility = View.GONE
        if (VideoMgr.getInstance().localVideoView != null && isRemote) {
            VideoMgr.getInstance().localVideoView.visibility = View.GONE
        }
        MeetingController.getInstance().tempfloat = 2
        MeetingController.getInstance().isFloatWindowOpen = false
    }

    override fun showCustomToast(resID: Int) {
        runOnUiThread { ToastHelper.showShort(getString(resID)) }
    }

    override fun showCustomToast(str: String) {
        runOnUiThread { ToastHelper.showShort(str) }
    }

    /**
     * Tells the meeting list to refresh, stops the aux sending service and clears the self-sharing
     * flag before closing.
     */
    override fun leaveConfSuccess() {
        val intent = Intent("com.huawei.opensdk.login.refreshmeetings")
        LocalBroadcastManager.getInstance(this@SponsorMeetingActivity).sendBroadcast(intent)
        stopService(Intent(this@SponsorMeetingActivity, AuxSendService::class.java))
        LogUtil.d("SponsorMeetingActivity", "stopService leaveConfSuccess:")
        MeetingController.getInstance().setSelfSendAux( false)
        finish()
    }

    internal fun closeVoiceUI(isHowlAutoMute: Boolean) {
        runOnUiThread {
            // When the howl_auto_mute preference (default true) is on, the UI shows muted and the
            // mute status is recorded. When isHowlAutoMute is false, only the other toast is
            // shown.
            if (isHowlAutoMute) {
                if (EncryptedSPTool.getBoolean("howl_auto_mute", true)) {
                    updateMicRes(true)
                    MeetingController.getInstance().isVoiceOpen = true
                    CallFunc.getInstance().setMuteStatus(true)
                    ToastHelper.showShort(getString(R.string.cloudLink_mine_howlautomutetoast))
                }
            }else{
                ToastHelper.showShort(getString(R.string.cloudLink_mine_howlautomutetoastna))
            }
        }
    }

    override fun updateView(what: Int, isShow: Boolean, obj: Any?) {
        runOnUiThread {
            LogUtil.zzz("updateView", "what=$what,isShow=$isShow")
            // Runs on the UI thread; codes without a branch only log. 22 sets the camera icon and
            // tells the presenter the opposite. 10 and 13 follow isShow unless a phone call forces
            // muted and disabled controls. 200 forces that state and 201 lifts it. 101 switches
            // audit direction: 0 cancels speaking, any other value speaks.
            when (what) {
                22 -> {
                    bottomController.setCameraRes(isShow)
                    mPresenter!!.setOpenVideo(!isShow)
                }
                10, 13 -> {
                    LogUtil.zzz("updateView", "what=$what,isShow=$isShow")
                    if (PhoneUtil.isTelephonyCalling()) {
                        isMule = isShow
                        updateMicRes(true)
                        bottomController.getMicLayout().isEnabled = false
                        bottomController.getSpeakerLayout().isEnabled = false
                    } else {
                        isMule = isShow
                        updateMicRes(isShow)
                        bottomController.getMicLayout().isEnabled = true
                        bottomController.getSpeakerLayout().isEnabled = true
                    }
                }
                200 -> {
                    isMule = isShow
                    updateMicRes(true)
                    bottomController.getMicLayout().isEnabled = false
                    bottomController.getSpeakerLayout().isEnabled = false
                }
                201 -> {
                    isMule = isShow
                    updateMicRes(isShow)
                    bottomController.getMicLayout().isEnabled = true
                    bottomController.getSpeakerLayout().isEnabled = true
                }
                101 -> {
                    val mDirection = obj as TsdkonEvtAuditDir
                    if (mDirection.param != null) {
                        if (mDirection.param.directionType == 0) {
                            auditDirCancelSpeak(false)
                        } else {
                            auditDirSpeak(false)
                        }
                    }
                }
            }
        }
    }

    /** 更新麦克风静音图片
     *
     * @param mute   静音状态
     * @param line   更新麦克风的线路（仅用于日志）
     *
     */
    private fun updateMicRes(mute: Boolean, line: Int = 1) {
        val difference = System.currentTimeMillis() - firstExecuteCloseMicTime
        LogUtil.i("updateMicRes,mute:$mute,line:$line,difference:$difference,firstCloseMicTime:$firstExecuteCloseMicTime,firstCloseMic:$firstExecuteCloseMic")
        if (firstExecuteCloseMic) {
            //超过1.5S即可更新图片，否则走下面else
            if (firstExecuteCloseMicTime > 1 && difference > 1500) {
                isMule = mute
                bottomController.setMicRes(mute)
                findViewById<ImageView>(R.id.ivMicStatus).setImageResource(if (mute) R.drawable.ic_local_mic_false else R.drawable.ic_local_mic_true)
            } else {
                val currentConferenceSelf = MeetingMgr.getInstance().currentConferenceSelf
                if (currentConferenceSelf != null) {
                    if (currentConferenceSelf.isMute == isMule) {
                        bottomController.setMicRes(mute)
                        findViewById<ImageView>(R.id.ivMicStatus).setImageResource(if (mute) R.drawable.ic_local_mic_false else R.drawable.ic_local_mic_true)
                    }
                }
            }
        } else {
            val muteMic = !ConfConfigure.enabledMic
            bottomController.setMicRes(muteMic)
            findViewById<ImageView>(R.id.ivMicStatus).setImageResource(if (muteMic) R.drawable.ic_local_mic_false else R.drawable.ic_local_mic_true)
        }
    }

    private fun setAudioRoute(audioRoute: TsdkMobileAuidoRoute) {
        // Records the user's route only when the manager accepts the switch, so a failed switch
        // leaves the previous choice.
        if (SwitchAudioRouteManager.getInstance().setAudioRoute(audioRoute)) {
            //设置当前用户选择的扬声器类型
            LogUtil.d("setUserSettingAudioRoute", "用户设置声音路由为 = $audioRoute")
            SwitchAudioRouteManager.getInstance().userSettingAudioRoute = audioRoute
            SwitchAudioRouteManager.getInstance().isSettingAudioRoute = true
        }
    }

    private fun initMiniData() {
        startAuxServiceCameraStatus = intent.getBooleanExtra("IS_OPEN_CAMERA", false)
        isSVCMeeting = intent.getBooleanExtra("isSVC", false)
        isAuxData = intent.getBooleanExtra("isHasAux", false)
        // The stored aux intent is taken over and both stored service intents are cleared.
        mAuxIntent = MeetingController.getInstance().getAuxServiceIntent()
        MeetingController.getInstance().setAuxServiceIntent(null)
        MeetingController.getInstance().setMinimizeServiceIntent(null)
        mPresenter!!.setOpenVideo(MeetingController.getInstance().isVideoOpen)
        // Marks the mute sync as done, with a time that lets updateMicRes trust its argument at
        // once.
        firstExecuteCloseMic = true
        firstExecuteCloseMicTime = 2

        val intent = intent
        val serializableExtra = intent.getSerializableExtra("call_info")
        if (serializableExtra != null) {
            callInfo = serializableExtra as CallInfo
        }
        meetingTitle = intent.getStringExtra("CONF_NAME") ?: ""

        displayMeetingName()
        titleController.oldTime = intent.getLongExtra("CONF_DURATION_TIME", 0)
        titleController.updateTime()
        titleController.startTimer()

        // After 200 ms, if the conference still exists: the phone-call state is reapplied, a
        // STATE_UPDATE is fired with the conference handle, AVC rebuilds the video window while
        // SVC reselects the watched member, a live-conference speaker asks again, and the camera
        // reopens if it was on when sharing began.
        TimerUtil.delay(200) Runnable@{

            if (MeetingMgr.getInstance().currentConference == null) {
                LogUtil.zzz("MeetingMgr.getInstance().getCurrentConference() = null")
                return@Runnable
            }
            updateView(12, false, MeetingMgr.getInstance().currentConference)

            updateSystemCallStatus()

            if (MeetingMgr.getInstance().currentConference != null) {
                val currentConfereneId = MeetingMgr.getInstance().currentConference.handle.toString()
                MeetingMgr.getInstance().confNotification.onConfEventNotify(ConfConstant.CONF_EVENT.STATE_UPDATE, currentConfereneId)
            }

            if (!isSVCMeeting) {
                VideoMgr.getInstance().initVideoWindow(MeetingMgr.getInstance().currentConference.call.callInfo.callId)
            } else {
                if (MeetingController.getInstance().getWatchingMemberAccountId() != null) {
                    watchAttendee(MeetingController.getInstance().getWatchingMember(), true)
                }
            }

            if (MeetingMgr.getInstance().isOneLiveConference && MeetingController.getInstance().isAuditDirSpeak) {
                auditDirSpeak(true)
            }

            if (startAuxServiceCameraStatus) {
                startAuxServiceCameraStatus = false
                openCamera(2404)
            }

            bottomController.setCameraRes(!MeetingController.getInstance().isVideoOpen)

        }

    }

    private fun updateSystemCallStatus() {
        // During a phone call the mic and speaker controls are disabled through updateView(200).
        if (PhoneUtil.isTelephonyCalling()) {
            updateView(200, true, "")
        }
    }

    private fun minimize(isVideoCall: Boolean, isAnim: Boolean, backToDesk: Boolean) {

        // With the overlay permission, minimizing is skipped if isClickMini is set or the join has
        // not succeeded; otherwise MinimizeService starts and the activity finishes, with no
        // transition when isAnim is false. Without the permission, backToDesk only stores the
        // intent; other callers get the permission dialog.
        if (Settings.canDrawOverlays(this)) {
            if (isClickMini) {
                return
            }
            if (!MeetingController.getInstance().isJoinConfSuccess) {
                //当前未入会成功，不执行小窗口逻辑
                return
            }
            setMinimizeServiceIntentData(isAnim, backToDesk, isVideoCall)

            startService(minimizeServiceIntent)

            if (isAnim) {
                finish()
            } else {
                finish()
                overridePendingTransition(0, 0)
            }
        } else {
            if (backToDesk) {
                setMinimizeServiceIntentData(isAnim, backToDesk, isVideoCall)
                return
            }
            showRequestOverlayPermissionDialog()
        }
    }

    private fun setMinimizeServiceIntentData(isAnim: Boolean, backToDesk: Boolean, isVideoCall: Boolean) {
        LogUtil.zzz("点击最小化,isAnim:$isAnim,backToDesk:$backToDesk")
        // Setting isMinimize makes closeOrOpenFloat a no-op unless this user is sharing.
        MeetingController.getInstance().isMinimize = true
        minimizeServiceIntent = Intent(this, MinimizeService::class.java)
        minimizeServiceIntent!!.putExtra("IS_VIDEO_CONF", true)
        minimizeServiceIntent!!.putExtra("isConf", true)
        minimizeServiceIntent!!.putExtra("isSVC", isSVCMeeting)
        minimizeServiceIntent!!.putExtra("call_info", callInfo as Serializable?)
        minimizeServiceIntent!!.putExtra("isHasAux", isAuxData)
        minimizeServiceIntent!!.putExtra("isMute", isMule)
        minimizeServiceIntent!!.putExtra("CONF_NAME", meetingTitle)
        minimizeServiceIntent!!.putExtra("IS_VIDEO_CONF", isVideoCall)

        // Prefers the running timer value and falls back to the duration this screen was opened
        // with.
        var showTimeLong = titleController.showTimeLong
        if (showTimeLong == 0L) {
            showTimeLong = intent.getLongExtra("CONF_DURATION_TIME", 0)
        }

        minimizeServiceIntent!!.putExtra("CONF_DURATION_TIME", showTimeLong)
        minimizeServiceIntent!!.putExtra("MY_CONF_INFO", myTsdkCallInfo as Serializable?)
        // SVC meetings also pass the stream table start and the watched member so the small window
        // can show the same video.
        if (isSVCMeeting) {
            minimizeServiceIntent!!.putExtra("ssrcTableStart", MeetingController.getInstance().getMiniSSrc(myTsdkCallInfo).toString())
            if (watchMember != null) {
                minimizeServiceIntent!!.putExtra("watchMember", watchMember as Serializable?)
            }
        }

        MeetingController.getInstance().isVideo = true

        if (RomUtil.isMate10()) {
            mandatoryCloseCamera()
        }
        // Both intents are stored in MeetingController, where initMiniData reads the aux one back.
        MeetingController.getInstance().setAuxServiceIntent(mAuxIntent)
        MeetingController.getInstance().setMinimizeServiceIntent(minimizeServiceIntent)
    }

    fun showRequestOverlayPermissionDialog(requestCode: Int = 101) {
        // Only OVERLAY_PERMISSION_REQ_CODE leads onActivityResult on to screen capture; the
        // default code gets no follow-up there.
        showTipsTwoDialog(content = getString(com.hw.baselibrary.R.string.can_draw_overlays), listener = object : TipsTwoDialog.onConfirmClickListener {

            override fun comfirmClick() {
                this@SponsorMeetingActivity.isRequestOverlayPermission = true
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName))
                startActivityForResult(intent, requestCode)
            }

        })
    }

    override fun refreshMemberList(memberList: List<Member>) {
        LogUtil.zzz("refreshMemberList," + "刷新与会者列表" + memberList.size)
        //在成员列表刷新时更新数据
        if (memberList.size == 1) {
            updateView(13, memberList[0].isMute, "")
        }

        synchronized(this) {
            runOnUiThread {

                MeetingController.getInstance().setBroadMember(false)

                svcMemberList.clear()
                MeetingController.getInstance().setHasChairman(false)
                var listSize: Int

                listSize = memberList.size
                var videoJoinMeeting = 0
                var hasWatch = false
                var i = 0
                // Only joined members enter svcMemberList. The pass counts non-audio members,
                // notes any chairman, and makes a self-broadcasting member the watched one. Self
                // entries are synced even when not joined.
                while (i < listSize) {
                    if (i < memberList.size) {
                        val member = memberList[i]
                        if (member.isJoinConf) {
                            svcMemberList.add(member)
                            if (!member.isAudio) {
                                videoJoinMeeting++
                            }
                            if (member.isChairMan) {
                                LogUtil.zzz("会议有主席")
                                MeetingController.getInstance().setHasChairman(true)
                            }
                            // 查看的人找到之后就不需要再去找了
                            if (!hasWatch && MeetingController.getInstance().isWatchMember && member.number == MeetingController.getInstance().watchingMemberAccountId) {
                                hasWatch = true
                            }
                            // A broadcasting member scrolls the pager to the main page only when
                            // it differs from the last broadcaster. Every refresh still reassigns
                            // watchMember and re-sends the refreshed broadcast.
                            if (member.isBroadcastSelf) {
                                if (temp_broad_member != null) {
                                    if (temp_broad_member!!.number != member.number) {
                                        temp_broad_member = member
                                        //滑动至主会场显示
                                        LogUtil.zzz("收到广播 scrolltomain")
                                        scrollToMain()
                                    }
                                } else {
                                    temp_broad_member = member//广播
                                    LogUtil.zzz("收到广播 scrolltomain")
                                    scrollToMain()
                                }
                                watchMember = member//将广播成员赋值给查看成员对象

                                MeetingController.getInstance().setBroadMember(true)
                                LocalBroadcast.getInstance().sendBroadcast("sponsor_meeting_reflushed", watchMember)
                            }
                        }
                        if (member.isSelf) {
                            reflushDataForSalf(member)
                        }
                    }
                    i++
                }
                MeetingController.getInstance().videoJoinMeeting = videoJoinMeeting
                try {
                    displayMeetingName()
                } catch (e: NullPointerException) {
                    Log.e("SponsorMeetingActivity", "refreshMemberList: " + e.message)
                }

                // A changed member list is saved as the new snapshot, and SVC meetings rebuild
                // their pages.
                val compareList = UIUtil.compareList(svcMemberList, tempList)
                LogUtil.i("compareList,=" + compareList + ",svcMemberList:" + svcMemberList.toString() + ",tempList:" + tempList.toString())
                if (!compareList) {//如果之前svcmemberlist和现在的memberlist有不同
                    tempList.clear()//清空之前的与会者列表
                    tempList.addAll(svcMemberList)

                    if (isSVCMeeting && svcMemberList != null) {
                        LogUtil.d("SponsorMeetingActivity", "refreshMemberList: initData ---------")
                        initData()
                    }
                }
                    // In the foreground on this page, outside live conferences: with more than one
                    // member and aux, the preview shows only on page 1 and only if the user has
                    // not closed it; otherwise it hides. A lone member in SVC hides it.
                    if (SystemUtil.isRunningForeground(this) && MeetingController.getInstance().isInMeetingPage
                            && !MeetingMgr.getInstance().isOneLiveConference) {
                            LogUtil.i("svcMemberList.size:" + svcMemberList.size)
                            if (svcMemberList.size > 1) {
                                if (isAuxData) {
                                    if (tempRedusChecked == 1 && MeetingController.getInstance().tempfloat != 2) {
                                        closeOrOpenFloat(false, Thread.currentThread().stackTrace[2].lineNumber)
                                    } else {
                                        closeOrOpenFloat(true, Thread.currentThread().stackTrace[2].lineNumber)
                                    }
                                }
                            } else {
                                if (isSVCMeeting) {
                                    closeOrOpenFloat(true, Thread.currentThread().stackTrace[2].lineNumber)
                                }
                            }
                    } else if (MeetingMgr.getInstance().isOneLiveConference && MeetingController.getInstance().isInMeetingPage) {//只有单独直播会议的时候
                            // In live conferences the preview shows only for a speaker on the main
                            // page (1 with aux, 0 without).
                            if (isAuxData && tempRedusChecked == 1 && MeetingController.getInstance().isAuditDirSpeak){
                                closeOrOpenFloat(false, Thread.currentThread().stackTrace[2].lineNumber)
                            }else if (!isAuxData && tempRedusChecked == 0 && MeetingController.getInstance().isAuditDirSpeak){
                                closeOrOpenFloat(false,Thread.currentThread().stackTrace[2].lineNumber)
                            }else{
                                closeOrOpenFloat(true,Thread.currentThread().stackTrace[2].lineNumber)
                            }
                    }

                if (!UIUtil.isEmpty(MeetingMgr.getInstance().subject)) {
                    // Service-3 deployments without a meeting id show Constants.TEMP_CONF_INFO
                    // instead.
                    if (UIUtil.isService3() && TextUtils.isEmpty(meetingId)) {
                        meetingId = Constants.TEMP_CONF_INFO
                    }
                    displayMeetingName()
                }
            }
        }
    }
    private fun reflushDataForSalf(member: Member) {
        // The chairman role sets the flag. Otherwise chairman is cleared only while on this page.
        // A non-chairman in a big SVC conference also loses any member selection, and the cancel
        // is broadcast.
        if (member.role == TsdkConfRole.TSDK_E_CONF_ROLE_CHAIRMAN) {
            MeetingController.getInstance().setChairman(true)
        } else {
            if (MeetingController.getInstance().isInMeetingPage) {
                MeetingController.getInstance().setChairman(false)

            }
            if (MeetingController.getInstance().isSvcBigConf) {
                if (MeetingController.getInstance().isWatchMember) {
                    LocalBroadcast.getInstance().sendBroadcast("sponsor_meeting_watch_member", null)
                    MeetingController.getInstance().setWatchMember(false)
                    MeetingController.getInstance().setWatchingMemberAccountId(null)
                }
            }
        }
        updateView(10, member.isMute, null)
        // 本地保存的麦克风状态与服务器状态一致时同步一次会议状态
        if (!MeetingController.getInstance().hasSyncVoiceState && MeetingController.getInstance().isOnBaseInfoDo) {
            // One sync after base info arrives: confRunnable is posted only when the local mic
            // setting equals the server mute flag (for example mic enabled locally but muted on
            // the server). hasSyncVoiceState is set either way.
            if (ConfConfigure.enabledMic == member.isMute) {
                handler.post(confRunnable)
            }
            MeetingController.getInstance().hasSyncVoiceState = true
        }
    }

    override fun confEnd() {
        LogUtil.i("confEnd")
        // After 300 ms: stops the minimize service, brings the main task forward, finishes the
        // capture request, plays the exit animation, and shows the no-network dialog when the
        // connection was lost.
        handler.postDelayed({
            //隐藏加载View
            hideLoading()
            //结束最小化服务
            if (minimizeServiceIntent != null) {
                stopService(minimizeServiceIntent)
            }
            //离开返回主界面
            ActivityUtil.bringMainTaskBackToFront()
            finishActivity(1003)
            overridePendingTransition(0, R.anim.dialog_out_anim)
            if (MeetingController.getInstance().isNotHaveNet) {
                showNoNetDialog(getString(R.string.cloudLink_meeting_tls_error))
            }
        }, 300)
    }

    override fun toBackStartService() {

        // If the previous aux service has not reported stopping, the work waits 500 ms.
        if (!ConfigAppUtil.isIsAuxServiceStopped()) {//没有正常stop的时候等待一会
        LogUtil.d("wait for stopAuxService")
        handler.postDelayed({ goBackgroundAndStartService() }, 500)
        } else {
        goBackgroundAndStartService()
        }
    }

    private fun goBackgroundAndStartService() {
        LogUtil.d("enter goBackgroundAndStartService()")
        // The camera state is saved before closing the camera, so initMiniData can reopen it when
        // the screen returns.
        startAuxServiceCameraStatus = MeetingController.getInstance().isVideoOpen

        closeCamera(2097)
        MeetingController.getInstance().setSelfSendAux(true)
        runOnUiThread {
            bottomController.setShareRes(true)
        }
        // The stop-sharing overlay takes over while the task is in the background; its intent
        // carries what reopening this screen needs.
        mAuxIntent = Intent(this, AuxSendService::class.java).apply {
            putExtra("isConf", true)
            putExtra("IS_VIDEO_CONF", true)
            putExtra("isSVC", isSVCMeeting)
            putExtra("isHasAux", isAuxData)
            putExtra("call_info", callInfo as Serializable?)
            putExtra("MY_CONF_INFO", myTsdkCallInfo as Serializable?)
            putExtra("CONF_NAME", meetingTitle)
            putExtra("CONF_DURATION_TIME", titleController.showTimeLong)
            putExtra("IS_OPEN_CAMERA", startAuxServiceCameraStatus)
        }
        MeetingController.getInstance().setAuxServiceIntent(mAuxIntent)
        startService(mAuxIntent)
        // Sends the whole task to the background so the screen being captured is not this meeting
        // view.
        moveTaskToBack(true)
        LogUtil.d("leave goBackgroundAndStartService()")
    }

    override fun showStreamDialog(isAudio: Boolean) {
        // The dialog is told aux is active when an aux stream is shown or this user is sending
        // one.
        signalController.showStreamInfoDialog(isAudio, if (isAuxData) true else if (MeetingController.getInstance().isSelfSendAux) true else false)
    }

    override fun updateTsDkMobileAudioRoute(audioRoute: TsdkMobileAuidoRoute) {
        LogUtil.zzz("updateTsDkMobileAudioRoute audioRoute = $audioRoute")
        runOnUiThread { bottomController.setSpeakerRes( audioRoute) }
    }

    /**
     * Closing and then opening on the UI thread rebuilds the local video view.
     */
    fun reopenCamera(line: Int) {
        LogUtil.i("reopenCamera:$line")

        runOnUiThread {
            closeCamera(2929)
            openCamera(2931)
        }
    }

    /**
     * Returns true when rootFloatView exists and is visible.
     */
    override fun floatIsClose(): Boolean {
        val fragmentContainer = findViewById<FrameLayout>(R.id.rootFloatView)
        return fragmentContainer != null && fragmentContainer.visibility == View.VISIBLE
    }

    /**
     * As the participants screen does: a failure that needs the password opens the password dialog,
     * the others are told by toast. While the participants screen is in front it handles the result.
     */
    override fun handleChairmanResult(type: Constants.ParticipantEvent, name: String, result: Int) {
        runOnUiThread {
            if (type == Constants.ParticipantEvent.REQUEST_CHAIRMAN_SUCCESS) {
                MeetingController.getInstance().isChairman = true
                MeetingController.getInstance().isHasChairman = true
            } else if (type == Constants.ParticipantEvent.REQUEST_CHAIRMAN_FAILED && MeetingController.getInstance().isInMeetingPage) {
                // Failure handling runs only while this page is in front. It clears the saved
                // chairman password, then maps the result: the first listed code gives empty text
                // and opens the password dialog, two other codes get their own messages, and
                // anything else gets a generic one.
                MeetingController.getInstance().isChairman = false
                EncryptedSPTool.putString("meeting_chairman", "")
                val text = when (result) {
                    0x4000099 -> ""
                    0x400009E -> getString(R.string.chairman_already_exist2)
                    0x400009F -> getString(R.string.chairman_pwd_err)
                    else -> getString(R.string.other_failreason)
                }
                if (TextUtils.isEmpty(text)) {
                    applyChairManDialog.confirmChairPwdListener = object : ApplyChairManDialog.onConfirmChairPwdListener {
                        override fun confirmChairPwd(chairManPwd: String?) {
                            // Retries with the entered password; a null entry is sent as an empty
                            // string.
                            mPresenter?.requestChairman(chairManPwd ?: "")
                        }
                    }
                    applyChairManDialog.show()
                } else {
                    showCustomToast(text)
                }
            }
        }
    }

    override fun displayMeetingName() {
        runOnUiThread {

            LogUtil.i("meetingTitle:$meetingTitle,meetingId:$meetingId")
            // Example: title "Weekly" and id "123456" show "Weekly(123456)". Before the title
            // arrives this reads "(123456)".
            titleController.displayMeetingName(meetingTitle + "(" + meetingId + ")")
        }
    }

    override fun auxFailed(code: Int) {
        runOnUiThread { ToastHelper.showShort(getAuxFailedErrorMsg(code)) }
    }

    /**
     * 辅流失败错误类型
     *
     * @param code
     * @return
     */
    private fun getAuxFailedErrorMsg(code: Int): String {
        var errorInfo: String
        // Codes 1 through 8 each map to their own string; any other code maps to the generic
        // share-failure text.
        when (code) {
            1 -> {
                errorInfo = getString(R.string.cloudLink_meeting_AUX_ERROR_CODE_1)
            }

            2 -> errorInfo = getString(R.string.cloudLink_meeting_AUX_ERROR_CODE_2)
            3 -> errorInfo = getString(R.string.cloudLink_meeting_AUX_ERROR_CODE_3)
            4 -> errorInfo = getString(R.string.cloudLink_meeting_AUX_ERROR_CODE_4)
            5 -> errorInfo = getString(R.string.cloudLink_meeting_AUX_ERROR_CODE_5)
            6 -> errorInfo = getString(R.string.cloudLink_meeting_AUX_ERROR_CODE_6)
            7 -> errorInfo = getString(R.string.cloudLink_meeting_AUX_ERROR_CODE_7)
            8 -> errorInfo = getString(R.string.cloudLink_meeting_AUX_ERROR_CODE_8)
            else -> errorInfo = getString(R.string.cloudLink_meeting_shareFailed)
        }
        return errorInfo
    }

    override fun bindLayout(): Int {
        return R.layout.activity_spponaor_meeting
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        setStateBarMargin()
    }

    override fun onResume() {
        super.onResume()
        // Handles a pending close request, clears the pending-permission flag and reapplies the
        // phone-call state.
        if (MeetingController.getInstance().finishsp) {
            Log.d(TAG, "onResume: finish")
            MeetingController.getInstance().finishsp = false
            finish()
        }
        isRequestOverlayPermission = false
        updateSystemCallStatus()
        MeetingController.getInstance().isInMeetingPage = true
        bottomController.setShareRes(MeetingController.getInstance().isSelfSendAux)
        // After a return from the minimized window with video on, an empty preview asks for the
        // local view again, and isMiniback is cleared so this runs once. moveFloatViewToBottom
        // below therefore still runs only when video was off.
        if (MeetingController.getInstance().isVideoOpen && isMiniback()) {
            val mSurfaceContainer = findViewById<FrameLayout?>(R.id.rootFloatView)
            if (mSurfaceContainer != null) {
                // float已生成
                if (mSurfaceContainer.childCount == 0) {
                    LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.call.addlocalview", "")
                }
            }
            intent.putExtra("isMiniback", false)
        }
        if (isMiniback()) {
            moveFloatViewToBottom(3062)
        }
        MinimizeService.stopService(this)
        mPresenter!!.reflushSensor()
        // 断开AUX
        if (MeetingController.getInstance().isSelfSendAux && EncryptedSPTool.getBoolean("is_close_aux", false)) {
            // Stops this user's share when the is_close_aux preference is set.
            stopService(mAuxIntent)
            LogUtil.d("onResume: stopService")
        }
        if (!isSVCMeeting) {
            VideoMgr.getInstance().changeRotation(0)
        }
    }

    override fun onStop() {
        super.onStop()
        // Stops the bar timer. Clearing isFirstStart makes the next startTimer use the repeating
        // schedule.
        stopTimer()
        isFirstStart = false
        MeetingController.getInstance().isInMeetingPage = false
        LogUtil.i("Constants.IS_SHOW_PARTICIPANTS:" + Constants.IS_SHOW_PARTICIPANTS + ",isRequestOverlayPermission:" + isRequestOverlayPermission)
        // 权限请求
        if (!Constants.IS_SHOW_PARTICIPANTS && !isRequestOverlayPermission) {
            // Unless the participants screen or the permission request is the reason for stopping,
            // a sharing user's camera is closed.
            MeetingController.getInstance().auxServiceIntent
            if (MeetingController.getInstance().isSelfSendAux) {
                closeCamera(lineNum = 3132)
            }
        }
    }

    /**
     * 强制释放当前正在使用的摄像头
     */
    private fun mandatoryCloseCamera() {
        closeCamera(lineNum = 3144, mandatoryReleasehas = true)
    }

    /**
     * 打开或关闭摄像头
     */
    internal fun closeOrOpenCamera(open: Boolean, line: Int) {
        LogUtil.i("closeOrOpenCamera,open:$open,line:$line")
        if (open) {
            openCamera(lineNum = 3153)
        } else {
            closeCamera(lineNum = 3155)
        }
    }

    /**
     * Runs on the UI thread. The presenter's first argument true means close, using the
     * controller's current camera index.
     */
    private fun closeCamera(lineNum: Int, mandatoryReleasehas: Boolean = false) {
        this.runOnUiThread {
            mPresenter!!.closeOrOpenCamera(
                true,
                MeetingController.getInstance().getCameraIndex()
            )
            bottomController.setCameraRes(true)
            LogUtil.i("closeCamera:$lineNum")
        }
    }

    /**
     * Runs on the calling thread, unlike closeCamera.
     */
    private fun openCamera(lineNum: Int) {
        val closeOrOpenCamera = mPresenter!!.closeOrOpenCamera(
            false,
            MeetingController.getInstance().getCameraIndex()
        )
        bottomController.setCameraRes(false)
        LogUtil.i("closeOrOpenCamera,closeOrOpenCamera:$closeOrOpenCamera,line:$lineNum")
    }

    override fun onDestroy() {
        LogUtil.d("onDestroy: SponsorMeetingActivity")
        // Unregisters exactly the names registered in onCreate, resets the meeting-page flags,
        // detaches the presenter and ends conference polling.
        LocalBroadcast.getInstance().unRegisterBroadcast(
            receiver,
            broadcastNames
        )
        isSVCMeeting = false
        MeetingController.getInstance().isVoicePage = false
        MeetingController.getInstance().isVMR = false
        if (mPresenter != null) mPresenter!!.detachView()
        titleController.onDestroy()
        bottomController.onDestroy()
        disposeQueryConfSubscribe()
        super.onDestroy()
    }

    /**
     * 设置float窗口背景
     */
    fun setFloatBG(line: Int) {
        LogUtil.i("line:$line,setFloatBG,")
        val mSurfaceContainer = findViewById<FrameLayout?>(R.id.rootFloatView)
        if (mSurfaceContainer != null)
            mSurfaceContainer.setBackgroundResource(R.mipmap.camerablack3)
        mSurfaceContainer?.childCount
    }

    /**
     * Acts only when the preview is visible. If the controller says it is closed, it is hidden and
     * nothing else happens. Otherwise it is reshaped for the orientation on the UI thread, given
     * the black background, and reshaped again 500 ms later.
     */
    private fun setFloatWandH(lineNum: Int) {
        LogUtil.zzz("line:$lineNum,setFloatWandH: $mOrientation")
        if (findViewById<FrameLayout?>(R.id.rootFloatView) != null) {
            val mSurfaceContainer = findViewById<FrameLayout>(R.id.rootFloatView)
            if (mSurfaceContainer.visibility == View.VISIBLE) {
                // float窗口未开启时隐藏
                if (!MeetingController.getInstance().isFloatWindowOpen) {
                    val mSurfaceContainer = findViewById<FrameLayout>(R.id.rootFloatView)
                    mSurfaceContainer.visibility = View.GONE
                    return
                }
                LogUtil.zzz("line:$lineNum,restLocWindow")
                UIUtil.runUI {
                    if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
                        restLocWindow(true)
                        setFloatBG(3288)
                    } else {
                        restLocWindow(false)
                        setFloatBG(3292)
                    }

                }
                moveFloatViewToBottom(3229)
            }

        }
    }

    /**
     * 延时将float窗口移动到底部
     */
    private fun moveFloatViewToBottom(line: Int) {
        // The delay lets rotation or layout finish before the preview's size and position are
        // reset.
        LogUtil.i("moveFloatViewToBottom,line：$line")
        TimerUtil.delay(500, Runnable {
            runOnUiThread {
                restLocWindow(mOrientation == Configuration.ORIENTATION_LANDSCAPE)
            }
        })
    }

    /**
     * 重置本地小窗口位置
     */
    fun restLocWindow(isHorizontal: Boolean) {
        // Landscape gives 160x90 dp and portrait 90x160 dp, anchored 10 dp from the right and 90
        // dp above the bottom. New layout params replace any dragged position.
        if (findViewById<FrameLayout?>(R.id.rootFloatView) != null) {
            LogUtil.zzz("重置本地小窗口位置", "isHorizontal=$isHorizontal")
            val params: ConstraintLayout.LayoutParams
            if (isHorizontal) {
                params = ConstraintLayout.LayoutParams(DisplayUtil.dp2px(160f), DisplayUtil.dp2px(90f))
            } else {
                params = ConstraintLayout.LayoutParams(DisplayUtil.dp2px(90f), DisplayUtil.dp2px(160f))
            }
            params.bottomMargin = DisplayUtil.dp2px(90f)
            params.rightMargin = DisplayUtil.dp2px(10f)
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            val mSurfaceContainer = findViewById<FrameLayout>(R.id.rootFloatView)
            mSurfaceContainer.layoutParams = params
        }
    }

    /**
     * 根据可见页面决定底部圆点的可见情况
     */
    private fun rbGoneOrVisible() {
        // Pages are 1 plus one for aux plus svcPages. Example: aux with svcPages 2 gives 4, so all
        // three dots show; a single page hides them all.
        var pagesNum = 1
        if (isAuxData) pagesNum++
        pagesNum += svcPages
        if (pagesNum < 2) {
            findViewById<RadioButton>(R.id.rb1).visibility = View.GONE
            findViewById<RadioButton>(R.id.rb2).visibility = View.GONE
            findViewById<RadioButton>(R.id.rb3).visibility = View.GONE
        } else if (pagesNum == 2) {
            findViewById<RadioButton>(R.id.rb1).visibility = View.VISIBLE
            findViewById<RadioButton>(R.id.rb2).visibility = View.VISIBLE
            findViewById<RadioButton>(R.id.rb3).visibility = View.GONE
        } else {
            findViewById<RadioButton>(R.id.rb1).visibility = View.VISIBLE
            findViewById<RadioButton>(R.id.rb2).visibility = View.VISIBLE
            findViewById<RadioButton>(R.id.rb3).visibility = View.VISIBLE
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Scrolling is allowed only while the pager rests exactly on a page.
        MeetingController.getInstance().isCanScroll = positionOffsetPixels == 0
    }

    override fun onPageSelected(position: Int) {
        if (manualDrag) {
            LogUtil.zzz("滑动翻页,page=$position")
        } else {
            LogUtil.zzz("非用户滑动翻页,page=$position")
        }
        // When moving to a lower page in a big SVC conference, a non-chairman who lands past the
        // main page (1 with aux, 0 without) is snapped back to it. Example: aux, from page 3 to 2:
        // 2 is greater than 1, so the pager returns to 1.
        if (tempRedusChecked > position) {
            val i: Int = if (isAuxData) 1 else 0
            if (MeetingController.getInstance().isSvcBigConf) {
                if (!MeetingController.getInstance().isChairman && position > i) {
                    LogUtil.zzz("onPageSelected", "大会模式禁止右划")
                    if (isAuxData && tempRedusChecked != 0) {
                        tempRedusChecked = 1
                        findViewById<CustomViewPager>(R.id.vpVideo).setCurrentItem(1, false)
                        findViewById<RadioButton>(R.id.rb2).isChecked = true
                        findViewById<RadioButton>(R.id.rb1).isChecked = false
                    } else {
                        tempRedusChecked = 0
                        findViewById<CustomViewPager>(R.id.vpVideo).setCurrentItem(0, false)
                        findViewById<RadioButton>(R.id.rb2).isChecked = false
                        findViewById<RadioButton>(R.id.rb1).isChecked = true
                    }
                    findViewById<RadioButton>(R.id.rb3).isChecked = false
                    return
                }
            }
        }
        tempRedusChecked = position
        refreshIndicator(position)
        // With aux data, page 1 is the aux page. The local float is closed there unless tempfloat
        // is 2, and reopened on every other page.
        if (isAuxData) {
            // With aux, page 1 shows the preview unless the user closed it (tempfloat 2). In live
            // conferences it shows only for a speaker. Every other page hides it. Without aux,
            // page 0 follows the same rule.
            if (position == 1) {
                if (MeetingMgr.getInstance().isOneLiveConference) {
                    if (MeetingController.getInstance().isAuditDirSpeak) {
                        //1+M发言人右滑
                        VideoMgr.getInstance().clearLocGroup()
                        closeOrOpenFloat(false, Thread.currentThread().stackTrace[2].lineNumber)
                    } else {
                        // 不是发言人
                        closeOrOpenFloat(true, Thread.currentThread().stackTrace[2].lineNumber)
                    }
                } else if (MeetingController.getInstance().tempfloat != 2) {
                    // 在辅流页面,当前如果不开启小窗,则关闭
                    VideoMgr.getInstance().clearLocGroup()
                    closeOrOpenFloat(false, 2699)
                }
            } else {
                // 在辅流页以外的页面,将小窗打开
                closeOrOpenFloat(true, Thread.currentThread().stackTrace[2].lineNumber)
            }
        } else {
            if (position == 0 && MeetingController.getInstance().tempfloat!= 2) {
                VideoMgr.getInstance().clearLocGroup()
                closeOrOpenFloat(false, Thread.currentThread().stackTrace[2].lineNumber)
            } else {
                closeOrOpenFloat(true, Thread.currentThread().stackTrace[2].lineNumber)
            }
        }
    }

    /**
     * 刷新底部指示器
     */
    private fun refreshIndicator(index: Int) {
        // Three dots stand for first, middle and last. Example: 5 pages with index 2 checks rb2,
        // and index 4 checks rb3. Two pages map one dot each; one page hides the group.
        val pagesNum = (if (isAuxData) 2 else 1)+svcPages
        if (pagesNum > 2) {
            val group = findViewById<RadioGroup>(R.id.rg)
            group.visibility = View.VISIBLE
            if (index == 0) {
                findViewById<RadioButton>(R.id.rb1).isChecked = true
                findViewById<RadioButton>(R.id.rb2).isChecked = false
            } else if (index == pagesNum - 1) {
                findViewById<RadioButton>(R.id.rb3).isChecked = true
            } else {
                findViewById<RadioButton>(R.id.rb2).isChecked = true
            }
        } else if (pagesNum== 2) {
            val group = findViewById<RadioGroup>(R.id.rg)
            group.visibility = View.VISIBLE
            if (index == 0) {
                findViewById<RadioButton>(R.id.rb1).isChecked = true
                findViewById<RadioButton>(R.id.rb2).isChecked = false
            } else {
                findViewById<RadioButton>(R.id.rb1).isChecked = false
                findViewById<RadioButton>(R.id.rb2).isChecked = true
            }
        } else {
            val group = findViewById<RadioGroup>(R.id.rg)
            group.visibility = View.GONE
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        // Settling leaves manualDrag unchanged.
        when (state) {
            ViewPager.SCROLL_STATE_IDLE -> {
                manualDrag = false
                LogUtil.d("onPageScrollStateChanged: manualDrag = false")
            }
            ViewPager.SCROLL_STATE_DRAGGING -> {
                manualDrag = true
                LogUtil.d("onPageScrollStateChanged: manualDrag=true;")
            }
        }
    }

    override fun isStatusBarEnabled(): Boolean = false

    override fun isRegisterCallEndBroadcast(): Boolean = false

    private fun setStateBarMargin() {
        // A notched screen that reports a notch height of 0 uses the status bar height instead.
        // The mic icon is then pushed right by the status bar height plus 20 dp.
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        var notchHeight = ImmersionBar.getNotchHeight(this)
        if (ImmersionBar.hasNotchScreen(this) && notchHeight == 0) {
            notchHeight = statusBarHeight
        }
        val mLayoutParams = findViewById<ImageView>(R.id.ivMicStatus).layoutParams
        val mMarginLayoutParams = mLayoutParams as ViewGroup.MarginLayoutParams
        mMarginLayoutParams.leftMargin = if (notchHeight == 0) DisplayUtil.dp2px(20f) else statusBarHeight + DisplayUtil.dp2px(20f)
        mMarginLayoutParams.topMargin = 0
        mMarginLayoutParams.rightMargin = 0
        mMarginLayoutParams.bottomMargin = DisplayUtil.dp2px(70f)
        findViewById<ImageView>(R.id.ivMicStatus).setLayoutParams(mMarginLayoutParams)
    }

    fun setRemote(remote: Boolean) {
        this.isRemote = remote
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showNetworkError() {
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun doBusiness() {
    }

    override fun onClick() {
    }

    override fun postponeConf() {
    }

    override fun onBackPressed() {
    }

    override fun setListeners() {

    }

    override fun locVideoToVoice() {

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // Volume keys change the SDK speaker volume, then the default key handling still runs.
            KeyEvent.KEYCODE_VOLUME_UP -> updateSpeakVolume(true)
            KeyEvent.KEYCODE_VOLUME_DOWN -> updateSpeakVolume(false)
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun updateSpeakVolume(isAdd: Boolean) {
        // Steps of 10, clamped to 0..100. Examples: 95 up gives 100, 5 down gives 0.
        voiceNum = if (isAdd) {
            if (voiceNum <= 90) voiceNum + 10 else 100
        } else {
            if (voiceNum >= 10) voiceNum - 10 else 0
        }
        LogUtil.i("updateSpeakVolume,isAdd:$isAdd,voiceNum:$voiceNum")
        TsdkManager.getInstance().callManager.setSpeakVolume(voiceNum)
    }

    /**
     * 轮询查询会议信息，查询成功后停止
     */
    private fun createQueryConfSubscribe() {
        // Nothing is polled once a query has succeeded or while there is no meeting id.
        if (isQuerySuccess || TextUtils.isEmpty(meetingId)) {
            disposeQueryConfSubscribe()
        } else {
            disposeQueryConfSubscribe()
            // Polls right away and then every 3 s. It stops only when a reply has code 0 and
            // non-null data. A failed query is logged and skipped, so polling goes on.
            queryConfSubscribe = Observable.interval(0, 3 * 1000, TimeUnit.MILLISECONDS)
                    .flatMap {
                        ConfService.queryConfLinkByConfId(meetingId).compose(CustomCompose())
                                .doOnError { e -> LogUtil.e(TAG, "queryConfLinkByConfId error: " + e.message) }
                                .onErrorResumeNext(Observable.empty())
                    }
                    .subscribe(Consumer { bean ->
                        LogUtil.i("getConfSitesBySmcConfId,baseData,:${bean.toString()}")
                        // On success the title is updated and shown, polling stops, and the name
                        // is saved under the meeting id in the local database.
                        if (bean != null && bean.data != null && bean.code == 0) {
                            meetingTitle = bean?.data?.confName ?: ""
                            // The record status calls of the participants screen use this id.
                            MeetingController.getInstance().queryConfId = bean.data.confId
                            displayMeetingName()
                            isQuerySuccess = true
                            disposeQueryConfSubscribe()
                            GreenDaoUtil.insertCallInfoName(meetingId, meetingTitle)
                        }
                    }, Consumer { t: Throwable ->
                        LogUtil.e(TAG, "queryConfSubscribe error: " + t.message)
                    })
        }
    }

    private fun disposeQueryConfSubscribe() {
        if (queryConfSubscribe != null && !queryConfSubscribe!!.isDisposed) {
            queryConfSubscribe!!.dispose()
            queryConfSubscribe = null
        }
    }

    /**
     * Runs until one server mute call succeeds. If the local setting is mic off, the mic is muted
     * once through CallMgr. The server mute is then aligned with the local setting, and on success
     * the time is stored, opening the 1.5 s window in updateMicRes.
     */
    internal fun firstCloseCameraAndMic() {
        //主动关闭一次麦克风
        if (!firstExecuteCloseMic) {
            var result: Boolean? = null
            if (!ConfConfigure.enabledMic && !muteMicResult) {
                muteMicResult = CallMgr.getInstance().muteMic(myTsdkCallInfo?.callId ?: 0, !ConfConfigure.enabledMic)
                LogUtil.i("麦克风muteMic:${myTsdkCallInfo?.callId},muteMicResult:$muteMicResult")
            }

            if (ConfConfigure.enabledMic) {//本地麦克风开启
                if (MeetingMgr.getInstance().self != null && MeetingMgr.getInstance().self.isMute) {
                    result = mPresenter?.muteMember(false, MeetingMgr.getInstance().self)
                    LogUtil.i("麦克风muteMic:$result")
                }
            } else {//本地麦克风关闭
                if (MeetingMgr.getInstance().self != null && !MeetingMgr.getInstance().self.isMute) {
                    result = mPresenter?.muteMember(true, MeetingMgr.getInstance().self)
                    LogUtil.i("麦克风muteMic:$result")
                }
            }
            if (result == true) {
                firstExecuteCloseMicTime = System.currentTimeMillis()
                firstExecuteCloseMic = true
            }
        }

    }

    fun showLabel() {
        startTimer()
    }

    /**
     * Always stops first, so only one schedule exists. The first start runs a single tick at once;
     * later starts tick every 5 s after a 200 ms delay.
     */
    private fun startTimer() {
        LogUtil.i("startTimer,isFirstStart:$isFirstStart")
        stopTimer()
        if (scheduledExecutorService == null) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
        }
        if (myScheduleThread == null) {
            myScheduleThread = MyScheduleThread("BottomLabel")
        }
        if (isFirstStart) {

            scheduledExecutorService!!.schedule(myScheduleThread, 0, TimeUnit.SECONDS)
        } else {
            scheduledExecutorService!!.scheduleWithFixedDelay(myScheduleThread, 200, 5000, TimeUnit.MILLISECONDS)
        }
    }

    internal fun stopTimer() {
        LogUtil.i("stopTimer")
        if (myScheduleThread != null) {
            myScheduleThread!!.interrupt()
            myScheduleThread = null
        }
        if (scheduledExecutorService != null) {
            scheduledExecutorService!!.shutdownNow()
            scheduledExecutorService = null
        }
    }

    internal fun showButton() {
        //显示按钮
        if (titleController.titleVisibility == View.GONE || bottomController.getBottomControllVisibility() == View.GONE) {

            // In live conferences only the title bar comes back; the bottom bar stays hidden.
            titleController.setTitleVisibility(View.VISIBLE)
            if (!MeetingMgr.getInstance().isOneLiveConference) {
                titleController.setTitleVisibility(View.VISIBLE)
                bottomController.setBottomControllVisibility(View.VISIBLE)
                MeetingController.getInstance().meetingBottomChanged(View.VISIBLE)
            }
            isShowBar = true
        }
    }

    internal fun hideButton() {
        val titleControllerShow = titleController.titleVisibility == View.VISIBLE
        val bottomControllerShow = bottomController.getBottomControllVisibility() == View.VISIBLE
        LogUtil.i("hideButton:titleControllerShow:$titleControllerShow,bottomControllerShow:$bottomControllerShow")
        // Acts only if either bar is visible. It also closes the "more" menu so it does not float
        // over hidden bars.
        if (titleControllerShow || bottomControllerShow) {

            titleController.setTitleVisibility(View.GONE)
            bottomController.setBottomControllVisibility(View.GONE)
            MeetingController.getInstance().meetingBottomChanged(View.GONE)
            if (videoCallMenuPopWindow.isShowing) {
                videoCallMenuPopWindow.dismiss()
            }
            isShowBar = false
        }
    }

    private fun replaceAuxData() {
        val content = resources.getString(R.string.cloudLink_meeting_replaceAux)
        // Asks before taking over another participant's share; confirming goes on to the
        // permission chain.
        showTipsTwoDialog(null, content, object : TipsTwoDialog.onConfirmClickListener {
            override fun comfirmClick() {
                requestOverlayPermission()
            }

            override fun cancleClick() {
                super.cancleClick()
            }
        })
    }

    /**
     * 当SDK版本23以上，检查是否有桌面悬浮窗权限；并申请
     */
    private fun requestOverlayPermission() {
        // Below API 23 this does nothing. With the permission granted it goes straight to the
        // capture request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                requestCapturePermission()
            } else {
                showRequestOverlayPermissionDialog(OVERLAY_PERMISSION_REQ_CODE)
            }
        }
    }

    protected fun showBackStartPermissionDialog() {
        val content = resources.getString(R.string.cloudLink_openPermission)
        showTipsTwoDialog(null, content, object : TipsTwoDialog.onConfirmClickListener {
            override fun comfirmClick() {
                // Opens the system settings for background start; cancelling only closes the
                // dialog.
                NotifyUtil.requestSetting(this@SponsorMeetingActivity)
            }

            override fun cancleClick() {
                super.cancleClick()
            }
        })
    }

    /**
     * 请求录屏权限，申请通过后启动后台录屏服务
     */
    fun requestCapturePermission() {
        // Below Lollipop screen capture is unavailable, so only a toast is shown. Otherwise the
        // system capture prompt opens with request code 1003.
        val isLollipopAfter = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
        if (isLollipopAfter) {
            ToastHelper.showShort(resources.getString(R.string.cloudLink_meeting_noShare))
        } else {
            val mMediaProjectionManager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            val intent = mMediaProjectionManager.createScreenCaptureIntent()
            intent.setPackage(packageName)
            startActivityForResult(intent, 1003)
        }
        LogUtil.i("isLollipopAfter:$isLollipopAfter")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1002) {
            // Request 1002 checks the overlay permission again and, once it is granted, goes on to
            // screen capture.
            if (!Settings.canDrawOverlays(this)) {
                ToastHelper.showShort(resources.getString(R.string.cloudLink_permission_grantedFail))
            } else {
                ToastHelper.showShort(resources.getString(R.string.cloudLink_permission_grantedSuccess))
                requestCapturePermission()
            }
        } else if (requestCode == 1003) {
            // Only an approved capture starts ShareService with the projection data, after which
            // the presenter begins sending aux.
            if (resultCode != Activity.RESULT_OK) {
                return
            }
            ShareService.startShareService(this, data, resultCode)
            mPresenter!!.sendAuxData()
        }
    }

    override fun onError(text: String) {

    }

    override fun watchText(allText: String) {
    }

    fun onFloatClick() {
    }
}
