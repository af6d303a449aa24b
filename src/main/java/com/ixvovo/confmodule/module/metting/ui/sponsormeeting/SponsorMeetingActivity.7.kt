package com.ixvovo.confmodule.module.metting.ui.sponsormeeting

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager.widget.ViewPager
import com.hw.baselibrary.constant.Constants
import com.hw.baselibrary.utils.DisplayUtil
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.UIUtil
import com.hw.baselibrary.utils.sharedpreferences.EncryptedSPTool
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.actvity.BaseConfActivity
import com.ixvovo.confmodule.manager.metting.MeetingMgr
import com.ixvovo.confmodule.manager.metting.VideoMgr
import com.ixvovo.confmodule.module.metting.contract.SponsorMeetingContract
import com.ixvovo.confmodule.module.metting.presenter.SponsorMeetingPresenter
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.confmodule.service.MinimizeService
import com.ixvovo.confmodule.util.TimerUtil
import com.ixvovo.confmodule.view.CustomViewPager
import com.ixvovo.confmodule.view.FloatNormalView

class SponsorMeetingActivity : BaseConfActivity(), SponsorMeetingContract.SponsorMeetingView, ViewPager.OnPageChangeListener, FloatNormalView.OnFloatClickListener {

    internal var mPresenter: SponsorMeetingPresenter? = null
    private val broadcastNames: Array<String>
    internal var mAuxIntent: Intent? = null
    private var mOrientation = 0
    private var receiver: LocalBroadcastReceiver? = null
    /**
     * Marked volatile because it is read in page callbacks and may be written from another thread.
     */
    @Volatile
    internal var isAuxData = false
    internal var isSVCMeeting = false
    private var manualDrag = false
    internal var tempRedusChecked = 0
    internal var isFirstStart = false
    override fun bindLayout(): Int {
        return R.layout.activity_spponaor_meeting
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        setStateBarMargin()
    }

    override fun onResume() {
        super.onResume()
        // The finish request is consumed once, so a later resume does not close the page again.
        if (MeetingController.getInstance().finishsp) {
            Log.d(TAG, "onResume: finish")
            MeetingController.getInstance().finishsp = false
            finish()
        }
        isRequestOverlayPermission = false
        updateSystemCallStatus()
        MeetingController.getInstance().isInMeetingPage = true
        getBottomController().setShareRes(MeetingController.getInstance().isSelfSendAux)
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
        // The page is in the foreground, so the minimized-window service is no longer needed.
        MinimizeService.stopService(this)
        mPresenter!!.reflushSensor()
        // 断开AUX
        if (MeetingController.getInstance().isSelfSendAux && EncryptedSPTool.getBoolean("is_close_aux", false)) {
            stopService(mAuxIntent)
            LogUtil.d("onResume: stopService")
        }
        if (!isSVCMeeting) {
            VideoMgr.getInstance().changeRotation(0)
        }
    }

