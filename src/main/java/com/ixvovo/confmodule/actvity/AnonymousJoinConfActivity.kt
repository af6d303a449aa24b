/*
 * Runs the screen for joining a meeting without logging in; the meeting number and nickname come
 * from the bound view model or from a link's query parameters. joinConf checks the input, that no
 * call is active and that audio and camera permissions are granted, then asks the view model to
 * query the meeting. The view model's LiveData returns the result to confLinkBeanUpdate, which
 * either shows a forced-update prompt or starts the anonymous join through the call singleton. A
 * local broadcast receiver is registered in initView and unregistered in onDestroy; it clears the
 * loading state, reports failed temporary-user results and resets the form once the join succeeds.
 */
package com.ixvovo.confmodule.actvity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import com.gyf.immersionbar.ImmersionBar
import com.huawei.ecterminalsdk.models.TsdkCommonResult
import com.hw.baselibrary.constant.Constants
import com.hw.baselibrary.databinding.DataBindingConfig
import com.hw.baselibrary.net.respone.QueryConfLinkBean
import com.hw.baselibrary.net.respone.VersionBean
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.utils.sharedpreferences.EncryptedSPTool
import com.hw.baselibrary.widgets.dialog.TipsTwoDialog
import com.ixvovo.confmodule.BR
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.common.ConfConfigure
import com.ixvovo.confmodule.inter.HuaweiCallImp
import com.ixvovo.confmodule.inter.HuaweiLoginImp
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.net.VersionServiceCoroutines
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.confmodule.util.AfterPermissionGranted
import com.ixvovo.confmodule.util.EasyPermissions
import com.ixvovo.confmodule.util.RomUtil
import com.ixvovo.confmodule.view.CustomToggleButton
import com.ixvovo.confmodule.view.dialog.UpdateDialog
import com.ixvovo.confmodule.viewmodel.AnonymousJoinConfViewModel

import kotlinx.coroutines.launch

/**
 * 匿名加入会议页面
 */
class AnonymousJoinConfActivity : BaseDataBindingActivity(), EasyPermissions.PermissionCallback {

    /**
     * Each view is looked up on first access, so none of these may be read before the layout is
     * inflated.
     */
    private val flTitle: FrameLayout by lazy { findViewById(R.id.flTitle) as FrameLayout }
    private val ivSetting: ImageView by lazy { findViewById(R.id.ivSetting) as ImageView }
    private val etConfId: EditText by lazy { findViewById(R.id.etConfId) as EditText }
    private val etDisplayName: EditText by lazy { findViewById(R.id.etDisplayName) as EditText }
    private val toggleMic: CustomToggleButton by lazy { findViewById(R.id.toggleMic) as CustomToggleButton }
    private val toggleCamera: CustomToggleButton by lazy { findViewById(R.id.toggleCamera) as CustomToggleButton }
    private val btJoinConf: TextView by lazy { findViewById(R.id.btJoinConf) as TextView }
    private val btStartStore: TextView by lazy { findViewById(R.id.btStartStore) as TextView }
    /**
     * Kept so the dialog built by showUpdateDialog can be reached later; it is null until a newer
     * version is reported.
     */
    private var updateDialog: UpdateDialog? = null
    /**
     * Assigned in initViewModel; reading it earlier, as getDataBindingConfig and the observers do,
     * throws because the field is lateinit.
     */
    private lateinit var anonymousJoinConfViewModel: AnonymousJoinConfViewModel

    override fun bindLayout(): Int = R.layout.activity_anonymous_join_conf

    override fun doBusiness() {

    }

    override fun onError(text: String) {
    }

    override fun showNetworkError() {
    }

    companion object {

        /**
         * Query parameter names read from an incoming link in getIntentData.
         */
        val CONF_ID = "confId"
        val DISPLAY_NAME = "displayName"
        val CHAIR_PWD = "chairPwd"

        fun startActivity(context: Context) {
            val intent = Intent(context, AnonymousJoinConfActivity::class.java)
            context.startActivity(intent)
        }
    }

