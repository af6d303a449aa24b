/*
 * Runs the login screen: it collects an account and password, manages the clear icons and hints,
 * and shows a loading overlay guarded by a 30-second timeout. A login encrypts the account with an
 * RSA public key and passes it to SdkManager. An HTTP response may instead lead to a city picker,
 * whose choice fetches SIP details through getSipInfo. The SIP data is stored in ConfigApp and
 * handed to HuaweiLoginImp, and the result comes back as a local broadcast that either opens
 * MainActivity or restores the form. showLoadingView and hideLoadingView share the isLoading flag
 * and the countdown disposable, so every path that ends loading must go through hideLoadingView.
 */
package com.ixvovo.confmodule.actvity

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.huawei.app.net.bean.City
import com.huawei.app.net.bean.ProvinceItem
import com.huawei.ecterminalsdk.models.TsdkManager
import com.hw.baselibrary.common.AppManager
import com.hw.baselibrary.constant.Constants
import com.hw.baselibrary.net.NetConfig
import com.hw.baselibrary.net.respone.BaseDataNoList
import com.hw.baselibrary.net.respone.LoginBean
import com.hw.baselibrary.utils.AssetsUtil
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.DisplayUtil
import com.hw.baselibrary.utils.GsonUtils
import com.hw.baselibrary.utils.KeyboardUtils
import com.hw.baselibrary.utils.LocContext
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.NetWorkUtils
import com.hw.baselibrary.utils.RasBase64
import com.hw.baselibrary.utils.SecurityUtil
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.utils.sharedpreferences.EncryptedSPTool
import com.hw.baselibrary.widgets.dialog.TipsTwoDialog
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.inter.HuaweiLoginImp
import com.ixvovo.confmodule.inter.SdkManager
import com.ixvovo.confmodule.manager.metting.CallMgr
import com.ixvovo.confmodule.net.ConfControlService
import com.ixvovo.confmodule.net.ConfControlServiceCoroutines
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.confmodule.util.CryptUtil
import com.ixvovo.confmodule.util.FileUtil
import com.ixvovo.confmodule.view.dialog.CitySelectDialog
import com.ixvovo.confmodule.view.dialog.SetIpDialog
import com.ixvovo.confmodule.view.popupwindow.LoginSettingPopupWindow
import com.ixvovo.confmodule.view.popupwindow.SelectAddressPopWindow
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LoginActivity : BaseConfActivity(), View.OnClickListener {

    /**
     * True between showLoadingView and hideLoadingView; onBackPressed ignores Back while it is
     * set, and onResume uses it to bring the overlay back.
     */
    private var isLoading: Boolean = false

    /*登录loading超时回调*/
    var loginSubscribe: Disposable? = null
    /**
     * Timeout in milliseconds (30000 ms is 30 s) after which the loading overlay is dropped and a
     * timeout dialog shown.
     */
    private val LOGIN_COUNTDOWN_NUMBER: Long = 30000

    private val loginSettingPopupWindow: LoginSettingPopupWindow by lazy { LoginSettingPopupWindow(this) }

    /**
     * Three parallel levels for the city picker: provinces, each province's cities, and each
     * city's districts, all indexed by the same province position.
     */
    private var options1Items: MutableList<ProvinceItem> = ArrayList()
    private val options2Items = ArrayList<ArrayList<City>>()
    private val options3Items = ArrayList<ArrayList<ArrayList<City>>>()
    /**
     * Set when the city dialog is shown so dismissCitySelectDialog only dismisses a dialog that
     * was opened.
     */
    private var isShowCitySelectDialog = false
    /**
     * The lazy dialog receives the list objects current at its first access; options2Items and
     * options3Items are never reassigned, while options1Items is replaced in showCitySelectDialog.
     */
    private val citySelectDialog: CitySelectDialog by lazy { CitySelectDialog(this, options1Items, options2Items, options3Items) }

    private val selectAddressPopWindow: SelectAddressPopWindow by lazy { SelectAddressPopWindow(this) }

    /*公钥*/
    private val RSA_PUBLIC_KEY_STR = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD7abSn2fTGbWHgJeIUwNBDyu0WOjpH2ExEZWPcFr+Trn1QNZW95/6QV/iv3P9rif836aYoH1E47qLgOE74C3XLNeWT+koOz+LIpxZQDTJSEt9kM7nvrty8YycwfDhkFfQ81rFfMinFdH3l9cHIV8vzneENP2KcFRy4/3726u7zzwIDAQAB"

    /**
     * Actions this activity listens for; the same array is used to register and to unregister
     * loginReceiver.
     */
    private val mActions = arrayOf("com.huawei.opensdk.login.success", "com.huawei.opensdk.login.failed", "com.huawei.opensdk.login.logout")

    companion object {
        // Starts the screen with a plain explicit intent and no extra flags or data.
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, LoginActivity::class.java))
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

     override fun onError(text: String) {
    }

   override fun doBusiness() {
  }

    override fun bindLayout(): Int {
        return R.layout.activity_login
    }

    override fun showNetworkError() {
    }

    /**
     * Registers the login receiver before any login can start, so the success or failure broadcast
     * is never missed; loginReceiver is already initialised because properties are set during
     * construction, before onCreate.
     */
    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        LocContext.init(this)
        registerBroadcast()
        initSelectAddressPopWindow()
    }

    override fun setListeners() {
        btLogin.setOnClickListener(this)
        btGetFile.setOnClickListener(this)
        ivSetting.setOnClickListener(this)
        tvVersionName.setOnClickListener(this)
        ivClearName.setOnClickListener(this)
        ivClearPwd.setOnClickListener(this)
        tvAddress.setOnClickListener(this)

        etName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Any edit to the account also empties the password, so a password typed for one
            // account is not sent with another.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                toggleShowClear(etName, ivClearName)
                etPwd.setText("")
            }
        })

        etPwd.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                toggleShowClear(etPwd, ivClearPwd)
            }
        })

        etName.setOnFocusChangeListener(object :View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                // With focus the hint is removed and the clear icon follows the text; without
                // focus the hint returns and the icon is hidden whatever the text.
                if (hasFocus){
                    toggleShowClear(etName, ivClearName)
                    etName.hint = ""
                }else{
                    etName.hint = getString(R.string.input_authentication_number)
                    ivClearName.visibility = View.INVISIBLE
                }
            }

        })

        etPwd.setOnFocusChangeListener(object : View.OnFocusChangeListener{
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus){
                    toggleShowClear(etPwd, ivClearPwd)
                    etPwd.hint = ""
                }else{
                    etPwd.hint = getString(R.string.input_authentication_password)
                    ivClearPwd.visibility = View.INVISIBLE
                }
            }
        })

        // Replaces the activity listener set above for the same button, so btGetFile runs
        // serverEncodeFile instead of reaching onClick.
        findViewById<Button>(R.id.btGetFile).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                serverEncodeFile()
            }

        })

        findViewById<Button>(R.id.btEntryFile).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                encryptFile()
            }

        })

    }

    /**
     * For each of the three asset folders named by HuaweiLoginImp, every listed asset goes through
     * encrypt; a folder that lists as null is skipped.
     */
    private fun encryptFile() {
        val list: Array<String>? = application.assets.list(HuaweiLoginImp.inDir)
        list?.apply {
            forEach {
                encrypt(HuaweiLoginImp.inDir, it)
            }
        }

        val list2: Array<String>? = application.assets.list(HuaweiLoginImp.smDir)
        list2?.apply {
            forEach {
                encrypt(HuaweiLoginImp.smDir, it)
            }
        }

        val list3: Array<String>? = application.assets.list(HuaweiLoginImp.root)
        list3?.apply {
            forEach {
                encrypt(HuaweiLoginImp.root, it)
            }
        }
    }

    private fun encrypt(dirsName: String?, fileName: String?) {
        // The asset path is the folder and the file name joined by a slash, and the result is
        // written under the app's external documents folder in jiemi/<folder>/ with the same file
        // name.
        val encryptProperty = CryptUtil.getAssetsEncryptProperty(dirsName + "/" + fileName)
        FileUtil.writeData(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString() + "/jiemi/" + dirsName + "/", fileName, encryptProperty)

    }


    /**
     * Works on files already present in the app's internal files folder rather than on assets;
     * listFiles returns null for a missing folder, which the ?.apply skips.
     */
    private fun encodeFile() {
        var inDir = filesDir.toString() + "/" + HuaweiLoginImp.inDir
        var  smDir = filesDir.toString() + "/" + HuaweiLoginImp.smDir
        var root = filesDir.toString() + "/" + HuaweiLoginImp.root
        val file321 = File(inDir)
        val file = File(smDir)
        val file3 = File(root)
        val listFiles = file321.listFiles()
        listFiles?.apply {
            forEach {
                funFile(it,  HuaweiLoginImp.inDir)
            }
        }
        val listsm = file.listFiles()
        listsm?.apply {
            forEach {
                funFile(it, HuaweiLoginImp.smDir)
            }
        }
        val listroot = file3.listFiles()
        listroot?.apply {
            forEach {
                funFile(it, HuaweiLoginImp.root)
            }
        }
    }

    private fun serverEncodeFile() {
        // Each asset in the server folder is copied with FileUtil.copyAssetToFiles, then the
        // files/server folder is listed and each file is passed to funFile under the server name.
        val list: Array<String>? = application.assets.list("server")
        list?.apply {
            forEach {
                FileUtil.copyAssetToFiles("server", it)
            }
        }
        val file = File(filesDir.toString() + "/server")
        val listFiles = file.listFiles()
        listFiles?.apply {
            forEach {
                funFile(it, "server")
            }
        }

    }

    private fun funFile(it: File, dirName: String) {
        // Output path keeps the source file name inside AssetsJiami/<dirName>/ in the external
        // documents folder, so the source layout is mirrored.
        val outDir = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString() + "/AssetsJiami/" + dirName + "/" + it.name
        CryptUtil.encodeFile(it.absolutePath, outDir)
    }

    private fun toggleShowClear(editText: EditText, clear: ImageView) {
        val text = editText.text.toString()
        // Text is trimmed first, so input of only spaces such as "  " still hides the clear icon.
        if (text.trim().isNotEmpty()) {
            clear.visibility = View.VISIBLE
        } else {
            clear.visibility = View.INVISIBLE
        }

    }

    /**
     * Writes the three asset folders into Assetsjiemi under external documents, deleting each
     * target folder first so files from an earlier run do not remain.
     */
    private fun initCertificate(application: Application) {
        try {
            val certificateFilesPath: String = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString() + "/Assetsjiemi"
            var list: Array<String>? = application.assets.list(HuaweiLoginImp.inDir)
            //inDirFilePath
            var inDirFilePath: String = certificateFilesPath + File.separator + HuaweiLoginImp.inDir + File.separator
            //smDirFilePath
            var smDirFilePath: String = certificateFilesPath + File.separator + HuaweiLoginImp.smDir + File.separator
            //rootFilePath
            var rootFilePath: String = certificateFilesPath + File.separator + HuaweiLoginImp.root + File.separator

            FileUtil.deleteDirectory(inDirFilePath)
            FileUtil.deleteDirectory(smDirFilePath)
            FileUtil.deleteDirectory(rootFilePath)

            // A null list still reaches the !! below, which throws NullPointerException; the catch
            // handles only IOException, so that case is not caught here.
            assert(list != null)
            for (fileName in list!!) {

                val readAssetsFileData = CryptUtil.getAssetsEncryptProperty(HuaweiLoginImp.inDir + File.separator + fileName)
                LogUtil.i("inDirFilePath,filePath:" + inDirFilePath)
                FileUtil.writeData(inDirFilePath, fileName, readAssetsFileData)
            }

            //smDirFilePath
            list = application.assets.list(HuaweiLoginImp.smDir)
            for (fileName in list!!) {
                val readAssetsFileData = CryptUtil.getAssetsEncryptProperty(HuaweiLoginImp.smDir + File.separator + fileName)
                FileUtil.writeData(smDirFilePath, fileName, readAssetsFileData)
            }

            //rootFilePath
            list = application.assets.list(HuaweiLoginImp.root)
            for (fileName in list!!) {
                val readAssetsFileData = CryptUtil.getAssetsEncryptProperty(HuaweiLoginImp.root + File.separator + fileName)
                FileUtil.writeData(rootFilePath, fileName, readAssetsFileData)
            }
        } catch (e: IOException) {
            LogUtil.zzz("","")
            e.printStackTrace()

        }
        LogUtil.zzz("")

    }


    /**
     * 返回操作
     * 登录提交中不允许退出
     */
    override fun onBackPressed() {
        // Back is swallowed while a login is in progress; otherwise an open dialog is closed
        // first, then any base loading blocks Back, and only after that is the exit confirmation
        // shown.
        if (isLoading) {
            return
        }

        if (isShowTipsTwoDialog()) {
            dismissTipsTwoDialog()
            return
        }

        if (isShowTipsOneDialog()) {
            dismissTipsOneDialog()
            return
        }

        if (isShowLoading()) {
            return
        }
        KeyboardUtils.hideSoftInput(etName)
        showExitDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        hideLoadingView()
        unRegisterBroadcast()
    }

    private fun showExitDialog() {
        val title = getString(R.string.exit)
        val message = getString(R.string.rusuretoexit)
        showTipsTwoDialog(title, message, object : TipsTwoDialog.onConfirmClickListener {
            override fun cancleClick() {
                super.cancleClick()
            }

            override fun comfirmClick() {
                // Confirming exits the whole app through AppManager, not just this screen.
                AppManager.instance.exitApp(this@LoginActivity)
            }
        })
    }

    override fun onClick(v: View?) {

        // The login button opens AnonymousJoinConfActivity; queryMemberInfo is not started from
        // this click handler.
        if (v == btLogin) {
            AnonymousJoinConfActivity.startActivity(mActivity)

        } else if (v == ivSetting) {
            showLoginSettingPopupWindow()

        } else if (v == tvVersionName) {
            showInputIpDialog()

        } else if (v == tvAddress) {
            showSelectAddressPopWindow(tvAddress)

        } else if (v == ivClearName) {
            // Clearing the name also triggers the name watcher, which empties the password as
            // well.
            etName.setText("")
            etPwd.setText("")

        } else if (v == ivClearPwd) {
            etPwd.setText("")
        }
    }

    private fun showSelectAddressPopWindow(view: View) {
        // The keyboard is hidden first, and the popup is sized to the address label's current
        // width before it is shown anchored to the view.
        KeyboardUtils.hideSoftInput(this@LoginActivity)
        selectAddressPopWindow.setAutoLocatePopup(true)

        selectAddressPopWindow.width = tvAddress.width
        selectAddressPopWindow.setCurrentIsOutAddress()

        selectAddressPopWindow.showPopupWindow(view)
    }

    private fun initSelectAddressPopWindow() {
        // After the user picks an entry, setAddress refreshes the label from NetConfig.isOuterNet.
        selectAddressPopWindow.itemClickListener = object : SelectAddressPopWindow.onAddressClickListener {
            override fun itemClick() {
                setAddress()
            }
        }

    }

    private fun setAddress() {
        if (NetConfig.isOuterNet) {
            tvAddress.text = getString(R.string.outer_net)
        } else {
            tvAddress.text = getString(R.string.intra_net)
        }
    }

    private fun showLoginSettingPopupWindow() {
        // The login notice is hidden each time the settings popup opens.
        llLoginNotice.visibility = View.GONE
        loginSettingPopupWindow.setAutoLocatePopup(true)

        // The width is 80 % of the screen, for example 1080 px gives 864 px, and offsetX is set to
        // the same value.
        loginSettingPopupWindow.width = (DisplayUtil.getScreenWidth() * 0.8).toInt()
        loginSettingPopupWindow.offsetX = loginSettingPopupWindow.width
        loginSettingPopupWindow.showPopupWindow(ivSetting)

        // The listener is set again on every open; the network setting entry does nothing, error
        // report opens ErrorReportActivity, and clear wipes stored user data.
        loginSettingPopupWindow.itemClickListener = object : LoginSettingPopupWindow.onLoginSettingItemClickListener {
            override fun itemClick(viewId: Int) {
                when (viewId) {
                    R.id.tvNetSetting -> {
                    }
                    R.id.tvErrorReport -> {
                       ErrorReportActivity.startActivity(this@LoginActivity)
                    }
                    R.id.tvClear -> {
                        clearUserInfo()
                    }
                }
            }
        }
    }


    private fun clearUserInfo() {
        // Clearing etName also empties etPwd through its watcher, so the explicit password reset
        // repeats that step.
        ConfigApp.clearUserInfo()
        etName.setText("")
        etPwd.setText("")
    }

    /**
     * Returns the Base64 public key string that queryMemberInfo passes to
     * SecurityUtil.loadPublicKeyByStr.
     */
    fun getRSA_PUBLIC_KEY_STR(): String {
        return RSA_PUBLIC_KEY_STR
    }

    /*请求登录*/
    private fun queryMemberInfo() {
        // An empty trimmed name stops here with a dialog and no loading; the password may be
        // empty.
        KeyboardUtils.hideSoftInput(etName)
        var name = etName.text.toString().trim()
        var pwd = etPwd.text.toString().trim()

        if (TextUtils.isEmpty(name)) {
            val tips = getString(R.string.input_authentication_number)
            showTipsOneDialog(tips)
            return
        }

       // Starting the loading here also starts the 30-second countdown, which hideLoadingView
       // cancels.
       showLoadingView()

        SecurityUtil.aesEncrypt(pwd, SecurityUtil.ROOT_KEY)
        //账号用 RSA 公钥加密后传输
        val pubKey = SecurityUtil.loadPublicKeyByStr(getRSA_PUBLIC_KEY_STR())
        // The account bytes are RSA-encrypted with the public key and Base64-encoded before being
        // passed to SdkManager.login.
        val aesRsa = RasBase64.encode(SecurityUtil.encrypt(pubKey, name.toByteArray()))
        SdkManager.login(this@LoginActivity, "", aesRsa, object : SdkManager.onLoginResult {
            override fun onSuccess() {
                // On success the plain account is saved; the loading stays up until the login
                // broadcast or the timeout ends it.
                ConfigApp.loginNumberId = name
                ToastHelper.showShort("")

            }

            override fun onFail(errorMsg: String) {
                hideLoadingView()
                ToastHelper.showShort(errorMsg)
            }

        })
    }

