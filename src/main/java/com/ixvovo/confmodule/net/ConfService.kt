/*
 * Builds the conference requests. Six of the seven calls put their fields, plus the stored login
 * id and token, into a JSON object. That object's text is AES-encrypted with a fixed root key and
 * sent as the single "data" field of an outer body. The create, schedule and edit calls also pick
 * a call rate from the WLAN or 3G bandwidth setting, depending on whether Wi-Fi is connected at
 * call time. Every call creates its API proxy through RetrofitManager against the base URL and
 * returns an Observable for the caller to subscribe to.
 */
package com.ixvovo.confmodule.net

import com.hw.baselibrary.net.RetrofitManager
import com.hw.baselibrary.net.Urls
import com.hw.baselibrary.net.api.ConfApi
import com.hw.baselibrary.net.respone.BaseDataNoList
import com.hw.baselibrary.net.respone.QueryConfLinkBean
import com.hw.baselibrary.rx.scheduler.CustomCompose
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.NetWorkUtils
import com.hw.baselibrary.utils.SecurityUtil
import com.hw.baselibrary.requestBody
import io.reactivex.Observable
import org.json.JSONException
import org.json.JSONObject

object ConfService {
    /**
     * Lazy delegates read ConfigApp once, on first access, and keep that value for the life of the
     * object; the request builders below read ConfigApp afresh on each call instead.
     */
    private val sipNumber: String by lazy { ConfigApp.sipNumber }
    private val userToken: String by lazy { ConfigApp.userToken }
    private val userLoginId: String by lazy { ConfigApp.userLoginId }
    /**
     * Key passed to every aesEncrypt call here; being const, SecurityUtil.ROOT_KEY must itself be
     * a compile-time constant.
     */
    private const val keyNumber = SecurityUtil.ROOT_KEY

    /**
     * Rows requested per page by queryConfList; it goes out as a JSON number, while pageNum goes
     * as text.
     */
    const val PAGE_SIZE = 10

    /**
     * 立即会议
     */
    @Throws(JSONException::class)
    fun createConf(name: String,
                   duration: Int,
                   confType: Int,
                   confPwd: String,
                   chairmanPwd: String,
                   unitIdsAndSiteIds: String): Observable<BaseDataNoList> {
        // Chosen anew per call, so moving between Wi-Fi and mobile data changes the rate sent; any
        // state where Wi-Fi is not connected, including no network at all, falls to the 3G
        // setting.
        val bandwidth = if (NetWorkUtils.isWifiConnected()) {
            ConfigApp.callBandWidthWlan
        } else {
            ConfigApp.callBandWidth3G
        }

        val params = JSONObject()
        params.put("name", name)
        // duration and confType are sent as text, not as JSON numbers.
        params.put("duration", duration.toString())
        params.put("confType", confType.toString())
        params.put("confPwd", confPwd)
        params.put("unitIdsAndSiteIds", unitIdsAndSiteIds)
        params.put("userLoginId", ConfigApp.userLoginId)
        params.put("token", ConfigApp.userToken)
        // The level's kbit/s figure as text with a K suffix, so level 6 becomes "1920K".
        params.put("rate", "${ConfigApp.getShowBandWidth(bandwidth)}K")
        params.put("chairmanPwd", chairmanPwd)
        // The field object is serialized and encrypted first; only the ciphertext travels, wrapped
        // under "data" in a second object that becomes the request body.
        val jsonObject = JSONObject()
        jsonObject.put("data", SecurityUtil.aesEncrypt(params.toString(), keyNumber))
        // The API proxy is created on each call, and the response passes through CustomCompose
        // before reaching the subscriber.
        return RetrofitManager.create(ConfApi::class.java, Urls.BASE_URL)
                .createConf(requestBody(jsonObject.toString()))
                .compose(CustomCompose())
    }

    /**
     * 预约会议
     */
    fun createScheduleConf(name: String,
                           beginTime: String,
                           duration: Int,
                           confType: Int,
                           confPwd: String,
                           chairmanPwd: String,
                           unitIdsAndSiteIds: String): Observable<BaseDataNoList> {
        val bandwidth = if (NetWorkUtils.isWifiConnected()) {
            ConfigApp.callBandWidthWlan
        } else {
            ConfigApp.callBandWidth3G
        }
        val params = JSONObject()
        params.put("name", name)
        // Unlike createConf, a start time is sent, passed through in whatever format the caller
        // gives.
        params.put("beginTime", beginTime)
        params.put("duration", duration.toString())
        params.put("confType", confType.toString())
        params.put("confPwd", confPwd)
        params.put("unitIdsAndSiteIds", unitIdsAndSiteIds)
        params.put("userLoginId", ConfigApp.userLoginId)
        params.put("token", ConfigApp.userToken)
        params.put("rate", "${ConfigApp.getShowBandWidth(bandwidth)}K")
        params.put("chairmanPwd", chairmanPwd)

        val jsonObject = JSONObject()
        jsonObject.put("data", SecurityUtil.aesEncrypt(params.toString(), keyNumber))
        return RetrofitManager.create(ConfApi::class.java, Urls.BASE_URL)
                .createScheduleConf(requestBody(jsonObject.toString()))
                .compose(CustomCompose())
    }

