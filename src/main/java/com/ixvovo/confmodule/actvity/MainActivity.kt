/*
 * Hosts the home screen: a four-tab bar (conference, contacts, call records, settings) backed by
 * fragments, plus a local-broadcast receiver that reacts to switching between app and desktop,
 * network changes, time without a media stream and call end. initView builds the tabs, registers
 * the receiver and creates the foreground-service intent. Later receiver callbacks start or stop
 * that service, show or hide the offline banner, and run a 120-second countdown that opens the
 * login screen. The receiver and countdown live until onDestroy, which disposes the countdown and
 * unregisters the receiver. Back press logs out and removes the task unless a call is in progress.
 */
package com.ixvovo.confmodule.actvity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.fragment.app.Fragment

import com.flyco.tablayout.bean.TabEntity
import com.flyco.tablayout.listener.CustomTabEntity
import com.hw.baselibrary.common.AppManager
import com.hw.baselibrary.constant.Constants
import com.hw.baselibrary.net.respone.VersionBean
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.utils.rom.SystemUtil
import com.hw.baselibrary.utils.sharedpreferences.EncryptedSPTool
import com.hw.baselibrary.widgets.dialog.TipsTwoDialog
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.bean.metting.CallInfo
import com.ixvovo.confmodule.db.GreenDaoUtil
import com.ixvovo.confmodule.fragment.CallRecordListFragment
import com.ixvovo.confmodule.fragment.HomeContactsDatabindingFragment
import com.ixvovo.confmodule.fragment.HomeCreateConfFragment
import com.ixvovo.confmodule.fragment.HomeSettingFragment
import com.ixvovo.confmodule.inter.HuaweiCallImp
import com.ixvovo.confmodule.inter.HuaweiLoginImp
import com.ixvovo.confmodule.inter.SdkManager
import com.ixvovo.confmodule.module.metting.ui.InvitedPointCallActivity
import com.ixvovo.confmodule.module.metting.ui.NoDurationActivity
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.module.metting.ui.sponsormeeting.SponsorMeetingActivity
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.confmodule.service.BeforeService
import com.ixvovo.confmodule.view.dialog.UpdateDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_home.*

import java.util.concurrent.TimeUnit

class MainActivity : BaseConfActivity() {

    companion object {
        /**
         * FLAG_ACTIVITY_NEW_TASK lets this be called from a context that is not an Activity, such
         * as a service; the boolean extra defaults to true.
         */
        fun startActivity(context: Context, isCallingShow: Boolean = true) {
            val intent = Intent(context, MainActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("IS_CALLING_SHOW",isCallingShow)
            context.startActivity(intent)
        }
    }

    override fun bindLayout(): Int  = R.layout.activity_home

    /**
     * Tab i shows fragments[i], so the order added in initTabLayout must match the order of the
     * icon and title arrays there.
     */
    val fragments by lazy { ArrayList<Fragment>() }
    private var currentTab: Int = 0
    private var updateDialog: UpdateDialog? = null
    private var hintDialog: UpdateDialog? = null

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        initTabLayout()
        registerBroadcast()
        // The receiver is registered before this line runs, so a backtoapp or backtodesk broadcast
        // arriving in between finds a null intent, and start/stopBeforeService then do nothing.
        beforeServiceIntent = Intent(this,BeforeService::class.java)

        // Shown at most once, and only while the app is still battery-optimised:
        // `showBackgroundActive()` sets `requestIgnoreBattery` before the dialog appears.
        if (!SystemUtil.isIgnoringBatteryOptimizations() && !ConfigApp.requestIgnoreBattery){
            showBackgroundActive()
        }
    }

    override fun isRegisterCallEndBroadcast() = false

    private fun showBackgroundActive() {
        ConfigApp.requestIgnoreBattery = true
        showTipsTwoDialog(content = getString(R.string.open_active_in_background), confirmText = getString(R.string.setting), listener = object : TipsTwoDialog.onConfirmClickListener {
            override fun comfirmClick() {
                // Confirming hands off to the system request to exempt the app from battery
                // optimisation; dismissing leaves the app optimised.
                SystemUtil.requestIgnoreBatteryOptimizations()
            }
        })
    }


