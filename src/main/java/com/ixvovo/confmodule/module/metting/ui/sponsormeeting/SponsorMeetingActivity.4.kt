package com.ixvovo.confmodule.module.metting.ui.sponsormeeting

import android.content.Intent
import android.content.res.Configuration
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.utils.sharedpreferences.EncryptedSPTool
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.actvity.BaseConfActivity
import com.ixvovo.confmodule.bean.metting.CallInfo
import com.ixvovo.confmodule.bean.metting.Member
import com.ixvovo.confmodule.manager.metting.MeetingMgr
import com.ixvovo.confmodule.manager.metting.VideoMgr
import com.ixvovo.confmodule.module.metting.contract.SponsorMeetingContract
import com.ixvovo.confmodule.module.metting.notification.CallFunc
import com.ixvovo.confmodule.module.metting.presenter.SponsorMeetingPresenter
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.service.AuxSendService
import com.ixvovo.confmodule.util.RomUtil
import com.ixvovo.confmodule.view.CustomViewPager
import com.ixvovo.confmodule.view.FloatNormalView

class SponsorMeetingActivity : BaseConfActivity(), SponsorMeetingContract.SponsorMeetingView,
        ViewPager.OnPageChangeListener, FloatNormalView.OnFloatClickListener {

    private var callInfo: CallInfo? = null
    private var floatIsReopen = false
    /**
     * Marked volatile so a change from another thread is seen by the UI-thread reads below.
     */
    @Volatile
    private var isAuxData = false
    private var isSVCMeeting = false
    private var mOrientation: Int = 0
    private var mPresenter: SponsorMeetingPresenter? = null
    private var tempRedusChecked:Int = 0
    private val svcMemberList = ArrayList<Member>()
    private var isRemote = true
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
        // This holds the requested state, the opposite of the current one, so false means the
        // camera is being turned off.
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
        // Sharing of any kind, including stopping it, waits for the background-start permission on
        // MIUI and Vivo.
        if (RomUtil.isMiui() && !RomUtil.canBackStartForXiaoMi(this)) {
            showBackStartPermissionDialog()
            return
        }
        if (RomUtil.isVivo() && !RomUtil.canBackStartForVivo(this)) {
            showBackStartPermissionDialog()
            return
        }
        // Stopping our own share comes first; if another side is sharing, that content is
        // replaced; only otherwise does a new share start via the overlay permission request.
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
        // A result of 0 is success; isAuditDirSpeak and the camera change only then.
        val result = MeetingMgr.getInstance().switchAuditSitesDir(1)
        LogUtil.zzz("auditDirSpeak", "单向直播申请发言", result)
        if (result == 0) {
            MeetingController.getInstance().isAuditDirSpeak = true
            if (MeetingController.getInstance().isVideoOpen)
                openCamera(1867)
            // The success toast is skipped while isMiniback() is true.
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
        val result = MeetingMgr.getInstance().switchAuditSitesDir(0)
        LogUtil.zzz("auditDirSpeak", "单向直播取消发言", result)
        if (result == 0) {
            // On success the camera and float are closed together, so no local preview remains
            // after leaving the speaker role.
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
                // In a one-way live conference the float is shown when not speaking, and while
                // speaking it is shown only for the pairings isAuxData with 1 or not isAuxData
                // with 0.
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
                // tempfloat is 2 only after closeFloat and 1 after openFloat, so 2 keeps a float
                // the user closed hidden on resume.
                if (MeetingController.getInstance().tempfloat != 2 && tempRedusChecked == 1) { //共享投影小窗口是关闭的
                    closeOrOpenFloat(false, Thread.currentThread().stackTrace[2].lineNumber)
                } else {
                    closeOrOpenFloat(true, Thread.currentThread().stackTrace[2].lineNumber)
                }
            } else if (!isMiniback()) {
                if (MeetingController.getInstance().isFloatWindowOpen && tempRedusChecked == 0) { //共享投影小窗口是关闭的
                    closeOrOpenFloat(false, Thread.currentThread().stackTrace[2].lineNumber)
                } else {
                    // If the float is not open, it is shown again only when it was not closed by
                    // closeFloat and more than one SVC member is listed; otherwise nothing
                    // changes.
                    if (MeetingController.getInstance().tempfloat != 2  && tempRedusChecked == 0) {
                        if (svcMemberList != null && svcMemberList.size > 1)
                            closeOrOpenFloat(false, Thread.currentThread().stackTrace[2].lineNumber)
                    }
                }
            }
        }
    }

    fun closeOrOpenFloat(close: Boolean, line: Int) {
        LogUtil.zzz("closeOrOpenFloat"+"是否隐藏本地小窗口：close:$close, ${if (close) "隐藏小窗口" else "显示小窗口"}，line:$line")
        // While minimized, the float is left as it is unless this device is sending the share.
        if (MeetingController.getInstance().isMinimize() && !MeetingController.getInstance()
                        .isSelfSendAux()) {
            return
        }
        // Any failure below, such as a missing rootFloatView or local video view, is only logged,
        // so the float may be left half-updated.
        try {
            val rootFloatView: FrameLayout? = findViewById(R.id.rootFloatView)
            if (close) {
                rootFloatView!!.visibility = View.GONE
                VideoMgr.getInstance().localVideoView.setZOrderMediaOverlay(false)
                MeetingController.getInstance().isFloatWindowOpen = false
                if (VideoMgr.getInstance().localVideoView != null && isRemote) {
                    // The local preview is hidden only while isRemote is true; otherwise it stays
                    // visible even though its container is gone.
                    VideoMgr.getInstance().localVideoView.visibility = View.GONE
                }
            } else {
                rootFloatView!!.visibility = View.VISIBLE
                VideoMgr.getInstance().localVideoView.setZOrderMediaOverlay(true)
                MeetingController.getInstance().isFloatWindowOpen = true
                if (VideoMgr.getInstance().localVideoView != null) {
                    VideoMgr.getInstance().localVideoView.visibility = View.VISIBLE
                }
                LocalBroadcast.getInstance().sendBroadcast("com.isoftstone.cloundlink.float_visibility", null)
                // 小窗口为空时重新打开本地摄像头画面
                if (MeetingController.getInstance().isVideoOpen && rootFloatView != null
                        && rootFloatView.childCount == 0){
                    if (isSVCMeeting){
                        // In SVC meetings an empty float reopens the camera only once for this
                        // activity; floatIsReopen is never reset here.
                        if (!floatIsReopen){
                            reopenCamera(1967)
                            floatIsReopen = true
                        }
                    }else{
                        openCamera(1893)
                    }
                }
                if (MeetingController.getInstance().isVideoOpen && isAuxBack()){
                    // The extra is cleared before reopening so a later call does not reopen the
                    // camera again.
                    intent.putExtra("isAuxBack",false)
                    reopenCamera(1977)
                }
                val isHor = mOrientation == Configuration.ORIENTATION_LANDSCAPE
                // The float is resized only when its shape no longer matches the screen
                // orientation.
                if (isHor != isLocWindHorizontal()) {
                    setFloatWandH(Thread.currentThread().stackTrace[2].lineNumber)
                }
            }
        } catch (e: Exception) {
            LogUtil.zzz("closeOrOpenFloat", "打开或者关闭小窗口异常")
        }
    }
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
        // Records that the float was opened explicitly, which onResumeCloseOrOpenFloat checks
        // against 2.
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
        // Posted to the UI thread so the presenter may call this from any thread.
        runOnUiThread { ToastHelper.showShort(getString(resID)) }
    }

    override fun showCustomToast(str: String) {
        runOnUiThread { ToastHelper.showShort(str) }
    }

    override fun leaveConfSuccess() {
        val intent = Intent("com.huawei.opensdk.login.refreshmeetings")
        LocalBroadcastManager.getInstance(this@SponsorMeetingActivity).sendBroadcast(intent)
        // The share service is stopped and the share flag cleared before finish, so no share state
        // outlives the conference.
        stopService(Intent(this@SponsorMeetingActivity, AuxSendService::class.java))
        LogUtil.d("SponsorMeetingActivity", "stopService leaveConfSuccess:")
        MeetingController.getInstance().setSelfSendAux( false)
        finish()
    }

    private fun closeVoiceUI(isHowlAutoMute: Boolean) {
        runOnUiThread {
            if (isHowlAutoMute) {
                // An unset preference counts as true, so auto-mute applies unless it was turned
                // off.
                if (EncryptedSPTool.getBoolean("howl_auto_mute", true)) {
                    updateMicRes(true)
                    MeetingController.getInstance().isVoiceOpen = true
                    CallFunc.getInstance().setMuteStatus(true)
                    ToastHelper.showShort(getString(R.string.cloudLink_mine_howlautomutetoast))
                }
            }else{
                // Only the other toast is shown here; no mic state changes.
                ToastHelper.showShort(getString(R.string.cloudLink_mine_howlautomutetoastna))
            }
        }
    }
}
