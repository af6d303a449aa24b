package com.ixvovo.confmodule.module.metting.ui.sponsormeeting

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.widget.ImageView
import androidx.viewpager.widget.ViewPager
import com.huawei.ecterminalsdk.base.TsdkMobileAuidoRoute
import com.huawei.ecterminalsdk.base.TsdkonEvtAuditDir
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.widgets.dialog.TipsTwoDialog
import com.ixtanex.cloundlink.manager.SwitchAudioRouteManager
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.actvity.BaseConfActivity
import com.ixvovo.confmodule.bean.metting.CallInfo
import com.ixvovo.confmodule.bean.metting.Member
import com.ixvovo.confmodule.bean.metting.MyTsdkCallInfo
import com.ixvovo.confmodule.common.ConfConfigure
import com.ixvovo.confmodule.manager.metting.MeetingMgr
import com.ixvovo.confmodule.manager.metting.VideoMgr
import com.ixvovo.confmodule.module.metting.contract.SponsorMeetingContract
import com.ixvovo.confmodule.module.metting.presenter.SponsorMeetingPresenter
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.service.MinimizeService
import com.ixvovo.confmodule.util.PhoneUtil
import com.ixvovo.confmodule.util.RomUtil
import com.ixvovo.confmodule.util.TimerUtil
import com.ixvovo.confmodule.util.constant.ConfConstant
import com.ixvovo.confmodule.view.FloatNormalView
import java.io.Serializable

