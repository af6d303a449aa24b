/*
 * Builds each conference-control request as a JSON object, encrypts that object's string with
 * SecurityUtil.aesEncrypt under ROOT_KEY, and sends the ciphertext as the only value in an outer
 * {"data": ...} body. Each function creates the ConfControlApiCoroutines Retrofit service for
 * Urls.BASE_URL and suspends on one call. Some functions decrypt the response's data field with
 * the same key and parse it through GsonUtils into a typed bean. Others return the BaseDataNoList
 * response unchanged. Apart from the two login functions and getSipInfo, every request also
 * carries ConfigApp.userLoginId and ConfigApp.userToken, read at the moment of the call.
 */
package com.ixvovo.confmodule.net

import com.hw.baselibrary.requestBody
import com.hw.baselibrary.net.RetrofitManager
import com.hw.baselibrary.net.Urls
import com.hw.baselibrary.net.api.ConfControlApiCoroutines
import com.hw.baselibrary.net.respone.BaseDataNoList
import com.hw.baselibrary.net.respone.LoginBean
import com.hw.baselibrary.net.respone.QueryDeptsAndUsersBean
import com.hw.baselibrary.net.respone.QueryMeetingInfo
import com.hw.baselibrary.net.respone.SearchUserListBean
import com.hw.baselibrary.net.respone.UserBean
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.DeviceUtil
import com.hw.baselibrary.utils.GsonUtils
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.NetWorkUtils
import com.hw.baselibrary.utils.SecurityUtil
import com.hw.baselibrary.utils.VersionUtils
import org.json.JSONObject

/**
 * 说明：与会控服务相关的接口
 */
object ConfControlServiceCoroutines {

    /**
     * 登录
     */
    suspend fun loginNew(userName: String, password: String = ""): LoginBean {
        // The payload matches login's except that no password key is put.
        val json = JSONObject()
        json.put("userName", userName)
        json.put("clientIp", NetWorkUtils.getIPAddress(true))
        json.put("clientName", DeviceUtil.getSystemModel())
        json.put("clientMac", DeviceUtil.getMacAddress())
        json.put("type", "1")//设备类型，传1
        json.put("version", VersionUtils.getVerName())
        val baseJson = JSONObject()
        // Only the encrypted string of the inner object goes over the wire, as the value of the
        // single data key.
        baseJson.put("data", SecurityUtil.aesEncrypt(json.toString(), SecurityUtil.ROOT_KEY))

        return RetrofitManager.create(ConfControlApiCoroutines::class.java, Urls.BASE_URL)
            .loginNew(baseJson.toString().requestBody()).run {
                // run makes the response the receiver, so data is its encrypted field; decrypting
                // it with ROOT_KEY and parsing the plain JSON yields the LoginBean.
                GsonUtils.fromJson(SecurityUtil.aesDecrypt(data, SecurityUtil.ROOT_KEY), LoginBean::class.java)
            }
    }

    /**
     * 登录
     */
    suspend fun login(userName: String, password: String = ""): LoginBean {
        val json = JSONObject()
        json.put("userName", userName)
        // The password travels inside the encrypted payload; with the default argument an empty
        // string is sent under this key.
        json.put("password", password)
        json.put("clientIp", NetWorkUtils.getIPAddress(true))
        json.put("clientName", DeviceUtil.getSystemModel())
        json.put("clientMac", DeviceUtil.getMacAddress())
        json.put("type", "1")//设备类型，传1
        json.put("version", VersionUtils.getVerName())
        val baseJson = JSONObject()
        baseJson.put("data", SecurityUtil.aesEncrypt(json.toString(), SecurityUtil.ROOT_KEY))

        return RetrofitManager.create(ConfControlApiCoroutines::class.java, Urls.BASE_URL)
            .login(baseJson.toString().requestBody()).run {
                // The response is decoded the same way as in loginNew, but it comes from the login
                // endpoint.
                GsonUtils.fromJson(SecurityUtil.aesDecrypt(data, SecurityUtil.ROOT_KEY), LoginBean::class.java)
            }
    }

    /***
     * 功能描述:获取sip账号信息
     */
    suspend fun getSipInfo(userName: String, address: String, ip: String): BaseDataNoList {
        // Only the caller's three strings go into this request; no ConfigApp session values are
        // added.
        val json = JSONObject()
        json.put("userName", userName)
        json.put("address", address)
        json.put("ip", ip)
        val baseJson = JSONObject()
        baseJson.put("data", SecurityUtil.aesEncrypt(json.toString(), SecurityUtil.ROOT_KEY))
        // The response is returned as received, without the decrypt-and-parse step that the
        // bean-returning functions apply.
        return RetrofitManager.create(ConfControlApiCoroutines::class.java, Urls.BASE_URL)
            .getSipInfo(baseJson.toString().requestBody())
    }

    /***
     * 功能描述:检查更新
     *
     */
    suspend fun queryVersion(): BaseDataNoList {
        val json = JSONObject()
        json.put("type", "1")
        // userLoginId and token are whatever ConfigApp holds when this runs, so they reflect the
        // current session state.
        json.put("userLoginId", ConfigApp.userLoginId)
        json.put("token", ConfigApp.userToken)
        val baseJson = JSONObject()
        baseJson.put("data", SecurityUtil.aesEncrypt(json.toString(), SecurityUtil.ROOT_KEY))
        return RetrofitManager.create(ConfControlApiCoroutines::class.java, Urls.BASE_URL)
            .queryVersion(baseJson.toString().requestBody())
    }

