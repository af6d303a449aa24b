/*
 * Base activity for conference screens that turns login, network and call-end events into toasts,
 * dialogs, screen switches and app exit. One `receiver` object takes every event from the
 * LocalBroadcast helper and routes it by action string. Logout and network actions stay registered
 * from onCreate to onDestroy, but call-end only from onStart to onStop. A separate `receiver_b` on
 * LocalBroadcastManager waits for the no-stream action that `callEnd` itself sends, and then opens
 * NoDurationActivity after a delay. Subclasses adjust behaviour by overriding the open hooks, such
 * as `isRegisterCallEndBroadcast`, `netWorkIsConnect` and `checkHacCall`.
 */
package com.ixvovo.confmodule.actvity

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.WindowManager

import androidx.annotation.RequiresApi
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.hw.baselibrary.common.AppManager
import com.hw.baselibrary.constant.Constants
import com.hw.baselibrary.ui.activity.BaseActivity
import com.hw.baselibrary.utils.LocContext
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.utils.UIUtil
import com.hw.baselibrary.utils.sharedpreferences.EncryptedSPTool
import com.hw.baselibrary.widgets.dialog.TipsOneDialog
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.bean.metting.CallInfo
import com.ixvovo.confmodule.inter.SdkManager
import com.ixvovo.confmodule.manager.metting.CallMgr
import com.ixvovo.confmodule.manager.metting.MeetingMgr
import com.ixvovo.confmodule.module.metting.notification.CallFunc
import com.ixvovo.confmodule.module.metting.ui.InvitedPointCallActivity
import com.ixvovo.confmodule.module.metting.ui.NoDurationActivity
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.confmodule.util.ActivityUtil
import com.ixvovo.confmodule.util.NotifyUtil
import com.ixvovo.confmodule.util.TimerUtil

import java.lang.ref.WeakReference

abstract class BaseConfActivity : BaseActivity(){
    /**
     * Levels 4–5 give excellent, 2–3 give good and 1 gives medium. Any other value falls through
     * to excellent, so 3 maps to good while 0 or 7 map to excellent.
     */
    fun getMeetingSignalRes(level: Int): Int {
        return if (4 > level || 5 < level) {
            if (2 > level || 3 < level) {
                if (level == 1) {
                    R.mipmap.network_signal_quality_medium
                } else {
                    R.mipmap.network_signal_quality_excellent
                }
            } else {
                R.mipmap.network_signal_quality_good
            }
        } else {
            R.mipmap.network_signal_quality_excellent
        }
    }

