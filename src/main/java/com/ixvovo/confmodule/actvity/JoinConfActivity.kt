/*
 * Runs the join-conference screen: the user enters a conference ID and optional password, then
 * joins by video or voice, or places a direct call to that ID. The join buttons first validate
 * input into the confId and confPwd fields, then request camera/microphone permission, and only on
 * grant read the mic and camera toggles and hand the join to HuaweiCallImp behind a loading
 * dialog. startCall is a variant that first looks up the conference's sites to check the password.
 * Broadcasts close the screen on a successful join and clear the loading state when a call ends.
 */
package com.ixvovo.confmodule.actvity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.hw.baselibrary.common.AppManager
import com.hw.baselibrary.databinding.DataBindingConfig
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.KeyboardUtils
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.PermissionUtils
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.utils.UIUtil
import com.ixvovo.confmodule.BR
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.common.ConfConfigure
import com.ixvovo.confmodule.inter.HuaweiCallImp
import com.ixvovo.confmodule.lifecycle.BroadcastLifecycle
import com.ixvovo.confmodule.listener.NoDoubleClickListener
import com.ixvovo.confmodule.manager.metting.CallMgr
import com.ixvovo.confmodule.module.metting.ui.InvitedPointCallActivity
import com.ixvovo.confmodule.module.metting.ui.sponsormeeting.SponsorMeetingActivity
import com.ixvovo.confmodule.net.ConfControlServiceCoroutines
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.confmodule.view.CustomToggleButton
import com.ixvovo.confmodule.viewmodel.JoinConfViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class JoinConfActivity: BaseDataBindingActivity() {

    companion object {
        fun startActivity(context: Context) {
            val intent = Intent(context, JoinConfActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * Assigned in initViewModel, so initViewModel must run before getDataBindingConfig reads it,
     * or the lateinit access throws.
     */
    private lateinit var joinConfViewModel: JoinConfViewModel

    /**
     * Read from ConfigApp once, on first use, and cached for the activity's lifetime.
     */
    private val sipNumber: String by lazy { ConfigApp.sipNumber }

    private val noDoubleClickListener: NoDoubleClickListener = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View?) {
            // Matches the clicked view by comparing it with each button looked up by ID; a view
            // that matches none of them is ignored.
            when (v) {
                findViewById<FrameLayout>(R.id.flVideoJoin) -> {
                    // checkJoinInfo returns true when the input is invalid, so this return stops
                    // the join.
                    if (checkJoinInfo()) return
                    checkPermission(true)
                }
                findViewById<FrameLayout>(R.id.flVoiceJoin) -> {
                    if (checkJoinInfo()) return
                    checkPermission(false)
                }
                findViewById<TextView>(R.id.tvVideoCall) -> {
                    callSite(true)
                }
                findViewById<TextView>(R.id.tvVoiceCall) -> {
                    callSite(false)
                }
            }
        }
    }

    private var confId: String = ""
    private var confPwd: String = ""


    override fun getDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_join_conf, BR.joinConfViewModel, joinConfViewModel)
    }


    override fun initViewModel() {
        joinConfViewModel = ViewModelProvider(this).get(JoinConfViewModel::class.java)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_join_conf
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        lifecycle.addObserver(BroadcastLifecycle(actions, joinConfReceiver))
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun doBusiness() {
    }

    override fun setListeners() {
        findViewById<FrameLayout>(R.id.flVideoJoin).setOnClickListener(noDoubleClickListener)
        findViewById<FrameLayout>(R.id.flVoiceJoin).setOnClickListener(noDoubleClickListener)
        findViewById<TextView>(R.id.tvVideoCall).setOnClickListener(noDoubleClickListener)
        findViewById<TextView>(R.id.tvVoiceCall).setOnClickListener(noDoubleClickListener)
    }

    /**
     * Uses the raw conference ID text as the call target and skips the ID-empty check and password
     * handling that the join path does.
     */
    private fun callSite(enableCamera: Boolean) {
        val confId = findViewById<EditText>(R.id.etConfId).text.toString().trim()
        CallMgr.getInstance().startCall(confId, enableCamera, confId)
    }


    /**
     * Returns true on failure (an empty ID), and as a side effect stores the trimmed ID and
     * password in fields that checkPermission's grant callback later reads.
     */
    private fun checkJoinInfo(): Boolean {
        confId = findViewById<EditText>(R.id.etConfId).text.toString().trim()
        if (TextUtils.isEmpty(confId)) {
            ToastHelper.showShort(R.string.input_meeting_ID)
            return true
        }
        // Strips leading and trailing characters with code at or below a space, so control
        // characters go as well as blanks.
        confPwd = findViewById<EditText>(R.id.etConfPwd).text.toString().trim { it <= ' ' }
        return false
    }

    /**
     * Validates the input and then looks up the conference's sites before joining. The password
     * check is skipped when the local SIP number already appears among the sites.
     */
    fun startCall(enableCamera: Boolean) {
        if (checkJoinInfo()) return
        lifecycleScope.launch(Dispatchers.Main) {
            try {
                val result = ConfControlServiceCoroutines.getConfSitesBySmcConfId(confId)
                val confInfo = result.data
                if (result != null && result.code == 0 && confInfo != null) {
                    // 判断本端是否通过了安全认证,是，则不需要判断密码是否正确
                    var isPassCheck = false
                    for (site in confInfo.siteInfoList) {
                        // The part before the last '@' is compared with the SIP number, e.g.
                        // "1001@host" gives "1001"; a URI without '@' is compared whole.
                        if (site.siteUri.substringBeforeLast("@") == sipNumber) {
                            isPassCheck = true
                            break
                        }
                    }
                    // An empty password is let through. A non-empty one must equal either the
                    // conference password or the chairman password.
                    if (!isPassCheck && confPwd.isNotEmpty()
                        && confPwd != confInfo.confPwd && confPwd != confInfo.chairmanPwd
                    ) {
                        ToastHelper.showShort("会议密码错误")
                        return@launch
                    }
                    checkPermission(enableCamera)
                } else {
                    ToastHelper.showShort(getString(R.string.account_not_found))
                }
            } catch (e: Exception) {
                LogUtil.e("startCall,error:"+e.toString())
                checkPermission(enableCamera)
            }
        }
    }

    private fun checkPermission(enableCamera: Boolean) {
        PermissionUtils.requestCameraAndMicroPermission(enableCamera, object : PermissionUtils.FullCallback {
            // The toggles are read only after permission is granted, so ConfConfigure holds the
            // switch states at join time.
            override fun onGranted(permissionsGranted: MutableList<String>?) {
                //音/视频设置项
                ConfConfigure.enabledMic = findViewById<CustomToggleButton>(R.id.toggleMic).isSwitchOn
                ConfConfigure.enabledCamera = findViewById<CustomToggleButton>(R.id.toggleCamera).isSwitchOn
                LogUtil.i("ConfConfigure.enabledMic:" + ConfConfigure.enabledMic
                        + ",ConfConfigure.enabledCamera:" + ConfConfigure.enabledCamera)
                // Uses the confId/confPwd fields filled by the last checkJoinInfo call, then
                // clears both inputs whatever joinConf returns.
                startCallVoip(confId, confPwd, enableCamera)
                findViewById<EditText>(R.id.etConfId).setText("")
                findViewById<EditText>(R.id.etConfPwd).setText("")
            }

            // Shows a one-button tip whose text depends on whether camera permission was requested
            // along with the microphone.
            override fun onDenied(permissionsDeniedForever: MutableList<String>?, permissionsDenied: MutableList<String>?) {
                if (enableCamera) {
                    val content: String = getString(R.string.permission_audio_and_video_setting)
                    showTipsOneDialog(content)
                } else {
                    val content: String = getString(R.string.permission_audio_setting)
                    showTipsOneDialog(content)
                }
            }
        })
    }

    private fun startCallVoip(confId: String, confPwd: String, enableCamera: Boolean) {
        KeyboardUtils.hideSoftInput(findViewById<EditText>(R.id.etConfId))
        val text: String = getString(R.string.cloudLink_meeting_joinJonfIng)
        // The loading dialog stays up after a successful joinConf and is hidden later by onStop or
        // the call-end broadcast. Only a false return hides it here.
        showLoading(text)
        //调用内部提供的加入会议的接口
        val ret = HuaweiCallImp.getInstance().joinConf(confId, confPwd, enableCamera)
        if (!ret) {
            hideLoading()
        }
    }

    override fun onStop() {
        // Hides the loading dialog when the screen is no longer visible, for example when the
        // conference UI opens on a successful join.
        hideLoading()
        super.onStop()
    }


    override fun showNetworkError() {
    }

    override fun onError(text: String) {
    }

    /**
     * Answers false; this screen gets call-end events through joinConfReceiver, which lists the
     * call-end action itself.
     */
    override fun isRegisterCallEndBroadcast(): Boolean {
        return false
    }

    /**
     * Initialized during construction, before initView passes it to BroadcastLifecycle, even
     * though it is declared below that method.
     */
    private val actions = arrayOf("com.ixtanex.cloundlink.joinconfsuccess",
        "com.ixtanex.cloundlink.joinconfsuccess__FINISH_SPONSOR",
        "com.huawei.opensdk.call.end"
    )

    private val joinConfReceiver: LocalBroadcastReceiver = object :
        LocalBroadcastReceiver {
        override fun onReceive(action: String?, obj: Any?) {
            when (action) {
                "com.ixtanex.cloundlink.joinconfsuccess",
                "com.ixtanex.cloundlink.joinconfsuccess__FINISH_SPONSOR" -> {
                    // Both join-success actions close this screen on the UI thread.
                    UIUtil.runUI { finish() }
                }
                "com.huawei.opensdk.call.end" -> { //通话结束
                    UIUtil.runUI { hideLoading() }
                    val activity: Activity? = AppManager.instance.getCurActivity()
                    // callEnd is skipped when the current foreground activity is
                    // InvitedPointCallActivity or SponsorMeetingActivity. In every other case it
                    // gets the broadcast payload.
                    if (activity !is InvitedPointCallActivity
                        && activity !is SponsorMeetingActivity
                    ) {
                        callEnd(obj)
                    }
                }
            }
        }

    }

}
