/*
 * Provides a test screen for the conference module with buttons for an encrypted login, joining a
 * conference by code, a direct login, a direct join, logout and an error report screen. For login,
 * the typed text is encrypted with the embedded public key, encoded with RasBase64 and sent to
 * SdkManager.login, whose callback stores the plain text. loginHuawei reports its result through
 * broadcasts, which loginReceiver handles for the actions in mActions. The receiver unregisters
 * itself after a success or failure, so each login path registers it again first. Joining by code
 * runs in lifecycleScope, looking up the conference link and then joining anonymously.
 */
package com.ixvovo.yueshitong.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.RasBase64
import com.hw.baselibrary.utils.SecurityUtil
import com.hw.baselibrary.utils.ToastHelper
import com.ixvovo.confmodule.actvity.ErrorReportActivity
import com.ixvovo.confmodule.inter.HuaweiCallImp
import com.ixvovo.confmodule.inter.HuaweiLoginImp
import com.ixvovo.confmodule.inter.SdkManager
import com.ixvovo.confmodule.net.ConfServiceCoroutines
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.yueshitong.R
import kotlinx.coroutines.launch

class HomeActivity : AppCompatActivity() {
    /**
     * Lazy views call findViewById on first access, so none may be read before setContentView in
     * onCreate.
     */
    private val btLogin by lazy { findViewById<Button>(R.id.btLogin) }
    private val btLogOut by lazy { findViewById<Button>(R.id.btLogOut) }
    private val btJoinConf by lazy { findViewById<Button>(R.id.btJoinConf) }
    private val etContent by lazy { findViewById<EditText>(R.id.etContent) }
    private val etConfCode by lazy { findViewById<EditText>(R.id.etConfCode) }
    private val btLoginHuawei by lazy { findViewById<Button>(R.id.btLoginHuawei) }
    private val btLoginJoinSvcConf by lazy { findViewById<Button>(R.id.btLoginJoinConf) }
    private val btLoginJoinAvcConf by lazy { findViewById<Button>(R.id.btLoginJoinAvcConf) }
    private val btError by lazy { findViewById<Button>(R.id.btError) }