    override fun setListeners() {

    }

    override fun doBusiness() {
    }

    override fun initData(bundle: Bundle?) {
        LogUtil.i("")
        // The application context is used so the database setup is not tied to this activity's
        // lifetime.
        GreenDaoUtil.initDataBase(application.applicationContext)
    }


    private fun initTabLayout() {
        // Entities are built index by index from three parallel arrays, so titles and
        // selectedIcons need at least as many entries as normalIcons (four).
        val mTabEntities = lazy { arrayListOf<CustomTabEntity>() }
        val normalIcons = intArrayOf(
                R.drawable.ic_home_tab_conf_normal,
                R.drawable.ic_home_tab_book_normal,
                R.drawable.ic_home_tab_callrecord_normal,
                R.drawable.ic_home_tab_setting_normal)
        val selectedIcons = intArrayOf(
                R.drawable.ic_home_tab_conf_selected,
                R.drawable.ic_home_tab_book_selected,
                R.drawable.ic_home_tab_callrecord_selected,
                R.drawable.ic_home_tab_setting_selected)
        val titles = arrayOf("会议", getString(R.string.label_all_contacts), getString(R.string.recent_call), getString(R.string.setting))
        for (i in 0 until normalIcons.size) {
            mTabEntities.value.add(TabEntity(titles[i], selectedIcons[i], normalIcons[i]))
        }
        fragments.add(HomeCreateConfFragment.newInstance())
        fragments.add(HomeContactsDatabindingFragment.newInstance())
        fragments.add(CallRecordListFragment.newInstance(true))
        fragments.add(HomeSettingFragment.newInstance())
        // The tab layout hosts the fragments in the flContent container and switches between them
        // through this activity's fragment manager.
        tabLayout.setTabData(mTabEntities.value,this,R.id.flContent, fragments)
        tabLayout.currentTab = currentTab
    }



    /**
     * super is not called, so the default back behaviour never runs. The window is dimmed to 0.7
     * and onResume restores it to 1.0. During a call the task only moves to the back, which keeps
     * the call alive. Otherwise the SDK session is logged out and the task is removed.
     */
    override fun onBackPressed() {
        setAlpha(0.7F)
        overridePendingTransition(R.anim.in_from_left,R.anim.out_to_right);

        LogUtil.i("onBackPressed,isCalling:${HuaweiCallImp.getInstance().isCalling}")
        if (HuaweiCallImp.getInstance().isCalling){
            moveTaskToBack(true)
            AppManager.instance.bringMainTaskBackToFront()
        }else{
            SdkManager.logOut()
            finishAndRemoveTask()
        }
    }

    /**
     * The attributes object must be assigned back to window.attributes for the new alpha to take
     * effect.
     */
    private fun setAlpha(alpha: Float = 1.0F) {
        val attributes = window.attributes
        attributes.alpha = alpha
        window.attributes = attributes
    }

