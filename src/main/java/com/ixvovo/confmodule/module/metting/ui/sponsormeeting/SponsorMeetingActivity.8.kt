package com.ixvovo.confmodule.module.metting.ui.sponsormeeting

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjectionManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.gyf.immersionbar.ImmersionBar
import com.huawei.ecterminalsdk.models.TsdkManager
import com.hw.baselibrary.rx.scheduler.CustomCompose
import com.hw.baselibrary.utils.DisplayUtil
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.widgets.dialog.TipsTwoDialog
import com.ixtanex.cloundlink.module.meeting.ui.meeting_controller.IMeetingBottomController
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.actvity.BaseConfActivity
import com.ixvovo.confmodule.bean.metting.MyTsdkCallInfo
import com.ixvovo.confmodule.common.ConfConfigure
import com.ixvovo.confmodule.manager.metting.CallMgr
import com.ixvovo.confmodule.manager.metting.MeetingMgr
import com.ixvovo.confmodule.module.metting.contract.SponsorMeetingContract
import com.ixvovo.confmodule.module.metting.presenter.SponsorMeetingPresenter
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.IMeetingSignalController
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.IMeetingTitleController
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.net.ConfService
import com.ixvovo.confmodule.service.ShareService
import com.ixvovo.confmodule.util.NotifyUtil
import com.ixvovo.confmodule.view.FloatNormalView
import com.ixvovo.confmodule.view.dialog.ApplyChairManDialog
import com.ixvovo.confmodule.view.dialog.EndConfSelectDialog
import com.ixvovo.confmodule.view.popupwindow.VideoCallMenuPopWindow
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class SponsorMeetingActivity : BaseConfActivity(), SponsorMeetingContract.SponsorMeetingView, ViewPager.OnPageChangeListener, FloatNormalView.OnFloatClickListener {
    private var isQuerySuccess: Boolean = false

    /**
     * 是否已执行过首次麦克风状态设置
     */
    private var firstExecuteCloseMic: Boolean = false
    internal var mPresenter: SponsorMeetingPresenter? = null
    private var scheduledExecutorService: ScheduledExecutorService? = null
    private var muteMicResult: Boolean = false

    internal var myTsdkCallInfo: MyTsdkCallInfo? = null
    internal var isFirstStart: Boolean = false
    /** 是否显示标题栏和底部按钮栏  */
    internal var isShowBar: Boolean = false
    private var myScheduleThread: MyScheduleThread? = null
    private var voiceNum: Int = 0
    private var isRemote: Boolean = true
    private var meetingTitle: String = ""
    private var meetingId: String = ""
    private var queryConfSubscribe: Disposable? = null

    private val videoCallMenuPopWindowDelegate = lazy {
        VideoCallMenuPopWindow(this)
    }
    private val endOrLeaveConfDialogDelegate = lazy {
        EndConfSelectDialog(this)
    }
    private val signalControllerDelegate = lazy {
        // The view lookup happens on first access, so it must come after the content view is set.
        // Otherwise the cast of a null view fails.
        findViewById<View>(R.id.signalController) as IMeetingSignalController
    }
    private val titleControllerDelegate = lazy {
        findViewById<View>(R.id.titleController) as IMeetingTitleController
    }
    private val bottomControllerDelegate = lazy {
        findViewById<View>(R.id.bottomController) as IMeetingBottomController
    }

    private val applyChairManDialogDelegate = lazy {
        ApplyChairManDialog(this)
    }


    /**
     * 第一次执行关闭麦克风的时间
     */
    private var firstExecuteCloseMicTime: Long = 0
    override val isStatusBarEnabled: Boolean
        get() = false


    /**
     * Returning false opts this screen out of the base class's call-end broadcast registration.
     */
    override val isRegisterCallEndBroadcast: Boolean
        get() = false

    private fun setStateBarMargin() {
        val statusBarHeight = ImmersionBar.getStatusBarHeight(this)
        var notchHeight = ImmersionBar.getNotchHeight(this)
        // A notch screen that reports a height of 0 is treated as having a notch as tall as the
        // status bar.
        if (ImmersionBar.hasNotchScreen(this) && notchHeight == 0) {
            notchHeight = statusBarHeight
        }
        val mLayoutParams = findViewById<ImageView>(R.id.ivMicStatus).layoutParams
        val mMarginLayoutParams = mLayoutParams as ViewGroup.MarginLayoutParams
        // With a notch, the mic icon moves right by the status bar height on top of the 20 dp base
        // margin.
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
            KeyEvent.KEYCODE_VOLUME_UP -> updateSpeakVolume(true)
            KeyEvent.KEYCODE_VOLUME_DOWN -> updateSpeakVolume(false)
        }
        // Volume keys still reach the superclass, so the system volume handling runs as well as
        // the call speaker volume.
        return super.onKeyDown(keyCode, event)
    }

    private fun updateSpeakVolume(isAdd: Boolean) {
        voiceNum = if (isAdd) {
            // Steps the volume by 10 and keeps it within 0..100. For example, 95 goes up to 100
            // and 5 goes down to 0. voiceNum starts at 0, so the first volume-up sets 10.
            if (voiceNum <= 90) voiceNum + 10 else 100
        } else {
            if (voiceNum >= 10) voiceNum - 10 else 0
        }
        LogUtil.i("updateSpeakVolume,isAdd:$isAdd,voiceNum:$voiceNum")
        TsdkManager.getInstance().callManager.setSpeakVolume(voiceNum)
    }


    private val applyChairManDialog: ApplyChairManDialog
        get() = applyChairManDialogDelegate.value


    internal val bottomController: IMeetingBottomController
        get() = bottomControllerDelegate.value


    private val endOrLeaveConfDialog: EndConfSelectDialog
        get() = endOrLeaveConfDialogDelegate.value


    private val signalController: IMeetingSignalController
        get() = signalControllerDelegate.value


    private val titleController: IMeetingTitleController
        get() = titleControllerDelegate.value


    private val videoCallMenuPopWindow: VideoCallMenuPopWindow
        get() = videoCallMenuPopWindowDelegate.value

    /**
     * 轮询查询会议信息，查询成功后停止
     */
    private fun createQueryConfSubscribe() {
        // An empty meetingId cannot be queried, so any running poll is just dropped.
        if (isQuerySuccess || TextUtils.isEmpty(meetingId)) {
            disposeQueryConfSubscribe()
        } else {
            // Any previous poll is disposed first, so only one subscription is ever live.
            disposeQueryConfSubscribe()
            // Polls right away and then every 3 s. It stops only when a reply has code 0 and
            // non-null data. An error ends the Rx stream, so polling stops with isQuerySuccess
            // still false, and only a new call restarts it.
            queryConfSubscribe = Observable.interval(0, 3 * 1000, TimeUnit.MILLISECONDS)
                    .flatMap { ConfService.queryConfLinkByConfId(meetingId).compose(CustomCompose()) }
                    .subscribe(Consumer { bean ->
                        LogUtil.i("getConfSitesBySmcConfId,baseData,:${bean.toString()}")
                        if (bean != null && bean.data != null && bean.code == 0) {
                            meetingTitle = bean?.data?.confName ?: ""
                            displayMeetingName()
                            isQuerySuccess = true
                            disposeQueryConfSubscribe()
                        }
                    }, Consumer { t: Throwable ->

                    })
        }
    }


    private fun disposeQueryConfSubscribe() {
        // The field is cleared only when it was still live, so an already disposed subscription
        // keeps its reference.
        if (queryConfSubscribe != null && !queryConfSubscribe!!.isDisposed) {
            queryConfSubscribe!!.dispose()
            queryConfSubscribe = null
        }
    }


    internal fun firstCloseCameraAndMic() {
        //主动关闭一次麦克风
        if (!firstExecuteCloseMic) {
            var result: Boolean? = null
            // The local mute is applied at most once successfully, because muteMicResult guards
            // repeats. A missing call info sends callId 0.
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

    private fun startTimer() {
        LogUtil.i("startTimer,isFirstStart:$isFirstStart")
        // Stops any earlier executor first, so two hide tasks never run at once.
        stopTimer()
        if (scheduledExecutorService == null) {
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
        }
        if (myScheduleThread == null) {
            myScheduleThread = MyScheduleThread("BottomLabel")
        }
        // On first start the bars hide once, immediately. Otherwise they are checked 200 ms after
        // start and then every 5 s.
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
            // shutdownNow cancels the pending and repeating runs of the hide task.
            scheduledExecutorService!!.shutdownNow()
            scheduledExecutorService = null
        }
    }


    internal fun showButton() {
        //显示按钮
        if (titleController.titleVisibility == View.GONE || bottomController.bottomControllVisibility == View.GONE) {

            titleController.titleVisibility = View.VISIBLE
            // In a one-live conference only the title bar is shown, and the bottom bar stays
            // hidden.
            if (!MeetingMgr.getInstance().isOneLiveConference) {
                titleController.titleVisibility = View.VISIBLE
                bottomController.bottomControllVisibility = View.VISIBLE
                MeetingController.getInstance().meetingBottomChanged(View.VISIBLE)
            }
            isShowBar = true
        }
    }

    internal fun hideButton() {
        val titleControllerShow = titleController.titleVisibility == View.VISIBLE
        val bottomControllerShow = bottomController.bottomControllVisibility == View.VISIBLE
        LogUtil.i("hideButton:titleControllerShow:$titleControllerShow,bottomControllerShow:$bottomControllerShow")
        if (titleControllerShow || bottomControllerShow) {

            titleController.titleVisibility = View.GONE
            bottomController.bottomControllVisibility = View.GONE
            MeetingController.getInstance().meetingBottomChanged(View.GONE)
            // The menu pop-up is dismissed along with the bars, so it is not left open without
            // them.
            if (videoCallMenuPopWindow.isShowing) {
                videoCallMenuPopWindow.dismiss()
            }
            isShowBar = false
        }
    }

    private fun replaceAuxData() {
        val content = resources.getString(R.string.cloudLink_meeting_replaceAux)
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
        // Below API 23 nothing happens: no overlay check and no capture request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {
                requestCapturePermission()
            } else {
                showRequestOverlayPermissionDialog()
            }
        }
    }


    protected fun showBackStartPermissionDialog() {
        val content = resources.getString(R.string.cloudLink_openPermission)
        showTipsTwoDialog(null, content, object : TipsTwoDialog.onConfirmClickListener {
            override fun comfirmClick() {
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
        // The flag is true below API 21, where MediaProjection does not exist. In that case only a
        // toast is shown.
        val isLollipopAfter = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
        if (isLollipopAfter) {
            ToastHelper.showShort(resources.getString(R.string.cloudLink_meeting_noShare))
        } else {
            val mMediaProjectionManager = getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
            val intent = mMediaProjectionManager.createScreenCaptureIntent()
            intent.setPackage(packageName)
            // 1003 must match the screen-capture branch in onActivityResult.
            startActivityForResult(intent, 1003)
        }
        LogUtil.i("isLollipopAfter:$isLollipopAfter")
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // For code 1002 the result code is ignored, and the overlay permission is checked again
        // directly.
        if (requestCode == 1002) {
            if (!Settings.canDrawOverlays(this)) {
                ToastHelper.showShort(resources.getString(R.string.cloudLink_permission_grantedFail))
            } else {
                ToastHelper.showShort(resources.getString(R.string.cloudLink_permission_grantedSuccess))
                requestCapturePermission()
            }
        } else if (requestCode == 1003) {
            // If the user declines capture, the share service is not started and nothing is sent.
            if (resultCode != Activity.RESULT_OK) {
                return
            }
            ShareService.startShareService(this, data, resultCode)
            mPresenter!!.sendAuxData()
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageSelected(position: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onError(text: String) {

    }

    override fun watchText(allText: String) {
    }

    override fun onFloatClick() {
    }

    /*内部类*/
    inner class MyScheduleThread(private val threadName: String) : Thread() {

        override fun run() {

            LogUtil.i("MyScheduleThread,isFirstStart:$isFirstStart,isShowBar:$isShowBar")
            // The executor calls run() on its own thread, and hideButton changes views, so the
            // work is posted to the UI thread.
            runOnUiThread {
                // The first run only clears isFirstStart and hides the bars. Later runs hide them
                // only when isShowBar is set.
                if (isFirstStart) {
                    isFirstStart = false
                    hideButton()
                } else if (isShowBar) {
                    hideButton()
                }
            }

        }
    }

    companion object {


        /**
         * Looks up rootFloatView in the given activity's layout, so it needs that activity's
         * content view to be set.
         */
        fun getFloatWindow(sponsorMeetingActivity: SponsorMeetingActivity): FrameLayout {
            return sponsorMeetingActivity.findViewById(R.id.rootFloatView)
        }
    }
}
