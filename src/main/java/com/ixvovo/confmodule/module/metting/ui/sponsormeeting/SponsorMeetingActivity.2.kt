package com.ixvovo.confmodule.module.metting.ui.sponsormeeting

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.huawei.ecterminalsdk.base.TsdkOnEvtConfBaseInfoInd
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.utils.UIUtil
import com.ixtanex.cloundlink.manager.SwitchAudioRouteManager
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.actvity.BaseConfActivity
import com.ixvovo.confmodule.bean.metting.CallInfo
import com.ixvovo.confmodule.bean.metting.Member
import com.ixvovo.confmodule.bean.metting.MyTsdkCallInfo
import com.ixvovo.confmodule.listener.OnDragTouchListener
import com.ixvovo.confmodule.manager.AudioRouteManager
import com.ixvovo.confmodule.manager.metting.CallMgr
import com.ixvovo.confmodule.manager.metting.MeetingMgr
import com.ixvovo.confmodule.manager.metting.VideoMgr
import com.ixvovo.confmodule.module.metting.contract.SponsorMeetingContract
import com.ixvovo.confmodule.module.metting.presenter.SponsorMeetingPresenter
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.confmodule.service.MinimizeService
import com.ixvovo.confmodule.util.PhoneUtil
import com.ixvovo.confmodule.util.TimerUtil
import com.ixvovo.confmodule.util.constant.ConfConstant
import com.ixvovo.confmodule.view.CustomViewPager
import com.ixvovo.confmodule.view.FloatNormalView

