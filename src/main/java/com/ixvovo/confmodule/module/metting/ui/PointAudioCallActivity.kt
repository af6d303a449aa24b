/*
 * Drives one point-to-point call screen that shows either a voice layout or a video layout and can
 * switch between them while the call runs. The call's CallInfo, the start mode and the elapsed
 * duration come from intent extras. Local broadcasts reach the receiver, which either acts at once
 * or posts a message to mHandler so that layout changes run on the main thread. The title, bottom
 * and signal controllers are inflated into clRoot, and their click callbacks call into the
 * presenter, CallMgr or the SDK call object. The flags isVideoCall, isShowBar and isFirstStart are
 * shared by the layout switches and the bar auto-hide timer, and minimizing passes the current
 * duration on to MinimizeService.
 */
package com.ixvovo.confmodule.module.metting.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.provider.Settings
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.huawei.ecterminalsdk.base.TsdkMobileAuidoRoute
import com.huawei.ecterminalsdk.models.TsdkManager
import com.hw.baselibrary.constant.Constants
import com.hw.baselibrary.utils.AnimationUtil
import com.hw.baselibrary.utils.DateUtils
import com.hw.baselibrary.utils.DisplayUtil
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.PermissionUtils
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.utils.UIUtil
import com.hw.baselibrary.utils.sharedpreferences.EncryptedSPTool
import com.hw.baselibrary.widgets.dialog.TipsTwoDialog
import com.ixtanex.cloundlink.manager.SwitchAudioRouteManager
import com.ixtanex.cloundlink.module.meeting.ui.meeting_controller.IMeetingBottomController
import com.ixtanex.cloundlink.module.meeting.ui.meeting_controller.MeetingBottomBarController
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.actvity.BaseConfActivity
import com.ixvovo.confmodule.bean.metting.CallInfo
import com.ixvovo.confmodule.manager.AudioRouteManager
import com.ixvovo.confmodule.manager.metting.CallMgr
import com.ixvovo.confmodule.manager.metting.VideoMgr
import com.ixvovo.confmodule.module.metting.contract.PointVoiceCallContract
import com.ixvovo.confmodule.module.metting.notification.CallFunc
import com.ixvovo.confmodule.module.metting.presenter.PointVoiceCallPresenter
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.IMeetingSignalController
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.IMeetingTitleController
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingSignalController
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingTitleBarController
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.confmodule.service.MinimizeService
import com.ixvovo.confmodule.util.PhoneUtil
import com.ixvovo.confmodule.util.TimerUtil
import com.ixvovo.confmodule.view.popupwindow.VideoCallMenuPopWindow

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_point_audio_call.*

import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 *
 *@Description:点对点语音通话
 */
class PointAudioCallActivity : BaseConfActivity(), PointVoiceCallContract.PointVoiceCallView {
    /**
     * Read from the "call_info" extra and may be null, so most users check it and log before
     * touching the call id.
     */
    private var callInfo: CallInfo? = null
    /**
     * Handle of the voice-mode elapsed-time ticker; while it is non-null, createConfTimeSubscribe
     * refuses to start a second ticker.
     */
    private var confTimeSubscribe: Disposable? = null
    /**
     * Set when the user is sent to the overlay settings screen, so the permission dialog is not
     * shown again until onResume clears it.
     */
    private var isRequestOverlayPermission = false
    /**
     * Chooses which layout is active; it starts from the "IS_VIDEO_CONF" extra and is flipped by
     * setVideoLayout and setAudioLayout.
     */
    private var isVideoCall = false
    /**
     * Time of the last weak-network toast, used to allow at most one such toast every 30000 ms.
     */
    private var mLastNetLevelToastTime: Long = 0
    /**
     * Last known Configuration orientation, read when sizing the local preview window.
     */
    private var mOrientation = 0
    /**
     * Built by setMinimizeServiceIntentData and also handed to MeetingController, so it can be
     * used after this activity finishes.
     */
    var minimizeServiceIntent: Intent? = null
    /**
     * The task and executor behind the bar auto-hide timer; startTimer creates both and stopTimer
     * tears both down together.
     */
    private var myScheduleThread: MyScheduleThread? = null
    private var scheduledExecutorService: ScheduledExecutorService? = null
    /**
     * Last elapsed value shown by the voice ticker, in the unit of the CONF_DURATION_TIME extra;
     * it seeds the video title timer and the minimize intent.
     */
    private var showTimeLong: Long = 0
    /**
     * The controllers are created lazily on first use. The cast in setTitleTopPadding requires the
     * title controller instance to be a View at runtime.
     */
    private val signalController: IMeetingSignalController by lazy { MeetingSignalController() }
    private val titleController: IMeetingTitleController by lazy { MeetingTitleBarController(this) }
    private val bottomController: IMeetingBottomController by lazy { MeetingBottomBarController(this) }
    /**
     * A Handler built without a Looper binds to the thread that constructs the activity, which is
     * the main thread, so every case below runs on the UI thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            //接收子线程
            when (msg.what) {
                // Rebinds the remote and local video containers after the SDK reports a local
                // view.
                UPDATE_VIDEO -> mPresenter.setAVCVideoContainer(flRemoteVideo, flLocalVideo, hideVideoView)
                // The sender must put a non-null CallInfo in obj, because the cast here is
                // non-nullable.
                CALL_UPGRADE_ACTION -> showCallUpgradeDialog(msg.obj as CallInfo)
                VIDEO_TO_AUDIO -> video2Audio()
                // The cast is nullable here; acceptAudio2Video logs and returns when it receives
                // null.
                OPEN_VIDEO -> acceptAudio2Video(msg.obj as CallInfo?)
            }
        }
    }

    private val videoCallMenuPopWindow by lazy { VideoCallMenuPopWindow(this,false) }
    /**
     * callInfo and isVideoCall must be filled here before initView reads them to pick the layout.
     */
    override fun initData(bundle: Bundle?) {
        callInfo = intent.getSerializableExtra("call_info") as CallInfo?
        isVideoCall = intent.getBooleanExtra("IS_VIDEO_CONF", false)

    }

    override fun bindLayout(): Int {
        return R.layout.activity_point_audio_call
    }

