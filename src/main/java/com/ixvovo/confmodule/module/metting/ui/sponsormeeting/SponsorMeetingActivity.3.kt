package com.ixvovo.confmodule.module.metting.ui.sponsormeeting

import android.content.res.Configuration
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.DateUtils
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.widgets.dialog.TipsTwoDialog
import com.ixtanex.cloundlink.module.meeting.ui.meeting_controller.IMeetingBottomController
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.actvity.BaseConfActivity
import com.ixvovo.confmodule.bean.metting.Member
import com.ixvovo.confmodule.manager.metting.VideoMgr
import com.ixvovo.confmodule.module.metting.contract.SponsorMeetingContract
import com.ixvovo.confmodule.module.metting.presenter.SponsorMeetingPresenter
import com.ixvovo.confmodule.module.metting.ui.ParticipantsActivity
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.IMeetingSignalController
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.IMeetingTitleController
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.view.CustomViewPager
import com.ixvovo.confmodule.view.FloatNormalView
import com.ixvovo.confmodule.view.dialog.EndConfSelectDialog
import com.ixvovo.confmodule.view.dialog.KeyBordDialog
import com.ixvovo.confmodule.view.popupwindow.VideoCallMenuPopWindow

class SponsorMeetingActivity : BaseConfActivity(), SponsorMeetingContract.SponsorMeetingView, ViewPager.OnPageChangeListener, FloatNormalView.OnFloatClickListener {

    private var meetingId :String = ""
    private var mOrientation :Int = 0
    private var watchMember: Member? = null
    var isSVCMeeting : Boolean = false// 是否是SVC会议
    var isFirstStart : Boolean = false
    var adapter: MySponsorPageAdapter? = null
    /**
     * Marked volatile so a write on one thread is seen by readers on other threads without
     * locking.
     */
    @Volatile
    var isAuxData = false //现在是否有辅流
    private var AuxStateChange:Boolean = false //辅流状态是否变化

