/*
 * ConfigApp is a process-wide singleton for app settings and the logged-in user's session values.
 * Almost every property reads or writes EncryptedSPTool on each access and keeps no cached copy,
 * so values survive restarts and a change is seen by the next read anywhere. Band-width settings
 * are stored as small indexes that getShowBandWidth turns into display rates. clearUserInfo resets
 * the session fields together on logout or account change.
 */
package com.hw.baselibrary.utils

import android.os.Build
import com.hw.baselibrary.net.Urls
import com.hw.baselibrary.utils.sharedpreferences.EncryptedSPTool
import java.util.Locale

/**
 * 应用配置
 *
 */
object ConfigApp {

    //SHARED_PREFERENCE 键
    private const val KEY_FIRST_ENTER = "FIRST_ENTER" //首次进入APP
    private const val KEY_CALL_BAND_WIDTH = "callbandwidth" //wifi码率
    private const val KEY_CALL_BAND_WIDTH_3G = "callbandwidth3g" //3G 4G 码率
    private const val KEY_SC_IP = "SC_IP" //SC ip
    private const val KEY_LOGIN_NUMBER_ID = "LOGIN_NUMBER_ID" //登录的手机号
    private const val KEY_USER_LOGIN_UID = "CERTIFICATION" // 用户登录的账号
    private const val KEY_SIP_NUMBER = "SIP_NUMBER" // SIP
    private const val KEY_USER_TOKEN = "TOKEN" //登录后获取的令牌
    private const val KEY_SIP_URI = "SIP_URI"
    private const val KEY_CALL_PREFIX = "CALL_PREFIX"
    private const val KEY_REQUEST_IGNORE_BATTERY = "REQUEST_IGNORE_BATTERY"
    private const val KEY_LOG_SWITCH = "log_switch" //是否开启日志
    private const val KEY_SAVE_VERSION_CODE = "SAVE_VERSION_CODE"
    private const val KEY_DISPLAY_NAME = "DISPLAY_NAME" //用户名
    private const val KEY_DEPT_CODE = "DEPT_CODE" //部门code码
    private const val KEY_ROOT_DEPT_CODE = "ROOT_DEPT_CODE" //根部门code码
    private const val KEY_BASE_URL = "BASE_URL" //BASE_URL
    const val English = "English"
    /**
     * Held only in memory, so it is false again after each process start until setEnglish is
     * called.
     */
    private var isEnglish = false
    /**
     * Written by setService3, but isService3() reads the stored value and never this field.
     */
    private var isService3 = false

    fun setEnglish(isEnglish: Boolean) {
        this.isEnglish = isEnglish
    }

    fun isEnglish(): Boolean {
        // True when the English flag is set; otherwise an exact, case-sensitive match of the
        // locale's display language against "English".
        return isEnglish || English == getLocale().displayLanguage
    }

    fun setService3(isService3: Boolean) {
        this.isService3 = isService3
        // Stores SERVICE_TYPE_3 (4) when enabled and 0 otherwise, which is the value isService3()
        // compares against.
        EncryptedSPTool.putInt(KEY_SERVICE_TYPE, if (isService3) SERVICE_TYPE_3 else 0)
    }

    private const val KEY_SERVICE_TYPE = "SERVICE_TYPE"

    const val SERVICE_TYPE_3 = 4
    /**
     * A missing key defaults to SERVICE_TYPE_3, so this returns true until setService3(false)
     * stores 0.
     */
    fun isService3(): Boolean {
        return EncryptedSPTool.getInt(KEY_SERVICE_TYPE, SERVICE_TYPE_3) == SERVICE_TYPE_3
    }