    /**
     * One receiver serves both registrations, broadcastNames and callEndBroadcastNames, so
     * call-end events arrive here too.
     */
    private val receiver = object : LocalBroadcastReceiver {
        override fun onReceive(action: String?, `object`: Any?) {
            when(action){
                "com.ixtanex.cloundlink.backtoapp" -> {
                    // The foreground service is left running while the user sends auxiliary
                    // content or has a minimised meeting.
                    if (!MeetingController.getInstance().isSelfSendAux && !MeetingController.getInstance().isMinimize){
                        stopBeforeService()
                    }
                }
                "com.ixtanex.cloundlink.backtodesk" -> {
                    if (!MeetingController.getInstance().isSelfSendAux && !MeetingController.getInstance().isMinimize){
                        startBeforeService()
                    }
                }

                "com.ixtanex.cloundlink.networkstate" -> {
                    // The payload must be a Boolean, where true means the network is back. Any
                    // other type fails the cast.
                    if (`object` as Boolean){
                        flNetWork.visibility = View.GONE
                        disNotNetWorkSubscribe()
                    }else{
                        flNetWork.visibility = View.VISIBLE
                        // Going offline shows the banner and starts the countdown. A true event
                        // before it ends hides the banner and cancels the countdown.
                        createNotNetWorkDis()
                    }
                }
                //超过时间离会
                "com.ixtanex.cloundlink.nostreamduration" -> {
                    val isOnConf = MeetingController.getInstance().isMinimize || MeetingController.getInstance().isSelfSendAux
                    val duration = `object` as Int
                    LogUtil.zzz("无码流：", duration)
                   // Worked cases while in a meeting: 10 or 20 shows the toast, 25 does nothing,
                   // and 30 or more ends the call. A duration of 0 also passes the modulo test and
                   // shows the toast.
                   if (duration >= 30){
                            if (isOnConf){
                                runOnUiThread {
                                    // The flag is written before endCall so that the call-end
                                    // branch below sees it and opens NoDurationActivity instead of
                                    // the network check.
                                    EncryptedSPTool.putBoolean(Constants.IS_NO_STREAM_DURATION,true)
                                    if (MeetingController.getInstance().call != null){
                                       MeetingController.getInstance().call.endCall()
                                    }
                                }
                            }

                    }else if (duration % 10 == 0){
                       if (isOnConf){
                           runOnUiThread {
                               ToastHelper.showShort(getString(R.string.cloudLink_no_stream_duration_time))
                           }
                       }

                   }
                }

                "com.huawei.opensdk.call.end" -> {
                    runOnUiThread {
                        hideLoading()
                    }
                    // Only a CallInfo payload is handled. The flag is cleared after the screen is
                    // started, so the next call end takes the isNotHaveNet path.
                    if (`object` is CallInfo){
                        if (EncryptedSPTool.getBoolean(Constants.IS_NO_STREAM_DURATION)){
                            val intent = Intent(this@MainActivity, NoDurationActivity::class.java)
                            // With CLEAR_TOP, if NoDurationActivity is already in the task, the
                            // activities above it are finished rather than a second copy being
                            // stacked.
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                            startActivity(intent)
                            EncryptedSPTool.putBoolean(Constants.IS_NO_STREAM_DURATION,false)
                        }else{
                            MeetingController.getInstance().isNotHaveNet()
                        }
                    }
                }
            }
        }
    }
    private val broadcastNames: Array<String> = arrayOf("com.ixtanex.cloundlink.loguploading",
            "com.ixtanex.cloundlink.networkstate","start_before_service", "com.ixtanex.cloundlink.backtodesk", "com.ixtanex.cloundlink.backtoapp",
            "com.ixtanex.cloundlink.nostreamduration","stop_before_service")

    private fun registerBroadcast() {
        // The login singleton registers its own receiver in addition to this activity's two local
        // registrations.
        HuaweiLoginImp.getInstance().registerReceiver()
        LocalBroadcast.getInstance().registerBroadcast(receiver, broadcastNames)
        registerCallEndBroad()
    }

    private fun unRegisterBroadcast() {
        LocalBroadcast.getInstance().unRegisterBroadcast(receiver, broadcastNames)
        unRegisterCallEndBroad()
    }

    fun unRegisterCallEndBroad() {
        LocalBroadcast.getInstance().unRegisterBroadcast(receiver, callEndBroadcastNames)
    }

    fun registerCallEndBroad() {
        LocalBroadcast.getInstance().registerBroadcast(receiver, callEndBroadcastNames)
    }