    var mPresenter: SponsorMeetingPresenter? = null
    private var keyBordDialog: KeyBordDialog? = null
    /**
     * Index of the pager page last recorded; scrollToMain uses it to choose the branch.
     */
    var tempRedusChecked :Int = 0 //上一次页码
    private fun addWaterText() {
        val childCount = findViewById<ConstraintLayout>(R.id.clMarkContent).childCount
        val sb = StringBuilder()
        val displayName = ConfigApp.getDisplayName()
        // TextUtils.isEmpty is true for null too, so a missing display name also falls back to the
        // SIP URI.
        if (TextUtils.isEmpty(displayName)) {
            sb.append(ConfigApp.getSipUri())
        } else {
            sb.append(displayName)
        }
        sb.append("\t\t\t\t")
        sb.append(DateUtils.getCurrentTime("yyyy-MM-dd"))
        sb.append("\t\t\t\t")
        sb.append(ConfigApp.getUserLoginId())
        sb.append("\t\t\t\t")
        // One segment is display name (or SIP URI), date and login id, each followed by four tabs.
        // The builder already holds that segment, so two more appends leave three copies: S
        // becomes S S S.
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
     * The prefix is removed first, then everything from '*', then everything from '@'. With prefix
     * P, "P123*9@host" gives "123". An '@' after a '*' is already gone by the third step.
     */
    private fun getMeetingId(confId:String): String {
        LogUtil.i("confId:$confId")
        var id = confId
        if (id.indexOf(ConfigApp.callPrefix) > -1) {
            // This drops as many leading characters as the prefix is long, wherever indexOf found
            // it.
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
        signalController.setAuxChangeListener(object : IMeetingSignalController.IAuxChangeListener{
            override fun isAux(): Boolean {
                // Aux counts as active when a remote aux stream is flagged or this device sends
                // one itself.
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
                // This throws if the presenter has not been assigned, unlike the other handlers,
                // which skip the call.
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
        updateMicRes(false)
    }

    /**
     * 与会人员列表Activity
     */
    private fun startParticipantsActivity() {
        showLabel()
        // The share member's account id is passed only while an aux stream is flagged; otherwise
        // an empty string is passed.
        ParticipantsActivity.startActivity(this, meetingId, false, isSVCMeeting, if (isAuxData) MeetingController.getInstance().shareMemberAccountId else "")
        // The flag is cleared after the participants screen is started, since this page is no
        // longer in front.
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
        videoCallMenuPopWindow.setPopupGravity(Gravity.TOP).setBackground(ContextCompat.getDrawable(this, R.color.tran)).showPopupWindow(view)
        videoCallMenuPopWindow.setLayoutRes(MeetingController.getInstance().isFloatWindowOpen, MeetingController.getInstance().isVideoOpen, mOrientation == 1 || mOrientation == 9)
    }

    /**
     * 初始化通话菜单View
     */
    private fun initVideoCallMenuPopWindow() {
        videoCallMenuPopWindow.setCallMenuClickListener(object : VideoCallMenuPopWindow.onCallMenuClickListener{
            override fun closePip() {
                // While an aux stream exists and page 0 is shown, the floating-window toggle does
                // nothing and the menu icon is not updated.
                if (isAuxData && findViewById<CustomViewPager>(R.id.vpVideo).currentItem == 0)
                    return
                if (MeetingController.getInstance().isFloatWindowOpen) {
                    closeOrOpenFloat(true,Thread.currentThread().stackTrace[2].lineNumber)
                } else {
                    closeOrOpenFloat(false,Thread.currentThread().stackTrace[2].lineNumber)
                }
                // The icon is read back after the toggle, so it shows the state closeOrOpenFloat
                // left behind.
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
        })
    }

    /**
     * 显示输入键盘
     */
    private fun showKeyBordDialog() {
        // A new dialog is built on every call and replaces the previous reference.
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
        endOrLeaveConfDialog.setEndOrLeaveClickListener(object : EndConfSelectDialog.onEndOrLeaveClickListener{
            override fun endConf() {
                showConfirmEndConfDialog()
            }

            override fun leaveConf() {
                mPresenter?.leaveConf()
            }
        })
        endOrLeaveConfDialog.show()
    }

    /**
     * 结束会议对话框
     */
    private fun showConfirmEndConfDialog() {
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
        val rlBottomHeight = findViewById<RelativeLayout>(R.id.rlBottomView).getHeight()
        var rlBottomAuditParams = findViewById<RelativeLayout>(R.id.rlBottomView).getLayoutParams() as ConstraintLayout.LayoutParams
        // The margins are raw pixels. The bottom margin lifts the view by its own current height
        // plus 15, and that height is 0 before the first layout pass.
        rlBottomAuditParams.setMargins(15, 0, 0, rlBottomHeight + 15)
        findViewById<RelativeLayout>(R.id.rlBottomView).setLayoutParams(rlBottomAuditParams)
    }

    /**
     * The current page and aux state are saved before setData, because setData only reloads
     * through initData when AuxStateChange is true. A rotation without an aux stream keeps the
     * current pages.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val configuration = resources.configuration
        mOrientation = configuration.orientation
        VideoMgr.getInstance().changeRotation(mOrientation)
        setFloatWandH(Thread.currentThread().stackTrace[2].lineNumber)
        signalController.onScreenRotation(false, isAuxData || MeetingController.getInstance().isSelfSendAux)
        tempRedusChecked = findViewById<CustomViewPager>(R.id.vpVideo).currentItem
        AuxStateChange = isAuxData
        setData(true, null)
        // Orientation 1 (Configuration.ORIENTATION_PORTRAIT) and 9 both count as portrait, the
        // same test used for the pop-up menu layout.
        bottomController.setScreenPortrait(mOrientation == 1 || mOrientation == 9)
        LogUtil.i("mOrientation:$mOrientation,configuration.orientation:" + configuration.orientation)
    }

    /**
     * The label and title timer start only when isFirstStart is set and isConf is true. The data
     * argument is not read.
     */
    private fun setData(isConf: Boolean, data: Any?) {
        if (isFirstStart && isConf) {
            showLabel()
            titleController.startTimer()
        }
        if (AuxStateChange) {
            Log.d("SponsorMeetingActivity", "initData: AuxStateChange")
            initData()
        }
    }

    internal fun watchAttendee(member: Member, isScroll: Boolean) {
        if (isScroll) {
            scrollToMain()
        }
        this.watchMember = member
        adapter?.setWatchMember(member)
        LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.call.hwcloudlink.watchattendee", member)
    }

    /**
     * With an aux stream and the pager off page 0, page 1 counts as the main view. Otherwise the
     * pager goes to page 0 and rb1/rb2 follow. rb3 is always cleared.
     */
    internal fun scrollToMain() {
        if (isAuxData && tempRedusChecked != 0) {
            LogUtil.zzz("有辅流 scrolltomain = 1")
            tempRedusChecked = 1
            findViewById<CustomViewPager>(R.id.vpVideo).currentItem = tempRedusChecked
            findViewById<RadioButton>(R.id.rb2).isChecked = true
            findViewById<RadioButton>(R.id.rb1).isChecked = false
        } else {
            LogUtil.zzz("没辅流 scrolltomain = 0")
            // If the pager was not on page 0, the adapter is attached again before jumping to page
            // 0, so its pages are rebuilt from current data. This throws if adapter is null.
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
}
