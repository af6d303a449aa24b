/*
 * Builds the requests for the conference-control HTTP API and returns them as Rx Observables.
 * Every method puts its fields into an inner JSONObject, serializes it, AES-encrypts that string
 * with SecurityUtil.ROOT_KEY and stores the ciphertext under a single "data" key. The outer JSON
 * becomes the request body for the matching ConfControlApi call, which is created through
 * RetrofitManager against Urls.BASE_URL and wrapped with CustomCompose. Nothing is sent until a
 * caller subscribes to the returned Observable. Apart from login and getSipInfo, each request also
 * carries the userLoginId and token that ConfigApp holds at the moment of the call.
 */
package com.ixvovo.confmodule.net

import com.hw.baselibrary.net.RetrofitManager
import com.hw.baselibrary.net.Urls
import com.hw.baselibrary.net.api.ConfControlApi
import com.hw.baselibrary.net.respone.BaseDataNoList
import com.hw.baselibrary.requestBody
import com.hw.baselibrary.rx.scheduler.CustomCompose
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.DeviceUtil
import com.hw.baselibrary.utils.NetWorkUtils
import com.hw.baselibrary.utils.SecurityUtil

import io.reactivex.Observable

import org.json.JSONObject

/**
 * Keeps no per-request state: each method builds a new API instance and a new body, so calls do
 * not depend on one another's order.
 */
object ConfControlService {

    /**
     * These lazy values read ConfigApp once, on first access, and keep that value afterwards. The
     * request methods instead read ConfigApp directly on every call.
     */
    private val sipNumber: String by lazy {
        ConfigApp.sipNumber
    }
    private val userLoginId: String by lazy {
        ConfigApp.userLoginId
    }
    private val userToken: String by lazy {
        ConfigApp.userToken
    }

    /**
     * Sends the username and password with the client IP, system model and MAC address, and fixes
     * type to "1". Unlike the other requests, it sends no userLoginId or token.
     */
    fun login(userName: String, password: String): Observable<BaseDataNoList> {

        // 请求参数经 AES 加密后放入 data 字段
        val requestJsonObj = JSONObject().apply {
            put("data", SecurityUtil.aesEncrypt(JSONObject().apply {
                put("userName", userName)
                put("password", password)
                put("clientIp", NetWorkUtils.getIPAddress(true))
                put("clientName", DeviceUtil.getSystemModel())
                put("clientMac", DeviceUtil.getMacAddress())
                put("type", "1")
            }.toString(), SecurityUtil.ROOT_KEY))
        }

        // A fresh ConfControlApi is created from RetrofitManager on each call rather than being
        // cached in this object.
        return RetrofitManager.create(ConfControlApi::class.java, Urls.BASE_URL)
            .login(requestBody(requestJsonObj.toString()))
            .compose(CustomCompose())
    }

    /**
     * 获取SIP账号和IP
     */
    fun getSipInfo(userName: String, address: String, ip: String): Observable<BaseDataNoList> {
        // Sends only the three values the caller supplies, encrypted under "data", with no session
        // fields.
        val requestJsonObj = JSONObject().apply {
            put("data", SecurityUtil.aesEncrypt(JSONObject().apply {
                put("userName", userName)
                put("address", address)
                put("ip", ip)
            }.toString(), SecurityUtil.ROOT_KEY))
        }

        return RetrofitManager.create(ConfControlApi::class.java, Urls.BASE_URL)
            .getSipInfo(requestBody(requestJsonObj.toString())).compose(CustomCompose())
    }

    /**
     * 版本管理接口
     */
    fun queryVersion(): Observable<BaseDataNoList> {

        val requestJsonObj = JSONObject().apply {
            put("data", SecurityUtil.aesEncrypt(JSONObject().apply {
                // Fixes type to "1" and reads the login id and token at call time, so a token
                // refreshed in ConfigApp is picked up on the next call.
                put("type", "1")
                put("userLoginId", ConfigApp.userLoginId)
                put("token", ConfigApp.userToken)
            }.toString(), SecurityUtil.ROOT_KEY))
        }
        return RetrofitManager.create(ConfControlApi::class.java, Urls.BASE_URL)
            .queryVersion(requestBody(requestJsonObj.toString())).compose(CustomCompose())
    }

    /**
     * 查询与会者界面
     * @param accessCode 会议号
     */
    fun getConfSitesBySmcConfId(accessCode: String): Observable<BaseDataNoList> {

        // The inner JSON holds no "includeRemoved" key at all, which is how this call differs from
        // the two-argument overload.
        val requestJsonObj = JSONObject().apply {
            put("data", SecurityUtil.aesEncrypt(JSONObject().apply {
                put("accessCode", accessCode)
                put("userLoginId", ConfigApp.userLoginId)
                put("token", ConfigApp.userToken)
            }.toString(), SecurityUtil.ROOT_KEY))
        }
        return RetrofitManager.create(ConfControlApi::class.java, Urls.BASE_URL)
            .getConfSitesBySmcConfId(requestBody(requestJsonObj.toString())).compose(CustomCompose())
    }
    /**
     * Hits the same API method as the one-argument version and adds includeRemoved, passed through
     * as a string, to the encrypted payload.
     */
    fun getConfSitesBySmcConfId(accessCode: String,includeRemoved:String): Observable<BaseDataNoList> {

        val requestJsonObj = JSONObject().apply {
            put("data", SecurityUtil.aesEncrypt(JSONObject().apply {
                put("accessCode", accessCode)
                put("userLoginId", ConfigApp.userLoginId)
                put("token", ConfigApp.userToken)
                put("includeRemoved", includeRemoved)
            }.toString(), SecurityUtil.ROOT_KEY))
        }
        return RetrofitManager.create(ConfControlApi::class.java, Urls.BASE_URL)
            .getConfSitesBySmcConfId(requestBody(requestJsonObj.toString())).compose(CustomCompose())
    }

    /**
     * 按用户名查询用户
     * @param userName 用户名
     */
    fun queryUserByUserName(userName: String): Observable<BaseDataNoList> {

        // Pairs the searched userName with the caller's own userLoginId and token, so two user
        // identities travel in the same payload.
        val requestJsonObj = JSONObject().apply {
            put("data", SecurityUtil.aesEncrypt(JSONObject().apply {
                put("userName", userName)
                put("userLoginId", ConfigApp.userLoginId)
                put("token", ConfigApp.userToken)
            }.toString(), SecurityUtil.ROOT_KEY))
        }
        return RetrofitManager.create(ConfControlApi::class.java, Urls.BASE_URL)
            .queryUserByUserName(requestBody(requestJsonObj.toString())).compose(CustomCompose())
    }

    /**
     * 查询通讯录
     * @param deptCode 部门号
     */
    fun queryUserByDeptCode(deptCode: String, type: String = "1"): Observable<BaseDataNoList> {

        // When the caller omits type, it defaults to "1", so queryUserByDeptCode("x") sends type
        // "1" together with the session fields.
        val requestJsonObj = JSONObject().apply {
            put("data", SecurityUtil.aesEncrypt(JSONObject().apply {
                put("deptCode", deptCode)
                put("type", type)
                put("userLoginId", ConfigApp.userLoginId)
                put("token", ConfigApp.userToken)
            }.toString(), SecurityUtil.ROOT_KEY))
        }
        // The result arrives only after subscription, and any threading or error handling comes
        // from the CustomCompose transformer.
        return RetrofitManager.create(ConfControlApi::class.java, Urls.BASE_URL)
            .queryUserByDeptCode(requestBody(requestJsonObj.toString())).compose(CustomCompose())
    }


}
