/*
 * Shows the details of one conference, passed in as a serialized ConfBean extra, by binding it, a
 * ConfDetailsViewModel and a click handler into a data-binding layout. Taps reach two dialogs,
 * either through ConfDetailsClick or through the title bar. The join dialog leads to a camera and
 * microphone permission request and then a VoIP join. The operation dialog either opens the modify
 * screen or asks the view model to cancel the conference. The loading indicator shown during a
 * join is cleared by local broadcasts, and a join success or a successful cancel closes the
 * screen.
 */
package com.ixvovo.confmodule.actvity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.hw.baselibrary.databinding.DataBindingConfig
import com.hw.baselibrary.net.respone.ConfBean
import com.hw.baselibrary.utils.PermissionUtils
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.utils.UIUtil
import com.hw.baselibrary.widgets.CommonTitleLayout
import com.ixvovo.confmodule.BR
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.common.ConfConfigure
import com.ixvovo.confmodule.inter.HuaweiCallImp
import com.ixvovo.confmodule.lifecycle.BroadcastLifecycle
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.confmodule.view.dialog.ConfOperationSelectDialog
import com.ixvovo.confmodule.view.dialog.JoinConfDialog
import com.ixvovo.confmodule.viewmodel.ConfDetailsViewModel

class ConfDetailsDataBindingActivity:BaseDataBindingActivity() {
    private lateinit var confDetaileViewModel: ConfDetailsViewModel

    override fun getDataBindingConfig(): DataBindingConfig {
        // This reads the lateinit view model, so initViewModel must have run before this config is
        // built, or the access throws.
        return DataBindingConfig(R.layout.activity_conf_details_databinding,
            BR.confDetailsViewModel,confDetaileViewModel as ViewModel).addBindingParam(BR.confBean, confBean)
           .addBindingParam(BR.confDetailsClick,ConfDetailsClick())
    }

    override fun initViewModel() {
        confDetaileViewModel = ViewModelProvider(this).get(ConfDetailsViewModel::class.java)
    }

    override fun bindLayout(): Int {
       return R.layout.activity_conf_details_databinding
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        // The receiver is tied to the activity lifecycle through BroadcastLifecycle, so the join
        // and call-end broadcasts are only handled while this screen is alive.
        lifecycle.addObserver(BroadcastLifecycle(actions, joinConfReceiver))

        // The title-bar more button is only set up when the conference has not started, while
        // ConfDetailsClick.moreClick still reaches the same dialog from the layout.
        if (!confBean.isStart()) {
            initTitleLayout()
        }

        // Only a true value counts, and the refresh broadcast is sent before the screen closes so
        // the conference list can reload.
        confDetaileViewModel.cancelSuccess.observe(this, Observer {
            if (it==true){
                LocalBroadcast.getInstance().sendBroadcast("UPDATE_CONF_LIST", "")
                finish()
            }
        })
        confDetaileViewModel.toastLiveData.observe(this, Observer { ToastHelper.showShort(it) })
    }

    private fun initTitleLayout(){
        findViewById<CommonTitleLayout>(R.id.clTitle).moreDrawable = getDrawable(R.drawable.ic_conf_detail_more)
        findViewById<CommonTitleLayout>(R.id.clTitle).clickListener = object : CommonTitleLayout.onClickListener {
            override fun moreClick() {
                showConfOperationSelectDialog()
            }

            override fun searchClick() {

            }
        }
    }

    inner class ConfDetailsClick {

        fun back() {
            finish()
        }

        fun joinClick() {
            showJoinConfDialog()
        }

        fun moreClick() {
            showConfOperationSelectDialog()
        }
    }

    /**
     * 弹出入会确认
     */
    private fun showJoinConfDialog() {
        joinConfDialog.setJoinConfClickListener(object : JoinConfDialog.joinConfClickListener {
            // When no password is typed in the dialog, the password carried by the ConfBean is
            // used.
            override fun onConfirmClick(enabledMci: Boolean, enabledCamera: Boolean) {
                checkPermission(enabledMci, enabledCamera, confBean.confPwd)
            }

            override fun onConfirmClick(enabledMci: Boolean, enabledCamera: Boolean, confPwd: String) {
                checkPermission(enabledMci, enabledCamera, confPwd)
            }
        })
        joinConfDialog.show()
    }
    private fun checkPermission(enabledMic: Boolean, enabledCamera: Boolean, confPwd:String) {
        // The chosen mic and camera flags are written to the shared ConfConfigure only in
        // onGranted, so a denial leaves the earlier values in place.
        PermissionUtils.requestCameraAndMicroPermission(true, object : PermissionUtils.FullCallback {
            override fun onGranted(permissionsGranted: List<String>?) {
                ConfConfigure.enabledMic = enabledMic
                ConfConfigure.enabledCamera = enabledCamera
                //调用网络电话入会
                startCallVoip(confPwd)
            }

            override fun onDenied(permissionsDeniedForever: List<String>?, permissionsDenied: List<String>?) {
                showTipsOneDialog(getString(R.string.permission_audio_and_video_setting))
            }
        })
    }