    private var isRequestOverlayPermission = false
    override fun onStop() {
        super.onStop()
        stopTimer()
        isFirstStart = false
        MeetingController.getInstance().isInMeetingPage = false
        LogUtil.i("Constants.IS_SHOW_PARTICIPANTS:" + Constants.IS_SHOW_PARTICIPANTS + ",isRequestOverlayPermission:" + isRequestOverlayPermission)
        // 权限请求
        if (!Constants.IS_SHOW_PARTICIPANTS && !isRequestOverlayPermission) {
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
        // line is only logged; the calls below pass their own fixed tags.
        LogUtil.i("closeOrOpenCamera,open:$open,line:$line")
        if (open) {
            openCamera(lineNum = 3153)
        } else {
            closeCamera(lineNum = 3155)
        }
    }

    private fun closeCamera(lineNum: Int, mandatoryReleasehas: Boolean = false) {
        // Posted to the UI thread so the camera and its button can be updated from lifecycle or
        // other callbacks.
        this.runOnUiThread {
            // A first argument of true closes the camera, matching setCameraRes(true).
            mPresenter!!.closeOrOpenCamera(
                true,
                MeetingController.getInstance().cameraIndex
            )
            getBottomController().setCameraRes(true)
            LogUtil.i("closeCamera:$lineNum")
        }
    }

    private fun openCamera(lineNum: Int) {
        val closeOrOpenCamera = mPresenter!!.closeOrOpenCamera(
            false,
            MeetingController.getInstance().cameraIndex
        )
        getBottomController().setCameraRes(false)
        LogUtil.i("closeOrOpenCamera,closeOrOpenCamera:$closeOrOpenCamera,line:$lineNum")
    }

    override fun onDestroy() {
        LogUtil.d("onDestroy: SponsorMeetingActivity")
        // Unregistered first so no broadcast reaches the presenter or the controllers after they
        // are torn down.
        LocalBroadcast.getInstance().unRegisterBroadcast(
            receiver,
            broadcastNames
        )
        isSVCMeeting = false
        MeetingController.getInstance().isVoicePage = false
        MeetingController.getInstance().isVMR = false
        if (mPresenter != null) mPresenter!!.detachView()
        getTitleController().onDestroy()
        getBottomController().onDestroy()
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
                // The size is set again after a delay to cover layout changes still pending.
                moveFloatViewToBottom(3229)
            }

        }
    }

    /**
     * 延时将float窗口移动到底部
     */
    private fun moveFloatViewToBottom(line: Int) {
        LogUtil.i("moveFloatViewToBottom,line：$line")
        // Orientation is read when the delay ends, not when it is scheduled, so a rotation within
        // the 500 ms is honoured.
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
        if (findViewById<FrameLayout?>(R.id.rootFloatView) != null) {
            LogUtil.zzz("重置本地小窗口位置", "isHorizontal=$isHorizontal")
            val params: ConstraintLayout.LayoutParams
            // The window is 16:9 in either orientation: 160x90 dp in landscape, 90x160 dp in
            // portrait.
            if (isHorizontal) {
                params = ConstraintLayout.LayoutParams(DisplayUtil.dp2px(160f), DisplayUtil.dp2px(90f))
            } else {
                params = ConstraintLayout.LayoutParams(DisplayUtil.dp2px(90f), DisplayUtil.dp2px(160f))
            }
            // New params replace the old ones entirely, so the window always ends up bottom-right,
            // 90 dp above the bottom and 10 dp from the right edge.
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
        // Same count as refreshIndicator. Example: no aux, svcPages = 0 gives 1 page, so all dots
        // are hidden; 2 pages show rb1 and rb2; 3 or more show all three.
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
        // Scrolling is allowed again only once the page has settled exactly, with a pixel offset
        // of 0.
        MeetingController.getInstance().isCanScroll = positionOffsetPixels == 0
    }

    private var svcPages = 0//SVC会议自己滚动的页数
    override fun onPageSelected(position: Int) {
        if (manualDrag) {
            LogUtil.zzz("滑动翻页,page=$position")
        } else {
            LogUtil.zzz("非用户滑动翻页,page=$position")
        }
        // In big-conference mode a non-chairman may not land past the main page, or past the aux
        // page when aux data is shown. The pager snaps back to page 1 (aux shown and the last page
        // was not 0) or page 0, and the dots are set to match.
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
                    // Returning here skips the float handling below; tempRedusChecked already
                    // holds the page the pager was snapped back to.
                    return
                }
            }
        }
        // tempRedusChecked keeps the last accepted page, so the next call can tell which way the
        // user moved.
        tempRedusChecked = position
        refreshIndicator(position)
        // With aux data, page 1 is the aux page. The local float is closed there unless tempFloat
        // is 2, and reopened on every other page.
        if (isAuxData) {
            if (position == 1) {
                if (MeetingMgr.getInstance().isOneLiveConference) {
                    if (MeetingController.getInstance().isAuditDirSpeak) {
                        //1+M发言人右滑
                        VideoMgr.getInstance().clearLocGroup()
                        // The line argument is only a log tag, read from the current stack; which
                        // frame index 2 is depends on the runtime.
                        closeOrOpenFloat(false, Thread.currentThread().stackTrace[2].lineNumber)
                    } else {
                        // 不是发言人
                        closeOrOpenFloat(true, Thread.currentThread().stackTrace[2].lineNumber)
                    }
                } else if (MeetingController.getInstance().tempFloat != 2) {
                    // 在辅流页面,当前如果不开启小窗,则关闭
                    VideoMgr.getInstance().clearLocGroup()
                    closeOrOpenFloat(false, 2699)
                }
            } else {
                // 在辅流页以外的页面,将小窗打开
                closeOrOpenFloat(true, Thread.currentThread().stackTrace[2].lineNumber)
            }
        } else {
            // Without aux data, page 0 closes the float unless tempfloat is 2.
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
        // Page count is main + aux (if shown) + svcPages. Example: aux shown, svcPages = 1 gives 3
        // pages, so index 0 checks rb1, index 2 checks rb3 and index 1 checks rb2.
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
        // SETTLING leaves manualDrag unchanged, so a drag that ends in a fling is still logged as
        // a user swipe in onPageSelected.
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

    companion object {
        private const val TAG = "SponsorMeetingActivity"
    }
}