    /**
     * Stored session flags are cleared with logout set to true, and AppManager closes the app's
     * activities. Loading and both dialogs are dismissed before finish() so no window is left
     * attached to the finishing activity.
     */
    open fun exitApp() {
        exitAppToClear(true)
        AppManager.instance.exitApp(this)
        hideLoading()
        dismissTipsOneDialog()
        dismissTipsTwoDialog()
        finish()
    }
    open fun hideStatusBar(){
        //设置全屏
        val params = window.attributes
        // OR-ing keeps the window flags already set, and assigning the attributes back is what
        // applies the change to the window.
        params.flags =params.flags or WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.attributes = params
    }
    /**
     * Returns true only when an adapter exists, it is enabled, and the HEADSET profile is
     * connected or connecting. Disconnected and disconnecting states give false.
     */
    open fun isBluetoothEarphoneAvailable(): Boolean {
        val mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter()
        if (mBluetoothAdapter == null) {
            // Device does not support Bluetooth
            return false
        }
        var flag = false
        if (mBluetoothAdapter.isEnabled) {
            val a2dp = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)
            if (a2dp == BluetoothProfile.STATE_CONNECTED
                || a2dp == BluetoothProfile.STATE_CONNECTING
            ) {
                flag = true
            }
        }
        return flag
    }
    /**
     * Stores the logout flag and deletes the listed meeting and risk-consent keys. Other encrypted
     * preferences are left untouched.
     */
    protected open fun exitAppToClear(isLogout: Boolean) {
        EncryptedSPTool.putBoolean("is_logout", isLogout)
        EncryptedSPTool.remove("is_vmr")
        EncryptedSPTool.remove("vmr_acceddnumber")
        EncryptedSPTool.remove("vmr_conf_id")
        EncryptedSPTool.remove("isAgreeRiskGuestPwdRandomWarning")
        EncryptedSPTool.remove("isAgreeRiskPersonalId")
        EncryptedSPTool.remove("isAgreeRiskGuestPwd")
        EncryptedSPTool.remove("isAgreeRiskChairmanPwd")
        EncryptedSPTool.remove("is_vmr_2.0_id")
        EncryptedSPTool.remove("meeting_chairman")
    }
    /**
     * The SDK logout and local cleanup happen at once, while the app exit waits until the user
     * confirms the dialog.
     */
    open fun logoutByRes(resId: Int) {
        SdkManager.logOut()
        exitAppToClear(true)
        val repeatInfo = resources.getString(resId)
        showTipsOneDialog(repeatInfo, object : TipsOneDialog.onConfirmClickListener {
            override fun comfirmClick() {
                exitApp()
            }
        })
    }

    /**
     * After a 500 ms delay, NoDurationActivity is opened with CLEAR_TOP, so an existing instance
     * is brought forward and the activities above it are finished. The message, which may be null,
     * travels in the "showNoNetDialogInfo" extra.
     */
    open fun showNoNetDialog(msg: String?) {
        TimerUtil.delay(500) {
            val intent = Intent(this@BaseConfActivity, NoDurationActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            intent.putExtra("showNoNetDialogInfo", msg)
            startActivity(intent)
        }
    }
    companion object {
        //显示一个可取消的dialog
        @JvmStatic
        protected val MESSAGE_CODE_DIALOG_CANCELABLE = 0x10

        //显示一个toast
        @JvmStatic
        protected val MESSAGE_CODE_SHOW_TOAST = 0x50
    }

    /**
     * Kept apart from broadcastNames because this action is registered and unregistered in
     * onStart/onStop, and only when isRegisterCallEndBroadcast() allows it.
     */
    protected val callEndBroadcastNames = arrayOf("com.huawei.opensdk.call.end")

    /**
     * Created on first use, and at the latest in onDestroy when its pending messages are removed.
     */
    protected val mUiHandler: HandlerMessage<BaseConfActivity> by lazy { HandlerMessage(this) }

    private val broadcastNames = arrayOf(
        "com.huawei.opensdk.login.logout",
        "com.ixtanex.cloundlink.networkstate"
    )

    /**
     * Shared by both LocalBroadcast registrations. Logout is ignored while "join_meeting_nologin"
     * is true. Network data is cast to Boolean, so any other payload throws.
     */
    private val receiver = object : LocalBroadcastReceiver {
        override fun onReceive(action: String?, data: Any?) {
            //判断是否是退出登录广播
            if ("com.huawei.opensdk.login.logout" == action && !EncryptedSPTool.getBoolean("join_meeting_nologin", false)) {
                logOutHandler(data)
            } else if ("com.ixtanex.cloundlink.networkstate" == action) {
                netWorkIsConnect(data as Boolean)
            } else if ("com.huawei.opensdk.call.end" == action) {
                // Loading is hidden on the UI thread before callEnd picks a message.
                UIUtil.runUI(Runnable { hideLoading() })
                callEnd(data)
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun onRestart() { //非最小化时将当前界面移到前台
        super.onRestart()
        // Brings this screen to the front only when the meeting controller is not minimized.
        if (!MeetingController.getInstance().isMinimize && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ActivityUtil.moveToFront(this)
        }
    }

    /**
     * The payload must be a CallInfo, or the cast throws. The toast is chosen first by isFocus and
     * then by reasonCode on the UI thread. For example, code 50331750 shows the
     * conference-not-exist text when isFocus is true. When isFocus is false it shows the
     * user-offline text if peerNumber starts with "025", and otherwise the conference-not-exist
     * text.
     */
    open fun callEnd(data: Any?) {
        val callInfo = data as CallInfo
        LogUtil.i(
            "name:" + javaClass.name + ",ACTION_CALL_END," + "callEnd" +
                    ".isFocus:" + callInfo.isFocus + ",ReasonCode:" + callInfo.reasonCode
        )
        runOnUiThread(Runnable {
            if (callInfo.isFocus) {
                when (callInfo.reasonCode) {
                    50331770 -> ToastHelper.showShort(
                        getString(R.string.cloudLink_meeting_failed)
                    )
                    50331817 -> {
                        // The disconnection flag is consumed here: when it is set, the toast is
                        // skipped and the flag reset, so the suppression applies to one call end
                        // only.
                        if (!MeetingMgr.getInstance().isDisconnection) {
                            ToastHelper.showShort(
                                getString(R.string.cloudLink_meeting_tls_error)
                            )
                        } else {
                            MeetingMgr.getInstance().isDisconnection = false
                        }
                    }

                    50331776 -> when {
                        EncryptedSPTool.getBoolean("join_meeting_nologin") -> ToastHelper.showShort(
                            getString(R.string.cloudLink_joinconf_err_749)
                        )
                        else -> ToastHelper.showShort(
                            getString(R.string.account_not_found)
                        )
                    }

                    50331749 -> ToastHelper.showShort(
                        getString(R.string.cloudLink_meeting_join_503)
                    )
                    50331648, 50331750 -> ToastHelper.showShort(
                        getString(R.string.cloudLink_meeting_confNotExit)
                    )
                    50331745 -> ToastHelper.showShort(
                        getString(R.string.cloudLink_meeting_endConfSuccess)
                    )
                    else -> ToastHelper.showShort(
                        getString(R.string.cloudLink_meeting_confEnd)
                    )
                }
            } else {
                when (callInfo.reasonCode) {
                    50331750 -> {
                        val peerNumber = callInfo.peerNumber
                        if (peerNumber.startsWith("025")) {
                            ToastHelper.showShort(
                                getString(R.string.cloudLink_meeting_userOffline)
                            )
                        } else {
                            ToastHelper.showShort(
                                getString(R.string.cloudLink_meeting_confNotExit)
                            )
                        }
                    }
                    50331770 -> ToastHelper.showShort(
                        getString(R.string.cloudLink_call_failed)
                    )
                    50331817 -> {
                        // Same one-shot suppression as the focus branch, with the call-specific
                        // text.
                        if (!MeetingMgr.getInstance().isDisconnection) {
                            ToastHelper.showShort(
                                getString(R.string.cloudLink_meeting_call_tls_error)
                            )
                        } else {
                            MeetingMgr.getInstance().isDisconnection = false
                        }
                    }
                    50331776 -> when {
                        EncryptedSPTool.getBoolean("join_meeting_nologin") -> ToastHelper.showShort(
                            getString(R.string.cloudLink_joinconf_err_749)
                        )
                        else -> ToastHelper.showShort(
                            getString(R.string.account_not_found)
                        )
                    }
                    50331781 -> ToastHelper.showShort(
                        getString(R.string.cloudLink_meeting_callHangUp)
                    )
                    50331768, 50331801 ->
                        ToastHelper.showShort(getString(R.string.cloudLink_meeting_endCall))
                    else -> {
                        // When the no-stream flag is set, a broadcast goes out instead of a toast.
                        // receiver_b then schedules `runnable`, which clears the flag.
                        if (EncryptedSPTool.getBoolean(Constants.IS_NO_STREAM_DURATION)) {  //没有层流，拦截
                            LocalBroadcastManager.getInstance(this@BaseConfActivity).sendBroadcast(Intent("com.ixtanex.cloundlink.noduration"))
                        } else {
                            ToastHelper.showShort(
                                getString(R.string.cloudLink_meeting_callEnd)
                            )
                        }
                    }
                }
            }
        })
    }

    /**
     * Matches the message text against localized strings, and ignores null or unmatched data.
     * Three of the cases log out through a confirmation dialog, while disconnection shows a toast
     * and exits at once.
     */
    internal fun logOutHandler(data: Any?) {
        when {
            null == data -> return
            data.toString() == getString(R.string.cloudLink_login_loginRepeat) -> {
                logoutByRes(R.string.cloudLink_login_loginRepeat)
            }
            data.toString() == getString(R.string.cloudLink_theAccountIsStoppedByTheServer) -> {
                logoutByRes(R.string.cloudLink_theAccountIsStoppedByTheServer)
            }
            data.toString() == getString(R.string.cloudLink_accountExpired) -> {
                logoutByRes(R.string.cloudLink_accountExpired)
            }
            data.toString() == getString(R.string.cloudLink_loginout_disconnection) -> {
                ToastHelper.showShort(getString(R.string.cloudLink_loginout_disconnection))
                SdkManager.logOut()
                exitApp()
            }
        }
    }

    /**
     * A pending call held by MeetingController cancels the notification, starts the ringtone and
     * opens the invitation screen. The join type is 4 for a focus video call, 1 for focus audio, 9
     * for a non-focus video call and 6 for non-focus audio.
     */
    protected open fun checkHacCall() {
        //存在会话
        val tempCallInfo = MeetingController.getInstance().tempCallInfo
        if (tempCallInfo != null) {
            NotifyUtil.cancelNotify(this)
            //开启振铃声
            CallMgr.getInstance().startPlayRingingTone(CallFunc.RINGING_FILE_PATH)
            val actionIntent = Intent(this, InvitedPointCallActivity::class.java)
            //在新任务中启动，且不显示在最近任务列表中
            actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
            val voiceJoinType =
                if (tempCallInfo.isFocus) {
                    if (tempCallInfo.isVideoCall) 4 else 1
                } else {
                    if (tempCallInfo.isVideoCall) 9 else 6
                }
            actionIntent?.putExtra("call_info", tempCallInfo)
            actionIntent?.putExtra("VOICE_JOIN_TYPE", voiceJoinType)
            // Started from LocContext rather than this activity, which is why
            // FLAG_ACTIVITY_NEW_TASK is added above.
            ActivityUtil.startActivity(LocContext.getContext(), actionIntent)
        }
    }

    override fun onResume() {
        // The pending call is checked before super.onResume() runs.
        checkHacCall()
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Stays registered for the whole lifetime, and is undone in onDestroy.
        LocalBroadcast.getInstance().registerBroadcast(receiver, broadcastNames)
        // 注册无层流断会广播
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.ixtanex.cloundlink.noduration")
        // The no-stream action uses LocalBroadcastManager, not the LocalBroadcast helper, so it
        // needs its own unregister in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver_b, intentFilter)
    }

    private val receiver_b = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == "com.ixtanex.cloundlink.noduration") {
                // The 600 ms delay runs on `handler`, and onDestroy removes it so a destroyed
                // activity does not open NoDurationActivity.
                handler.postDelayed(runnable, 600)
            }
        }
    }
    /**
     * Clearing IS_NO_STREAM_DURATION after the switch lets later call ends show the normal toast
     * again.
     */
    var runnable: Runnable = Runnable {
            //断会
            val intent = Intent(this@BaseConfActivity, NoDurationActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
            EncryptedSPTool.putBoolean(Constants.IS_NO_STREAM_DURATION, false)

    }
    /**
     * A plain Handler uses the looper of the thread that builds the activity.
     */
    private val handler = Handler()

    override fun onStop() {
        super.onStop()
        // Paired with registerCallEndBroadcast in onStart, so call-end events reach only started
        // screens.
        unRegisterCallEndBroadcast()
    }

    override fun onStart() {
        super.onStart()
        registerCallEndBroadcast()
    }

    protected open fun registerCallEndBroadcast() {
        if (isRegisterCallEndBroadcast()) {
            LocalBroadcast.getInstance().registerBroadcast(receiver, callEndBroadcastNames)
        }
    }

    /**
     * Subclasses return false to opt out of call-end handling; both register and unregister check
     * it, so they stay balanced.
     */
    open fun isRegisterCallEndBroadcast(): Boolean {
        return true
    }

    protected open fun unRegisterCallEndBroadcast() {
        if (isRegisterCallEndBroadcast()) {
            LocalBroadcast.getInstance().unRegisterBroadcast(receiver, callEndBroadcastNames)
        }
    }

    protected open fun netWorkIsConnect(isConnect: Boolean) {
        // Only forwards the state; subclasses override to react on screen.
        MeetingController.getInstance().setHaveNet(isConnect)
    }

    override fun onDestroy() {
        super.onDestroy()
        // A null token removes every pending message and callback on the UI handler.
        mUiHandler.removeCallbacksAndMessages(null)
        handler.removeCallbacks(runnable)
        LocalBroadcastManager.getInstance(this)
            .unregisterReceiver(receiver_b)
        LocalBroadcast.getInstance().unRegisterBroadcast(receiver, broadcastNames)

    }
    /**
     * Holds the activity weakly, so queued messages do not keep a destroyed activity in memory.
     * The handler is bound to the main looper.
     */
    class HandlerMessage<T : BaseConfActivity>(t: T) :
        Handler(Looper.getMainLooper()) {
        private val reference: WeakReference<T>? = WeakReference(t)
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Messages arriving after the activity has been collected are dropped.
            if (reference == null || reference.get() == null) {
                return
            }

            when (msg.what) {


                MESSAGE_CODE_DIALOG_CANCELABLE -> {

                }
                // msg.obj must be a String. Any other type makes the cast throw, and the exception
                // is caught and printed without a toast.
                MESSAGE_CODE_SHOW_TOAST -> try {
                    ToastHelper.showShort(msg.obj as String)
                    Log.d("BaseActivity", "申请主席成功handleMessage: " + msg.obj)

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }
}