class SponsorMeetingActivity : BaseConfActivity(), SponsorMeetingContract.SponsorMeetingView,
    ViewPager.OnPageChangeListener, FloatNormalView.OnFloatClickListener {

    internal var mPresenter: SponsorMeetingPresenter? = null

    private var callInfo: CallInfo? = null

    /** 是否存在辅流数据  */
    @Volatile
    internal var isAuxData: Boolean = false
    internal var mAuxIntent: Intent? = null

    internal var isSVCMeeting = false
    private var watchMember: Member? = null

    internal var myTsdkCallInfo: MyTsdkCallInfo? = null

    private var startAuxServiceCameraStatus: Boolean = false
    var minimizeServiceIntent: Intent? = null
    private var meetingTitle: String = ""

    /**
     * Runs the update on the UI thread, so callers may use any thread. mPresenter must be set
     * before a 22 update arrives.
     */
    override fun updateView(what: Int, isShow: Boolean, obj: Any?) {
        runOnUiThread {
            LogUtil.zzz("updateView", "what=$what,isShow=$isShow")
            when (what) {
                22 -> {
                    getBottomController().setCameraRes(isShow)
                    mPresenter!!.isOpenVideo = !isShow
                }
                10, 13 -> {
                    LogUtil.zzz("updateView", "what=$what,isShow=$isShow")
                    // While a phone call is active the mic icon is forced to muted and both the
                    // mic and speaker controls are disabled, whatever isShow says.
                    if (PhoneUtil.isTelephonyCalling()) {
                        isMule = isShow
                        updateMicRes(true)
                        getBottomController().micLayout.isEnabled = false
                        getBottomController().getSpeakerLayout().isEnabled = false
                    } else {
                        isMule = isShow
                        updateMicRes(isShow)
                        getBottomController().micLayout.isEnabled = true
                        getBottomController().getSpeakerLayout().isEnabled = true
                    }
                }
                200 -> {
                    isMule = isShow
                    updateMicRes(true)
                    getBottomController().micLayout.isEnabled = false
                    getBottomController().getSpeakerLayout().isEnabled = false
                }
                201 -> {
                    isMule = isShow
                    updateMicRes(isShow)
                    getBottomController().micLayout.isEnabled = true
                    getBottomController().getSpeakerLayout().isEnabled = true
                }
                101 -> {
                    // obj must be a TsdkonEvtAuditDir for this code, or the cast throws. A null
                    // param is ignored. A directionType of 0 cancels speaking and any other value
                    // starts it.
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

    private var isMule: Boolean = false
    private var firstExecuteCloseMic: Boolean = false
    private var firstExecuteCloseMicTime: Long = 0L

    /** 更新麦克风静音图片
     *
     * @param mute   静音状态
     * @param line   更新麦克风的线路（仅用于日志）
     *
     */
    private fun updateMicRes(mute: Boolean, line: Int = 1) {
        // difference is measured from firstExecuteCloseMicTime. initMiniData sets that to 2, so
        // difference is roughly the current epoch millis and far above 1500.
        val difference = System.currentTimeMillis() - firstExecuteCloseMicTime
        LogUtil.i("updateMicRes,mute:$mute,line:$line,difference:$difference,firstCloseMicTime:$firstExecuteCloseMicTime,firstCloseMic:$firstExecuteCloseMic")
        if (firstExecuteCloseMic) {
            //超过1.5S即可更新图片，否则走下面else
            if (firstExecuteCloseMicTime > 1 && difference > 1500) {
                isMule = mute
                getBottomController().setMicRes(mute)
                findViewById<ImageView>(R.id.ivMicStatus).setImageResource(if (mute) R.drawable.ic_local_mic_false else R.drawable.ic_local_mic_true)
            } else {
                // Before the window has passed, the icons change only when the conference's own
                // mute state matches isMule. Without a current conference self, nothing changes.
                val currentConferenceSelf = MeetingMgr.getInstance().currentConferenceSelf
                if (currentConferenceSelf != null) {
                    if (currentConferenceSelf.isMute == isMule) {
                        getBottomController().setMicRes(mute)
                        findViewById<ImageView>(R.id.ivMicStatus).setImageResource(if (mute) R.drawable.ic_local_mic_false else R.drawable.ic_local_mic_true)
                    }
                }
            }
        } else {
            // Before initMiniData sets firstExecuteCloseMic, the mute argument is ignored and the
            // icon follows the stored mic setting instead.
            val muteMic = !ConfConfigure.getEnabledMic()
            getBottomController().setMicRes(muteMic)
            findViewById<ImageView>(R.id.ivMicStatus).setImageResource(if (muteMic) R.drawable.ic_local_mic_false else R.drawable.ic_local_mic_true)
        }
    }


    private fun setAudioRoute(audioRoute: TsdkMobileAuidoRoute) {
        // The user's choice is recorded only when the route switch succeeds.
        if (SwitchAudioRouteManager.getInstance().setAudioRoute(audioRoute)) {
            //设置当前用户选择的扬声器类型
            LogUtil.d("setUserSettingAudioRoute", "用户设置声音路由为 = $audioRoute")
            SwitchAudioRouteManager.getInstance().setUserSettingAudioRoute(audioRoute)
            SwitchAudioRouteManager.getInstance().settingAudioRoute = true
        }
    }


    private fun initMiniData() {
        startAuxServiceCameraStatus = intent.getBooleanExtra("IS_OPEN_CAMERA", false)
        isSVCMeeting = intent.getBooleanExtra("isSVC", false)
        isAuxData = intent.getBooleanExtra("isHasAux", false)
        mAuxIntent = MeetingController.getInstance().getAuxServiceIntent()
        // The intents are taken once and cleared, so a stale intent is not reused.
        // setMinimizeServiceIntentData stores them again on the next minimize.
        MeetingController.getInstance().setAuxServiceIntent(null)
        MeetingController.getInstance().setMinimizeServiceIntent(null)
        mPresenter!!.isOpenVideo = MeetingController.getInstance().isVideoOpen
        firstExecuteCloseMic = true
        // Any value above 1 passes the first check in updateMicRes. With 2, the elapsed time
        // already exceeds 1500 ms.
        firstExecuteCloseMicTime = 2

        val intent = intent
        val serializableExtra = intent.getSerializableExtra("call_info")
        if (serializableExtra != null) {
            callInfo = serializableExtra as CallInfo
        }
        meetingTitle = intent.getStringExtra("CONF_NAME")

        displayMeetingName()
        getTitleController().oldTime = intent.getLongExtra("CONF_DURATION_TIME", 0)
        getTitleController().updateTime()
        getTitleController().startTimer()

        // The work is delayed by 200 ms and skipped entirely if no conference exists by then.
        // Later steps rely on this check for currentConference.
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
                // The flag is cleared before the camera opens, so this runs at most once per
                // launch.
                startAuxServiceCameraStatus = false
                openCamera(2404)
            }

            getBottomController().setCameraRes(!MeetingController.getInstance().isVideoOpen)

        }

    }

    private fun updateSystemCallStatus() {
        if (PhoneUtil.isTelephonyCalling()) {
            updateView(200, true, "")
        }
    }


    private var isClickMini = false
    /**
     * This needs the overlay permission. It does nothing if a minimize already started or the join
     * has not succeeded.
     */
    private fun minimize(isVideoCall: Boolean, isAnim: Boolean, backToDesk: Boolean) {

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
                // Passing 0 and 0 right after finish suppresses the exit animation.
                overridePendingTransition(0, 0)
            }
        } else {
            // Without the overlay permission, going back to the desktop only stores the intent
            // data. No service starts and no dialog is shown.
            if (backToDesk) {
                setMinimizeServiceIntentData(isAnim, backToDesk, isVideoCall)
                return
            }
            showRequestOverlayPermissionDialog()
        }
    }

    private fun setMinimizeServiceIntentData(isAnim: Boolean, backToDesk: Boolean, isVideoCall: Boolean) {
        LogUtil.zzz("点击最小化,isAnim:$isAnim,backToDesk:$backToDesk")
        // The isMinimize flag is set and the intent is rebuilt from current state on every call.
        MeetingController.getInstance().isMinimize = true
        minimizeServiceIntent = Intent(this, MinimizeService::class.java)
        minimizeServiceIntent!!.putExtra("IS_VIDEO_CONF", true)
        minimizeServiceIntent!!.putExtra("isConf", true)
        minimizeServiceIntent!!.putExtra("isSVC", isSVCMeeting)
        minimizeServiceIntent!!.putExtra("call_info", callInfo as Serializable?)
        minimizeServiceIntent!!.putExtra("isHasAux", isAuxData)
        minimizeServiceIntent!!.putExtra("isMute", isMule)
        minimizeServiceIntent!!.putExtra("CONF_NAME", meetingTitle)
        // This put replaces the earlier true under the same key, so the service receives
        // isVideoCall.
        minimizeServiceIntent!!.putExtra("IS_VIDEO_CONF", isVideoCall)

        var showTimeLong = getTitleController().showTimeLong
        // A title timer still at 0 falls back to the duration this activity was launched with. The
        // minimized view then keeps counting from there.
        if (showTimeLong == 0L) {
            showTimeLong = intent.getLongExtra("CONF_DURATION_TIME", 0)
        }

        minimizeServiceIntent!!.putExtra("CONF_DURATION_TIME", showTimeLong)
        minimizeServiceIntent!!.putExtra("MY_CONF_INFO", myTsdkCallInfo as Serializable?)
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
        // Both intents are handed back to the controller so initMiniData can pick them up when the
        // activity reopens.
        MeetingController.getInstance().setAuxServiceIntent(mAuxIntent)
        MeetingController.getInstance().setMinimizeServiceIntent(minimizeServiceIntent)
    }

    private var isRequestOverlayPermission: Boolean = false

    fun showRequestOverlayPermissionDialog() {
        showTipsTwoDialog(content = getString(com.hw.baselibrary.R.string.can_draw_overlays), listener = object : TipsTwoDialog.onConfirmClickListener {

            override fun comfirmClick() {
                // The flag is set before the settings screen opens.
                this@SponsorMeetingActivity.isRequestOverlayPermission = true
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName))
                startActivityForResult(intent, 101)
            }

        })
    }

}
