/*
 * Runs the call screen for incoming and outgoing one-to-one calls and for voice conferences, from
 * ringing and answering through the connected in-call view. onCreate registers the local broadcast
 * receiver, reads the VOICE_JOIN_TYPE extra into callType, and setData uses that value to pick how
 * the screen is set up. The answer and reject buttons act through CallMgr. When the call connects,
 * confConnect starts the duration timer and runs setData again. A polling subscription looks up
 * the conference name from peerNumber. minimize passes duration, title and number to
 * MinimizeService through intent extras, and miniBackInitData reads them back when the screen is
 * reopened.
 */
package com.ixvovo.confmodule.module.metting.ui

import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.gyf.immersionbar.ImmersionBar
import com.huawei.ecterminalsdk.base.TsdkCallInfo
import com.huawei.ecterminalsdk.base.TsdkConfRole
import com.huawei.ecterminalsdk.base.TsdkMobileAuidoRoute
import com.huawei.ecterminalsdk.base.TsdkNotifyHandUpAttendee
import com.huawei.ecterminalsdk.base.TsdkOnEvtConfBaseInfoInd
import com.huawei.ecterminalsdk.models.TsdkManager
import com.huawei.ecterminalsdk.models.call.TsdkCall
import com.huawei.ecterminalsdk.models.conference.TsdkConference
import com.hw.baselibrary.constant.Constants
import com.hw.baselibrary.net.respone.QueryMeetingInfo
import com.hw.baselibrary.rx.scheduler.CustomCompose
import com.hw.baselibrary.utils.AnimationUtil
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.DateUtils
import com.hw.baselibrary.utils.GsonUtils
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.PermissionUtils
import com.hw.baselibrary.utils.SecurityUtil
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.utils.UIUtil
import com.hw.baselibrary.utils.sharedpreferences.EncryptedSPTool
import com.hw.baselibrary.widgets.dialog.TipsTwoDialog
import com.ixtanex.cloundlink.manager.SwitchAudioRouteManager
import com.ixtanex.cloundlink.module.meeting.ui.meeting_controller.IMeetingBottomController
import com.ixtanex.cloundlink.module.meeting.ui.meeting_controller.MeetingBottomBarController
import com.ixtanex.cloundlink.receiver.LockScreenReceiver
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.actvity.BaseConfActivity
import com.ixvovo.confmodule.bean.metting.CallInfo
import com.ixvovo.confmodule.bean.metting.ControlOperationsResults
import com.ixvovo.confmodule.bean.metting.Member
import com.ixvovo.confmodule.common.ConfConfigure
import com.ixvovo.confmodule.db.GreenDaoUtil
import com.ixvovo.confmodule.manager.metting.CallMgr
import com.ixvovo.confmodule.manager.metting.MeetingMgr
import com.ixvovo.confmodule.module.metting.contract.BaseConfContract
import com.ixvovo.confmodule.module.metting.notification.CallFunc
import com.ixvovo.confmodule.module.metting.presenter.VoiceConfPresenter
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.IMeetingSignalController
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.IMeetingTitleController
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingSignalController
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingTitleBarController
import com.ixvovo.confmodule.net.ConfControlService
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.confmodule.service.MinimizeService
import com.ixvovo.confmodule.util.ActivityUtil
import com.ixvovo.confmodule.util.DeviceManager
import com.ixvovo.confmodule.util.PhoneUtil
import com.ixvovo.confmodule.util.Platform
import com.ixvovo.confmodule.util.constant.ConfConstant
import com.ixvovo.confmodule.view.dialog.EndConfSelectDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList
import java.util.concurrent.TimeUnit

/**
 * 点对点呼叫 / 语音会议界面：来电接听、拒绝以及通话中的控制
 */
class InvitedPointCallActivity : BaseConfActivity(), BaseConfContract.BaseConfView, View.OnClickListener {

    /**
     * Set from the call_info extra on an incoming call, or replaced later by updateView code 15;
     * it is passed on when audioAnswer opens the sponsor activity.
     */
    private var callInfo: CallInfo? = null
    /**
     * Becomes true once CallMgr.muteMic succeeds, so firstCloseCameraAndMic sends the SDK mic mute
     * at most once per successful attempt.
     */
    private var callMgrMuteMicResult = false
    /**
     * Copied from the VOICE_JOIN_TYPE extra and switched to 2 by confConnect; setData,
     * videoAnswer, audioAnswer, muteSelf and the timer label all branch on it.
     */
    private var callType = 0
    /**
     * Speaker volume kept within 0..100 and changed in steps of 10 by updateSpeakVolume; it starts
     * from CallMgr's current media volume.
     */
    private var voiceNum: Int = 0
    private var tsdkCallInfo: TsdkCallInfo? = null
    /**
     * Number used to query the conference and shown in brackets after the title; any text from the
     * first '*' onward is stripped in getPeerNumber().
     */
    private var peerNumber: String = ""
    private var memberList: List<Member> = ArrayList<Member>()
    private val signalController: IMeetingSignalController by lazy { MeetingSignalController() }
    val titleController: IMeetingTitleController by lazy { MeetingTitleBarController(this) }
    val bottomController: IMeetingBottomController by lazy { MeetingBottomBarController(this) }
    private var mPresenter: VoiceConfPresenter? = null
    private var confTimeSubscribe: Disposable? = null
    /**
     * True when the screen is reopened from the minimized window, which hides the incoming panel
     * and restores state from intent extras.
     */
    private var isMiniback = false
    /**
     * Switches the volume keys from stopping the ringtone to changing the speaker volume.
     */
    private var isInMeeting = false //是否点对点会议进入中
    /**
     * Chooses how a no-stream timeout ends the session: leave the conference when true, end the
     * call by mCallID when false.
     */
    private var isFocus = false
    /**
     * Built by setMinimizeServiceIntentData and also stored in MeetingController, so that the
     * minimized service can be started from there.
     */
    var minimizeServiceIntent: Intent? = null
    private var queryConfSubscribe: Disposable? = null
    /**
     * Once true, createQueryConfSubscribe stops polling and will not start again.
     */
    private var isQueryConfSuccess = false
    internal var meetingTitle = ""
    /**
     * Call id used for answering, ending and muting; it is set from call_info, the CALL_ID extra
     * or updateView code 15.
     */
    private var mCallID: Int = 0//呼叫id
    /**
     * Non-zero only after confComing parses a conference id; refuse then also rejects the
     * conference.
     */
    protected var mConfToCallHandle: Int = 0
    /**
     * Time of the last weak-network toast, used to space toasts at least 30 seconds apart.
     */
    private var mLastNetLevelToastTime: Long = 0
    /**
     * Elapsed seconds carried over from the minimized window; the timer adds it to its own tick
     * count.
     */
    var oldTime: Long = 0
    /**
     * Last displayed duration in seconds, handed to MinimizeService as CONF_DURATION_TIME.
     */
    var showTimeLong: Long = 0

    //是否曾经来电静音过
    internal var firstCloseMic = false
    /**
     * Set while the user is on the overlay-permission settings page, so that going to the
     * background then does not minimize; onResume clears it.
     */
    private var isRequestOverlayPermission = false//来电请求悬浮窗


    /**
     * Becomes true in confConnect or after base info arrives; member refreshes and auto-minimize
     * both wait for it.
     */
    internal var isConnect = false



