/*
 * Lets the user join a conference by ID and optional password, as a video or voice call. A click
 * on either join button runs startCall, which checks the input and looks up the conference ID
 * through ConfControlServiceCoroutines. If the lookup succeeds, it asks for camera and microphone
 * permission, copies the toggle states into ConfConfigure, then starts the join through
 * HuaweiCallImp. The confId and confPwd fields carry the checked input from the click into the
 * permission callback. A loading indicator covers the join and is hidden by a local broadcast when
 * the call connects or ends, when the join fails, or when the fragment stops.
 */
package com.ixvovo.confmodule.fragment

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.gyf.immersionbar.ImmersionBar
import com.hw.baselibrary.ui.fragment.BaseFragment
import com.hw.baselibrary.utils.KeyboardUtils
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.PermissionUtils
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.utils.UIUtil
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.common.ConfConfigure
import com.ixvovo.confmodule.inter.HuaweiCallImp
import com.ixvovo.confmodule.listener.NoDoubleClickListener
import com.ixvovo.confmodule.net.ConfControlServiceCoroutines
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver

import kotlinx.android.synthetic.main.fragment_home_join_conf.*
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class HomeJoinConfFragment : BaseFragment() {
    val TAG: String = HomeJoinConfFragment::class.java.simpleName

    /**
     * Set by checkJoinInfo on each click and read later in the asynchronous permission callback,
     * so they always hold the last checked input.
     */
    private var confId = ""
    private var confPwd = ""

    /**
     * One array serves both register and unregister, so the receiver listens for exactly these two
     * actions and is removed for the same ones.
     */
    private val actions = arrayOf(
        "com.huawei.opensdk.conf.confcallconnected",
        "com.huawei.opensdk.call.end"
    )

    // Hides the joining progress once the call connects or ends
    private val callEndReceiver = LocalBroadcastReceiver { action, _ ->
        when (action) {
            "com.huawei.opensdk.conf.confcallconnected", "com.huawei.opensdk.call.end" -> UIUtil.runUI {
                hideLoading()
            }
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): HomeJoinConfFragment {
            val args = Bundle()
            val fragment = HomeJoinConfFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Both join buttons share this listener, and the view that was clicked decides the mode:
     * tvVideoJoin passes true, tvVoiceJoin passes false.
     */
    private val noDoubleClickListener = object : NoDoubleClickListener() {
        override fun onNoDoubleClick(v: View?) {
            when (v) {
                tvVideoJoin -> startCall(true)
                tvVoiceJoin -> startCall(false)
            }
        }
    }

    override fun bindLayout(): Int {
        return R.layout.fragment_home_join_conf
    }

    override fun initData(bundle: Bundle?) {

    }

    override fun addListeners() {
        tvVideoJoin.setOnClickListener(noDoubleClickListener)
        tvVoiceJoin.setOnClickListener(noDoubleClickListener)
    }

    /**
     * Returns true when the input is invalid, so startCall stops. Only an empty ID is rejected,
     * while an empty password is allowed; for example, "  123 " becomes "123".
     */
    private fun checkJoinInfo(): Boolean {
        confId = etConfId.text.toString().trim()

        if (TextUtils.isEmpty(confId)) {
            ToastHelper.showShort(R.string.input_meeting_ID)
            return true
        }
        confPwd = etConfPwd.text.toString().trim { it <= ' ' }

        return false
    }

    fun startCall(isVideoCall: Boolean) {
        if (checkJoinInfo()) return
        // The coroutine is tied to the fragment's lifecycleScope. CancellationException is
        // rethrown so that cancellation goes on propagating instead of being shown as a failure
        // toast.
        lifecycleScope.launch(Dispatchers.Main) {
            val responseAsync = try {
                ConfControlServiceCoroutines.getConfSitesBySmcConfId(confId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                LogUtil.i("getConfSitesBySmcConfId failed:" + e)
                ToastHelper.showShort(e.message ?: e.toString())
                return@launch
            }
            // The join goes ahead only when the response is non-null, its code is 0 and its data
            // is non-null. For example, code 1 shows account_not_found.
            if (responseAsync != null && responseAsync.code == 0 && responseAsync.data != null) {
                checkPermission(isVideoCall)
            } else {
                ToastHelper.showShort(getString(R.string.account_not_found))
            }
        }
    }

    private fun checkPermission(isVideoCall: Boolean) {
        PermissionUtils.requestCameraAndMicroPermission(
            isVideoCall,
            object : PermissionUtils.FullCallback {
                override fun onGranted(permissionsGranted: MutableList<String>?) {
                    // The toggles are read before they are reset below, so the chosen mic and
                    // camera states reach ConfConfigure ahead of the join.
                    ConfConfigure.enabledMic = toggleMic.isSwitchOn
                    ConfConfigure.enabledCamera = toggleCamera.isSwitchOn
                    LogUtil.i("ConfConfigure.enabledMic:" + ConfConfigure.enabledMic + ",ConfConfigure.enabledCamera:" + ConfConfigure.enabledCamera)
                    startCallVoip(confId, confPwd, isVideoCall)
                    // After the join starts, the inputs are cleared and the toggles go back to the
                    // defaults set in initView: camera on, mic off.
                    etConfId.setText("")
                    etConfPwd.setText("")
                    toggleCamera.isSwitchOn = true
                    toggleMic.isSwitchOn = false
                }

                override fun onDenied(
                    permissionsDeniedForever: MutableList<String>?,
                    permissionsDenied: MutableList<String>?
                ) {
                    // The denial message depends on the call type, with the audio-and-video text
                    // shown for video calls.
                    if (isVideoCall) {
                        showTipsOneDialog(
                            getString(
                                R.string.permission_audio_and_video_setting
                            )
                        )
                    } else {
                        showTipsOneDialog(getString(R.string.permission_audio_setting))
                    }
                }

            }
        )
    }

    private fun startCallVoip(confId: String, confPwd: String, isVideoCall: Boolean) {
        KeyboardUtils.hideSoftInput(etConfId)
        // The loading indicator stays up after a successful joinConf until callEndReceiver gets a
        // connected or end broadcast, or until onStop runs. A false result hides it at once.
        showLoading(getString(R.string.cloudLink_meeting_joinJonfIng))
        val isSuccess = HuaweiCallImp.getInstance().joinConf(confId, confPwd, isVideoCall)
        if (!isSuccess) {
            hideLoading()
        }
    }

    override fun onStop() {
        super.onStop()
        Log.i(TAG, "onStop-->")
        // Hides the indicator so that it does not stay up if the fragment leaves the screen during
        // a join.
        hideLoading()
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        ImmersionBar.setTitleBar(mActivity, titleBar)
        // This registration is paired with the unregistration in onDestroyView, so it follows the
        // view's lifecycle.
        registerAddAttendBroadcast()
        toggleCamera.isSwitchOn = true
        toggleMic.isSwitchOn = false
    }

    override fun onPause() {
        super.onPause()
        Log.i(TAG, "onPause-->")
    }

    override fun showNetworkError() {

    }

    override fun onError(text: String) {

    }

    override fun onDestroyView() {
        unRegisterAddAttendBroadcast()
        super.onDestroyView()
    }

    private fun registerAddAttendBroadcast() {
        LocalBroadcast.getInstance().registerBroadcast(callEndReceiver, actions)
    }

    private fun unRegisterAddAttendBroadcast() {
        LocalBroadcast.getInstance().unRegisterBroadcast(callEndReceiver, actions)
    }
}