    /**
     * The presenter receives this activity both as its context and as its view, and it calls back
     * through the PointVoiceCallView overrides below.
     */
    internal val mPresenter: PointVoiceCallPresenter by lazy { PointVoiceCallPresenter(this, this) }

    /**
     * Tears down any floating minimized window and registers the broadcasts, which are
     * unregistered in onDestroy. It then restores the audio route state, builds the controllers
     * and applies either the video branch or the voice branch.
     */
    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        LogUtil.i("initView start------")
        MinimizeService.stopService(this)
        registerBroadcast()
        // The built route configuration is not kept; the call only feeds the shared
        // SwitchAudioRouteManager state into AudioRouteManager.
        AudioRouteManager.Builder()
            .setIsVideo(SwitchAudioRouteManager.getInstance().isvideo)
            .setHeadsetPlug(SwitchAudioRouteManager.getInstance().headsetPlug)
            .setHasSetting(SwitchAudioRouteManager.getInstance().isSettingAudioRoute)
            .build()
        // Syncs the speaker icon with whatever route is active when the screen opens.
        updateTsDkMobileAudioRoute(SwitchAudioRouteManager.getInstance().getAudioRoute())
        initTitleController()
        initBottomController()
        initSignalController()
        initVideoCallMenuPopWindow()
        setScreenOrientation(isVideoCall, false)
        displayMeetingName()
        initMiniBackData()
        // The voice-only block with the name, the ticker and the avatar is shown only in voice
        // mode.
        llVoiceLayout.visibility = if (!isVideoCall) View.VISIBLE else View.GONE
        if (isVideoCall) {
            setStateBarMargin()
            // Video path: the remote view and the SDK rotation follow the current orientation
            // before the containers are attached.
            mOrientation = resources.configuration.orientation
            mPresenter.setAutoRotation(flRemoteVideo, true, mOrientation)
            VideoMgr.getInstance().changeRotation(mOrientation)
            mPresenter.setAVCVideoContainer(flRemoteVideo, flLocalVideo, hideVideoView)
        } else {
            flLocalVideo.visibility = View.GONE
            // Voice path: the local preview is hidden and the ticker starts from the duration
            // carried in the intent, which defaults to 0.
            createConfTimeSubscribe(getOldTime())
            callComingImage.setBackgroundResource(R.anim.te_pad_head_background_anim)
            AnimationUtil.startBackgroundAnimation(callComingImage, 200)
        }
        //语音来电转视频
        if (intent.getBooleanExtra("is_voice_to_video_form_minimize", false)) {
            // When this extra is true, callInfo must be non-null because it is passed with !!.
            showCallUpgradeDialog(callInfo!!)
        }

    }

    /**
     * Switches a running voice call into the video layout. It mirrors initView's video branch and
     * hands showTimeLong to the title timer, so elapsed time continues; for example, if the ticker
     * last showed 125, the title timer resumes from 125.
     */
    private fun setVideoLayout() {
        isVideoCall = true
        setScreenOrientation(true,true)
        displayMeetingName()
        llVoiceLayout.visibility = View.GONE
        flRemoteVideo.visibility = View.VISIBLE
        setStateBarMargin()
        mOrientation = resources.configuration.orientation
        mPresenter.setAutoRotation(flRemoteVideo, true, mOrientation)
        VideoMgr.getInstance().changeRotation(mOrientation)
        mPresenter.setAVCVideoContainer(flRemoteVideo, flLocalVideo, hideVideoView)
        // Mode 7 is the bottom bar mode used for video, and 12 is the one used for voice, as in
        // initBottomController.
        bottomController.setMode(7)
        titleController.setOldTime(showTimeLong)
        titleController.updateTime()
        titleController.startTimer()
        titleController.setTopPadding(0)
        titleController.setMode(true)
    }

    /**
     * Switches back to the voice layout and restarts the ticker from the title timer's shown
     * value. Because createConfTimeSubscribe does nothing while a ticker handle exists, that base
     * only takes effect when no ticker is running.
     */
    private fun setAudioLayout() {
        isVideoCall = false
        setScreenOrientation(false,true)
        displayMeetingName()
        llVoiceLayout.visibility = View.VISIBLE
        flLocalVideo.visibility = View.GONE
        flRemoteVideo.visibility = View.GONE
        LogUtil.i("titleController.showTimeLong:${titleController.getShowTimeLong()},showTimeLong:$showTimeLong")
        createConfTimeSubscribe(titleController.getShowTimeLong())
        callComingImage.setBackgroundResource(R.anim.te_pad_head_background_anim)
        AnimationUtil.startBackgroundAnimation(callComingImage, 200)
        bottomController.setMode(12)
        setTitleTopPadding()
        titleController.setMode(false)
        titleController.stopTimer()
        titleController.setTitleVisibility(View.VISIBLE)
        bottomController.setBottomControllVisibility(View.VISIBLE)
        // Bars are forced visible above, so the flag is set to match; hideButton ignores voice
        // mode in any case.
        isShowBar = true
    }


    /**
     * Both branches add the same window flags (keep screen on, show when locked, dismiss keyguard,
     * turn screen on). Video mode also starts the bar auto-hide timer and follows the sensor,
     * while voice mode locks the screen to portrait.
     */
    private fun setScreenOrientation(isVideoCall: Boolean,isAudio2Video: Boolean =true) {
        if (isVideoCall) {
            startTimer()
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * The activity handles rotation itself. Each change refreshes mOrientation, rotates the SDK
     * video, refits the local preview and tells the signal controller whether the call is
     * audio-only.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val configuration = resources.configuration
        mOrientation = configuration.orientation
        //转屏图像变化
        VideoMgr.getInstance().changeRotation(mOrientation)
        LogUtil.i("mOrientation:$mOrientation,configuration.orientation:${configuration.orientation}")
        // The value taken from the frame at index 2 is passed on only to be logged by
        // setFloatWandH.
        val thread = Thread.currentThread()
        val stackTraceElement = thread.stackTrace
        val sElement = stackTraceElement[2]
        setFloatWandH(sElement.lineNumber)
        signalController.onScreenRotation(!isVideoCall, false)

    }

    /**
     * Acts only while the local preview is visible. If MeetingController says the float window is
     * closed, the preview is hidden instead; otherwise it is resized for the orientation on the UI
     * thread and then moved to the corner. The integer arguments are only logged.
     */
    private fun setFloatWandH(line: Int) {
        LogUtil.zzz("line:$line,setFloatWandH: $mOrientation")
        if (flLocalVideo != null && flLocalVideo.visibility == View.VISIBLE) {
            if (!MeetingController.getInstance().isFloatWindowOpen) {
                flLocalVideo.visibility = View.GONE
                return
            }
            LogUtil.zzz("line:$line,restLocWindow")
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


    /**
     * @param isHorizontal 是否水平方向
     */
    fun restLocWindow(isHorizontal: Boolean) {
        // Landscape uses a 160x90 dp box and portrait uses 90x160 dp, anchored to the parent's end
        // and bottom with a 10 dp right margin and a 90 dp bottom margin. The new params replace
        // any constraints set in the layout XML.
        if (flLocalVideo != null) {
            LogUtil.zzz("重置本地小窗口位置", "isHorizontal=$isHorizontal")
            val params: ConstraintLayout.LayoutParams
            if (isHorizontal) {
                params = ConstraintLayout.LayoutParams(DisplayUtil.dp2px(160f), DisplayUtil.dp2px(90f))
            } else {
                params = ConstraintLayout.LayoutParams(DisplayUtil.dp2px(90f), DisplayUtil.dp2px(160f))
            }
            params.apply {
                bottomMargin = DisplayUtil.dp2px(90f)
                rightMargin = DisplayUtil.dp2px(10f)
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
            flLocalVideo.layoutParams = params
        }
    }

    /**
     * Waits 500 ms and then posts to the view, so width and height reflect the new layout params.
     * The x and y values are absolute positions: with a 1080x1920 px screen, a 270x480 view and 3x
     * density (10 dp = 30 px, 90 dp = 270 px), it gives x = 780 and y = 1170. A duration of 0
     * makes the move instant.
     */
    private fun moveFloatViewToBottom(line: Int) {
        LogUtil.i("moveFloatViewToBottom,line：$line")
        TimerUtil.delay(500) {
            if (flLocalVideo != null) flLocalVideo.post {


                val size = Point()
                window.windowManager.defaultDisplay.getSize(size)

                val x: Float = (size.x - flLocalVideo.width).toFloat() - DisplayUtil.dp2px(10f)
                val y: Float = (size.y - flLocalVideo.height).toFloat() - DisplayUtil.dp2px(90f)
                LogUtil.zzz("moveFloatViewToBottom，width:" + flLocalVideo.width + ",height:" + flLocalVideo.height)
                flLocalVideo.animate().x(x).y(y).setDuration(0).start()

            }
        }

    }

    /**
     * When returning from the minimized window ("isMiniback"), an active phone call locks the mic
     * and speaker controls. A fresh start instead marks the float window as open.
     */
    private fun initMiniBackData() {
        if (intent.getBooleanExtra("isMiniback", false)) {
            if (PhoneUtil.isTelephonyCalling()) {
                receivedMobileCallUpdateView(true)
            }
        } else {
            MeetingController.getInstance().isFloatWindowOpen = true
        }
    }

    /**
     * Taps on the remote video matter only in video mode, where they restart the bar auto-hide
     * cycle.
     */
    override fun setListeners() {
        flRemoteVideo.setOnClickListener {
            if (!isVideoCall){
                return@setOnClickListener
            }
            startTimer()

        }

    }


    /**
     * Unregisters the broadcasts first, so no later broadcast reaches views that are being
     * destroyed. It then stops the bar timer, the controllers and the voice ticker.
     */
    override fun onDestroy() {
        LogUtil.d("onDestroy: PointAudioCallActivity")
        unRegisterBroadcast()
        stopTimer()
        titleController.onDestroy()
        bottomController.onDestroy()
        disposeConfTimeSubscribe()
        super.onDestroy()
    }

    /**
     * The title callbacks route hang-up to the confirm dialog, info clicks to the stream dialog
     * and minimize clicks to minimize(false).
     */
    private fun initTitleController() {
        //绑定titleController到布局
        titleController.inflaterRoot(clRoot)
        //设置点击事件回调
        titleController.setTitleClickListener(object : IMeetingTitleController.TitleClickListener {
            override fun timerCall(hour: Int, minute: Int, second: Int) {

            }

            override fun endCall() {
                showHangUpDialog()
            }

            override fun timerCall(time: String) {

            }

            override fun titleInfoClick() {
                mPresenter.showStreamDialog(!isVideoCall)
            }

            override fun minimizeClick() {
                // Minimizing is ignored while MeetingController reports that this side is sending
                // auxiliary content.
                if (MeetingController.getInstance().isSelfSendAux()) {
                    return
                }
                minimize(false)
            }

        })
        // Video starts the title timer from the intent's duration, while voice keeps the title
        // static and pads it under the status bar.
        if (isVideoCall) {
            titleController.setOldTime(getOldTime())
            titleController.updateTime()
            titleController.startTimer()

        } else {
            setTitleTopPadding()
        }
    }

    /**
     * Colours the status bar, keeps it shown and lets ImmersionBar pad the title view below it.
     */
    private fun setTitleTopPadding() {
        val color = R.color.background_color_cc000000
        ImmersionBar.with(this).statusBarColor(color).hideBar(BarHide.FLAG_SHOW_BAR).init()
        ImmersionBar.setTitleBar(this, titleController as View)
        titleController.setTitleVisibility(View.VISIBLE)
    }

    /**
     * The listener reports a call that is never SVC and never aux. It reads isVideoCall at call
     * time, so its audio answer follows later layout switches.
     */
    private fun initSignalController() {
        signalController.initView(this)
        signalController.setAuxChangeListener(object : IMeetingSignalController.IAuxChangeListener {
            override fun isSvc(): Boolean {
                return false
            }

            override fun isAudio(): Boolean {
                return !isVideoCall
            }

            override fun isAux(): Boolean {
                return false
            }
        })
    }


    /**
     * Wires the bottom bar actions, then sets the initial mode, the mic icon from CallFunc's
     * stored mute status and the camera icon from the negation of isVideoOpen.
     */
    private fun initBottomController() {
        bottomController.inflaterRoot(clRoot)
        bottomController.setBottomClickListener(object : IMeetingBottomController.OnBottomClickListener {
            override fun onCancelSpeak() {

            }

            override fun onParticipantsClick() {

            }

            override fun onMuteClick() {
                LogUtil.i("onMuteClick")
                muteSelf()
            }

            override fun onSpeakerClick() {
                LogUtil.i("onSpeakerClick" )
                // The presenter picks the next route, and setAudioRoute applies it and records it
                // as the user's choice.
                setAudioRoute(mPresenter.switchAudioRoute())
            }

            override fun onMoreClick(v: View) {
                // The more menu exists only in video mode; in voice mode the click does nothing.
                if (isVideoCall){
                    showVideoCallMenuPopWindow(v)
                }
            }

            override fun onShowKeyBordDialog() {

            }

            override fun onCameraClick() {
                cameraClick()
            }



            override fun onShareClick() {
            }

            override fun onEndCallClick() {
                showHangUpDialog()
            }

            override fun onAudio2Video() {
                requestAudio2Video()
            }
        })
        val mode = if (isVideoCall) 7 else 12
        bottomController.setMode(mode)
        val instance = CallFunc.getInstance()
        val isMuteStatus = instance.isMuteStatus
        updateMicStatus(isMuteStatus)
        bottomController.setCameraRes(!MeetingController.getInstance().isVideoOpen)
    }

    /**
     * The layout resources are refreshed after showing, so the menu reflects the current float
     * window and camera state each time it opens.
     */
    private fun showVideoCallMenuPopWindow(v: View) {
        videoCallMenuPopWindow.setPopupGravity(Gravity.TOP)
        videoCallMenuPopWindow.background = ContextCompat.getDrawable(this, R.color.tran)
        videoCallMenuPopWindow.showPopupWindow(v)
        videoCallMenuPopWindow.setLayoutRes(MeetingController.getInstance().isFloatWindowOpen, MeetingController.getInstance().isVideoOpen)
    }

    /**
     * Menu actions: video2Video drops the call's video, switchCamera flips the camera, and
     * closePip toggles the float window and then updates its icon from the new flag.
     */
    private fun initVideoCallMenuPopWindow() {
        videoCallMenuPopWindow.callMenuClickListener = object : VideoCallMenuPopWindow.onCallMenuClickListener {
            override fun showDial() {

            }

            override fun video2Video() {
                clickVideo2Video()
            }

            override fun switchCamera() {
                mPresenter.switchCamera()
            }

            override fun closePip() {
                LogUtil.i("closePip,isFloatWindowOpen:${MeetingController.getInstance().isFloatWindowOpen}")
                // The current flag is passed as is, so an open float window is closed and a closed
                // one is opened.
                mPresenter.closeOrOpenFloat(MeetingController.getInstance().isFloatWindowOpen)
                videoCallMenuPopWindow.setClosePipRes(MeetingController.getInstance().isFloatWindowOpen)
            }


        }
    }

    /**
     * Asks the SDK call for CallMgr's current call id to remove video; a missing call is skipped.
     * The layout is not changed here, because setAudioLayout runs only from the VIDEO_TO_AUDIO
     * message.
     */
    private fun clickVideo2Video() {
        val callManager = TsdkManager.getInstance().getCallManager()
        callManager.getCallByCallId(CallMgr.getInstance().getCallId())?.delVideo()
        videoCallMenuPopWindow.dismiss()
    }

    /**
     * 接收到电话
     */
    internal fun receivedMobileCall() {
        // The null check only logs; the presenter is notified either way.
        if (callInfo == null) {
            LogUtil.e("receivedMobileCall callInfo is null")
        }
        mPresenter.receivedMobileCall(false)
    }

    /**
     * 结束电话
     */
    internal fun endMobileCall() {
        // As above, a null callInfo is logged but does not stop the presenter call.
        if (callInfo == null) {
            LogUtil.e("endMobileCall callInfo is null")
        }
        mPresenter.endMobileCall()
    }

    /**
     * 无码流提示
     * @param time 无码流时长
     */
    internal fun noStreamTips(time: Int) {
        // The work is posted to the UI thread. A time of 30 or more records the no-stream flag and
        // ends the call, while other multiples of 10 only toast: 0, 10 and 20 toast, 15 does
        // nothing, and 30 ends the call.
        LogUtil.zzz("无码流--视频：", time)
        runOnUiThread {
            if (time >= 30) {
                if (callInfo != null) {
                    EncryptedSPTool.putBoolean(Constants.IS_NO_STREAM_DURATION, true)
                    CallMgr.getInstance().endCall(callInfo!!.getCallID())
                }
            } else if (time % 10 == 0) {
                val string = resources.getString(R.string.cloudLink_no_stream_duration_time)
                ToastHelper.showShort(string)
            }
        }
    }

    /**
     * 注册广播
     */
    private fun registerBroadcast() {
        // The same receiver and name array are used to unregister in onDestroy, so the two lists
        // always match.
        LocalBroadcast.getInstance().registerBroadcast(receiver, broadcastNames)
    }

    /**
     * 解注册广播
     */
    private fun unRegisterBroadcast() {
        LocalBroadcast.getInstance().unRegisterBroadcast(receiver, broadcastNames)
    }

    /**
     * 自己静音
     */
    private fun muteSelf() {
        // Without callInfo no mute request is sent; the mic icon changes later through
        // updateMicStatus.
        if (callInfo == null) {
            LogUtil.e("muteSelf callInfo is null")
        }
        if (callInfo != null) {
            mPresenter.muteCall(callInfo!!.getCallID())
        }
    }

    /**
     * 显示挂断提示框
     */
    private fun showHangUpDialog() {
        val title = getString(R.string.hangup)
        val content = getString(R.string.sure_hangup)
        showTipsTwoDialog(title, content, object : TipsTwoDialog.onConfirmClickListener {
            override fun comfirmClick() {
                // Falls back to call id 0 when callInfo is null.
                CallMgr.getInstance().endCall(if (callInfo != null) callInfo!!.getCallID() else 0)
            }
        })
    }

    /**
     * 设置声音路由
     */
    private fun setAudioRoute(audioRoute: TsdkMobileAuidoRoute) {
        // The route is recorded as the user's choice only when the manager accepts it. initView
        // and acceptAudio2Video pass that "has setting" flag into AudioRouteManager.
        if (SwitchAudioRouteManager.getInstance().setAudioRoute(audioRoute)) {
            LogUtil.d("setUserSettingAudioRoute", "用户设置声音路由为 = $audioRoute")
            SwitchAudioRouteManager.getInstance().userSettingAudioRoute = audioRoute
            SwitchAudioRouteManager.getInstance().isSettingAudioRoute = true
        }
    }

    /**
     * Handles an automatic mute after howling is detected. With autoMute true and the
     * "howl_auto_mute" preference on (default true), it shows the muted mic, stores the mute in
     * MeetingController and CallFunc, and toasts; with the preference off it does nothing. A false
     * autoMute only shows the other toast.
     */
    internal fun closeVoiceUI(autoMute: Boolean) {
        if (autoMute) {
            if (EncryptedSPTool.getBoolean("howl_auto_mute", true)) {
                updateMicStatus(true)
                MeetingController.getInstance().isVoiceOpen = true
                val instance = CallFunc.getInstance()
                instance.setMuteStatus(true)
                val string1 = getString(R.string.cloudLink_mine_howlautomutetoast)
                ToastHelper.showShort(string1)
            }

        } else {
            val string = getString(R.string.cloudLink_mine_howlautomutetoastna)
            ToastHelper.showShort(string)
        }
    }

    /**
     * 更新服务器网络等级
     * @param netLevel
     */
    internal fun updateServerNetLevel(netLevel: Int) {
        // The title is updated directly and again through updateNetworkQuality on the UI thread,
        // and the level is stored in a static field of MeetingTitleBarController.
        titleController.updateNetworkQuality(netLevel, false)
        updateNetworkQuality(netLevel, false)
        MeetingTitleBarController.currentNetLevel = netLevel
        // A level of 3 or below toasts only if more than 30 s have passed since the last toast.
        // For example, a toast at 0 s means level 2 at 20 s is silent and level 2 at 31 s toasts
        // again.
        if (System.currentTimeMillis() - mLastNetLevelToastTime > 30000 && netLevel <= 3) {
            mLastNetLevelToastTime = System.currentTimeMillis()
            runOnUiThread {
                val string = resources.getString(R.string.cloudLink_net_work_weak)
                ToastHelper.showShort(string)
            }
        }
    }

    /**
     * 更新网络质量
     * @param netLevel
     * @param isInit
     */
    private fun updateNetworkQuality(netLevel: Int, isInit: Boolean) {
        runOnUiThread { titleController.updateNetworkQuality(netLevel, isInit) }
    }


    private fun getOldTime(): Long {
        // Elapsed duration handed over by the caller, 0 when absent.
        return intent.getLongExtra("CONF_DURATION_TIME", 0)
    }

    /**
     * Emits 0, 1, 2 and so on, the first value at once and then one per second, on the io
     * scheduler, and updates the label on the main thread. Each value adds the tick to the base,
     * so a base of 65 shows 65, 66 and so on. A negative sum shows zeros and is not stored in
     * showTimeLong.
     */
    private fun createConfTimeSubscribe(currentTime: Long) {
        if (confTimeSubscribe != null) return
        val waitingTip = getString(R.string.audio_chat)
        confTimeSubscribe = Observable.interval(0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { aLong ->
                val showTime = aLong + currentTime
                if (showTime < 0) {
                    tvMethod.text = "$waitingTip 00:00:00"
                } else {
                    showTimeLong = showTime
                    tvMethod.text = waitingTip + " " + DateUtils.longToHMSFormat(showTime)
                }
            }
    }

    private fun disposeConfTimeSubscribe() {
        // The field is cleared only when the ticker was still live at dispose time.
        if (confTimeSubscribe != null && !confTimeSubscribe!!.isDisposed) {
            confTimeSubscribe!!.dispose()
            confTimeSubscribe = null
        }
    }

    /**
     * Always stops the previous run first. On the first start the task runs once at once and hides
     * the bars. Later starts run it after 200 ms and then every 5000 ms: a tap while the bars are
     * hidden shows them after 200 ms and hides them 5 s later, while a tap while they are shown
     * hides them after 200 ms.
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
            scheduledExecutorService!!.scheduleWithFixedDelay(
                myScheduleThread,
                200,
                5000,
                TimeUnit.MILLISECONDS
            )
        }
    }

    /**
     * Only run() is used, as the task the executor schedules, and all view work in it is posted to
     * the UI thread.
     */
    inner class MyScheduleThread(private val threadName: String) :  Thread() {
        override fun run() {


            LogUtil.i("MyScheduleThread,isFirstStart:$isFirstStart,isShowBar:$isShowBar")

            runOnUiThread {
                // The first run and any run with the bars showing hide them and end the cycle; a
                // run with the bars hidden shows them and leaves the timer going for the next
                // hide.
                if (isFirstStart ) {
                    hideButton()
                    isFirstStart = false
                    stopTimer()

                } else if (isShowBar) {
                    hideButton()
                    stopTimer()

                } else {
                    showButton()
                }
            }

        }
    }

    /**
     * An executor that has been shut down cannot take new tasks, so both fields are nulled to make
     * startTimer build fresh ones.
     */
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
        val titleControllerShow = titleController.getTitleVisibility() == View.VISIBLE
        val bottomControllerShow = bottomController.getBottomControllVisibility() == View.VISIBLE
        LogUtil.i("hideButton:titleControllerShow:$titleControllerShow,bottomControllerShow:$bottomControllerShow")
        // Both bars are shown if either one is hidden, which keeps them in step.
        if (titleController.getTitleVisibility() == View.GONE || bottomController.getBottomControllVisibility() == View.GONE) {
            titleController.setTitleVisibility(View.VISIBLE)
            bottomController.setBottomControllVisibility(View.VISIBLE)
            isShowBar = true
        }
    }

    internal fun hideButton() {
        // Voice mode never hides the bars.
        if (!isVideoCall) return
        val titleControllerShow = titleController.getTitleVisibility() == View.VISIBLE
        val bottomControllerShow = bottomController.getBottomControllVisibility() == View.VISIBLE
        LogUtil.i("hideButton:titleControllerShow:$titleControllerShow,bottomControllerShow:$bottomControllerShow")
        if (titleControllerShow || bottomControllerShow) {
            titleController.setTitleVisibility(View.GONE)
            bottomController.setBottomControllVisibility(View.GONE)
            isShowBar = false
        }

    }

    internal fun minimize(backToDesk: Boolean) {
        // With overlay permission it builds the intent, starts the minimize service and closes
        // this screen. A back-to-desk request without permission only stores the intent and starts
        // no service. Otherwise it asks for the permission.
        val canDrawOverlays = Settings.canDrawOverlays(this)
        LogUtil.zzz("点击最小化,canDrawOverlays:$canDrawOverlays,backToDesk:$backToDesk")
        if (canDrawOverlays) {
            setMinimizeServiceIntentData()
            startService(minimizeServiceIntent)
            finish()
        } else if (backToDesk) {
            setMinimizeServiceIntentData()
        } else {
            showRequestOverlayPermissionDialog()
        }
    }

    private fun setMinimizeServiceIntentData() {
        // A missing callInfo leaves the peer number empty, and the peer number is used as both the
        // number and the name.
        val peerNumber = callInfo?.getPeerNumber() ?: ""
        minimizeServiceIntent = Intent(this@PointAudioCallActivity, MinimizeService::class.java)
        minimizeServiceIntent!!.putExtra(
            "CONF_DURATION_TIME",
            if (isVideoCall) titleController.getShowTimeLong() else showTimeLong
        )
        minimizeServiceIntent!!.putExtra("IS_VIDEO_CONF", isVideoCall)
        minimizeServiceIntent!!.putExtra("isConf", false)
        minimizeServiceIntent!!.putExtra("PEER_NUMBER", peerNumber)
        minimizeServiceIntent!!.putExtra("CONF_NAME", peerNumber)
        minimizeServiceIntent!!.putExtra("call_info", callInfo)
        val instance = MeetingController.getInstance()
        instance.setMinimizeServiceIntent(minimizeServiceIntent)
        // Clears MeetingController's video flag whenever the intent is prepared.
        MeetingController.getInstance().isVideo = false
    }


    private fun showRequestOverlayPermissionDialog() {
        // The dialog is shown once until onResume resets the flag; confirming opens the overlay
        // settings for this package with request code 101.
        if (!isRequestOverlayPermission) {
            val content = getString(R.string.can_draw_overlays)
            showTipsTwoDialog(content = content, listener = object : TipsTwoDialog.onConfirmClickListener {
                override fun comfirmClick() {
                    isRequestOverlayPermission = true
                    val intent = Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", Uri.parse("package:" + packageName))
                    startActivityForResult(intent, 101)
                }
            })
        }
    }

    override fun onResume() {
        super.onResume()
        // Coming back to the screen allows the overlay dialog to be offered again.
        isRequestOverlayPermission = false
    }

    override fun isRegisterCallEndBroadcast(): Boolean {
        // Returns false; the call end broadcast is handled by this activity's own receiver below.
        return false
    }

    override fun isStatusBarEnabled(): Boolean {
        return false
    }

    /**
     * Back presses are swallowed, so the call screen is left only through the minimize or hang-up
     * controls.
     */
    override fun onBackPressed() {
    }

    override fun onError(text: String) {}

    override fun detachView() {}

    override fun doBusiness() {}

    override fun showNetworkError() {}


    /**
     * 更新移动电话声音路由通路 听筒、扬声器
     * @param audioRoute
     */
    override fun updateTsDkMobileAudioRoute(audioRoute: TsdkMobileAuidoRoute) {
        LogUtil.zzz("updateTsDkMobileAudioRoute audioRoute = $audioRoute")
        // Posted to the UI thread because it is also called from the route change broadcast.
        runOnUiThread { bottomController.setSpeakerRes(audioRoute) }
    }

    override fun updateMicStatus(currentMuteStatus: Boolean) {
        LogUtil.i("updateMicStatus,isMute:$currentMuteStatus")
        bottomController.setMicRes(currentMuteStatus)
    }

    override fun showStreamDialog(isAudio: Boolean) {
        signalController.showStreamInfoDialog(isAudio, false)
    }

    /**
     * 显示会议名称
     */
    override fun displayMeetingName() {
        // Uses the peer's display name and falls back to the peer number when the name is null or
        // empty. Video shows the name inside the title text, while voice writes it to tvName.
        val displayName =
            if (TextUtils.isEmpty(callInfo?.getPeerDisplayName())) callInfo?.getPeerNumber() else callInfo?.getPeerDisplayName()
        LogUtil.i("displayName:$displayName,peerNumber:${callInfo?.getPeerNumber()}")
        if (isVideoCall) {
            titleController.displayMeetingName("与" + displayName + "通话中")
        } else {
            tvName.text = displayName
        }
    }


    /**
     * While a phone call is active, the mic and speaker controls are disabled;
     * endMobileCallUpdateView enables them again.
     */
    override fun receivedMobileCallUpdateView(micStatus: Boolean) {
        bottomController.setMicRes(micStatus)
        bottomController.getMicLayout().isEnabled = false
        bottomController.getSpeakerLayout().isEnabled = false
    }

    override fun endMobileCallUpdateView(micStatus: Boolean) {
        bottomController.setMicRes(micStatus)
        bottomController.getMicLayout().isEnabled = true
        bottomController.getSpeakerLayout().isEnabled = true
    }


    /**
     * 更新摄像头状态
     * @param cameraStatus
     */
    override fun updateCameraStatus(cameraStatus: Boolean) {
        bottomController.setCameraRes(cameraStatus)

    }

    /**
     * Shows both the container and the SDK's local view and records the open state in
     * MeetingController. Only in landscape is the window refit at once.
     */
    override fun openFloat() {
        flLocalVideo.visibility = View.VISIBLE
        if (VideoMgr.getInstance().getLocalVideoView() != null) {
            VideoMgr.getInstance().getLocalVideoView().visibility = View.VISIBLE
        }
        LogUtil.zzz("openFloat rootFloatView.getChildCount()=" + flLocalVideo.childCount)

        MeetingController.getInstance().tempfloat = 1
        MeetingController.getInstance().isFloatWindowOpen = true
        if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            val thread = Thread.currentThread()
            val stackTraceElement = thread.stackTrace
            val sElement = stackTraceElement[2]
            setFloatWandH(sElement.lineNumber)
        }
    }

    override fun closeFloat() {
        LogUtil.i("closeFloat")
        flLocalVideo.visibility = View.GONE
        if (VideoMgr.getInstance().getLocalVideoView() != null) {
            VideoMgr.getInstance().getLocalVideoView().visibility = View.GONE
        }
        // Records the closed state; setFloatWandH then keeps the preview hidden on later
        // rotations.
        MeetingController.getInstance().tempfloat = 2
        MeetingController.getInstance().isFloatWindowOpen = false
    }

    /**
     * close is the negation of isVideoOpen, and closeOrOpenCamera receives its negation again,
     * which is isVideoOpen itself. An open camera therefore passes true to close it, and only then
     * is the placeholder background set.
     */
    private fun cameraClick() {
        val close = !MeetingController.getInstance().isVideoOpen
        LogUtil.i("点击摄像头,当前isVideoOpen状态:${MeetingController.getInstance().isVideoOpen}")
        if (!close) {
            setFloatBG(896)
        }
        if (callInfo == null) {
            LogUtil.i("cameraClick callInfo is null")
            return
        }
        closeOrOpenCamera(!close)
    }
    fun setFloatBG(line: Int) {
        LogUtil.i("line:$line,setFloatBG")
        // The integer argument is only logged; the placeholder image replaces the preview's
        // background.
        flLocalVideo.setBackgroundResource(R.mipmap.camerablack3)
    }
    private fun closeOrOpenCamera(close: Boolean) {
        LogUtil.i("closeOrOpenCamera,close:$close")
        // Reads the activity's callInfo field rather than any caller's argument, so that field
        // must be non-null here.
        mPresenter.closeOrOpenCamera(close, callInfo!!.getCallID(), MeetingController.getInstance().getCameraIndex())

    }

    /**
     * Confirming leads to the permission check and then accept or reject; cancelling rejects
     * straight away.
     */
    internal fun showCallUpgradeDialog(upgradeCallInfo: CallInfo) {
        showTipsTwoDialog("提示", "对方请求转成视频通话,是否同意?", "同意",
            object : TipsTwoDialog.onConfirmClickListener {
                override fun comfirmClick() {
                    requestCameraPermission(upgradeCallInfo)
                }

                override fun cancleClick() {
                    super.cancleClick()
                    rejectAudio2Video(upgradeCallInfo)
                }
            })
    }

    private fun requestCameraPermission(upgradeCallInfo: CallInfo) {
        // Accepts only in the granted callback; any denial replies no to the remote side.
        PermissionUtils.requestCameraAndMicroPermission(true, object : PermissionUtils.FullCallback {
            override fun onGranted(permissionsGranted: List<String>) {
                acceptAudio2Video(upgradeCallInfo)
            }

            override fun onDenied(permissionsDeniedForever: List<String>, permissionsDenied: List<String>) {
                rejectAudio2Video(upgradeCallInfo)
            }

        })
    }

    /**
     * 接受语音转视频
     */
    internal fun acceptAudio2Video(callInfo: CallInfo?) {
        // The pending-request flag is cleared first so that an early return still resets it. The
        // SDK video window is prepared before the reply, after which the flags, the audio route,
        // the camera, the float window and the layout switch to video. The parameter shadows the
        // callInfo field.
        MeetingController.getInstance().isShowRequestAddVideo = false
        LogUtil.zzz("同意转视频")
        if (callInfo == null) {
            LogUtil.e("acceptAudio2Video callInfo is null")
            return
        }
        VideoMgr.getInstance().initVideoWindow(callInfo.getCallID())
        val callByCallId = TsdkManager.getInstance().getCallManager().getCallByCallId(callInfo.getCallID())
        if (callByCallId == null) {
            LogUtil.e("acceptAudio2Video callByCallId is null")
            return
        }
        callByCallId.replyAddVideo(true)
        MeetingController.getInstance().isVideo = true
        MeetingController.getInstance().isVideoOpen = true
        AudioRouteManager.Builder().setIsVideo(true)
            .setHeadsetPlug(SwitchAudioRouteManager.getInstance().headsetPlug)
            .setHasSetting(SwitchAudioRouteManager.getInstance().isSettingAudioRoute)
            .build()
        // false opens the camera, and false opens the float window before the layout switches.
        closeOrOpenCamera(false)
        mPresenter.closeOrOpenFloat(false)
        LogUtil.i("开始语音转视频")
        bottomController.setMode(7)
        callInfo.setVideoCall(true)
        setVideoLayout()
    }

    /**
     * 拒绝语音转视频
     */
    private fun rejectAudio2Video(callInfo: CallInfo?) {
        // The reply is sent only when the SDK still knows the call.
        MeetingController.getInstance().isShowRequestAddVideo=false
        LogUtil.zzz("rejectAudio2Video,callInfo:$callInfo")
        if (callInfo != null) {
            val callByCallId =
                TsdkManager.getInstance().getCallManager().getCallByCallId(callInfo.getCallID())
            callByCallId?.replyAddVideo(false)
        }
    }

    internal fun video2Audio() {
        // Called from the VIDEO_TO_AUDIO message, so it always runs on the main thread.
        setAudioLayout()
    }

    private fun requestAudio2Video() {
        // The null check only logs; the !! below still requires callInfo.
        if (callInfo == null) {
            LogUtil.e("requestAudio2Video callInfo is null")
        }
        LogUtil.zzz("点击音频转视频")
        // Prepares the SDK video window before asking the peer to add video. This side's layout
        // does not change here.
        VideoMgr.getInstance().initVideoWindow(callInfo!!.getCallID())
        val callByCallId =
            TsdkManager.getInstance().getCallManager().getCallByCallId(callInfo!!.getCallID())
        if (callByCallId != null) {
            callByCallId.addVideo()
            val string = getString(R.string.cloudLink_meeting_waitingRemoteOpenCamera)
            ToastHelper.showShort(string)
        }
    }

    private fun setStateBarMargin() {
    }

    companion object {

        const val TAG = "PointAudioCallActivity"


        /**
         * Message codes handled by mHandler; the receiver posts them so that the work runs on the
         * main thread.
         */
        const val UPDATE_VIDEO = 100
        /**
         *  语音转视频请求
         */
        const val CALL_UPGRADE_ACTION = 101
        /**
         * 视频转语音
         */
        const val VIDEO_TO_AUDIO = 102
        /**
         *语音转视频同意
         */
        const val OPEN_VIDEO = 103
        const val CHANGE_SHOW_VIEW = 118
    }

    /**
     * 监听的广播名称
     */
    private val broadcastNames = arrayOf(
        "com.huawei.opensdk.call.route.change",
        "com.huawei.opensdk.call.mediaconnected",
        "com.ixtanex.cloundlink.nostreamduration",
        "com.ixtanex.cloundlink.UPDATE_SERVER_NET_LEVEL",
        "com.ixtanex.cloundlink.backtodesk",
        "com.ixtanex.cloundlink.mutesuccessandupdateui",
        "com.ixtanex.cloundlink.call_state_ringing",
        "com.ixtanex.cloundlink.call_state_idle",
        "com.huawei.opensdk.call.end",
        "com.huawei.opensdk.call.addlocalview",
        "com.huawei.opensdk.conf.confstateupdate",
        "com.isoftstone.cloundlink.call.upgrade",
        "com.huawei.opensdk.call.videoswitchaudio",
        "com.huawei.opensdk.conf.openvideo"
    )

    /**
     * 接收广播
     */
    var receiver: LocalBroadcastReceiver = object : LocalBroadcastReceiver {
        // Dispatches by broadcast name. Layout switches go through mHandler, view updates are
        // posted to the UI thread and the rest are called directly.
        override fun onReceive(s: String?, o: Any?) {
            when (s) {
                //视频转语音
                "com.huawei.opensdk.call.videoswitchaudio" -> {
                    // Switching from video back to voice goes through the handler so that
                    // setAudioLayout runs on the main thread.
                    val message = mHandler.obtainMessage()
                    message.what = VIDEO_TO_AUDIO
                    message.obj = o as CallInfo?
                    mHandler.sendMessage(message)
                }
                "com.ixtanex.cloundlink.mutesuccessandupdateui" -> runOnUiThread { closeVoiceUI(o as Boolean) }
                "com.ixtanex.cloundlink.call_state_idle" -> endMobileCall()
                "com.ixtanex.cloundlink.nostreamduration" -> noStreamTips(o as Int)
                //会议结束的提示
                "com.huawei.opensdk.call.end" -> {
                    // Lets the base class handle the end with callEnd, then finishes on the UI
                    // thread and, if MeetingController reports no network, shows the network error
                    // dialog.
                    LogUtil.d("ACTION_CALL_END:  会议已结束")
                    callEnd(o)
                    runOnUiThread {
                        finish()
                        val mettingController = MeetingController.getInstance()
                        if (mettingController.isNotHaveNet) {
                            showNoNetDialog(getString(R.string.cloudLink_meeting_call_tls_error))
                        }
                    }
                }
                "com.ixtanex.cloundlink.UPDATE_SERVER_NET_LEVEL" -> updateServerNetLevel(o as Int)
                "com.ixtanex.cloundlink.call_state_ringing" -> receivedMobileCall()
                //语音来电转视频
                "com.isoftstone.cloundlink.call.upgrade" -> {
                    // A remote upgrade request is posted as CALL_UPGRADE_ACTION, which opens the
                    // accept or reject dialog.
                    val message = mHandler.obtainMessage()
                    message.what = CALL_UPGRADE_ACTION
                    message.obj = (o as CallInfo?)
                    mHandler.sendMessage(message)
                }
                //最小化语音
                "com.ixtanex.cloundlink.backtodesk" -> minimize(true)

                "com.huawei.opensdk.call.route.change" -> {
                    // Plugging or unplugging a headset only refreshes the speaker icon from the
                    // route the manager now reports.
                    LogUtil.d(TAG, "ACTION_CALL_ROUTE_CHANGE:$o")
                    //在语音通话过程中，手机添加或者拔出耳机
                    updateTsDkMobileAudioRoute(SwitchAudioRouteManager.getInstance().getAudioRoute())
                }

                "com.huawei.opensdk.call.mediaconnected" -> runOnUiThread {
                    // The safe cast yields null for a missing or foreign payload; this case only
                    // logs.
                    val mCallInfo = o as? CallInfo
                    LogUtil.d("CALL_MEDIA_CONNECTED,isVideoCall:${mCallInfo?.isVideoCall()}")
                    if (mCallInfo == null) {
                        LogUtil.e(TAG, "runOnUiThread callInfo is null")
                    }
                }

                "com.huawei.opensdk.call.addlocalview" -> {
                    // The SDK's local view is ready, so the containers are reattached on the main
                    // thread.
                    val msg = mHandler.obtainMessage()
                    msg.what = UPDATE_VIDEO
                    mHandler.sendMessage(msg)
                }
                "com.huawei.opensdk.conf.openvideo" -> {
                    // The peer accepted or opened video, so the layout switches to video through
                    // acceptAudio2Video.
                    val message = mHandler.obtainMessage()
                    message.what = OPEN_VIDEO
                    message.obj = o as CallInfo?
                    mHandler.sendMessage(message)
                }
            }
        }
    }
    /**
     * True until the first timer run, which hides the bars once right away and then clears this
     * flag.
     */
    var isFirstStart:Boolean =true
    /**
     * Whether the title and bottom bars are shown; MyScheduleThread reads it to choose between
     * hiding and showing.
     */
    var isShowBar:Boolean =true
}