class SponsorMeetingActivity : BaseConfActivity(),
    SponsorMeetingContract.SponsorMeetingView, ViewPager.OnPageChangeListener, FloatNormalView.OnFloatClickListener {
    private var mOrientation = 0

    /**
     * This is read from touch and broadcast callbacks, so writes must be visible across threads.
     */
    @Volatile
    var isAuxData = false

    /**
     * 是否显示小窗口
     */
    private var changeShow = 0

    /**
     * 是否是SVC会议
     */
    var isSVCMeeting = false

    /**
     * SVC断开前一页位置
     */
    var tempRedusChecked = 0

    /**
     * 传过来的会议对象
     */
    var myTsdkCallInfo: MyTsdkCallInfo? = null

    /**
     * SVC会议vp所有成员列表
     */
    val svcMemberList = mutableListOf<Member>()//SVC会议所有成员列表

    var mPresenter: SponsorMeetingPresenter? = null
    var adapter: MySponsorPageAdapter? = null
    private var svcPages = 0
    private var watchMember: Member? = null//当前正在被观看的会员
    private var voiceNum = 0
    private var callInfo: CallInfo? = null
    private var meetingId = ""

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
        // This throws if no meeting info has been set yet.
        myTsdkCallInfo!!.subject = tsdkOnEvtConfBaseInfoInd.param!!.confBaseInfo.subject
        //判断是否为永久会议
        MeetingController.getInstance().isPermanentMeeting = TextUtils.isEmpty(tsdkOnEvtConfBaseInfoInd.param.confBaseInfo.endTime)
        // The button and join state are updated through UIUtil.runUI, since this callback may
        // arrive off the UI thread.
        UIUtil.runUI(object : Runnable {
            override fun run() {
                this@SponsorMeetingActivity.getTitleController().setEnabledMinBtn(true)
                MeetingController.getInstance().setJoinConfSuccess(true)
            }
        })
    }

    /**
     * AVC landscape uses SCREEN_ORIENTATION_LANDSCAPE, while SVC landscape gets
     * SCREEN_ORIENTATION_USER so the user can rotate. Portrait is requested for both, but the
     * override below drops it for non-SVC meetings.
     */
    fun setHorizontal(horizontal: Boolean) {
        LogUtil.zzz("setHorizontal,横竖屏->$horizontal")
        requestedOrientation =
            if (horizontal) if (isSVCMeeting) ActivityInfo.SCREEN_ORIENTATION_USER else ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Non-SVC meetings accept only landscape or reverse landscape requests, and anything else is
     * ignored. SVC meetings accept any value, record it in mOrientation and tell the bottom
     * controller whether the screen is portrait.
     */
    override fun setRequestedOrientation(requestedOrientation: Int) {
        LogUtil.zzz("requestedOrientation,横竖屏:$requestedOrientation,isSVCMeeting:$isSVCMeeting")
        if (isSVCMeeting) {
            super.setRequestedOrientation(requestedOrientation)
            mOrientation = requestedOrientation
            getBottomController()!!
                .setScreenPortrait(mOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || mOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT)
        } else if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            super.setRequestedOrientation(requestedOrientation)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These flags let the meeting show over the lock screen, wake the display and keep it on.
        window.addFlags(
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_FULLSCREEN
                    or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        // The minimize service is stopped because the full meeting screen is now showing.
        MinimizeService.stopService((this as Context))
        this.mPresenter = SponsorMeetingPresenter(this, this as Context)
        mPresenter!!.registerBroadcast()
        registerBroadcast()

        //是否是从悬浮窗界面回来的，默认为false
        val isFirstCreate = this.isMiniback() || this.isAuxBack()
        // This branch runs when returning from the minimized or auxiliary-share view, so earlier
        // meeting state is kept.
        if (isFirstCreate) {
            Log.d("SponsorMeetingActivity", "isAuxBack: 结束共享")
            // finish() does not return, so the rest of onCreate still runs after it.
            if (MeetingController.getInstance().finishsp) {
                MeetingController.getInstance().finishsp = false
                finish()
            }
            initMiniData()
            updateTsDkMobileAudioRoute(SwitchAudioRouteManager.getInstance().audioRoute)
        } else {
            // A fresh entry resets the shared controller state and restarts the meeting timer.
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
        // Only a fresh entry schedules the float toggle, 500 ms later.
        if (!isFirstCreate) {
            TimerUtil.delay(500, Runnable { closeOrOpenFloat(false, 777) })
        }
    }

    private fun initListener() {
        if (null == myTsdkCallInfo) {
            LogUtil.e("SponsorMeetingActivity", "initListener isConf myTsdkCallInfo is null ")
            return
        }
        (findViewById<CustomViewPager>(R.id.vpVideo)).setCanRightScrollListener(object : CustomViewPager.CanRightScrollListener {
            override fun noRightScroll(x: Float): Boolean {
                val hasSvcScroll = isAuxData
                // The limit is page 1, or page 2 when an auxiliary page comes first.
                val defPageNum = if (hasSvcScroll) 2 else 1
                val isAtNearLastPage = (findViewById<CustomViewPager>(R.id.vpVideo)).getCurrentItem() >= defPageNum
                // Forward paging is blocked only for non-chairmen in an SVC big conference who
                // have reached that page.
                val flag =
                    MeetingController.getInstance().isSvcBigConf() && !MeetingController.getInstance().isChairman && isAtNearLastPage
                // The hint is shown only for a leftward drag (x < 0), though the block applies
                // whatever the sign.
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
        LocalBroadcast.getInstance().registerBroadcast(receiver, *broadcastNames)
    }

    private val broadcastNames: Array<String> =
        arrayOf(
            ConfConstant.CHANGE_VOICE_SWITCH_Tular,
            ConfConstant.CHANGE_VOICE_BYTE,
            ConfConstant.VOICE_SIZE,
            ConfConstant.VIEW_PAGER_TO_MEETING_CONTROLLER,
            ConfConstant.VIEW_PAGER_TO_AUXSHAREVIEW,
            ConfConstant.VIEW_PAGER_NOEXISTENCE_AUX,
        )

    /**
     * 接收会议状态广播
     */
    private val receiver: LocalBroadcastReceiver =
        object : LocalBroadcastReceiver(true) {
            override fun onReceive(context: Context, type: String) {
                super.onReceive(context, type)
                when (type) {
                    ConfConstant.VIEW_PAGER_TO_MEETING_CONTROLLER -> {

                    }
                    ConfConstant.VIEW_PAGER_TO_AUXSHAREVIEW -> {

                    }
                    // The speaker view is at index 1 when an auxiliary page precedes it, otherwise
                    // at 0.
                    ConfConstant.CHANGE_VOICE_SWITCH_Tular ->
                        adapter!!.setSpeakView(
                            if (isAuxData) 1 else 0,
                            true
                        )
                    ConfConstant.CHANGE_VOICE_BYTE ->  //保存当前说话人的音量
                        voiceNum =
                            CallMgr.getInstance().getMediaSpeakVolume()
                    ConfConstant.VOICE_SIZE -> updateTopViewVoice()
                    ConfConstant.VIEW_PAGER_NOEXISTENCE_AUX -> {
                        val rootFloatView = findViewById<FrameLayout>(R.id.rootFloatView)
                        if (null != rootFloatView) {
                            (findViewById<View>(R.id.linJishiqi) as LinearLayout)
                                .visibility =
                                if (rootFloatView.childCount == 0 && !MeetingController.getInstance().isSvcBigConf()) View.VISIBLE else View.GONE
                        }
                    }
                }
            }
        }
            .apply {
                setBroadcastNames(broadcastNames)
            }

    fun initData() {
        // On later calls the existing adapter is refreshed instead of rebuilt, which keeps its
        // fragments.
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
        val memberList: MutableList<Member> = ArrayList<Member>(svcMemberList)
        var isContainWatchMember = false
        val iterator = memberList.iterator()
        while (iterator.hasNext()) {
            val member = iterator.next()
            // Only video members still in the conference are kept. The watched member survives
            // only if it is among them.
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
            // Pages after the first hold three members each, so this is ceil((n-1)/3). For
            // example, 1 member gives 0, 4 give 1 and 5 give 2.
            svcPages = if (memberList.size == 1) 0 else if ((memberList.size - 1) % 3 == 0) (memberList.size - 1) / 3 else (memberList.size - 1) / 3 + 1
            // One extra page is always counted, and a second one when auxiliary data is shown. For
            // example, 5 members with aux data give 2 + 2 = 4.
            var totalPage = svcPages + if (isAuxData) 2 else 1//重新设置总页面
            // The saved page index is clamped to totalPage so a shrinking member list cannot leave
            // it past the end.
            if (tempRedusChecked > totalPage) {//页面位置重校
                tempRedusChecked = totalPage
            }
            refreshIndicator(tempRedusChecked)
        }
        // The adapter gets 0 member pages for non-SVC meetings, whatever the count above.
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

    private fun SvcMeetingInit() {
        val memberList: MutableList<Member> = ArrayList<Member>(svcMemberList)

        //过滤音频成员
        val iterator = memberList.iterator()
        while (iterator.hasNext()) {
            // Unlike refreshAdapter, only audio members are dropped here. Participant status is
            // not checked.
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
            frameLayout.setOnTouchListener(OnDragTouchListener(object :
                OnDragTouchListener.onDragClickListener {
                override fun onClick() {
                    LogUtil.i(" rootFloatView.setOnTouchListener isSVCMeeting = $isSVCMeeting")
                    // Taps are ignored in SVC meetings.
                    if (isSVCMeeting) {
                        return
                    }
                    // Odd tap counts send false and even ones send true, so each tap flips the
                    // view.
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
            val serializable = intent.extras!!.getSerializable("MY_CONF_INFO") as MyTsdkCallInfo?
            if (null != serializable) {
                // When the meeting type is unchanged, only the info object is replaced and
                // orientation and rotation are left alone.
                if (null != myTsdkCallInfo && serializable.isSVC == myTsdkCallInfo!!.isSVC) {
                    myTsdkCallInfo = serializable
                } else {
                    myTsdkCallInfo = serializable
                    isSVCMeeting = myTsdkCallInfo!!.isSVC
                    if (!isSVCMeeting) {
                        VideoMgr.getInstance().changeRotation(0)
                    }
                    if (isSVCMeeting) {
                        // This calls super directly, so mOrientation and the bottom controller's
                        // portrait flag are not updated here.
                        super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                        restLocWindow(false)
                    }
                }
            } else {
                // A missing MY_CONF_INFO extra clears the current info.
                myTsdkCallInfo = serializable
            }
        }
        updateTsDkMobileAudioRoute(SwitchAudioRouteManager.getInstance().audioRoute)
        LogUtil.zzz("收到会控结果回调")
    }

    private fun initView() {
        LogUtil.d("initView: start---------------")
        initSignalController()
        initTitleController()
        initBottomController()
        initVideoCallMenuPopWindow()

        // Meeting info must be read before meetingId and isSVCMeeting are derived below.
        if (intent.extras != null) myTsdkCallInfo =
            intent.extras!!.getSerializable("MY_CONF_INFO") as MyTsdkCallInfo?
        if (!TextUtils.isEmpty(intent.getStringExtra("dial"))) {
            // When a "dial" extra is present, "call_info" must hold a CallInfo. A missing extra
            // makes this non-null cast throw.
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
            updateTsDkMobileAudioRoute(SwitchAudioRouteManager.getInstance().audioRoute)
        }
        if (null != myTsdkCallInfo) {
            meetingId = getMeetingId(myTsdkCallInfo!!.peerNumber)
            isSVCMeeting = myTsdkCallInfo!!.isSVC
        }
        // This holds a Configuration.ORIENTATION_* value until setRequestedOrientation overwrites
        // it with an ActivityInfo constant.
        mOrientation = resources.configuration.orientation
        VideoMgr.getInstance()?.changeRotation(mOrientation)
        initFloatWindow()
        setData(true, null)
        if (isSVCMeeting) {
            LogUtil.zzz("SVC视频会议")
            setHorizontal(false)
            restLocWindow(false)
        } else {
            LogUtil.zzz("AVC视频会议")
            setHorizontal(true)
            restLocWindow(true)
        }

        getBottomController().setMode(3)
        if (MeetingMgr.getInstance().isOneLiveConference  //直播会议
        ) initAuditDirView()
        (findViewById<View>(R.id.vpVideo) as CustomViewPager).addOnPageChangeListener(this)
        // A phone call already active on a fresh entry is handed to the presenter.
        if (!isMiniback() && PhoneUtil.isTelephonyCalling()) {
            mPresenter!!.receivedMobileCall(false, true)
        }
        LogUtil.d("initView: end---------------")
        addWaterText()
        createQueryConfSubscribe()
    }
}
