/*
 * Shows the details of one conference and lets the user join it. startActivity puts the ConfBean
 * into the intent, initData reads it back, and initView fills the views and registers
 * joinConfReceiver. The join button opens JoinConfDialog; confirming asks for camera and
 * microphone permission, saves the mic and camera choices in ConfConfigure, then calls joinConf
 * while a loading view is shown. Local broadcasts then close the screen when the join succeeds, or
 * hide the loading view when the call ends, and onDestroy unregisters the receiver. A cancel path
 * posts cancelConf, decrypts and parses the reply, and asks list screens to refresh on success.
 */
package com.ixvovo.confmodule.actvity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.hw.baselibrary.net.respone.BaseDataNoList
import com.hw.baselibrary.net.respone.ConfBean
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.GsonUtils
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.PermissionUtils
import com.hw.baselibrary.utils.SecurityUtil
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.utils.UIUtil
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.common.ConfConfigure
import com.ixvovo.confmodule.inter.HuaweiCallImp
import com.ixvovo.confmodule.net.ConfService
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.confmodule.view.dialog.ConfOperationSelectDialog
import com.ixvovo.confmodule.view.dialog.JoinConfDialog

/**会议详情界面：展示会议信息，并可加入会议 */
class ConfDetailsActivity : BaseConfActivity(), View.OnClickListener {

    companion object {

        /**
         * Intent extra key for the serialized ConfBean.
         */
        val FILED_CONF_BEAN = "FILED_CONF_BEAN"

        @JvmStatic
        fun startActivity(context: Activity, confBean: ConfBean) {
            // The bean travels as an intent extra, and initData reads it back with
            // getSerializableExtra.
            val intent = Intent(context, ConfDetailsActivity::class.java)
            intent.putExtra(FILED_CONF_BEAN, confBean)
            context.startActivity(intent)
        }
    }

    /**查看详情，由跳转界面传入的值*/
    private lateinit var confBean: ConfBean
    private val userId by lazy { ConfigApp.userLoginId }
    /**加入会议弹窗*/
    private val joinConfDialog by lazy { JoinConfDialog(this) }
    /**
     * Built once on first use; offers modify and delete for this conference.
     */
    private val confOperationSelectDialog by lazy { ConfOperationSelectDialog(this@ConfDetailsActivity) }

    /**
     * The same array is passed to both register and unregister, so both calls cover the same set
     * of actions.
     */
    private val actions = arrayOf("com.ixtanex.cloundlink.joinconfsuccess", "com.ixtanex.cloundlink.joinconfsuccess__FINISH_SPONSOR", "com.huawei.opensdk.call.end")
    private val joinConfReceiver = LocalBroadcastReceiver { action, obj ->
        when (action) {
            //加入会议成功 关闭当前界面
            "com.ixtanex.cloundlink.joinconfsuccess", "com.ixtanex.cloundlink.joinconfsuccess__FINISH_SPONSOR" -> {
                // finish and hideLoading are wrapped in UIUtil.runUI so that view work is posted
                // to the UI thread whatever thread delivers the broadcast.
                UIUtil.runUI { finish() }
            }
            "com.huawei.opensdk.call.end" -> {
                UIUtil.runUI { hideLoading() }
                // Passes the broadcast payload on to callEnd after the loading view is hidden.
                callEnd(obj)
            }
        }
    }

    override fun initData(bundle: Bundle?) {
        // confBean is lateinit, so this must run before setConfInfo reads it; the non-null cast
        // throws if the extra is absent.
        confBean = intent.getSerializableExtra(ModifyConfActivity.FILED_CONF_BEAN) as ConfBean
    }

    override fun bindLayout(): Int = R.layout.activity_conf_details
    override fun initView(state: Bundle?, contentView: View) {
        setConfInfo()
        registerJoinConfBroadcast()
    }

    private fun setConfInfo() {
        confBean?.let {
            findViewById<TextView>(R.id.tvMeettingId).text = it.accessCode    //会议ID
            findViewById<TextView>(R.id.tvMeettingTheme).text = it.name     //会议主题
            findViewById<TextView>(R.id.tvMeettingTime).text = it.getConfTime()    //会议时间
            findViewById<TextView>(R.id.tvMeettingPwd).text = it.confPwd    //会议密码
            findViewById<TextView>(R.id.tvChairPwd).text = it.chairmanPassword //主席密码
            findViewById<TextView>(R.id.tvAttendeeName).text = it.attendees //与会人姓名

            // Join is enabled only when isStart() is true, so onClick can open the join dialog
            // only for a conference that has started.
            findViewById<Button>(R.id.btnJoin).isEnabled = it.isStart() //按钮状态：会议已开始才可加入
            findViewById<TextView>(R.id.tvMeettingStatus).text = it.confStateName   //会议状态
        }
        if (confBean.isStart()) {


        }
    }