//登录loading计时器
    private fun stopLoginCountDown() {
        // Disposing the pending timer stops the timeout dialog from appearing after loading has
        // already ended by another path.
        loginSubscribe?.let {
            if (!it.isDisposed) {
                loginSubscribe?.dispose()
                loginSubscribe = null
            }
        }
    }


    private fun startLoginCountDown() {
        // timer emits a single 0L after the delay; observeOn moves the callback to the main thread
        // so it can touch views and show the dialog.
        loginSubscribe = Observable.timer(LOGIN_COUNTDOWN_NUMBER, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<Long> {
                    override fun accept(t: Long?) {
                        LogUtil.i("startLoginCountDown:" + t)
                        hideLoadingView()
                        val tips = getString(R.string.ltimeout)
                        showTipsOneDialog(tips)
                    }
                })
    }

    /*使用协程方式请求登录*/
    private fun loginRequestCoroutines(name:String,pwd:String){
        // lifecycleScope cancels this coroutine when the activity is destroyed; any exception from
        // the request is shown as a connection error and ends loading.
        lifecycleScope.launch(Dispatchers.Main){
            try {
                val loginBean = ConfControlServiceCoroutines.login(name, pwd)
                loginRequestSuccess(loginBean)
            }catch (e:Exception){
                val tips = getString(R.string.connect_error)
                ToastHelper.showShort(tips)
                hideLoadingView()
                LogUtil.e("queryMemberInfo,error：" + e.message)

            }
        }
    }

    private fun loginRequest(name:String,pwd:String) {
        // The response's data field is AES-decrypted with ROOT_KEY and parsed by Gson into a
        // LoginBean before loginRequestSuccess sees it.
        ConfControlService.login(name, pwd).subscribe(object : Consumer<BaseDataNoList> {
            override fun accept(t: BaseDataNoList) {
                val bean: LoginBean = GsonUtils.fromJson(SecurityUtil.aesDecrypt(t.data, SecurityUtil.ROOT_KEY), LoginBean::class.java)
                 loginRequestSuccess(bean)
            }
        }, object : Consumer<Throwable> {
            override fun accept(it: Throwable?) {
                // Network failure ends loading and shows the generic connection error, not the
                // server message.
                hideLoadingView()
                LogUtil.e("queryMemberInfo,error：" + it?.message)
                val tips = getString(R.string.connect_error)
                ToastHelper.showShort(tips)
            }
        })
    }
    /**
     * Hides the form and settings button and shows the loading views; the order with
     * startLoginCountDown means each shown loading has a timeout running.
     */
    private fun showLoadingView() {
        isLoading = true
        llEditRoot.visibility = View.GONE
        ivSetting.visibility = View.GONE
        llLoading.visibility = View.VISIBLE
        loadingBg.visibility = View.VISIBLE
        startLoginCountDown()
    }

    //隐藏登录loading，恢复输入框和设置按钮
    private fun hideLoadingView() {
        // Restores the form, closes the city picker and any base loading through
        // dismissCitySelectDialog, and cancels the timeout.
        isLoading = false
        llEditRoot.visibility = View.VISIBLE
        ivSetting.visibility = View.VISIBLE
        llLoading.visibility = View.GONE
        loadingBg.visibility = View.GONE
        dismissCitySelectDialog()
        stopLoginCountDown()
    }