    private fun startCallVoip(confPwd: String) {
        //判断入会账号是否正常返回
        if (TextUtils.isEmpty(confBean.accessCode)) {
            ToastHelper.showShort(getString(R.string.account_not_found))
            return
        }

        showLoading(getString(R.string.cloudLink_meeting_joinJonfIng))

        // If joinConf returns false, the loading is hidden at once. If it returns true, the
        // indicator stays until joinConfReceiver gets a join-success or call-end broadcast.
        if (!HuaweiCallImp.getInstance().joinConf(confBean.accessCode, confPwd, true)) {
            hideLoading()
        }
    }

    /**
     * 弹出会议操作选择
     */
    private val confOperationSelectDialog: ConfOperationSelectDialog by lazy { ConfOperationSelectDialog(this) }
    private fun showConfOperationSelectDialog() {
        // The listener is replaced each time the dialog is shown, while the lazy dialog instance
        // itself is reused.
        confOperationSelectDialog.operationSelectListener = object : ConfOperationSelectDialog.onOperationSelectListener {
            override fun modifyConfClick() {
                ModifyConfActivity.startActivity(this@ConfDetailsDataBindingActivity, confBean)
            }

            override fun deleteConfClick() {
                cancelConfRequest()
            }
        }
        confOperationSelectDialog.show()
        confOperationSelectDialog.setConfState(confBean.confState)
    }

    /**
     * 取消会议
     */
    private fun cancelConfRequest() {
        // The id is sent as a string, and the result comes back through cancelSuccess and
        // toastLiveData, which are observed in initView.
        confDetaileViewModel.cancelConf(confBean.id.toString())
    }

    companion object {
        @JvmStatic
        fun startActivity(context: Activity, confBean: ConfBean) {
            val intent = Intent(context, ConfDetailsDataBindingActivity::class.java)
            intent.putExtra(FILED_CONF_BEAN, confBean)
            context.startActivity(intent)
        }

        val FILED_CONF_BEAN = "FILED_CONF_BEAN"
    }

    override fun initData(savedInstanceState: Bundle?) {

    }

    /**
     * The bean is read again from the intent on every access rather than cached, using the key
     * ModifyConfActivity.FILED_CONF_BEAN. The cast throws if the extra is missing or is not a
     * ConfBean.
     */
    private val confBean: ConfBean
        get() = intent.getSerializableExtra(ModifyConfActivity.FILED_CONF_BEAN) as ConfBean


    override fun showNetworkError() {

    }

    override fun setListeners() {
    }

    override fun doBusiness() {
    }

    override fun onError(text: String) {

    }

    /**
     * This returns false, and call-end broadcasts are handled here through joinConfReceiver
     * instead.
     */
    override fun isRegisterCallEndBroadcast(): Boolean {
        return false
    }

    /**
     * These actions are the ones joinConfReceiver handles, and each has a case there, so an action
     * added here also needs a case to have any effect.
     */
    private val actions = arrayOf(
        "com.ixtanex.cloundlink.joinconfsuccess",
        "com.ixtanex.cloundlink.joinconfsuccess__FINISH_SPONSOR",
        "com.huawei.opensdk.call.end"
    )

    /**
     * 入会监听器
     */
    private val joinConfReceiver = object : LocalBroadcastReceiver {
        override fun onReceive(intentAction: String?, eventData: Any?) {
            // Both join-success actions hide the loading and close the screen on the UI thread. On
            // call end, only the loading is hidden and the event data is passed to callEnd.
            when (intentAction) {
                "com.ixtanex.cloundlink.joinconfsuccess",
                "com.ixtanex.cloundlink.joinconfsuccess__FINISH_SPONSOR" -> {
                    UIUtil.runUI {
                        hideLoading()
                        finish()
                    }
                }
                "com.huawei.opensdk.call.end" -> {
                    UIUtil.runUI {
                        hideLoading()
                    }
                    callEnd(eventData)
                }
            }
        }
    }

    /**
     * The dialog is built on first use and then reused, so each join attempt sets a new listener
     * on the same dialog.
     */
    private val joinConfDialog: JoinConfDialog by lazy { JoinConfDialog(this) }
}
