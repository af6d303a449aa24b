package com.ixvovo.confmodule.module.metting.ui.sponsormeeting

import android.os.Handler
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import androidx.viewpager.widget.ViewPager
import com.huawei.ecterminalsdk.base.TsdkConfRole
import com.huawei.ecterminalsdk.base.TsdkMobileAuidoRoute
import com.hw.baselibrary.constant.Constants
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.utils.UIUtil
import com.hw.baselibrary.utils.rom.SystemUtil
import com.hw.baselibrary.utils.sharedpreferences.EncryptedSPTool
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.actvity.BaseConfActivity
import com.ixvovo.confmodule.bean.metting.Member
import com.ixvovo.confmodule.manager.metting.MeetingMgr
import com.ixvovo.confmodule.module.metting.contract.SponsorMeetingContract
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.util.ActivityUtil
import com.ixvovo.confmodule.util.ConfigAppUtil
import com.ixvovo.confmodule.view.FloatNormalView

class SponsorMeetingActivity : BaseConfActivity(), SponsorMeetingContract.SponsorMeetingView, ViewPager.OnPageChangeListener, FloatNormalView.OnFloatClickListener {

    //辅流数据进来置为true
    @Volatile
    var isAuxData = false

    internal var isSVCMeeting = false

    private var startAuxServiceCameraStatus = false//启动屏幕共享服务的时候默认是否开启视频状态


    //清晰度选择
    internal var tempRedusChecked = 0

    //正在广播的成员
    private var temp_broad_member: Member? = null
    //生成新的svc member list
    internal val svcMemberList = ArrayList<Member>()

    private var meetingTitle: String? = ""
    private var meetingId = ""

    private lateinit var handler: Handler
    private var confRunnable: Runnable? = null
    private lateinit var tempList: MutableList<Member>

    override fun refreshMemberList(memberList: List<Member>) {
        LogUtil.zzz("refreshMemberList," + "刷新与会者列表" + memberList.size)
        //在成员列表刷新时更新数据
        if (memberList.size == 1) {
            updateView(13, memberList[0].isMute, "")
        }

        // The lock only covers posting the block; the block itself runs on the UI thread, which is
        // where svcMemberList and tempList are rebuilt here.
        synchronized(this) {
            runOnUiThread {

                // Both flags are reset before each pass, so they end true only if a joined member
                // in this list sets them again.
                MeetingController.getInstance().setBroadMember(false)

                svcMemberList.clear()
                MeetingController.getInstance().setHasChairman(false)
                var listSize: Int

                listSize = memberList.size
                var videoJoinMeeting = 0
                var hasWatch = false
                var i = 0
                // Only members with isJoinConf go into svcMemberList; audio-only members are not
                // counted in videoJoinMeeting.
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
                            // The view scrolls to the main screen only on the first broadcaster or
                            // when the broadcaster's number changes, but watchMember and the
                            // broadcast are refreshed on every pass.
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
                        // The self entry is handled even when it has not joined.
                        if (member.isSelf) {
                            reflushDataForSalf(member)
                        }
                    }
                    i++
                }
                MeetingController.getInstance().videoJoinMeeting = videoJoinMeeting
                // A NullPointerException here is only logged so the rest of the refresh still
                // runs; the name is shown again below once the subject is set.
                try {
                    displayMeetingName()
                } catch (e: NullPointerException) {
                    Log.e("SponsorMeetingActivity", "refreshMemberList: " + e.message)
                }

                // tempList keeps the last joined list and must be initialised before the first
                // refresh. initData reruns only for SVC meetings, and only when the joined list
                // differs from that copy.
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
                    // The float decision runs only in the foreground on the meeting page and
                    // outside a live-only conference. With more than one joined member it acts
                    // only while aux data is coming in.
                    if (SystemUtil.isRunningForeground(this) && MeetingController.getInstance().isInMeetingPage
                            && !MeetingMgr.getInstance().isOneLiveConference) {
                            LogUtil.i("svcMemberList.size:" + svcMemberList.size)
                            if (svcMemberList.size > 1) {
                                if (isAuxData) {
                                    if (tempRedusChecked == 1 && MeetingController.getInstance().tempfloat != 2) {
                                        // The stack-trace line number identifies the call site, as
                                        // the line parameter of reopenCamera does.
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
                            if (isAuxData && tempRedusChecked == 1 && MeetingController.getInstance().isAuditDirSpeak){
                                closeOrOpenFloat(false, Thread.currentThread().stackTrace[2].lineNumber)
                            }else if (!isAuxData && tempRedusChecked == 0 && MeetingController.getInstance().isAuditDirSpeak){
                                closeOrOpenFloat(false,Thread.currentThread().stackTrace[2].lineNumber)
                            }else{
                                closeOrOpenFloat(true,Thread.currentThread().stackTrace[2].lineNumber)
                            }
                    }

                if (!UIUtil.isEmpty(MeetingMgr.getInstance().subject)) {
                    // meetingId starts empty; in that mode a placeholder keeps the title from
                    // ending in "()".
                    if (UIUtil.isService3() && TextUtils.isEmpty(meetingId)) {
                        meetingId = Constants.TEMP_CONF_INFO
                    }
                    displayMeetingName()
                }
            }
        }
    }
    /**
     * A chairman role sets the chairman flag. Any other role clears it only on the meeting page,
     * and in a big SVC conference also drops the watched member.
     */
    private fun reflushDataForSalf(member: Member) {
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
            if (EncryptedSPTool.getBoolean(ConfigApp.getUserLoginId() + "_AUDIO") == member.isMute) {
                handler.post(confRunnable)
            }
            MeetingController.getInstance().hasSyncVoiceState = true
        }
    }