private fun loginRequestSuccess(loginBean: LoginBean) {

        // A non-zero code is a refusal: loading ends and the server message is shown in English or
        // the default language according to ConfigApp.isEnglish.
        if (loginBean == null || loginBean.code != 0) {
            hideLoadingView()
            if (ConfigApp.isEnglish()) {
                ToastHelper.showShort(loginBean.enMsg)
            } else {
                ToastHelper.showShort(loginBean.msg)
            }
            LogUtil.i("hideLoadingView,${loginBean.toString()}")
        } else {

            val data = loginBean.data
            //flow 和 address 都不为空时，弹出城市选择
            if (!TextUtils.isEmpty(data.flow)
                    && !TextUtils.isEmpty(data.address)) {
                val jsonBean: ArrayList<ProvinceItem> = AssetsUtil.parseData(data.address)
                showCitySelectDialog(jsonBean)

            } else {
                saveUserInfo(data)
            }
        }
        LogUtil.i("queryMemberInfo,accept：${loginBean.toString()}")
    }


    private fun saveUserInfo(data: LoginBean.Data) {
        // Copies the login data into ConfigApp before the SIP login so later screens can read it.
        ConfigApp.userToken = data.token
        ConfigApp.sipUri = data.sipUri
        ConfigApp.scIp = data.scIp
        ConfigApp.sipNumber = data.sipNum
        // An empty or null Unified_Access_Number is stored as an empty prefix, so callPrefix is
        // never null.
        ConfigApp.callPrefix = if (TextUtils.isEmpty(data.Unified_Access_Number)) "" else data.Unified_Access_Number!!
        ConfigApp.userLoginId = data.user.sip
        ConfigApp.displayName = data.user.name
        ConfigApp.deptCode = data.user.deptCode
        // rootDeptCode is only overwritten when firstDeptInfo exists; otherwise the earlier stored
        // value stays.
        if (data.firstDeptInfo != null) {
            ConfigApp.rootDeptCode = data.firstDeptInfo.struId
        }

        val number = data.sipNum
        // The SIP password arrives AES-encrypted with ROOT_KEY and is decrypted before
        // loginHuawei.
        val password: String = SecurityUtil.aesDecrypt(data.sipPassword, SecurityUtil.ROOT_KEY)
        loginHuawei(number, password)
    }

    private fun getSipInfo(address: String, ip: String) {
        // Uses the base class loading, which dismissCitySelectDialog hides through hideLoading
        // when hideLoadingView runs.
        showLoading("")
        val locName = etName.text.toString().trim()

        // Sends the trimmed account with the chosen city's name and ip; the reply is decrypted and
        // parsed the same way as in loginRequest.
        ConfControlService.getSipInfo(locName, address, ip).subscribe(object : Consumer<BaseDataNoList> {
            override fun accept(t: BaseDataNoList) {

                var bean = GsonUtils.fromJson(SecurityUtil.aesDecrypt(t.data, SecurityUtil.ROOT_KEY), LoginBean::class.java)
                // Code 0 continues to saveUserInfo and the SIP login; anything else ends loading
                // and shows the localised server message.
                if (bean != null && bean.code == 0) {
                    val data = bean.data
                    saveUserInfo(data)
                } else {
                    hideLoadingView()
                    if (ConfigApp.isEnglish()) {
                        ToastHelper.showShort(bean.enMsg)
                    } else {
                        ToastHelper.showShort(bean.msg)
                    }
                    LogUtil.i("hideLoadingView," + bean.toString())
                }
                LogUtil.i("getSipInfo,result：" + bean.toString())
            }
        }, Consumer<Throwable> {
            hideLoadingView()
            LogUtil.e("getSipInfo,error：" + it.message)
            val tips = getString(R.string.connect_error)
            ToastHelper.showShort(tips)
        })
    }

    private fun showCitySelectDialog(jsonBean: ArrayList<ProvinceItem>) {
        // Example: a province with two cities, the first with three districts and the second with
        // none, adds a two-city row to options2Items and to options3Items a row holding the three
        // districts and a single empty City.
        options1Items = jsonBean
        var i = 0
        val len = jsonBean.size
        while (i < len) {//遍历省份
            val cityList = ArrayList<City>()//该省的城市列表（第二级）
            val province_AreaList = ArrayList<ArrayList<City>>()//该省的所有地区列表（第三级）
            var j = 0
            val len2 = jsonBean[i].city.size
            while (j < len2) {//遍历该省份的所有城市

                cityList.add(jsonBean[i].city[j])//添加城市
                val temp = ArrayList<City>()//该城市的所有地区列表
                // A city without districts gets one empty City so every city keeps a matching
                // third-level entry.
                if (jsonBean[i].city[j].city != null && jsonBean[i].city[j].city.isNotEmpty()) {
                    temp.addAll(jsonBean[i].city[j].city)
                } else {//没有地区时添加空地区
                    temp.add(City.createEmptyCity())
                }
                province_AreaList.add(temp)//添加该省所有地区数据
                j++
            }
            /**
             * 添加城市数据
             */
            options2Items.add(cityList)
            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList)
            i++
        }
        citySelectDialog.citySelectListener = object :CitySelectDialog.onCitySelectListener{
            // Cancelling the picker ends the whole login wait; choosing a city starts getSipInfo
            // with that city's showName and ip.
            override fun cancelClick() {
                hideLoadingView()
            }

            override fun selectCityClick(city: City) {
                getSipInfo(city.showName, city.ip)
            }
        }
        citySelectDialog.show()
        isShowCitySelectDialog = true

    }

    private fun dismissCitySelectDialog(){
        if (isShowCitySelectDialog && citySelectDialog != null){
            isShowCitySelectDialog = false
            citySelectDialog.dismiss()
        }
        // hideLoading is always called, even when no city dialog was shown, so a loading started
        // by getSipInfo is also closed.
        hideLoading()
    }

    private fun loginHuawei(number: String, password: String) {
        HuaweiLoginImp.getInstance().loginHuawei(number, password)
    }

    private fun registerBroadcast() {
        // Registration happens in initView and the matching removal in onDestroy, using the same
        // receiver and actions.
        LocalBroadcast.getInstance().registerBroadcast(loginReceiver, mActions)
    }

    private fun unRegisterBroadcast() {
        LocalBroadcast.getInstance().unRegisterBroadcast(loginReceiver, mActions)
    }

    var loginReceiver: LocalBroadcastReceiver = object : LocalBroadcastReceiver {

        override fun onReceive(action: String?, obj: Any?) {
            action?.let {
                when(it){
                    "com.huawei.opensdk.login.success" -> {
                        EncryptedSPTool.putBoolean(Constants.JOIN_MEETING_NOLOGIN, false)
                        setVideoDefinitionPolicy(true)
                        setUserDefBandWidth()

                        ToastHelper.showShort("")
                        MainActivity.startActivity(this@LoginActivity, false)
                        finish()
                    }
                    "com.huawei.opensdk.login.failed" -> {
                        // One specific failure code, compared as text, is still treated as logged
                        // in and opens MainActivity; any other failure ends loading.
                        if (obj?.toString() == "33554483") {
                            ToastHelper.showShort("")
                            MainActivity.startActivity(this@LoginActivity, false)
                            finish()
                        } else {
                            hideLoadingView()
                            ToastHelper.showShort("")
                        }
                    }
                }
            }
        }

    }

    private fun setUserDefBandWidth() {
        val bandWidth: Int
        // Wi-Fi selects the WLAN bandwidth setting; any other connection, or none, selects the 3G
        // setting.
        bandWidth = if (NetWorkUtils.isWifiConnected())
            ConfigApp.callBandWidthWlan
        else
            ConfigApp.callBandWidth3G
        CallMgr.getInstance().userDefBandwidth = bandWidth
    }

    fun setVideoDefinitionPolicy(isHd: Boolean): Int {
        LogUtil.i("BaseActivity", "setVideoDefinitionPolicy Policy,isHd-->$isHd")
        // true maps to policy 1 and false to 2; the SDK result is logged and returned to the
        // caller.
        val iResult = TsdkManager.getInstance().setVideoDefinitionPolicy(
                if (isHd) 1 else 2
        )
        LogUtil.i("BaseActivity", "setVideoDefinitionPolicy Result-->$iResult")
        return iResult
    }

    private val setIpDialog: SetIpDialog by lazy { SetIpDialog(this) }

    fun showInputIpDialog() {
        // setIp runs after show so the dialog is already displayed when it is filled.
        setIpDialog.show()
        setIpDialog.setIp()
    }

    override fun onRestart() {
        super.onRestart()
        // After returning from the background, the circle animation is restarted only if it was
        // initialised and has stopped.
        if (loadingBg != null
                && !loadingBg.isCircleAnimationRunning
                && loadingBg.isCircleAnimationInit) {
            loadingBg.startCircleAnimation()
        }
    }

    override fun onResume() {
        super.onResume()
        // While a login is still waiting and the city picker is not shown, the loading background
        // is made visible again.
        if (isLoading && !citySelectDialog.isShowing()){
            loadingBg.visibility = View.VISIBLE
        }
    }

}