    fun getLocale(): Locale {
        // From API 26 the display-category default locale is used; older devices fall back to the
        // single default locale.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { //不同版本方法不同
            Locale.getDefault(Locale.Category.DISPLAY) //8.0以上
        } else {
            Locale.getDefault()
        }
    }

    //首次登入APP
    var firstEnter: Boolean
        get() = EncryptedSPTool.getBoolean(KEY_FIRST_ENTER, true)
        set(value) = EncryptedSPTool.putBoolean(KEY_FIRST_ENTER, value)

    /**
     * Stores an index, not a rate; the default 0 shows as 512 through getShowBandWidth.
     */
    var callBandWidth3G: Int
        get() = EncryptedSPTool.getInt(KEY_CALL_BAND_WIDTH_3G, 0)
        set(value) = EncryptedSPTool.putInt(KEY_CALL_BAND_WIDTH_3G, value)


    var callBandWidthWlan: Int
        get() = EncryptedSPTool.getInt(KEY_CALL_BAND_WIDTH, 0)
        set(value) = EncryptedSPTool.putInt(KEY_CALL_BAND_WIDTH, value)

    /**
     * Maps a stored band-width index to the rate shown to the user, e.g. callBandWidthWlan = 4
     * gives 1472. Any index outside 0..9, such as -1 or 10, falls back to 512, the same as index
     * 0.
     */
    fun getShowBandWidth(bandwidth:Int): Int {
        return when (bandwidth) {
            0 -> 512
            1 -> 768
            2 -> 1024
            3 -> 1152
            4 -> 1472
            5 -> 1536
            6 -> 1920
            7 -> 2048
            8 -> 2880
            9 -> 3840
            else -> 512
        }
    }


    /**
     * Logging counts as on when the key has never been written.
     */
    var logSwitch: Boolean
        get() = EncryptedSPTool.getBoolean(KEY_LOG_SWITCH, true)
        set(value) = EncryptedSPTool.putBoolean(KEY_LOG_SWITCH, value)


    /**
     * No default is passed, so a missing key yields whatever EncryptedSPTool.getString returns by
     * default.
     */
    var sipNumber: String
        get() = EncryptedSPTool.getString(KEY_SIP_NUMBER)
        set(value) {
            EncryptedSPTool.putString(
                KEY_SIP_NUMBER,
                value
            )
        }

    var sipUri: String
        get() = EncryptedSPTool.getString(KEY_SIP_URI)
        set(value) {
            EncryptedSPTool.putString(
                KEY_SIP_URI,
                value
            )
        }

    //用户登录的token
    var userToken: String
        get() = EncryptedSPTool.getString(KEY_USER_TOKEN)
        set(value) = EncryptedSPTool.putString(KEY_USER_TOKEN, value)

    //用户名字
    var displayName: String
        get() = EncryptedSPTool.getString(KEY_DISPLAY_NAME)
        set(value) = EncryptedSPTool.putString(KEY_DISPLAY_NAME, value)

    //SC ip
    var scIp: String
        get() = EncryptedSPTool.getString(KEY_SC_IP)
        set(value) = EncryptedSPTool.putString(KEY_SC_IP, value)
    var callPrefix: String
        get() = EncryptedSPTool.getString(KEY_CALL_PREFIX)
        set(value) = EncryptedSPTool.putString(KEY_CALL_PREFIX, value)

    //用户登录账号
    var userLoginId: String
        get() = EncryptedSPTool.getString(KEY_USER_LOGIN_UID)
        set(value) = EncryptedSPTool.putString(KEY_USER_LOGIN_UID, value)

    //登录的手机号
    var loginNumberId: String
        get() = EncryptedSPTool.getString(KEY_LOGIN_NUMBER_ID)
        set(value) = EncryptedSPTool.putString(KEY_LOGIN_NUMBER_ID, value)

    //部门
    var deptCode: String
        get() = EncryptedSPTool.getString(KEY_DEPT_CODE)
        set(value) = EncryptedSPTool.putString(KEY_DEPT_CODE, value)

    //根部门
    var rootDeptCode: String
        get() = EncryptedSPTool.getString(KEY_ROOT_DEPT_CODE)
        set(value) = EncryptedSPTool.putString(KEY_ROOT_DEPT_CODE, value)

    /**
     * Defaults to false, so a fresh install reports that the battery-optimization request has not
     * been made.
     */
    var requestIgnoreBattery: Boolean
        get() = EncryptedSPTool.getBoolean(KEY_REQUEST_IGNORE_BATTERY, false)
        set(value) = EncryptedSPTool.putBoolean(KEY_REQUEST_IGNORE_BATTERY, value)


    /**
     * Reads 1 when no version code has been saved yet.
     */
    var saveVersionCode: Int
        get() = EncryptedSPTool.getInt(KEY_SAVE_VERSION_CODE, 1)
        set(value) = EncryptedSPTool.putInt(KEY_SAVE_VERSION_CODE, value)

    /**
     * Each field is cleared by writing an empty string rather than removing the key. scIp, sipUri,
     * callPrefix, loginNumberId, baseUrl and the band-width settings are left untouched.
     */
    fun clearUserInfo(isLogOut: Boolean = false) {
        //登出时保留用户登录账号
        if (!isLogOut) {
            userLoginId = ""
        }
        userToken = ""
        sipNumber = ""
        deptCode = ""
        rootDeptCode = ""
        displayName = ""
    }

    /**
     * Falls back to Urls.DEFAULT_BASE_URL when no address has been stored.
     */
    var baseUrl: String
        get() = EncryptedSPTool.getString(KEY_BASE_URL, Urls.DEFAULT_BASE_URL)
        set(value) = EncryptedSPTool.putString(KEY_BASE_URL, value)
}
