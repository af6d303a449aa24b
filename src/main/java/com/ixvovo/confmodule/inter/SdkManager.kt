/*
 * Runs a two-stage login. A coroutine decrypts the given name and initialises the SDK once. It
 * then fetches the account from the conference server, stores it in ConfigApp and starts the
 * Huawei SDK login with the decrypted SIP password. The SDK answers through local broadcasts, and
 * loginReceiver turns these into the caller's onLoginResult callback plus a jump to MainActivity.
 * Callback and activity live in fields set by the latest login call, so a newer call takes over
 * pending results, and a repeat login with the confirmed name skips both server and SDK.
 */
package com.ixvovo.confmodule.inter

import android.app.Application
import android.content.Intent
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.huawei.ecterminalsdk.models.TsdkManager
import com.hw.baselibrary.common.AppManager
import com.hw.baselibrary.net.Urls
import com.hw.baselibrary.net.respone.LoginBean
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.EventHandler
import com.hw.baselibrary.utils.LocContext
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.NetWorkUtils
import com.hw.baselibrary.utils.SecurityUtil
import com.ixvovo.confmodule.actvity.MainActivity
import com.ixvovo.confmodule.manager.metting.CallMgr
import com.ixvovo.confmodule.net.ConfControlServiceCoroutines
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object SdkManager {

    /**
     * Callback of the most recent login call; every success and failure path reports through it.
     */
    private var currentLoginResult: SdkManager.onLoginResult? = null
    /**
     * Used as the Intent context for MainActivity; when it is null, success and failure are both
     * reported as a failure about the missing activity.
     */
    private var currentActivity: AppCompatActivity? = null

    /**
     * Holds the countdown subscription so stopLoginCountDown can dispose it.
     */
    var loginSubscribe: Disposable? = null

    /**
     * Name confirmed by a successful SDK login; login compares against it to skip a repeat, and
     * logOut clears it.
     */
    private var currentLoginNumber = ""
    /**
     * Name of the attempt in progress. It is copied into currentLoginNumber only on SDK success,
     * so a failed attempt never enables the shortcut.
     */
    private var tempLoginNumber = ""

    /**
     * 登录相关的广播类型
     */
    private var mActions = arrayOf(
        "com.huawei.opensdk.login.success",
        "com.huawei.opensdk.login.failed",
        "com.huawei.opensdk.login.logout"
    )

    /**
     * Registered at the start of each login and unregistered on either result or on a coroutine
     * exception. Actions not matched below fall through the when with no effect.
     */
    var loginReceiver: LocalBroadcastReceiver = object : LocalBroadcastReceiver {
        override fun onReceive(action: String?, obj: Any?) {
            when (action) {
                "com.huawei.opensdk.login.success" -> {
                    //登录成功
                    unRegisterBroadcast()
                    // Before the callback fires, the SDK gets the HD policy, the bandwidth for the
                    // current network and the display name saved by saveUserInfo.
                    setVideoDefinitionPolicy(true)
                    setUserDefBandWidth()
                    HuaweiCallImp.changeUserName(ConfigApp.displayName)
                    huaweiLoginSuccess()

                }
                "com.huawei.opensdk.login.failed" -> {
                    //登录失败
                    unRegisterBroadcast()
                    (obj as? String).let {
                        // obj is only cast as a String; any other type becomes null and is
                        // reported as "code:null".
                        LogUtil.i("CustomBroadcastConstants.LOGIN_FAILED,loginErrorCode:$it")
                        when {
                            // 该错误码按登录成功处理
                            it?.contains("33554483") == true -> {

                                huaweiLoginSuccess()

                            }
                            else -> {
                                //提示登陆失败
                                loginFail("登录失败(code:${it})")

                            }

                        }

                    }
                }
            }

        }

    }

    /**
     * Countdown length in milliseconds, that is 30 seconds.
     */
    private val LOGIN_COUNTDOWN_NUMBER: Long = 30000

    /**
     * Written on the main thread inside init and read from the IO coroutine; volatile keeps the
     * write visible across threads.
     */
    @Volatile
    private var isInit = false

    /**
     * The work runs in the activity's lifecycleScope, so cancelling that scope stops the login
     * partway.
     */
    fun login(
        activity: AppCompatActivity,
        baseUrl: String,
        privateName: String,
        loginResult: SdkManager.onLoginResult
    ) {
        currentActivity = activity
        currentLoginResult = loginResult
        registerBroadcast()
        activity.lifecycleScope.launch(Dispatchers.IO) {

            try {
                // privateName arrives encrypted; the decrypted value is the account name used for
                // the server call and the repeat check.
                var newName = SecurityUtil.decrypt2String(privateName)

                // SDK init runs only when neither an earlier login nor the launch screen did it;
                // LocContext is initialised on every call.
                if (!isInit && !HuaweiLoginImp.getInstance().initSuccess) {
                    LocContext.init(activity.application)
                    LogUtil.i("开始初始化")
                    // The init registers a ProcessLifecycleOwner observer, which must happen on
                    // the main thread.
                    withContext(Dispatchers.Main) { init(activity.application) }
                } else {
                    LocContext.init(activity.application)
                }
                LogUtil.i("判断url是否为空，baseUrl:$baseUrl")
                // An empty baseUrl keeps the configured address.
                if (!TextUtils.isEmpty(baseUrl)) {
                    ConfigApp.baseUrl = baseUrl

                }
                // From here Urls.BASE_URL mirrors ConfigApp.baseUrl, whether or not a new URL was
                // passed.
                Urls.BASE_URL = ConfigApp.baseUrl
                LogUtil.i("login,name:$newName,currentLoginNumber:$currentLoginNumber")
                this@SdkManager.tempLoginNumber = newName
                // Example: with currentLoginNumber "a" and newName "a", the callback and
                // MainActivity run on the main thread and no network request is made.
                if (currentLoginNumber == newName) {
                    withContext(Dispatchers.Main) {
                        currentLoginResult?.onSuccess()
                        SdkManager.startMainActivity()
                        LogUtil.i("当前已登录，直接跳转")
                    }

                    return@launch
                } else {
                    // For a different name, the previous SDK session is logged out before the
                    // server request for the new account.
                    AppManager.instance.moveTask()
                    HuaweiLoginImp.getInstance().logOut()
                    // 执行网络请求操作
                    val loginBean =
                        ConfControlServiceCoroutines.loginNew(newName)
                    // 请求成功后切换回主线程更新UI
                    withContext(Dispatchers.Main) {
                        LogUtil.i("判断是否有初始化成功,initSuccess:${HuaweiLoginImp.getInstance().initSuccess}")
                        if (!HuaweiLoginImp.getInstance().initSuccess) {
                            // delay suspends the main-thread coroutine for one second without
                            // blocking it, which gives an unfinished SDK init time; the flow then
                            // continues either way.
                            delay(1000)
                        }
                        EventHandler.createApplicationHandler()
                        loginRequestSuccess(loginBean)
                    }
                    return@launch
                }

            } catch (e: java.lang.Exception) {
                //取消注册广播
                LogUtil.e("queryMemberInfo,error：${e.message}")
                // Any exception in decryption, init or the server call ends the attempt. The
                // receiver is dropped, and the message, or a default text, goes to onFail.
                unRegisterBroadcast()
                withContext(Dispatchers.Main) {
                    // 更新UI
                    loginFail(e.message ?: "获取用户信息失败")
                }

            }


        }


    }

    /**
     * Clearing the confirmed name makes the next login take the full server and SDK path, even for
     * the same name.
     */
    fun logOut() {
        currentLoginNumber = ""
        HuaweiLoginImp.getInstance().logOut()
    }

    /**
     * 用户信息获取成功
     */
    private fun loginRequestSuccess(loginBean: LoginBean?) {
        // Only a non-null bean with code 0 counts as server success. That success merely starts
        // the SDK login; the final result arrives later through loginReceiver.
        if (loginBean != null && loginBean.code == 0) {
            val data = loginBean.data
            saveUserInfo(data!!)
        } else {

            unRegisterBroadcast()

            loginFail(loginBean!!.msg)

            LogUtil.i("hideLoadingView," + loginBean.toString())
        }
        LogUtil.i("queryMemberInfo,accept：$loginBean")
    }

    /**
     * 保存信息
     */
    private fun saveUserInfo(data: LoginBean.Data) {
        // All fields go into ConfigApp before the SDK login; data.user must be non-null.
        ConfigApp.userToken = data.token
        ConfigApp.sipUri = data.sipUri
        ConfigApp.scIp = data.scIp
        ConfigApp.sipNumber = data.sipNum
        // An empty or null access number is stored as "".
        ConfigApp.callPrefix = if (TextUtils.isEmpty(data.Unified_Access_Number)) "" else data.Unified_Access_Number!!
        ConfigApp.userLoginId = data.user!!.sip
        ConfigApp.displayName = data.user!!.name
        ConfigApp.deptCode = data.user!!.deptCode
        // Without firstDeptInfo, rootDeptCode keeps its earlier value.
        if (data.firstDeptInfo != null) {
            ConfigApp.rootDeptCode = data.firstDeptInfo.struId
        }
        LogUtil.i("调用华为sdk登录接口")
        //调用华为sdk登录接口
        HuaweiLoginImp.getInstance().loginHuawei(data.sipNum, SecurityUtil.aesDecrypt(data.sipPassword,
            SecurityUtil.ROOT_KEY
        ))

    }

    /**
     * 注册的所有广播
     */
    private fun registerBroadcast() {
        LocalBroadcast.getInstance().registerBroadcast(loginReceiver, mActions)
    }

    /**
     * 取消注册
     */
    private fun unRegisterBroadcast() {
        LocalBroadcast.getInstance().unRegisterBroadcast(loginReceiver, mActions)
    }

    /**
     * 华为登录成功
     */
    private fun huaweiLoginSuccess() {
        if (currentActivity == null) {
            currentLoginResult?.onFail("activity参数不能为空")

            return
        } else {
            // On success the attempted name becomes the confirmed one, then the caller is told and
            // MainActivity is started.
            currentLoginNumber = tempLoginNumber
            currentLoginResult?.onSuccess()
            SdkManager.startMainActivity()
        }
    }

    private fun startMainActivity() {
        val intent = Intent(currentActivity, MainActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

        currentActivity?.startActivity(intent)
    }

    private fun init(application: Application) {
        HuaweiLoginImp.getInstance().initHuawei(application, Urls.BASE_URL)
        // isInit is set only after initHuawei returns, so a throwing init leaves it false and the
        // next login retries.
        isInit = true


    }

    /**
     * 华为登录失败
     */
    private fun loginFail(errorMsg: String = "华为平台登录失败") {
        // Follows the same null-activity rule as huaweiLoginSuccess; the default text is used when
        // no message is passed.
        if (currentActivity == null) {
            currentLoginResult?.onFail("activity参数不能为空")
            return
        } else {
            currentLoginResult?.onFail(errorMsg)
        }
    }


    /**
     * Callers of login receive the outcome through this interface; onFail gets a message ready to
     * show.
     */
    interface onLoginResult {

        fun onSuccess()

        fun onFail(errorMsg: String)

    }

    /**
     * 设置当前视频采集的质量
     */
    fun setVideoDefinitionPolicy(isHd: Boolean): Int {
        LogUtil.i("BaseActivity", "setVideoDefinitionPolicy Policy,isHd-->$isHd")
        // Maps true to policy value 1 and false to 2, and returns the SDK's result code unchanged.
        val result = TsdkManager.getInstance()
            .setVideoDefinitionPolicy(if (isHd) 1 else 2)
        LogUtil.i("BaseActivity", "setVideoDefinitionPolicy Result-->$result")
        return result
    }

    private fun setUserDefBandWidth() {
        // Example: on Wi-Fi the WLAN bandwidth from ConfigApp is used, and on any other connection
        // the 3G value.
        val bandWidth = if (NetWorkUtils.isWifiConnected()) ConfigApp.callBandWidthWlan else ConfigApp.callBandWidth3G
        CallMgr.getInstance().setUserDefBandwidth(bandWidth)
    }

    private fun stopLoginCountDown() {
        // Disposes only a live subscription and then clears the field; a null or already disposed
        // one is left as it is.
        loginSubscribe?.let {
            if (it != null && !it.isDisposed) {
                loginSubscribe?.dispose()
                loginSubscribe = null
            }
        }

    }

    private fun startLoginCountDown() {
        // Emits once after LOGIN_COUNTDOWN_NUMBER ms on a new thread and logs the value on the
        // main thread; the Disposable is kept for stopLoginCountDown.
        loginSubscribe = Observable.timer(LOGIN_COUNTDOWN_NUMBER, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer {
                LogUtil.i("startLoginCountDown:" + it)
            })
    }
}