    override fun setListeners() {
        findViewById<Button>(R.id.btnJoin).setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        when (view) {
            // Matches the clicked view against the button found by its id.
            findViewById<Button>(R.id.btnJoin) -> {
                showJoinConfDialog()
            }
        }
    }

    private fun showJoinConfDialog() {
        // The listener is set again on every show. The two-argument confirm falls back to the
        // bean's stored confPwd, while the three-argument one uses the password typed in the
        // dialog.
        joinConfDialog.setJoinConfClickListener(object : JoinConfDialog.joinConfClickListener {
            override fun onConfirmClick(enabledMci: Boolean, enabledCamera: Boolean) {
                checkPermission(enabledMci, enabledCamera, confBean.confPwd)
            }

            override fun onConfirmClick(enabledMci: Boolean, enabledCamera: Boolean, confPwd: String) {
                checkPermission(enabledMci, enabledCamera, confPwd)
            }

        })
        joinConfDialog.show()
    }

    private fun checkPermission(enabledMic: Boolean, enabledCamera: Boolean, confPwd: String) {
        PermissionUtils.requestCameraAndMicroPermission(true, object : PermissionUtils.FullCallback {
            override fun onGranted(permissionsGranted: MutableList<String>?) {
                //保存加入会议时的麦克风、摄像头设置
                ConfConfigure.enabledMic = enabledMic
                ConfConfigure.enabledCamera = enabledCamera
                startCallVoip(confPwd)
            }

            override fun onDenied(permissionsDeniedForever: MutableList<String>?, permissionsDenied: MutableList<String>?) {
                showTipsOneDialog(getString(R.string.permission_audio_and_video_setting))
            }
        })
    }

    /**
     * 加入会议
     */
    private fun startCallVoip(confPwd: String) {
        // Without an access code there is nothing to join, so a toast is shown and no loading view
        // appears.
        if (TextUtils.isEmpty(confBean.accessCode)) {
            ToastHelper.showShort(getString(R.string.account_not_found))
            return
        }
        showLoading(getString(R.string.cloudLink_meeting_joinJonfIng))
        //华为加入会议
        if (!HuaweiCallImp.getInstance().joinConf(confBean?.accessCode, confPwd, true)) {
            hideLoading()
        }
    }


    private fun showConfOperationSelectDialog() {
        confOperationSelectDialog.operationSelectListener = object : ConfOperationSelectDialog.onOperationSelectListener {
            override fun modifyConfClick() {
                ModifyConfActivity.startActivity(this@ConfDetailsActivity, confBean)
            }

            override fun deleteConfClick() {
                cancelConfRequest()
            }
        }
        confOperationSelectDialog.show()
        // The conference state is passed in after the dialog is shown.
        confOperationSelectDialog.setConfState(confBean.confState)
    }

    private fun cancelConfRequest() {
        ConfService.cancelConf(confBean.id)
                .subscribe({
                    // The reply data is AES-decrypted with ROOT_KEY before it is parsed as
                    // BaseDataNoList.
                    val result = SecurityUtil.aesDecrypt(it.data, SecurityUtil.ROOT_KEY)
                    val baseDataNoList = GsonUtils.fromJson<BaseDataNoList>(result, BaseDataNoList::class.java)
                    // Code 0 means success: a toast, an UPDATE_CONF_LIST broadcast with an empty
                    // payload so list screens reload, then finish. Any other code shows enMsg or
                    // msg depending on the app language.
                    if (baseDataNoList.code == 0) {
                        ToastHelper.showShort(R.string.cancel_meeting_success)
                        LocalBroadcast.getInstance().sendBroadcast("UPDATE_CONF_LIST", "")
                        finish()
                    } else {
                        if (ConfigApp.isEnglish()) {
                            ToastHelper.showShort(baseDataNoList.enMsg)
                        } else {
                            ToastHelper.showShort(baseDataNoList.msg)
                        }
                    }
                }, {
                    // Network or parse failures are only logged and the user sees nothing.
                    LogUtil.e("cancelConfRequest\uff1a" + it.message)
                })
    }

    override fun onError(text: String) {
    }

    override fun isRegisterCallEndBroadcast(): Boolean {
        // Call-end events reach this screen through joinConfReceiver, which listens for the
        // call-end action itself.
        return false
    }

    override fun doBusiness() {
    }

    override fun showNetworkError() {
    }

    override fun onStop() {
        // Hides the loading view when the screen leaves the foreground, so it is not still showing
        // when the user returns.
        if (isShowLoading()) {
            hideLoading()
        }
        super.onStop()
    }

    override fun onDestroy() {
        // Unregisters with the same receiver and actions before super.onDestroy, so no broadcast
        // reaches a destroyed activity.
        unRegisterJoinConfBroadcast()
        super.onDestroy()
    }

    private fun registerJoinConfBroadcast() {
        LocalBroadcast.getInstance().registerBroadcast(joinConfReceiver, actions)
    }

    private fun unRegisterJoinConfBroadcast() {
        LocalBroadcast.getInstance().unRegisterBroadcast(joinConfReceiver, actions)
    }

}