    /**
     * 修改会议
     */
    @Throws(JSONException::class)
    fun editFutureConf(confId: Int,
                       name: String,
                       beginTime: String,
                       duration: Int,
                       confType: Int,
                       confPwd: String,
                       chairPwd:String,
                       unitIdsAndSiteIds: String): Observable<BaseDataNoList> {
        val bandwidth = if (NetWorkUtils.isWifiConnected()) {
            ConfigApp.callBandWidthWlan
        } else {
            ConfigApp.callBandWidth3G
        }
        val params = JSONObject()
        // The id picks the booked meeting to change; every other field is sent again in full, as
        // in createScheduleConf.
        params.put("confId", confId.toString())
        params.put("name", name)
        params.put("beginTime", beginTime)
        params.put("duration", duration.toString())
        params.put("confType", confType.toString())
        params.put("confPwd", confPwd.toString())
        params.put("unitIdsAndSiteIds", unitIdsAndSiteIds)
        params.put("userLoginId", ConfigApp.userLoginId)
        params.put("token", ConfigApp.userToken)
        params.put("rate", "${ConfigApp.getShowBandWidth(bandwidth)}K")
        // The parameter is named chairPwd but goes out under the same chairmanPwd key as the
        // create calls.
        params.put("chairmanPwd", chairPwd)
        val jsonObject = JSONObject()
        jsonObject.put("data", SecurityUtil.aesEncrypt(params.toString(), keyNumber))
        return RetrofitManager.create(ConfApi::class.java, Urls.BASE_URL)
                .editFutureConf(requestBody(jsonObject.toString()))
                .compose(CustomCompose())
    }

    /**
     * 取消会议
     */
    fun cancelConf(confId: Int): Observable<BaseDataNoList> {
        // Only the id and credentials are sent; no rate is computed.
        val params = JSONObject()
        params.put("confId", confId.toString())
        params.put("userLoginId", ConfigApp.userLoginId)
        params.put("token", ConfigApp.userToken)
        val jsonObject = JSONObject()
        jsonObject.put("data", SecurityUtil.aesEncrypt(params.toString(), keyNumber))
        return RetrofitManager.create(ConfApi::class.java, Urls.BASE_URL)
                .cancelConf(requestBody(jsonObject.toString()))
                .compose(CustomCompose())
    }

    /**
     * 会议列表
     */
    fun queryConfList(pageNum: Int): Observable<BaseDataNoList> {
        val params = JSONObject()
        params.put("pageNum", pageNum.toString())
        params.put("pageSize", PAGE_SIZE)
        params.put("userLoginId", ConfigApp.userLoginId)
        params.put("token", ConfigApp.userToken)
        val jsonObject = JSONObject()
        jsonObject.put("data", SecurityUtil.aesEncrypt(params.toString(), keyNumber))
        return RetrofitManager.create(ConfApi::class.java, Urls.BASE_URL)
                .queryConfList(requestBody(jsonObject.toString()))
                .compose(CustomCompose())
    }

    /**
     * 使用接入码
     */
    fun joinConfOrAccessCode(accessCode: String, sipNum: String): Observable<BaseDataNoList> {
        val params = JSONObject()
        params.put("accessCode", accessCode)
        // The SIP number comes from the caller, not from the sipNumber field.
        params.put("sipNum", sipNum)
        params.put("userLoginId", ConfigApp.userLoginId)
        params.put("token", ConfigApp.userToken)
        val jsonObject = JSONObject()
        jsonObject.put("data", SecurityUtil.aesEncrypt(params.toString(), keyNumber))
        return RetrofitManager.create(ConfApi::class.java, Urls.BASE_URL)
                .joinConfOrAccessCode(requestBody(jsonObject.toString()))
                .compose(CustomCompose())
    }

    /**
     * 根据会议id查询会议信息和二位码的内容
     */
    fun queryConfLinkByConfId(confId:String):Observable<QueryConfLinkBean>{
        // Unlike the other calls, the id goes to the API method as is, with no encryption,
        // credentials or CustomCompose step, so the Retrofit Observable is returned unchanged.
        return RetrofitManager.create(ConfApi::class.java, Urls.BASE_URL)
            .queryConfLinkByConfId(confId)
    }


}