    override fun confEnd() {
        LogUtil.i("confEnd")
        // Teardown waits 300 ms before hiding loading and leaving.
        handler.postDelayed({
            //隐藏加载View
            hideLoading()
            //结束最小化服务
            if (minimizeServiceIntent != null) {
                stopService(minimizeServiceIntent)
            }
            //离开返回主界面
            ActivityUtil.bringMainTaskBackToFront()
            // Finishes the activity this one started with request code 1003.
            finishActivity(1003)
            overridePendingTransition(0, R.anim.dialog_out_anim)
            if (MeetingController.getInstance().isNotHaveNet) {
                showNoNetDialog(getString(R.string.cloudLink_meeting_tls_error))
            }
        }, 300)
    }

    override fun toBackStartService() {

        // Waits 500 ms once if the aux service has not stopped; the state is not checked again
        // after the delay.
        if (!ConfigAppUtil.isIsAuxServiceStopped()) {//没有正常stop的时候等待一会
        LogUtil.d("wait for stopAuxService")
        handler.postDelayed({ goBackgroundAndStartService() }, 500)
        } else {
        goBackgroundAndStartService()
        }
    }

    private fun goBackgroundAndStartService() {
        LogUtil.d("enter goBackgroundAndStartService()")
        // The camera state is captured before closeCamera, which would otherwise overwrite it.
        startAuxServiceCameraStatus = MeetingController.getInstance().isVideoOpen

        closeCamera(2097)
        MeetingController.getInstance().setSelfSendAux(true)
        runOnUiThread {
            bottomController.setShareRes(true)
        }
        LogUtil.d("leave goBackgroundAndStartService()")
    }




    override fun showStreamDialog(isAudio: Boolean) {
        // Stream info is shown as aux when aux data is received or when this side sends aux.
        signalController.showStreamInfoDialog(isAudio, if (isAuxData) true else if (MeetingController.getInstance().isSelfSendAux) true else false)
    }

    override fun updateTsDkMobileAudioRoute(audioRoute: TsdkMobileAuidoRoute) {
        LogUtil.zzz("updateTsDkMobileAudioRoute audioRoute = $audioRoute")
        runOnUiThread { bottomController.setSpeakerRes( audioRoute) }
    }

    fun reopenCamera(line: Int) {
        LogUtil.i("reopenCamera:$line")

        runOnUiThread {
            closeCamera(2929)
            openCamera(2931)
        }
    }

    /**
     * Returns true when rootFloatView exists and is visible, false when it is absent or not
     * visible.
     */
    override fun floatIsClose(): Boolean {
        val fragmentContainer = findViewById<FrameLayout>(R.id.rootFloatView)
        return fragmentContainer != null && fragmentContainer.visibility == View.VISIBLE
    }

    override fun handleChairmanResult(type: Constants.ParticipantEvent, name: String, result: Int) {
        runOnUiThread { }
    }

    override fun displayMeetingName() {
        runOnUiThread {

            LogUtil.i("meetingTitle:$meetingTitle,meetingId:$meetingId")
            // For example, title "Weekly" and id "123" display as "Weekly(123)".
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
        // Codes 1 to 8 get their own message; any other code falls back to the generic
        // share-failed text.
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
}