    override fun bindLayout(): Int {
        return R.layout.activity_point_call
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        // Runs the background animation on the caller image while the call is ringing; onStop and
        // joinVoiceConfSucess stop it.
        val iv_contact = findViewById<ImageView>(R.id.callComingImage)
        iv_contact.setBackgroundResource(R.anim.te_pad_head_background_anim)
        AnimationUtil.startBackgroundAnimation(iv_contact, 200)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtil.zzz( "InvitedPointCallActivity:onCreate()")
        // These window flags are added before the base setup runs, so the incoming call turns the
        // screen on, keeps it on and shows over the keyguard.
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD)
        super.onCreate(savedInstanceState)
        // receiver and broadcastNames are initialized with the instance, so both exist here even
        // though they are declared further down.
        LocalBroadcast.getInstance().registerBroadcast(receiver, broadcastNames)
        // Stops any minimized floating window, because this full screen now shows the call.
        MinimizeService.stopService(this)
        registerLockScreenReceiver()
        updateTsDkMobileAudioRoute(SwitchAudioRouteManager.getInstance().getAudioRoute())
        setToolBar()
        // Posts a delayed task that runs after onCreate returns, so it sees the callType that
        // initData sets a few lines later.
        initMiniBackLayout()
        initSignalController()
        // initData must run last: it creates the presenter and reads callType before setData
        // chooses the layout.
        hideLoading()
        initData()
    }

    override fun finish() {
        LogUtil.zzz("InvitedPointCallActivity:finish()")
        super.finish()
    }

    internal fun connectedHandler(obj: Any?) {
        // Chooses when a connection event closes this screen; the voice screen closes only when
        // the connected session is one it does not host.
        when (obj) {
            is CallInfo -> finishActivity()
            is TsdkConference -> {
                tsdkCallInfo = obj.call.callInfo
                // A conference whose call is not a video call (isVideoCall other than 1) stays
                // here; a video one closes the screen.
                if (1 != obj.call.callInfo.isVideoCall) {
                    return
                }
                LogUtil.i("connectedHandler,finish() 314")
                finishActivity()
            }
            is TsdkCall -> {
                // A call that is a focus call and not a video call stays on this screen; any other
                // TsdkCall closes it.
                if (obj.callInfo.isFocus == 1 && obj.callInfo.isVideoCall != 1) {
                    return
                }
                LogUtil.i("connectedHandler,finish() 321")
                finishActivity()
            }
        }
    }

    internal fun memberHandUpTips(obj: Any?) {
        if (obj is TsdkNotifyHandUpAttendee) {
            runOnUiThread {
                // Shows a toast only when another attendee raises a hand, not for our own hand or
                // for hand-down updates.
                if (obj.statusInfo.isSelf != 1 && obj.statusInfo.isHandup == 1) {
                    ToastHelper.showShort(obj.baseInfo.displayName + getString(R.string.cloudLink_meeting_raiseHanding))
                }
            }
        }
    }

    internal fun requestChairManHandler(requestChairmanResult: ControlOperationsResults.ChairmanResult) {
        // A non-zero result counts as failure, and the chairman flag is left unchanged in that
        // case.
        if (requestChairmanResult.result != 0) {
            handleChairmanResult(Constants.ParticipantEvent.REQUEST_CHAIRMAN_FAILED, requestChairmanResult.name, requestChairmanResult.result)
            return
        }
        handleChairmanResult(Constants.ParticipantEvent.REQUEST_CHAIRMAN_SUCCESS, requestChairmanResult.name, requestChairmanResult.result)
        MeetingController.getInstance().isChairman = true
    }

    internal fun appToBackstage() {
        // Auto-minimizes only when the call is connected, joining succeeded, no auxiliary stream
        // is being sent, and the user is not away granting overlay permission.
        if (isConnect && MeetingController.getInstance().isJoinConfSuccess
                && !MeetingController.getInstance().isSelfSendAux && !isRequestOverlayPermission) {
            minimize(true)
        }
    }

    internal fun updateServerNetLevel(netLevel: Int) {
        LogUtil.zzz("网络状态 监听", netLevel)
        titleController.updateNetworkQuality(netLevel, false)
        MeetingTitleBarController.currentNetLevel = netLevel
        //弱网提示最多每30秒一次
        if (System.currentTimeMillis() - mLastNetLevelToastTime > 30000 && netLevel <= 3) {
            mLastNetLevelToastTime = System.currentTimeMillis()
            runOnUiThread { ToastHelper.showShort(getString(R.string.cloudLink_net_work_weak)) }
        }
    }

    internal fun noStreamTips(time: Int) {
        LogUtil.zzz("无码流--音頻：", time, "CallID:$mCallID")
        runOnUiThread {
            // Counts are in seconds of silence: 10 and 20 give a toast, and 30 or more sets the
            // no-stream flag and ends the session; other values do nothing.
            if (time >= 30) {
                EncryptedSPTool.putBoolean(Constants.IS_NO_STREAM_DURATION, true)
                // Conference sessions (isFocus) leave through the presenter, and point calls end
                // by call id.
                if (isFocus) {
                    mPresenter?.leaveConf()
                } else {
                    CallMgr.getInstance().endCall(mCallID)
                }
            } else if (time % 10 == 0) {
                ToastHelper.showShort(getString(R.string.cloudLink_no_stream_duration_time))
            }
        }
    }

    internal fun firstCloseCameraAndMic(line: Int = 0) {
        // Runs its syncing only until one attempt succeeds; after that firstCloseMic stays true
        // until confEnd.
        if (firstCloseMic) {
            return
        }
        // When the configuration disables the mic, mutes the SDK call's microphone once; with no
        // call info, call id 0 is used.
        if (!ConfConfigure.enabledMic && !callMgrMuteMicResult) {
            callMgrMuteMicResult = CallMgr.getInstance().muteMic(tsdkCallInfo?.callId ?: 0, !ConfConfigure.enabledMic)
        }
        LogUtil.i("line:$line,ConfConfigure.enabledMic:${ConfConfigure.enabledMic},muteMicResult:$callMgrMuteMicResult")
        val muteMember: Boolean
        if (ConfConfigure.enabledMic) {
            // Mic enabled: unmutes our member if it is muted. If it is already unmuted that counts
            // as success. A missing self member leaves the result false so a later call retries.
            if (MeetingMgr.getInstance().self != null) {
                val self = MeetingMgr.getInstance().self
                if (self != null && self.isMute) {
                    muteMember = muteMember(false, MeetingMgr.getInstance().self)
                    LogUtil.i("enableMic true,result:$muteMember")
                } else {
                    LogUtil.i("enableMic true, else")
                    muteMember = true
                }
            } else {
                LogUtil.i("enableMic true, self is null")
                muteMember = false
            }
        } else {
            // Mic disabled: also mutes our conference member, which succeeds only if self exists
            // and muteAttendee returns 0.
            if (MeetingMgr.getInstance().self != null) {
                muteMember = muteMember(true, MeetingMgr.getInstance().self)
                LogUtil.i("enableMic false,result:$muteMember")
            } else {
                LogUtil.i("enableMic false, self is null")
                muteMember = false
            }
        }
        LogUtil.i("麦克风muteMic:$muteMember,firstCloseMic:$firstCloseMic,muteMemberResult:$muteMember")
        // On success, records the time that opens the 1.5-second window during which
        // setBottomControllerMicRes ignores icon updates.
        if (muteMember) {
            firstCloseMicTime = System.currentTimeMillis()
            firstCloseMic = true
        }
    }

    private fun muteMember(mute: Boolean, member: Member?): Boolean {
        LogUtil.i("muteMember-->mute：$mute,member:$member")
        // muteAttendee signals success with 0; any other code counts as a failure.
        return MeetingMgr.getInstance().muteAttendee(member, mute) == 0
    }

    private fun initMiniBackLayout() {
        isMiniback = intent.getBooleanExtra("isMiniback", false)
        if (isMiniback) {
            // A screen reopened from the minimized window never shows the answer and reject panel.
            findViewById<ConstraintLayout>(R.id.llIncoming).visibility = View.GONE
        }
        // After 200 ms it restores minimized state if needed. If a conference already exists it
        // treats a join-type 10 screen that is not yet connected as connected (code 12), then asks
        // the conference notifier to re-send a state update.
        handler.postDelayed(Runnable {
            if (isMiniback) {
                miniBackInitData()
            }
            // With no current conference, the delayed task stops here without sending a state
            // update.
            val conf = MeetingMgr.getInstance().currentConference ?: return@Runnable
            if (!isMiniback && callType == 10 && !isConnect) updateView(12, false, conf)
            MeetingMgr.getInstance().confNotification.onConfEventNotify(ConfConstant.CONF_EVENT.STATE_UPDATE, conf.handle.toString())
        }, 200)
    }

    /**
     * 从最小化返回时恢复界面数据
     */
    private fun miniBackInitData() {
        // Clears the stored service intent so the minimized state is not reused after this
        // restore.
        MeetingController.getInstance().minimizeServiceIntent = null
        // Marks the first mic sync as done. firstCloseMicTime = 2 puts the window in the distant
        // past, so current time minus 2 is far above 1500 and icon updates apply at once.
        firstCloseMic = true
        firstCloseMicTime = 2
        // Setting updataBaseInfo before initBottomController stops joinVoiceConfSucess from
        // inflating the bottom bar a second time.
        updataBaseInfo = true
        initVoiceConfTitle()
        initBottomController()
        oldTime = intent.getLongExtra("CONF_DURATION_TIME", 0)
        meetingTitle = intent.getStringExtra("CONF_NAME")
        peerNumber = intent.getStringExtra("PEER_NUMBER")
        displayMeetingName()
        // If the conference ended while minimized, the screen closes instead of showing a stale
        // call.
        MeetingMgr.getInstance().currentConference ?: run {
            finishActivity()
            return
        }
        confConnect(MeetingMgr.getInstance().currentConference)
        // During a phone call, code 200 shows the mic as muted and disables the mic and speaker
        // controls.
        if (!PhoneUtil.isTelephonyCalling()) {
            return
        }
        updateView(200, true, "")
    }

    private fun initSignalController() {
        signalController.initView(this)
        signalController.setAuxChangeListener(SignalAuxChangeListener())
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Only refreshes the speaker icon for a reused instance; the new intent's extras are not
        // read.
        updateTsDkMobileAudioRoute(SwitchAudioRouteManager.getInstance().getAudioRoute())
        LogUtil.i("InvitedPointCallActivity:onNewIntent")
    }

    private var lockScreenReceiver: LockScreenReceiver? = null

    /**
     * Listens for screen-off; the receiver is unregistered in onDestroy.
     */
    private fun registerLockScreenReceiver() {
        lockScreenReceiver = LockScreenReceiver()
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        registerReceiver(lockScreenReceiver, filter)
    }

    private fun initData() {
        // Clears any call info left by an earlier screen before this one reads its own extras.
        MeetingController.getInstance().setTempCallInfo(null)
        mPresenter = VoiceConfPresenter(this, this)
        mPresenter!!.registerBroadcast()
        // -1 when the extra is missing, and no setData branch matches -1.
        callType = intent.getIntExtra("VOICE_JOIN_TYPE", -1)
        LogUtil.i("initData,callType:" + callType + ",callInfo:" + callInfo)
        setData()
        // Starts the volume steps from the SDK's current media volume.
        voiceNum = CallMgr.getInstance().mediaSpeakVolume
    }

    //callType 取自 VOICE_JOIN_TYPE
    private fun setData() {
        LogUtil.d("setData,callType: $callType")
        // Values not listed here, including -1 and 7, leave the screen as the layout built it.
        when (callType) {
            1 -> confComing(false)
            2 -> joinVoiceConfSucess() //加入语音会议成功
            4 -> confComing()
            5 -> voiceCallOut()
            6 -> callComing(false)
            9 -> callComing(true)
            10 -> joinVoiceConfing()
        }
    }

    private fun callComing(isVideo: Boolean = true) {
        findViewById<ConstraintLayout>(R.id.llIncoming).visibility = View.VISIBLE
        playMusic()
        // The safe cast yields null for a missing or foreign extra, and the callInfo!! below then
        // throws, so every incoming call needs a call_info extra.
        callInfo = intent.getSerializableExtra("call_info") as? CallInfo
        // Shows the display name, or the number when the display name is empty.
        findViewById<TextView>(R.id.tvName).text = callInfo?.run {
            if (TextUtils.isEmpty(peerDisplayName)) peerNumber else peerDisplayName
        }
        if (isVideo) {
            findViewById<TextView>(R.id.tvMethod).setText(R.string.cloudLink_meeting_wantToVideo)
        } else {
            findViewById<TextView>(R.id.tvMethod).setText(R.string.cloudLink_meeting_wantToCall)
        }

        mCallID = callInfo!!.callID
        // Also starts the conference lookup, which only runs once peerNumber is non-empty.
        getPeerNumber(callInfo)
        LogUtil.zzz( "点对点isVideo:$isVideo" + "被叫" + ",callID:" + mCallID.toString())
    }

    private fun voiceCallOut() {
        val name = intent.getStringExtra("called_name")
        // 0 when the extra is missing, so the hang-up button would end call id 0.
        mCallID = intent.getIntExtra("CALL_ID", 0)
        findViewById<Button>(R.id.btHangup).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvName).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvMethod).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvName).text = name
        findViewById<TextView>(R.id.tvMethod).setText(R.string.cloudLink_meeting_calling)

    }

    private fun joinVoiceConfing() {
        LogUtil.i("joinVoiceConfing")
        findViewById<ConstraintLayout>(R.id.llIncoming).visibility = View.GONE
        // Both flags are set, so the volume keys adjust volume and a stream timeout leaves the
        // conference.
        isInMeeting = true
        isFocus = true
        getPeerNumber()
        initVoiceConfTitle()
    }

    private fun joinVoiceConfSucess() {
        LogUtil.i("joinVoiceConfSucess.")
        findViewById<ConstraintLayout>(R.id.llIncoming).visibility = View.GONE
        findViewById<TextView>(R.id.tvMethod).visibility = View.VISIBLE
        isInMeeting = true
        isFocus = true
        getPeerNumber()
        // Stops the ringing-state animation once the conference is joined.
        AnimationUtil.stopBackgroundAnimation()
        bottomController.setMode(2)
        // updataBaseInfo guards the bottom bar so it is inflated only once, whether the first
        // caller is this method or miniBackInitData.
        if (!updataBaseInfo) {
            updataBaseInfo = true
            initBottomController()
        }
        // Each later connect runs this again, but firstCloseCameraAndMic does nothing once a sync
        // has succeeded.
        firstCloseCameraAndMic()
        addWaterText()
        createQueryConfSubscribe()
    }

    private fun getPeerNumber() {
        try {
            if (intent.hasExtra("PEER_NUMBER")) {
                peerNumber = intent.getStringExtra("PEER_NUMBER")
            }
            // When both extras exist, the number in call_info replaces PEER_NUMBER.
            if (intent.hasExtra("call_info")) {
                val callInfo = intent.getSerializableExtra("call_info") as? CallInfo
                peerNumber = callInfo?.peerNumber ?: ""
            }
        } catch (e: NullPointerException) {
            peerNumber = ""
        }
        // Example: "1234*5678" becomes "1234"; a number without '*' is kept whole.
        val numberEndIndex = peerNumber.indexOf("*")
        if (numberEndIndex > -1) {
            peerNumber = peerNumber.substring(0, numberEndIndex)
        }
        LogUtil.i("peerNumber:$peerNumber")
    }

    //会议来电通知
    private fun confComing(isVideo: Boolean = true) {
        playMusic()
        findViewById<ConstraintLayout>(R.id.llIncoming).visibility = View.VISIBLE
        // The unchecked cast throws if call_info is missing or of another type.
        callInfo = intent.getSerializableExtra("call_info") as CallInfo
        findViewById<TextView>(R.id.tvName).text = UIUtil.splitString(callInfo!!.peerDisplayName)
        // The conference id must be numeric: toInt throws on other text, and an empty id leaves
        // mConfToCallHandle at 0.
        if (!TextUtils.isEmpty(callInfo!!.confID)) {
            val callToCallConfId = callInfo!!.confID
            mConfToCallHandle = callToCallConfId.toInt()
        }
        mCallID = callInfo!!.callID
        getPeerNumber(callInfo)
        LogUtil.zzz( "会议来电通知 callID:" + mCallID.toString() + ",isVideo:" + isVideo)
    }

    /**
     * peerNumber is filled from the caller only when no number has been set yet. With a null
     * callInfo the string template produces the text "null".
     */
    private fun getPeerNumber(callInfo: CallInfo?) {
        val name = "${callInfo?.run {
            if (TextUtils.isEmpty(peerDisplayName)) peerNumber else peerDisplayName
        }}"
        if (TextUtils.isEmpty(peerNumber)) {
            peerNumber = name
        }
        createQueryConfSubscribe()
    }


    private fun addWaterText(){

        val clMarkContent = findViewById<ConstraintLayout>(R.id.clMarkContent)

        // Every TextView inside the mark container shows the same text; views of other types are
        // skipped.
        val childCount = clMarkContent.childCount
        val builder = StringBuilder()
        val displayName: String? = ConfigApp.displayName
        // Uses the SIP URI when no display name is set.
        if (TextUtils.isEmpty(displayName)) {
            builder.append(ConfigApp.sipUri)
        } else {
            builder.append(displayName)
        }
        val t = "\t\t\t\t"
        builder.append(t)
        builder.append(DateUtils.getCurrentTime("yyyy-MM-dd"))
        builder.append(t)
        builder.append(ConfigApp.userLoginId)
        builder.append(t)
        // The line is repeated three times in total: the built string, then two more copies of it.
        val s = builder.toString()
        builder.append(s).append(s)
        for (i in 0 until childCount) {
            val childAt = clMarkContent.getChildAt(i)
            if (childAt is TextView) {
                childAt.text = builder.toString()
                childAt.visibility = View.VISIBLE
            }
        }


    }

    override fun onStop() {
        super.onStop()
        // Stops the ringing animation whenever the screen is no longer visible.
        AnimationUtil.stopBackgroundAnimation()
    }


    private fun createConfTimeSubscribe() {
        LogUtil.i("createConfTimeSubscribe")
        // Only one timer runs; a repeated connect keeps the existing count.
        if (confTimeSubscribe != null) {
            return
        }
        // Ticks on an io thread and observes on the main thread, starting at 0 at once. Example:
        // oldTime 65 gives confTime 65 at the first tick and 66 one second later.
        confTimeSubscribe = Observable.interval(0, 1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe { count ->
            val confTime = count + oldTime
            // callType 7 labels the time as call waiting; every other type uses the in-meeting
            // label.
            val callWaiting = if (callType == 7) {
                this@InvitedPointCallActivity.getString(R.string.cloudLink_meeting_callWaiting)
            } else {
                this@InvitedPointCallActivity.getString(R.string.In_the_meeting)
            }
            when {
                // A negative total, which only a negative oldTime can produce, shows zeros.
                confTime < 0 -> findViewById<TextView>(R.id.tvMethod).text = callWaiting + " " + "00:00:00"
                else -> {
                    // Saved so that minimizing passes the duration actually shown.
                    showTimeLong = confTime
                    findViewById<TextView>(R.id.tvMethod).text = callWaiting + " " + DateUtils.longToHMSFormat(confTime)
                }
            }
        }
    }

    private fun disposeConfTimeSubscribe() {
        // The field is cleared only when the disposable was still active.
        if (confTimeSubscribe != null && !confTimeSubscribe!!.isDisposed) {
            confTimeSubscribe!!.dispose()
            confTimeSubscribe = null
        }
    }

    private fun setToolBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val decorView = window.decorView
            // Lets the layout draw under a transparent status bar, with a black navigation bar.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            window.navigationBarColor = Color.BLACK
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    private fun jumpParticipants() {
        // Opens the participant list for this conference, keyed by peerNumber.
        ParticipantsActivity.startActivity(this, peerNumber, true, false)
    }

    private fun initVoiceConfTitle() {
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        val notchHeight = ImmersionBar.getNotchHeight(this)
        titleController.inflaterRoot(findViewById<RelativeLayout>(R.id.rl_back))
        ImmersionBar.with(this).statusBarColor(R.color.background_color_cc000000).init()
        // Adds status-bar padding only on devices that report a notch; other devices get no
        // padding.
        titleController.setTopPadding(if (notchHeight == 0) 0 else statusBarHeight)
        // The controller is cast to View so the immersion bar can pad it as the title bar; the
        // controller must therefore be a View.
        ImmersionBar.setTitleBar(this, titleController as View)
        // Starts the signal icon at level 5 until the first server level arrives.
        titleController.updateNetworkQuality(5, true)
        titleController.setTitleClickListener(object : IMeetingTitleController.TitleClickListener {
            override fun endCall() {
                clickEndCall()
            }

            override fun timerCall(hour: Int, minute: Int, second: Int) {
            }

            override fun timerCall(time: String) {

            }

            override fun titleInfoClick() {
                signalController.showStreamInfoDialog(true, false)
            }

            override fun minimizeClick() {
                minimize(false)
            }
        })
    }

    private fun initBottomController() {
        // The connected controls replace the incoming panel, so the panel is hidden first.
        findViewById<ConstraintLayout>(R.id.llIncoming).visibility = View.GONE
        bottomController.inflaterRoot(findViewById<RelativeLayout>(R.id.rl_back))
        bottomController.setBottomClickListener(object : IMeetingBottomController.OnBottomClickListener {
            override fun onShareClick() {
            }

            override fun onParticipantsClick() {
                LogUtil.i("onParticipantsClick")
                jumpParticipants()
            }

            override fun onMoreClick(view: View) {

            }

            override fun onCameraClick() {
            }

            override fun onMuteClick() {
                LogUtil.i("onMuteClick")
                muteClick()
            }

            override fun onSpeakerClick() {
                LogUtil.i("onSpeakerClick")
                // The presenter picks the next route, and setAudioRoute records it only if the
                // switch succeeds.
                setAudioRoute(mPresenter!!.switchAudioRoute())
            }

            override fun onEndCallClick() {
                clickEndCall()
            }

            override fun onCancelSpeak() {

            }

            override fun onShowKeyBordDialog() {

            }
        })
        // Applies the current mic icon rule as soon as the bar exists; the stack-frame line number
        // is only written to the log.
        setBottomControllerMicRes(false, Thread.currentThread().stackTrace[2].lineNumber)
        updateTsDkMobileAudioRoute(SwitchAudioRouteManager.getInstance().getAudioRoute())
    }

    private fun clickEndCall() {
        // A chairman may end the meeting for everyone or only leave; anyone else is only offered
        // leaving.
        if (MeetingController.getInstance().isChairman) {
            showEndOrLeaveConfDialog()
        } else {
            showLeaveConfDialog()
        }
    }

    private val endOrLeaveConfDialog: EndConfSelectDialog by lazy {
        EndConfSelectDialog(this)
    }

    private fun showEndOrLeaveConfDialog() {
        // The listener is assigned each time the dialog is shown, on the single lazily created
        // dialog.
        endOrLeaveConfDialog.endOrLeaveClickListener = object : EndConfSelectDialog.onEndOrLeaveClickListener {
            override fun endConf() {
                showConfirmEndConfDialog()
            }

            override fun leaveConf() {
                mPresenter?.leaveConf()
            }

        }
        endOrLeaveConfDialog.show()
    }

    private fun showConfirmEndConfDialog() {
        showTipsTwoDialog(getString(R.string.end_conf), getString(R.string.end_conf_confirm), object : TipsTwoDialog.onConfirmClickListener {
            override fun comfirmClick() {
                mPresenter?.endConf()
            }
        })
    }

    private fun showLeaveConfDialog() {
        showTipsTwoDialog(getString(R.string.hangup), getString(R.string.sure_hangup), object : TipsTwoDialog.onConfirmClickListener {
            override fun comfirmClick() {
                mPresenter?.leaveConf()
            }
        })
    }


    private fun muteClick() {
        muteSelf()
    }

    private fun minimize(backToDesk: Boolean) {
        // Overlay permission decides the path. With it, the floating service starts and the screen
        // closes. Without it, a trip to the background only stores the intent, and a user tap asks
        // for the permission.
        val canDrawOverlays = Settings.canDrawOverlays(this)
        LogUtil.zzz( "点击最小化,canDrawOverlays:$canDrawOverlays,backToDesk:$backToDesk")
        if (canDrawOverlays) {
            setMinimizeServiceIntentData()
            startService(minimizeServiceIntent)
            finishActivity()
        } else {
            if (backToDesk) {
                setMinimizeServiceIntentData()
            } else {
                showRequestOverlayPermissionDialog()
            }
        }
    }

    private fun setMinimizeServiceIntentData() {
        // The extras here are the ones miniBackInitData reads back when the user returns.
        minimizeServiceIntent = Intent(this, MinimizeService::class.java)
        minimizeServiceIntent?.let {
            it.putExtra("CONF_DURATION_TIME", showTimeLong)
            it.putExtra("IS_VIDEO_CONF", false)
            it.putExtra("isConf", true)
            it.putExtra("PEER_NUMBER", peerNumber)
            it.putExtra("CONF_NAME", meetingTitle)
        }
        MeetingController.getInstance().minimizeServiceIntent = minimizeServiceIntent
        // Marks the minimized session as a voice session for later restore.
        MeetingController.getInstance().isVideo = false
    }

    fun showRequestOverlayPermissionDialog() {
        showTipsTwoDialog(content = getString(R.string.can_draw_overlays), listener = object : TipsTwoDialog.onConfirmClickListener {
            override fun comfirmClick() {
                // Set before leaving for settings, so the background callback that follows does
                // not minimize.
                isRequestOverlayPermission = true
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + this@InvitedPointCallActivity.packageName))
                startActivityForResult(intent, 101)
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Clears the overlay-request flag on every return to the screen, so later background trips
        // auto-minimize again.
        isRequestOverlayPermission = false
    }

    override fun updateTsDkMobileAudioRoute(audioRoute: TsdkMobileAuidoRoute) {
        runOnUiThread { bottomController.setSpeakerRes(audioRoute) }
    }

    override fun handleChairmanResult(type: Constants.ParticipantEvent, name: String?, result: Int) {
        // Only success shows a toast; a failure is received but shows nothing.
        if (type == Constants.ParticipantEvent.REQUEST_CHAIRMAN_SUCCESS) runOnUiThread { ToastHelper.showShort(R.string.cloudLink_meeting_be_moderator) }
    }

    private fun setAudioRoute(audioRoute: TsdkMobileAuidoRoute) {
        // The user's choice is recorded only when the route switch succeeds.
        if (SwitchAudioRouteManager.getInstance().setAudioRoute(audioRoute)) {
            SwitchAudioRouteManager.getInstance().userSettingAudioRoute = audioRoute
            SwitchAudioRouteManager.getInstance().isSettingAudioRoute = true
        }
    }


    override fun showCustomToast(resID: Int) {
        runOnUiThread { ToastHelper.showShort(resID) }
    }

    override fun showCustomToast(resID: String) {
        runOnUiThread { ToastHelper.showShort(resID) }
    }

    override fun leaveConfSuccess() {
        // Brings the main task forward before closing, so the user lands in the app instead of
        // whatever lay beneath.
        ActivityUtil.bringMainTaskBackToFront()
        finishActivity()
    }

    override fun postponeConf() {
    }

    override fun onError(text: String) {
    }

    override fun showNetworkError() {
    }

    /**
     * 关闭语音信令UI
     */
    internal fun closeVoiceUI(closeMic: Boolean) {
        if (closeMic) {
            // The howl_auto_mute preference defaults to true. When it is on, the mic icon shows
            // muted, the voice flag is set and the mute status is applied.
            if (EncryptedSPTool.getBoolean("howl_auto_mute", true)) {
                setBottomControllerMicRes(true, Thread.currentThread().stackTrace[2].lineNumber)
                MeetingController.getInstance().isVoiceOpen=true
                CallFunc.getInstance().setMuteStatus(true)
                ToastHelper.showShort(getString(R.string.cloudLink_mine_howlautomutetoast))
            }
        } else {
            ToastHelper.showShort(getString(R.string.cloudLink_mine_howlautomutetoastna))
        }
    }

    override fun updateView(what: Int, isShow: Boolean, obj: Any) {
        LogUtil.zzz( "updateView", "what=$what,isShow=$isShow")
        // Every update runs on the UI thread, since SDK callbacks may arrive on other threads.
        runOnUiThread {
            when (what) {
                // 200 shows the given mic state and disables the mic and speaker controls; 201
                // shows it and enables them again.
                200 -> {
                    setBottomControllerMicRes(isShow, Thread.currentThread().stackTrace[2].lineNumber)
                    bottomController.getMicLayout().isEnabled = false
                    bottomController.getSpeakerLayout().isEnabled = false
                }
                201 -> {
                    setBottomControllerMicRes(isShow, Thread.currentThread().stackTrace[2].lineNumber)
                    bottomController.getMicLayout().isEnabled = true
                    bottomController.getSpeakerLayout().isEnabled = true
                }
                // 10 and 13 only refresh the mic icon.
                10, 13 -> setBottomControllerMicRes(isShow, Thread.currentThread().stackTrace[2].lineNumber)
                12 -> confConnect(obj)
                15 -> {
                    // The unchecked cast requires a CallInfo for code 15, and it replaces the call
                    // id used by later actions.
                    callInfo = obj as CallInfo
                    mCallID = callInfo!!.callID
                }
            }
        }
    }

    //首次静音后1.5秒内不刷新麦克风图标
    private fun setBottomControllerMicRes(isShow: Boolean, line: Int) {
        // Example: firstCloseMicTime t; a call at t+1000 is dropped and one at t+2000 applies
        // isShow. Before the first sync, -1 is the start value.
        val time = System.currentTimeMillis() - firstCloseMicTime
        LogUtil.i("setBottomControllerMicRes,line:$line,firstCloseMic:$firstCloseMic,isShow:$isShow,time:$time")
        if (firstCloseMic) {
            if (time > 1500) {
                bottomController.setMicRes(isShow)
            }
        } else {
            // Before the first mic sync, the icon follows the configured mic setting and isShow is
            // ignored.
            bottomController.setMicRes(!ConfConfigure.enabledMic)
        }
    }

    /**
     * 小窗断开会议走的也是这个方法
     */
    private fun confConnect(obj: Any?) {
        LogUtil.i("confConnect,obj:$obj")
        // Marks the session connected before the timer starts, which lets member refreshes and
        // auto-minimize proceed.
        isConnect = true
        hideLoading()
        // A real SDK call or conference switches the screen to the joined-conference setup; other
        // objects rerun setData with the current callType.
        if (obj is TsdkCall || obj is TsdkConference) {
            callType = 2
        }
        createConfTimeSubscribe()
        setData()

    }

    override fun refreshMemberList(members: List<Member>) {
        val subject = MeetingMgr.getInstance().subject
        Platform.runUi {
            // Member lists are ignored until connected, and empty lists are dropped.
            if (!isConnect)return@runUi
            if (members == null) return@runUi
            if (members.isEmpty()) return@runUi
            // The chairman flags are reset first and rebuilt from this list, so a chairman who
            // left loses the flag.
            MeetingController.getInstance().isChairman = false
            MeetingController.getInstance().setHasChairman(false)
            LogUtil.zzz( "refreshMemberList memberList.size ==" + members.size)

            this.memberList = members
            for (member in this.memberList) {
                //同步主席状态
                if (member.isJoinConf && member.isChairMan) {
                    LogUtil.zzz("当前与会者是主席")
                    MeetingController.getInstance().setHasChairman(true)
                }
                if (member.isSelf) {
                    //更新静音UI状态
                    updateView(10, member.isMute, "")
                    // During a phone call, code 200 keeps the mic and speaker controls disabled.
                    if (PhoneUtil.isTelephonyCalling()) {
                        // 当前用户是否在静音状态
                        if (!DeviceManager.isSilentState) {
                            updateView(200, !DeviceManager.isSilentState, "")
                        } else {
                            updateView(200, DeviceManager.isSilentState, "")
                        }
                    }
                    if (member.role == TsdkConfRole.TSDK_E_CONF_ROLE_CHAIRMAN) {
                        MeetingController.getInstance().isChairman = true
                    }
                }
            }
            // Refreshes the name label from the subject read before the UI task ran.
            setConfSubject(subject, 1319)
        }
    }


    override fun confEnd() {
        LogUtil.e("InvitedPointCallActivity:结束会议")
        // Resetting firstCloseMic lets the next session run its first mic sync again.
        firstCloseMic = false
        hideLoading()
        ActivityUtil.bringMainTaskBackToFront()
        finishActivity()
    }



    override fun showStreamDialog(isAudio: Boolean) {
        signalController.showStreamInfoDialog(isAudio, false)
    }

    override fun auxFailed(code: Int) {

    }

    override fun onDestroy() {
        LogUtil.zzz( "InvitedPointCallActivity:onDestroy")
        // Undoes each registration from onCreate and stops both Rx loops so they do not update a
        // destroyed screen.
        LocalBroadcast.getInstance().unRegisterBroadcast(receiver, broadcastNames)
        unregisterReceiver(lockScreenReceiver)
        disposeConfTimeSubscribe()
        disposeQueryConfSubscribe()
        // Assumes initData ran and created the presenter, since !! throws otherwise.
        mPresenter!!.detachView()
        bottomController.onDestroy()
        super.onDestroy()
    }


    override fun watchText(mobile: String) {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_DOWN -> clickVolumeKey(false)
            KeyEvent.KEYCODE_VOLUME_UP -> clickVolumeKey(true)
        }
        // The key still goes to the default handling after the custom action.
        return super.onKeyDown(keyCode, event)
    }

    private fun clickVolumeKey(isAdd: Boolean) {
        // In a meeting the keys change the SDK speaker volume; while ringing they only silence the
        // ringtone.
        if (isInMeeting) {
            updateSpeakVolume(isAdd)
        } else {
            stopMusic()
        }
    }

    private fun updateSpeakVolume(isAdd: Boolean) {
        // Example: 95 up gives 100, 95 down gives 85, 5 down gives 0; values stay within 0..100.
        voiceNum = if (isAdd) {
            if (voiceNum <= 90) voiceNum + 10 else 100
        } else {
            if (voiceNum >= 10) voiceNum - 10 else 0
        }
        LogUtil.i("updateSpeakVolume,isAdd:$isAdd,voiceNum:$voiceNum")
        TsdkManager.getInstance().callManager.setSpeakVolume(voiceNum)
    }

    /**
     * 手机来电接通时同步自己的静音状态
     */
    internal fun receivedMobileCall(isInit: Boolean) {
        LogUtil.zzz( "receivedMobileCall_invitedPointCall")
        // Mutes the conference speaker while the phone call uses audio; with no SDK call this is
        // only logged.
        MeetingMgr.getInstance().tSdkCallByMeetingMgr?.muteSpeaker(true)?: LogUtil.zzz("sdk call is null")
        var cMember = MeetingMgr.getInstance().currentConferenceSelf ?: return

        // On the first sync the silent state comes from the mic setting; otherwise it comes from
        // our member's current mute state.
        if (isInit) {
            DeviceManager.isSilentState = !ConfConfigure.enabledMic
        } else {
            DeviceManager.isSilentState = cMember.isMute
        }
        // A member who was not silent is muted in the conference, and flags and controls update
        // only on a 0 result. An already silent member needs no request.
        if (!DeviceManager.isSilentState) {
        if(MeetingMgr.getInstance().muteAttendee(cMember, !DeviceManager.isSilentState) == 0) {
            MeetingController.getInstance().isVoiceOpen=  !DeviceManager.isSilentState
            updateView(200, !DeviceManager.isSilentState, "")
            }
        } else {
            MeetingController.getInstance().isVoiceOpen=  DeviceManager.isSilentState
            updateView(200, DeviceManager.isSilentState, "")
        }
    }


    /**
     * 手机通话结束后恢复会议中的静音状态
     */
    internal fun endMobileCall() {
        LogUtil.zzz( "endMobileCall_invitedPointCall")
        // Unmutes the conference speaker once the phone call ends.
        MeetingMgr.getInstance().tSdkCallByMeetingMgr?.muteSpeaker(false)?: LogUtil.zzz("sdk call is null")
        var cMember = MeetingMgr.getInstance().currentConferenceSelf ?: return

            // A member who was not silent before the phone call is unmuted again, and code 201
            // re-enables the mic and speaker controls.
            if (!DeviceManager.isSilentState) {
                if(MeetingMgr.getInstance().muteAttendee(cMember, DeviceManager.isSilentState) == 0) {
                    MeetingController.getInstance().isVoiceOpen=  DeviceManager.isSilentState
                    updateView(201, DeviceManager.isSilentState, "")

                }
            } else {
                MeetingController.getInstance().isVoiceOpen=  DeviceManager.isSilentState
                updateView(201, DeviceManager.isSilentState, "")
            }
    }

    /**
     * Read and written from broadcast handlers and UI code, so it is volatile.
     */
    @Volatile
    private var updataBaseInfo = false

    internal fun updataBaseInfo(tsdkOnEvtConfBaseInfoInd: TsdkOnEvtConfBaseInfoInd?) {
        // Stops at the first missing layer of the event: the event, its param, or confBaseInfo.
        if (tsdkOnEvtConfBaseInfoInd == null) {
            LogUtil.zzz("tsdkOnEvtConfBaseInfoInd is null")
            return
        }
        if (tsdkOnEvtConfBaseInfoInd.param == null) {
            LogUtil.zzz("tsdkOnEvtConfBaseInfoInd.param is null")
            return
        }

        val confBaseInfo = tsdkOnEvtConfBaseInfoInd.param.confBaseInfo
        if (confBaseInfo == null) {
            LogUtil.zzz("tsdkOnEvtConfBaseInfoInd.param.confBaseInfo is null")
            return
        }
        val callID = confBaseInfo.accessNumber
        val guestPwd = confBaseInfo.guestPwd
        // Stores the guest password only when one is present, so an empty value does not overwrite
        // an earlier one.
        if (!TextUtils.isEmpty(guestPwd)) {
            MeetingController.getInstance().setGuestPwd(guestPwd)

        }
        LogUtil.i("callID:$callID")
        // The subject is applied on the UI thread. Reaching this point also counts as a successful
        // join, which enables auto-minimize.
        UIUtil.runUI {
            val confSubject = confBaseInfo.subject
            setConfSubject(confSubject.toString().trim(), 1516)
            MeetingController.getInstance().isJoinConfSuccess = true
            isConnect = true
        }
    }



    /*****************************Music***************************/
    private fun playMusic() {
        LogUtil.i("playMusic")
        // Plays the ringing tone from the file path kept by CallFunc.
        CallMgr.getInstance().startPlayRingingTone(CallFunc.RINGING_FILE_PATH)
    }

    internal fun stopMusic() {
        LogUtil.i("stopMusic")
        // Stops both tones, so the same call serves incoming ringing and outgoing ring-back.
        CallMgr.getInstance().stopPlayRingingTone()
        CallMgr.getInstance().stopPlayRingBackTone()
    }

    ///////////////////////////////////////////////////////////////////////////
    // 来电接听拒绝逻辑
    ///////////////////////////////////////////////////////////////////////////
    override fun setListeners() {
        findViewById<Button>(R.id.btHangup).setOnClickListener(this)
        findViewById<Button>(R.id.btRefuse).setOnClickListener(this)
        findViewById<Button>(R.id.btVideoAccept).setOnClickListener(this)
        findViewById<Button>(R.id.btVoiceAccept).setOnClickListener(this)
    }

    override fun onClick(view: View) {
        answerAndRejectClick(view.id)
    }

    private fun answerAndRejectClick(viewId: Int) {
        // Hides the incoming panel before acting, so a second tap cannot answer or reject twice.
        findViewById<ConstraintLayout>(R.id.llIncoming).visibility = View.GONE
        when (viewId) {
            R.id.btRefuse -> refuse()
            R.id.btHangup -> {
                // Hang-up closes the screen at once, while refuse alone leaves closing to later
                // events.
                refuse()
                finishActivity()
            }
            R.id.btVideoAccept -> clickVideoAnswer()
            R.id.btVoiceAccept -> clickAudioAnswer()
        }
    }

    private fun muteSelf() {
        // callType 7 mutes the call by id; other types mute our conference member through the
        // presenter.
        if (callType == 7) {
            mPresenter?.muteCall(mCallID)
        } else {
            mPresenter?.muteSelf()
        }
    }


    private fun refuse() {
        LogUtil.zzz( "挂断,mCallID:" + mCallID + ",mConfToCallHandle:" + mConfToCallHandle)
        // Ends the call by id first. A conference invitation (non-zero handle) also stops the
        // tones and rejects the conference.
        CallMgr.getInstance().endCall(mCallID)
        if (mConfToCallHandle != 0) {
            stopMusic()
            MeetingMgr.getInstance().rejectConf()
        }
    }

    private fun clickVideoAnswer() {
        LogUtil.zzz( "点击视频接听按钮")
        findViewById<ConstraintLayout>(R.id.llIncoming).visibility = View.GONE
        // Hides both accept buttons while the permission request is pending.
        findViewById<Button>(R.id.btVoiceAccept).visibility = View.GONE
        findViewById<Button>(R.id.btVideoAccept).visibility = View.GONE
        PermissionUtils.requestCameraAndMicroPermission(true, object : PermissionUtils.FullCallback {
            override fun onGranted(permissionsGranted: List<String>) {
                videoAnswer()
            }

            // Denying camera or mic permission rejects the call and closes the screen.
            override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
                refuse()
                finishActivity()
            }
        })
    }

    /**
     * 视频无论是点对点还是加入会议都是关闭麦克，关闭摄像机的
     */
    private fun videoAnswer() {
        // Answering a video invite always starts with the mic and camera off in the configuration.
        ConfConfigure.enabledMic = false
        ConfConfigure.enabledCamera = false
        stopMusic()
        LogUtil.d("clickVideoAnswer:" + callType)
        // Types 4, 6 and 9 answer with the flag set to true and close this screen; any other type
        // answers with false and stays as a voice screen with a loading indicator.
        when (callType) {
            4 -> {
                CallMgr.getInstance().answerCall(mCallID, true)
                showLoading(getString(R.string.cloudLink_meeting_joinJonfIng))
                finishActivity()
            }
            6, 9 -> {
                CallMgr.getInstance().answerCall(mCallID, true)
                finishActivity()
            }
            else -> {
                initVoiceConfTitle()
                CallMgr.getInstance().answerCall(mCallID, false)
                val string = getString(R.string.cloudLink_meeting_joinJonfIng)
                showLoading(string)
            }
        }
    }

    private fun clickAudioAnswer() {
        LogUtil.zzz( "点击语音接听按钮")
        findViewById<ConstraintLayout>(R.id.llIncoming).visibility = View.GONE
        findViewById<Button>(R.id.btVoiceAccept).visibility = View.GONE
        // Asks for the microphone permission group only; if it is denied, the call is rejected.
        PermissionUtils.permission("android.permission-group.MICROPHONE").callback(object : PermissionUtils.FullCallback {
            override fun onGranted(permissionsGranted: List<String>) {
                audioAnswer()
            }

            override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
                refuse()
                finishActivity()
            }
        }).request()
    }

    private fun audioAnswer() {
        // Audio answers also start with the mic off; firstCloseCameraAndMic later mutes the member
        // to match.
        ConfConfigure.enabledMic = false
        LogUtil.zzz( "点击语音接听按钮,type->" + callType)
        when (callType) {
            9 -> {
                // Type 9 hands the call to the sponsor activity, with the caller info and shown
                // name, before answering it.
                val intent = Intent(this, ActivityUtil.getSponsorMeetingActivityClass(1914))
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.putExtra("call_info", callInfo)
                intent.putExtra("call_video_to_voice", true)
                intent.putExtra("called_name", findViewById<TextView>(R.id.tvName).text.toString())
                startActivity(intent)
                CallMgr.getInstance().answerCall(mCallID, true)
            }
            // Type 6 answers with false and stays here until a connect event arrives.
            6 -> {
               CallMgr.getInstance().answerCall(mCallID, false)
            }
            else -> {
                initVoiceConfTitle()
                CallMgr.getInstance().answerCall(mCallID, false)
                val button = findViewById<Button>(R.id.btVoiceAccept)
                button.visibility = View.GONE
            }
        }
    }

    internal fun finishActivity() {
        finish()
        // A 0,0 transition closes the screen without an animation.
        overridePendingTransition(0, 0)
    }


    /**
     * Handles the broadcasts listed in broadcastNames and calls back into the internal methods of
     * this activity.
     */
    var receiver: LocalBroadcastReceiver = InvitedPointCallReceiver(this)

    /**
     * -1 until the first successful mic sync; miniBackInitData sets it to 2.
     */
    internal var firstCloseMicTime = -1L
    override fun isRegisterCallEndBroadcast(): Boolean {
        return false
    }

    private val broadcastNames = arrayOf(
            "action_headset_plug",
            "com.huawei.opensdk.call.devices.status.change",
            "com.huawei.opensdk.call.route.change",
            "com.ixtanex.cloundlink.checkinresult",
            "com.huawei.opensdk.conf.confcallconnected",
            "com.huawei.opensdk.call.call_connected",
            "screen_off",
            "com.ixtanex.cloundlink.nostreamduration",
            "com.ixtanex.cloundlink.UPDATE_SERVER_NET_LEVEL",
            "com.ixtanex.cloundlink.backtodesk",
            "com.ixtanex.cloundlink.mutesuccessandupdateui",
            "com.ixtanex.cloundlink.call_state_offhook",
            "com.ixtanex.cloundlink.call_state_ringing",
            "com.ixtanex.cloundlink.call_state_idle",
            "com.huawei.opensdk.conf.confbaseinfo",
            "com.ixtanex.cloundlink.meeting_get_subject",
            "com.huawei.opensdk.conf.requestchairmanresult", //升为主席
            "com.ixtanex.cloundlink.has_handup_member",
            "com.huawei.opensdk.call.end",
            "com.huawei.opensdk.conf.confstateupdate",
            "DISMISS_KEYBORD_DIALOG")

    /**
     * 每3秒查询一次会议信息，成功后停止
     */
    private fun createQueryConfSubscribe() {
        // Polling stops for good after a success, and it does not start while the number is empty.
        if (isQueryConfSuccess || TextUtils.isEmpty(peerNumber)) {
            disposeQueryConfSubscribe()
            return
        }

        // Any earlier loop is disposed first, so at most one query loop runs at a time.
        disposeQueryConfSubscribe()

        // The first request is sent at once and then every 3 seconds. An error ends the Rx stream,
        // so polling stops until this method is called again.
        queryConfSubscribe = Observable.interval(0, 3000L, TimeUnit.MILLISECONDS).flatMap {
            ConfControlService.getConfSitesBySmcConfId(peerNumber).compose(CustomCompose())
        }.subscribe(Consumer { baseData ->
            val data = SecurityUtil.aesDecrypt(baseData.data, SecurityUtil.ROOT_KEY)
            // The decrypted payload is parsed into QueryMeetingInfo, and only code 0 with data
            // counts as success.
            val queryMeetingInfo = GsonUtils.fromJson(data, QueryMeetingInfo::class.java)
            if (queryMeetingInfo != null && queryMeetingInfo.data != null && queryMeetingInfo.code == 0) {
                val meetingDetailsBean = queryMeetingInfo.data
                meetingTitle = meetingDetailsBean.name
                // The returned access code replaces peerNumber, so later displays and lookups use
                // it.
                peerNumber = meetingDetailsBean.accessCode
                displayMeetingName()
                isQueryConfSuccess = true
                disposeQueryConfSubscribe()
                // Saves the number-to-name pair in the local database.
                GreenDaoUtil.insertCallInfoName(peerNumber, meetingTitle)
            }
        }, Consumer<Throwable> { LogUtil.e("createQueryConfSubscribe error:" + it.message) })
    }

    /**
     * Created with the activity on the main thread; it runs the delayed restore in
     * initMiniBackLayout.
     */
    private val handler = Handler()

    private fun setConfSubject(subject: String?, line: Int) {
        val confSelf = findViewById<TextView>(R.id.tvName).text.toString().trim { it <= ' ' }
        if (!TextUtils.isEmpty(subject) && !confSelf.contains(subject!!)) {
            findViewById<TextView>(R.id.tvName).text = subject
        }
        // Whatever the subject check did, the label ends as meetingTitle(peerNumber). Example:
        // title "Weekly" and number "1234" give "Weekly(1234)".
        findViewById<TextView>(R.id.tvName).text = "$meetingTitle($peerNumber)"
        LogUtil.i("setConfSubject, meetingTitle:$meetingTitle,peerNumber:$peerNumber,line:$line")
    }

    /**
     * 显示会议名称
     */
    internal fun displayMeetingName() {
        runOnUiThread {
            setConfSubject("$meetingTitle($peerNumber)", 1828)
            titleController.displayMeetingName("$meetingTitle($peerNumber)")
            // A title equal to the number means the real name is still unknown, so the lookup is
            // started again.
            if (!TextUtils.isEmpty(meetingTitle) && meetingTitle == peerNumber) {
                createQueryConfSubscribe()

            }
        }
    }

    private fun disposeQueryConfSubscribe() {
        if (queryConfSubscribe != null && !queryConfSubscribe!!.isDisposed) {
            queryConfSubscribe!!.dispose()
            queryConfSubscribe = null
        }
    }

    override fun toBackStartService() {
    }

    override fun onBackPressed() {
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun doBusiness() {
    }

    /**
     * Returns false so the base class does not apply its own status-bar handling.
     */
    override fun isStatusBarEnabled(): Boolean = false

    companion object {

        private val TAG = "InvitedPointCallActivit"
    }
}