    /**
     * Kept as Base64 text; login parses it again on every call through loadPublicKeyByStr.
     */
    val RSA_PUBLIC_KEY_STR = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQD7abSn2fTGbWHgJeIUwNBDyu0WOjpH2ExEZWPcFr+Trn1QNZW95/6QV/iv3P9rif836aYoH1E47qLgOE74C3XLNeWT+koOz+LIpxZQDTJSEt9kM7nvrty8YycwfDhkFfQ81rFfMinFdH3l9cHIV8vzneENP2KcFRy4/3726u7zzwIDAQAB"

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, HomeActivity::class.java))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Registers the receiver before any button can start a login, so the result broadcasts
        // reach loginReceiver.
        registerBroadcast()
        btLogin.setOnClickListener { login() }
        btLogOut.setOnClickListener { SdkManager.logOut() }
        btJoinConf.setOnClickListener {
            // The code is read when the button is clicked. lifecycleScope cancels the coroutine
            // when the activity is destroyed, so a late reply is dropped.
            val confCode = etConfCode.text.toString()
            lifecycleScope.launch {
                try {
                    val result = ConfServiceCoroutines.queryConfLinkByConfId(confCode)
                    if (result.isSuccess()) {
                        // On success, the site URL and random value from the response are passed
                        // on with an empty display name.
                        joinConf(result.data.siteUrl, result.data.siteRandom, "")
                    } else {
                        ToastHelper.showShort(result.msg)
                    }
                } catch (e: Exception) {
                    // A failed lookup or a thrown error only shows a toast and leaves the screen
                    // as it was.
                    ToastHelper.showShort("queryConfLinkByConfId error:${e.message}")
                }
            }

        }
        btLoginHuawei.setOnClickListener { loginHuawei() }
        btLoginJoinSvcConf.setOnClickListener { loginJoinConf("", "") }
        btLoginJoinAvcConf.setOnClickListener {
            loginJoinConf("", "")
        }
        btError.setOnClickListener {
            ErrorReportActivity.startActivity(this)
        }
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy keeps the receiver from calling back into a
        // finished activity.
        unRegisterBroadcast()
        super.onDestroy()
    }

    private fun loginHuawei() {
        // Registers again because loginReceiver removes itself after an earlier success or
        // failure.
        registerBroadcast()
        ConfigApp.scIp = ""
        HuaweiLoginImp.getInstance().loginHuawei("demouser3", "")
    }

    private fun loginJoinConf(accessCode: String, pwd: String) {
        HuaweiCallImp.getInstance().joinConf(accessCode, pwd, true)
    }

    /**
     * 匿名入会
     */
    fun joinConf(siteUrl: String?, random: String?, displayName: String?) {
        // The toast shows only the boolean from joinConferenceByAnonymous ("API call succeeded" or
        // "API call failed"), not whether the meeting was actually joined.
        ToastHelper.showShort(
            if (HuaweiCallImp.getInstance()
                    .joinConferenceByAnonymous(siteUrl, random, displayName)
            ) "接口调用成功" else "接口调用失败"
        )
    }


    private fun login() {
        registerBroadcast()
        // The plain text is kept because onSuccess stores it unencrypted.
        val content = etContent.text.toString()
        // toByteArray uses UTF-8. The encrypted bytes are then Base64-encoded into a string the
        // server call can carry.
        val rsaData =
            RasBase64.encode(
                SecurityUtil.encrypt(
                    SecurityUtil.loadPublicKeyByStr(RSA_PUBLIC_KEY_STR),
                    content.toByteArray()
                )
            )
        SdkManager.login(
            this,
            ConfigApp.baseUrl,
            rsaData,
            object : SdkManager.onLoginResult {
                override fun onSuccess() {
                    // Stores the plain text, not rsaData, as the login number.
                    ConfigApp.loginNumberId = content
                    ToastHelper.showShort("")
                }

                override fun onFail(errorMsg: String) {
                    ToastHelper.showShort(errorMsg)
                }

            })
    }

    override fun onResume() {
        super.onResume()
        Log.i("HomeActivity", "onResume,HomeActivity")
    }

    override fun onRestart() {
        super.onRestart()
        Log.i("HomeActivity", "onRestart,HomeActivity")
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        Log.i("HomeActivity", "onNewIntent,HomeActivity")
        // A null intent or missing data sets both fields to "", which clears earlier values. For
        // example, ?site_url=a&random=b gives "a" and "b", while ?site_url=a gives "a" and "".
        val uri = intent?.data
        siteUrl = uri?.getQueryParameter(KEY_SITE_URL) ?: ""
        siteRandom = uri?.getQueryParameter(KEY_RANDOM) ?: ""
        LogUtil.zzz("siteUrl:$siteUrl,siteRandom:$siteRandom")
    }

    var siteUrl = ""
    var siteRandom = ""
    /**
     * Query parameter names read by onNewIntent.
     */
    val KEY_SITE_URL = "site_url"
    val KEY_RANDOM = "random"

    /**
     * 华为登录监听
     */
    private val mActions = arrayOf(
        "com.huawei.opensdk.login.success",
        "com.huawei.opensdk.login.failed",
        "com.huawei.opensdk.login.logout"
    )


    /**
     * Registered and unregistered with the same mActions array. Only the success and failure
     * actions are handled, and a logout broadcast does nothing.
     */
    var loginReceiver: LocalBroadcastReceiver = object : LocalBroadcastReceiver {
        override fun onReceive(actionName: String?, obj: Any?) {
            when (actionName) {
                "com.huawei.opensdk.login.success" -> {
                    //登录成功
                    unRegisterBroadcast()
                    SdkManager.setVideoDefinitionPolicy(true)
                    HuaweiCallImp.changeUserName("demouser3")
                    huaweiLoginSuccess()
                }
                "com.huawei.opensdk.login.failed" -> {
                    //登录异常
                    unRegisterBroadcast()
                    // A safe cast, so a non-String payload becomes null and the toast shows
                    // "null)".
                    val loginErrorCode = (obj as? String)
                    LogUtil.i("CustomBroadcastConstants.LOGIN_FAILED,loginErrorCode:${loginErrorCode}")
                    // A failure whose text contains "33554483" is handled the same way as a
                    // successful login.
                    if (loginErrorCode?.contains("33554483") == true) {
                        huaweiLoginSuccess()
                    } else {
                        ToastHelper.showShort("${loginErrorCode})")
                    }
                }
            }
        }
    }

    private fun registerBroadcast() {
        // Passes the same receiver and action array as unRegisterBroadcast, so the two calls
        // match.
        LocalBroadcast.getInstance().registerBroadcast(loginReceiver, mActions)
    }

    private fun unRegisterBroadcast() {
        LocalBroadcast.getInstance().unRegisterBroadcast(loginReceiver, mActions)
    }

    /**
     * 华为登录成功
     */
    private fun huaweiLoginSuccess() {
        ToastHelper.showShort("huaweiLoginSuccess")
    }


}