    /**
     * The join button runs the same checks a link triggers through getIntentData.
     */
    override fun setListeners() {
        btJoinConf.setOnClickListener {
            joinConf()
        }
        ivSetting.setOnClickListener {
            SettingActivity.startActivity(this@AnonymousJoinConfActivity)
        }

        btStartStore.setOnClickListener {
            RomUtil.goToAppMarket(this, "com.taobao.taobao")
        }
    }

    /**
     * Binds the layout variable to the view model, so initViewModel must already have run when
     * this is called.
     */
    override fun getDataBindingConfig(): DataBindingConfig {

        return DataBindingConfig(
            R.layout.activity_anonymous_join_conf,
            BR.anonymousJoinConfViewModel,
            anonymousJoinConfViewModel
        )
    }

    override fun initData(savedInstanceSate: Bundle?) {
    }

    override fun initViewModel() {
        anonymousJoinConfViewModel = ViewModelProvider(this).get(AnonymousJoinConfViewModel::class.java)
    }

    /**
     * The receiver and the observers are set up before the intent is read, so a join started from
     * a link can already deliver its results.
     */
    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        ImmersionBar.setTitleBar(mActivity, flTitle)
        registerAnonymousJoinConfBroadcast()
        liveDataObserve()
        checkIntentData()
    }

    /**
     * A launch without a link checks for a newer version; a launch with a link goes straight into
     * the join path and skips that check.
     */
    private fun checkIntentData() {
        val uriData = intent?.data
        if (uriData == null) {
            queryNewVersion()
        } else {
            // The query is cleared before logging, so the meeting number, nickname and chair
            // password in the link do not reach the log.
            LogUtil.i("initView uriData=${uriData.buildUpon().clearQuery().build()}")
            getIntentData(uriData)
        }
    }

    /**
     * 检查更新
     */
    private fun queryNewVersion() {
        // Runs in the activity's scope, so the request is cancelled when the screen is destroyed;
        // any failure is only logged.
        lifecycleScope.launch {
            try {
                val bean = VersionServiceCoroutines.queryAppVersion()
                // The dialog appears only when the server marks an update; otherwise the coroutine
                // ends here.
                if (!bean.data.isUpdateVersion) {
                    LogUtil.i("当前已是最新版本")
                    return@launch
                }
                showUpdateDialog(bean.data)
            } catch (e: Exception) {
                LogUtil.i("queryNewVersion,error:${e.message}")
            }
        }
    }

    private fun showUpdateDialog(contentBean: VersionBean.ContentBean) {
        // A new dialog is built on each call, replacing any earlier reference.
        updateDialog = UpdateDialog(this, contentBean)
        updateDialog?.run {
            setUpdateListener(object : UpdateDialog.onUpdateListener {
                override fun onUpdate() {
                    //跳转应用市场
                    RomUtil.goToAppMarket(this@AnonymousJoinConfActivity, "com.ixvovo.yueshitong")
                }
            })
            show()
        }

    }

    override fun onDestroy() {
        unRegisterAnonymousJoinConfBroadcast()
        super.onDestroy()
    }

    private fun liveDataObserve() {

        anonymousJoinConfViewModel.queryConfLinkBeanLiveData.observe(this, Observer {
            confLinkBeanUpdate(it)
        })

        // A null value counts as not loading, since only an explicit true shows the loading view.
        anonymousJoinConfViewModel.isLoadingLiveData.observe(this, Observer {
            if (it == true) {
                showLoading()
            } else {
                hideLoading()
            }
        })

        anonymousJoinConfViewModel.errorMsgLiveData.observe(this, Observer {
            ToastHelper.showShort(it)
        })
    }

    /**
     * Receives the meeting query result; a null result ends here without clearing the loading
     * state.
     */
    private fun confLinkBeanUpdate(data: QueryConfLinkBean.Data?) {
        if (data == null) {
            LogUtil.i("queryConfLinkBeanLiveData.observe,data is null")
            return
        }

        // A forced update blocks the join completely; no SDK call is made.
        if (data.isForceUpdate()) {
            forceUpdate(data)
            return
        }

        LogUtil.i("anonymousJoinConfViewModel.queryConfLinkBeanLiveData.observe,it:${data.toString()}")
        //重新获取最新的摄像头、麦克风状态
        ConfConfigure.enabledMic = toggleMic.isSwitchOn()
        ConfConfigure.enabledCamera = toggleCamera.isSwitchOn()
        //保存会议号
        MeetingController.getInstance().queryConfId = data.confId
        //未登录入会
        EncryptedSPTool.putBoolean(Constants.JOIN_MEETING_NOLOGIN, true)
        // The nickname is read again from the view model at this point, so a value set from a link
        // is the one sent to the SDK.
        val displayName = anonymousJoinConfViewModel.displayNameLiveData.value
        HuaweiCallImp.getInstance().joinConferenceByAnonymous(data.siteUrl, data.siteRandom, displayName)

    }

    /**
     * Hides the loading view itself, since the join stops here, and offers the store page through
     * the dialog's confirm button.
     */
    private fun forceUpdate(data: QueryConfLinkBean.Data) {
        hideLoading()
        showTipsTwoDialog("提示", "当前版本过低,无法加入会议", "更新", object : TipsTwoDialog.onConfirmClickListener {

            override fun cancleClick() {
                super.cancleClick()
            }

            override fun comfirmClick() {
                //跳转应用市场
                RomUtil.goToAppMarket(this@AnonymousJoinConfActivity, "com.ixvovo.yueshitong")
            }
        })
        LogUtil.i("queryConfLinkBeanLiveData.observe,isForceUpdate,data:${data}")
    }

    /**
     * Order matters: input, then an active call, then permissions, and only then the network
     * query, so no query is sent while a call is running or before permissions exist.
     */
    private fun joinConf() {
        // checkInputInfo returns true when something is missing, which means stop.
        if (checkInputInfo()) return
        if (HuaweiCallImp.getInstance().isCalling) {
            //会议中
            val string = getString(R.string.cloudLink_meeting_isMeeting)
            ToastHelper.showShort(string)
            return
        }
        if (!checkPermission()) return
        queryConfByConfId()
    }

    /**
     * Returns false whenever either permission is missing; the join then resumes only through the
     * permission callbacks below. Codes used: 3 for audio, 4 for camera, 6 for both.
     */
    private fun checkPermission(): Boolean {
        val needPermissions = arrayOf(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA
        )

        if (!EasyPermissions.hasPermissions(this, *needPermissions)) {
            //判断是否有已经禁止的权限
            val deniedPermissions = EasyPermissions.getDeniedPermissions(this, *needPermissions)
            // A permanently denied permission cannot be requested again, so the user is sent to
            // the settings dialog under code 6.
            if (EasyPermissions.somePermissionPermanentlyDenied(this, deniedPermissions)) {
                EasyPermissions.showSettingsPermissionsDialog(
                    this,
                    getString(R.string.permission_audio_and_video_setting),
                    requestCode = 6
                )
            } else {
                //同时请求两个权限
                if (deniedPermissions.size == 2) {
                    // Example: if only the camera is denied, the list holds one entry and the
                    // camera branch below requests it under code 4; if both are denied, they are
                    // requested together under 6.
                    EasyPermissions.requestPermissions(
                        this,
                        getString(R.string.permission_audio_and_video_ration),
                        6,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.CAMERA
                    )
                } else if (deniedPermissions.size == 1 &&
                    deniedPermissions[0] == Manifest.permission.RECORD_AUDIO
                ) {
                    //请求录音权限
                    EasyPermissions.requestPermissions(
                        this,
                        getString(R.string.permission_audio_ration),
                        3,
                        Manifest.permission.RECORD_AUDIO
                    )
                } else if (deniedPermissions.size == 1 &&
                    deniedPermissions[0] == Manifest.permission.CAMERA
                ) {
                    //请求摄像头权限
                    EasyPermissions.requestPermissions(
                        this,
                        getString(R.string.permission_camera_ration),
                        4,
                        Manifest.permission.CAMERA
                    )
                }
            }
            // Reached in every missing-permission case, whichever request or dialog was shown
            // above.
            LogUtil.i("dial video call,but no permissions")
            return false
        }
        return true
    }

    private fun queryConfByConfId() {
        anonymousJoinConfViewModel.queryConfInfo()
    }

    /**
     * 检查必要输入信息
     */
    private fun checkInputInfo(): Boolean {

        // Values are trimmed only for the check, so a meeting number of three spaces counts as
        // empty.
        val confId = anonymousJoinConfViewModel.confIdLiveData.value?.trim()

        val displayName = anonymousJoinConfViewModel.displayNameLiveData.value?.trim()

        // The meeting number is checked first, so when both fields are empty only its toast is
        // shown.
        if (confId.isNullOrEmpty()) {
            ToastHelper.showShort("请输入会议号")
            return true
        }

        if (displayName.isNullOrEmpty()) {
            ToastHelper.showShort("请输入昵称")
            return true
        }
        return false
    }

    /**
     * The same array is passed to register and unregister, so both calls cover exactly these five
     * names.
     */
    private val anonymousJoinConfBroadcastNames = arrayOf(
        "com.huawei.opensdk.call.end",
        "com.huawei.opensdk.conf.gettempuserresult", "com.huawei.opensdk.conf.confcallconnected",
        "com.ixtanex.cloundlink.joinconfsuccess", "com.ixtanex.cloundlink.joinconfsuccess__FINISH_SPONSOR"
    )

    /**
     * 匿名加入会议广播接收
     */
    private val anonymousJoinConfReceiver = object : LocalBroadcastReceiver {
        // Called by the local broadcast helper with the broadcast name and an optional payload.
        override fun onReceive(broadcastName: String?, obj: Any?) {
            LogUtil.i("anonymousJoinConfReceiver,broadcastName:$broadcastName,obj:$obj")
            when (broadcastName) {
                "com.ixtanex.cloundlink.joinconfsuccess", "com.ixtanex.cloundlink.joinconfsuccess__FINISH_SPONSOR" -> {
                    joinConfSuccess()
                }

                "com.huawei.opensdk.conf.confcallconnected" -> {
                    broadcastName == "com.huawei.opensdk.conf.confcallconnected"
                }

                "com.huawei.opensdk.call.end" -> {
                    // The call ending clears the loading state and leaves the input in place.
                    anonymousJoinConfViewModel.isLoadingLiveData.postValue(false)
                }

                "com.huawei.opensdk.conf.gettempuserresult" -> {
                    getTempUserResult(obj)
                }
            }
        }
    }

    /**
     * 获取华为云匿名登录结果
     */
    private fun getTempUserResult(obj: Any?) {
        // The payload is cast to the SDK result type; a null payload skips all handling.
        val result = obj as TsdkCommonResult?
        result?.apply {
            val isGetTempUserResult = result.result==0
            LogUtil.i("GET_TEMP_USER_RESULT,isGetTempUserResult:$isGetTempUserResult")

            // A result of 0 means the temporary user was obtained; the flow then continues without
            // any action here.
            if (isGetTempUserResult) return

            // Only failures reach this point, so the posted value is always false and hides the
            // loading view before the error toast.
            anonymousJoinConfViewModel.isLoadingLiveData.postValue(isGetTempUserResult)

            anonymousJoinConfViewModel.errorMsgLiveData.postValue(result.reasonDescription)

        }

    }

    private fun unRegisterAnonymousJoinConfBroadcast() {
        LocalBroadcast.getInstance()
            .unRegisterBroadcast(anonymousJoinConfReceiver, anonymousJoinConfBroadcastNames)
    }

    private fun registerAnonymousJoinConfBroadcast() {
        LocalBroadcast.getInstance()
            .registerBroadcast(anonymousJoinConfReceiver, anonymousJoinConfBroadcastNames)
    }

    /**
     * Clears the form and the loading state after either success broadcast.
     */
    private fun joinConfSuccess() {
                clearInputInfo()
        anonymousJoinConfViewModel.isLoadingLiveData.postValue(false)
    }

    /**
     * The toggles are also reset to off, so the next join starts with mic and camera disabled
     * unless switched on again.
     */
    private fun clearInputInfo() {
        etConfId.setText("")
        etDisplayName.setText("")
        toggleMic.isSwitchOn = false
        toggleCamera.isSwitchOn = false
    }

    override fun finish() {
        super.finish()
        LogUtil.i("AnonymousJoinConfActivity,finish")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // An intent without data is ignored here, and no version check happens on this path.
        intent?.apply {
            val uriData = intent.data

            uriData?.apply {
                LogUtil.i("onNewIntent uriData=${uriData.buildUpon().clearQuery().build()}")
                getIntentData(uriData)
            }
        }
    }

    private fun getIntentData(uriData: Uri) {
        // In a process the link started, the launcher first applies the saved server address, asks
        // for consent on a first launch and starts the SDK, then opens this screen with the link.
        if (!HuaweiLoginImp.getInstance().initSuccess) {
            startActivity(packageManager.getLaunchIntentForPackage(packageName)!!.setData(uriData))
            finish()
            return
        }

        // Missing parameters come back as null from the Uri and are defaulted below.
        val confId = uriData.getQueryParameter(CONF_ID)
        var displayName = uriData.getQueryParameter(DISPLAY_NAME)
        var chairPwd = uriData.getQueryParameter(CHAIR_PWD)

        // Without a meeting number the link is dropped silently, and nothing is joined.
        if (confId.isNullOrEmpty()) {
            LogUtil.i("confId is empty")
            return
        }

        // Example: a link carrying only confId joins with the device model as the nickname and an
        // empty chair password.
        if (displayName.isNullOrEmpty()) displayName = Build.MODEL
        if (chairPwd.isNullOrEmpty()) chairPwd = ""
        ///保存会议密码
        MeetingController.getInstance().chairPwd = chairPwd
        LogUtil.i("getIntentData confId=${confId},displayName=${displayName}")
        // Setting the values on the main thread updates the bound fields at once, so joinConf
        // reads them right after.
        anonymousJoinConfViewModel.confIdLiveData.value = (confId)
        anonymousJoinConfViewModel.displayNameLiveData.value = (displayName)
        joinConf()
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passes the result to the helper, which calls back onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }


    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        LogUtil.i("requestCode:$requestCode")
        // Codes 3 and 4 each cover one permission and retry the query; code 6 has no branch here,
        // and onPermissionsAllGranted carries the @AfterPermissionGranted(6) mark.
        when (requestCode) {
            3 -> queryConfByConfId()
            4 -> {
                //再拨打一次电话
                LogUtil.i("CAMERA permissons granted,dial again")
                queryConfByConfId()
            }
        }
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {

        LogUtil.i("requestCode:$requestCode")

        // Each code only points to settings when a denial is permanent; a plain denial ends the
        // join with no message.
        when (requestCode) {
            3 -> {
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    EasyPermissions.showSettingsPermissionsDialog(
                        this,
                        getString(R.string.permission_audio_setting), requestCode = requestCode
                    )
                }
            }
            4 -> {
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    EasyPermissions.showSettingsPermissionsDialog(
                        this,
                        getString(R.string.permission_camera_setting),
                        requestCode = requestCode
                    )
                }
            }
            6 -> {
                if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    EasyPermissions.showSettingsPermissionsDialog(
                        this,
                        getString(R.string.permission_audio_and_video_setting),
                        requestCode = requestCode
                    )
                }
            }
        }
    }

    /**
     * Tied to request code 6, the joint audio and camera request; it retries the meeting query
     * once both are granted.
     */
    @AfterPermissionGranted(6)
    fun onPermissionsAllGranted() {
        //再拨打一次电话
        LogUtil.i("audio and video permissons granted,dial again")
        queryConfByConfId()
    }

}