    /***
     * 功能描述:查询会议信息
     *
     */
    suspend fun getConfSitesBySmcConfId(accessCode: String): QueryMeetingInfo {
        val json = JSONObject()
        json.put("accessCode", accessCode)
        json.put("userLoginId", ConfigApp.userLoginId)
        json.put("token", ConfigApp.userToken)
        val baseJson = JSONObject()
        baseJson.put("data", SecurityUtil.aesEncrypt(json.toString(), SecurityUtil.ROOT_KEY))
        // The access code is logged in plain form before the request is sent.
        LogUtil.i("getConfSitesBySmcConfId," + accessCode)
        return RetrofitManager.create(ConfControlApiCoroutines::class.java, Urls.BASE_URL)
            .getConfSitesBySmcConfId(baseJson.toString().requestBody()).run {
                GsonUtils.fromJson(SecurityUtil.aesDecrypt(data, SecurityUtil.ROOT_KEY), QueryMeetingInfo::class.java)
            }
    }

    /***
     * 功能描述:查询会议信息 参加列表和非参会列表
     *
     */
    suspend fun getConfSitesBySmcConfId(accessCode: String, includeRemoved: String): BaseDataNoList {
        // This overload differs from the one above by the includeRemoved string, and it returns
        // the raw BaseDataNoList instead of a decrypted QueryMeetingInfo.
        val json = JSONObject()
        json.put("accessCode", accessCode)
        json.put("userLoginId", ConfigApp.userLoginId)
        json.put("token", ConfigApp.userToken)
        json.put("includeRemoved", includeRemoved)
        val baseJson = JSONObject()
        baseJson.put("data", SecurityUtil.aesEncrypt(json.toString(), SecurityUtil.ROOT_KEY))
        return RetrofitManager.create(ConfControlApiCoroutines::class.java, Urls.BASE_URL)
            .getConfSitesBySmcConfId(baseJson.toString().requestBody())
    }

    /***
     * 功能描述:用户模糊搜索
     *
     */
    suspend fun queryUserByUserName(userName: String, accessCode: String = ""): SearchUserListBean {
        val json = JSONObject()
        json.put("userName", userName)
        json.put("userLoginId", ConfigApp.userLoginId)
        json.put("token", ConfigApp.userToken)
        // An empty accessCode, which is the default, leaves the key out entirely instead of
        // sending an empty value.
        if (accessCode.isNotEmpty()) {
            json.put("accessCode", accessCode)
        }
        val baseJson = JSONObject()
        baseJson.put("data", SecurityUtil.aesEncrypt(json.toString(), SecurityUtil.ROOT_KEY))

        return RetrofitManager.create(ConfControlApiCoroutines::class.java, Urls.BASE_URL)
            .queryUserByUserName(baseJson.toString().requestBody()).run {
                GsonUtils.fromJson(SecurityUtil.aesDecrypt(data, SecurityUtil.ROOT_KEY), SearchUserListBean::class.java)
            }
    }

    /***
     * 功能描述:用户模糊搜索
     *
     */
    suspend fun queryUserByUserNameFlow(userName: String, accessCode: String = ""): List<UserBean> {
        val json = JSONObject()
        json.put("userName", userName)
        json.put("userLoginId", ConfigApp.userLoginId)
        json.put("token", ConfigApp.userToken)
        // As in queryUserByUserName, accessCode is put only when it is non-empty.
        if (accessCode.isNotEmpty()) {
            json.put("accessCode", accessCode)
        }
        val baseJson = JSONObject()
        baseJson.put("data", SecurityUtil.aesEncrypt(json.toString(), SecurityUtil.ROOT_KEY))
        val queryUserJson = RetrofitManager.create(ConfControlApiCoroutines::class.java, Urls.BASE_URL)
            .queryUserByUserName(baseJson.toString().requestBody())

        // The response is kept in a variable here so the decrypted text can be logged before it is
        // parsed.
        val queryUserJsonDecrypt = SecurityUtil.aesDecrypt(queryUserJson.data, SecurityUtil.ROOT_KEY)
        // The whole decrypted response body is written to the log.
        LogUtil.i("queryUserByUserNameFlow,queryUserJsonDecrypt:$queryUserJsonDecrypt")
        // If parsing yields null or the bean's data is null, the elvis returns a new empty
        // ArrayList, so callers get an empty list instead of null; for example, decrypted JSON
        // with no data field gives [].
        return GsonUtils.fromJson(queryUserJsonDecrypt, SearchUserListBean::class.java)?.data
            ?: return arrayListOf()
    }

    /***
     * 功能描述:通过部门code查询下属部门以及用户
     *
     */
    suspend fun queryUserByDeptCode(deptCode: String, type: String = "1", accessCode: String = ""): QueryDeptsAndUsersBean {
        val json = JSONObject()
        json.put("deptCode", deptCode)
        // type defaults to "1", and accessCode is added below only when it is non-empty.
        json.put("type", type)
        json.put("userLoginId", ConfigApp.userLoginId)
        json.put("token", ConfigApp.userToken)
        if (accessCode.isNotEmpty()) {
            json.put("accessCode", accessCode)
        }
        val baseJson = JSONObject()
        baseJson.put("data", SecurityUtil.aesEncrypt(json.toString(), SecurityUtil.ROOT_KEY))

        return RetrofitManager.create(ConfControlApiCoroutines::class.java, Urls.BASE_URL)
            .queryUserByDeptCode(baseJson.toString().requestBody()).run {
                // The response is decrypted with ROOT_KEY and parsed into QueryDeptsAndUsersBean,
                // as in the other bean-returning functions.
                GsonUtils.fromJson(SecurityUtil.aesDecrypt(data, SecurityUtil.ROOT_KEY), QueryDeptsAndUsersBean::class.java)
            }
    }
}