    override fun onDestroy() {
        // Disposing first keeps the countdown from launching LoginActivity after the activity is
        // gone.
        disNotNetWorkSubscribe()
        unRegisterBroadcast()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        LogUtil.i("onResume")
        setAlpha()
        // The banner is hidden only when the controller reports a network; otherwise it keeps
        // whatever state the last networkstate broadcast set.
        if (MeetingController.getInstance().haveNet){
            flNetWork.visibility = View.GONE
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtil.i("onPause")
    }

    override fun onStop() {
        super.onStop()
        LogUtil.i("onStop")
    }

    override fun onStart() {
        super.onStart()
        LogUtil.i("onStart")
    }

    /**
     * Number of one-second ticks before the offline countdown gives up.
     */
    private val NOT_NETWORK_COUNT = 120L
    private var notNetWorkSubscribe : Disposable? = null

    /**
     * 创建断网2分钟计时器，到时跳转登录页
     */
     fun createNotNetWorkDis() {
        Log.d("intervalRange","createNotNetWorkDis")
        // Disposing any running countdown first means only one timer exists, so repeated offline
        // events restart it from zero.
        disNotNetWorkSubscribe()
        // intervalRange(0, 120, 0, 1 s) emits 0 through 119, the first one immediately. The 120th
        // tick (it = 119) arrives about 119 s in and opens the login screen. Ticks are delivered
        // on the main thread.
        notNetWorkSubscribe = Observable.intervalRange(0, NOT_NETWORK_COUNT, 0, 1, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({
                    Log.d("intervalRange","intervalRange:$it")
                    if (it + 1 == NOT_NETWORK_COUNT) {
                        disNotNetWorkSubscribe()
                        LoginActivity.startActivity(this)
                    }
                },{
                    disNotNetWorkSubscribe()
                    LoginActivity.startActivity(this)
                })
    }

     fun disNotNetWorkSubscribe(){
        LogUtil.d("disNotNetWorkSubscribe:$notNetWorkSubscribe,isDisposed:${notNetWorkSubscribe?.isDisposed}")
        // The field is cleared only when a live subscription is disposed. An already disposed one
        // keeps its reference, and dispose is not called on it again.
        if (notNetWorkSubscribe != null && !notNetWorkSubscribe!!.isDisposed){
            notNetWorkSubscribe?.dispose()
            notNetWorkSubscribe = null
        }
    }

    private fun confActivityIsActive() : Boolean{
        // A video call looks for SponsorMeetingActivity and any other call looks for
        // InvitedPointCallActivity. A null simpleName becomes an empty lookup key.
        val simpleName =  if (MeetingController.getInstance().isVideo) SponsorMeetingActivity::class.simpleName
            else InvitedPointCallActivity::class.simpleName
        return AppManager.instance.getConfControlActivity(simpleName ?: "") != null
    }

    override fun showNetworkError() {
    }

    override fun onError(text: String) {
    }

    override fun onSaveInstanceState(outState: Bundle) {
    }

    var beforeServiceIntent: Intent? = null

    fun stopBeforeService() {
        LogUtil.zzz("stopBeforeService","关闭前台服务")
        beforeServiceIntent?.let { stopService(it) }
    }

    fun startBeforeService() {
        LogUtil.zzz("startBeforeService","开启前台服务")
        // The package is set on the intent, so startService resolves the service only within this
        // app's own package.
        beforeServiceIntent?.setPackage(packageName)
        beforeServiceIntent?.let { startService(it) }
    }

    private fun showUpdateDialog(contentBean: VersionBean.ContentBean) {
        // The dialog is kept in updateDialog; its update callback has an empty body.
        updateDialog = UpdateDialog(this, contentBean)
        updateDialog!!.setUpdateListener(object : UpdateDialog.onUpdateListener {
            override fun onUpdate() {
            }
        })
        updateDialog!!.show()
    }

    private fun showHintDialog(contentBean: VersionBean.ContentBean) {
        hintDialog = UpdateDialog(this, contentBean)
        hintDialog!!.setUpdateListener(object : UpdateDialog.onUpdateListener {
            override fun onUpdate() {
                // Pressing update on the hint dialog only closes it.
                hintDialog!!.dismiss()
            }
        })
        hintDialog!!.show()
        // The hint text is applied after show() has been called.
        hintDialog!!.setHintContent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogUtil.i("onNewIntent")
    }

    private fun queryVersion() {
    }
}
