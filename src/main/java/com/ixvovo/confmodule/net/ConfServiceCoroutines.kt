/*
 * Wraps the conference server's endpoints for creating, scheduling, editing, cancelling, listing,
 * joining and recording conferences. Most calls build a JSON payload, encrypt it with SecurityUtil
 * under ROOT_KEY, and post it as the only "data" field of an outer object. Suspend methods use
 * ConfApiCoroutines, decrypt the reply's data and parse it with Gson. Observable methods use
 * ConfApi and leave the reply to CustomCompose and the subscriber. Login id and token are read
 * from ConfigApp on every call, and the record calls take the conference id from MeetingController
 * at call time.
 */
package com.ixvovo.confmodule.net

import com.hw.baselibrary.net.RetrofitManager
import com.hw.baselibrary.net.Urls
import com.hw.baselibrary.net.api.ConfApi
import com.hw.baselibrary.net.api.ConfApiCoroutines
import com.hw.baselibrary.net.respone.BaseDataNoList
import com.hw.baselibrary.net.respone.ConfBean
import com.hw.baselibrary.net.respone.ConfListBean
import com.hw.baselibrary.net.respone.QueryConfLinkBean
import com.hw.baselibrary.net.respone.RecordStatusBean
import com.hw.baselibrary.requestBody
import com.hw.baselibrary.rx.scheduler.CustomCompose
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.GsonUtils
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.NetWorkUtils
import com.hw.baselibrary.utils.SecurityUtil
import com.hw.baselibrary.utils.VersionUtils
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import io.reactivex.Observable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import org.json.JSONObject

object ConfServiceCoroutines {
    /**
     * Lazy values are read from ConfigApp once, on first access, and kept; the request builders
     * below read ConfigApp directly each time instead.
     */
    private val sipNumber by lazy { ConfigApp.sipNumber }
    private val userToken by lazy { ConfigApp.userToken }
    private val userLoginId by lazy { ConfigApp.userLoginId }


    /**
     * Starts an immediate conference and returns the server's decrypted reply; the numeric
     * arguments are sent as JSON strings, e.g. duration 60 becomes "60".
     */
    suspend fun createConf(
        name: String, duration: Int, confType: Int,confPwd: String, chairmanPwd: String,unitIdsAndSiteIds: String
    ): BaseDataNoList {
        // The rate depends on the network at call time. For example, level 0 (512 kbit/s) is sent
        // as "512K".
        val callBindWidth = if (NetWorkUtils.isWifiConnected()) ConfigApp.callBandWidthWlan else ConfigApp.callBandWidth3G
        val requestJson = JSONObject()
        val dataJson = JSONObject()
        dataJson.put("name", name)
        dataJson.put("duration", duration.toString())
        dataJson.put("confType", confType.toString())
        dataJson.put("confPwd", confPwd)
        dataJson.put("unitIdsAndSiteIds", unitIdsAndSiteIds)
        dataJson.put("userLoginId", ConfigApp.userLoginId)
        dataJson.put("token", ConfigApp.userToken)
        dataJson.put("rate", "${ConfigApp.getShowBandWidth(callBindWidth)}K")
        dataJson.put("chairmanPwd", chairmanPwd)
        // The whole inner object is encrypted as one string, so the server receives only {"data":
        // cipher} and no plain fields.
        val aes = SecurityUtil.aesEncrypt(dataJson.toString(), SecurityUtil.ROOT_KEY)
        requestJson.put("data", aes)
        // Retrofit's suspend call throws on network or HTTP failure, and that exception reaches
        // the caller uncaught.
        val data = RetrofitManager.create(ConfApiCoroutines::class.java, Urls.BASE_URL).createConf(requestBody(requestJson.toString()))
        // The reply's data field is cipher text under the same key; it is decrypted first and only
        // then parsed as BaseDataNoList.
        return GsonUtils.fromJson(SecurityUtil.aesDecrypt(data.data, SecurityUtil.ROOT_KEY), BaseDataNoList::class.java)

    }

    /**
     * The payload and the Wi-Fi check are fixed when this method is called, but the request is
     * only sent when the returned Observable is subscribed.
     */
    fun createScheduleConf(name: String, beginTime: String, duration: Int, confType: Int,
        confPwd: String, chairmanPwd: String, unitIdsAndSiteIds: String
    ): Observable<BaseDataNoList> {
        val callBindWidth = if (NetWorkUtils.isWifiConnected()) ConfigApp.callBandWidthWlan else ConfigApp.callBandWidth3G
        val requestJson = JSONObject()
        val dataJson = JSONObject()
        dataJson.put("name", name)
        dataJson.put("beginTime", beginTime)
        dataJson.put("duration", duration.toString())
        dataJson.put("confType", confType.toString())
        dataJson.put("confPwd", confPwd.toString())
        dataJson.put("unitIdsAndSiteIds", unitIdsAndSiteIds)
        dataJson.put("userLoginId", ConfigApp.userLoginId)
        dataJson.put("token", ConfigApp.userToken)
        dataJson.put("rate", "${ConfigApp.getShowBandWidth(callBindWidth)}K")
        dataJson.put("chairmanPwd", chairmanPwd)
        val aes = SecurityUtil.aesEncrypt(dataJson.toString(), SecurityUtil.ROOT_KEY)
        requestJson.put("data", aes)
        // Nothing is decrypted in this method; the reply reaches the subscriber after passing
        // through CustomCompose.
        return RetrofitManager.create(ConfApi::class.java, Urls.BASE_URL).createScheduleConf(requestBody(requestJson.toString())) .compose(CustomCompose())

    }

    /**
     * Sends the same fields as a scheduled creation plus confId, so the server can tell which
     * conference to change.
     */
    fun editFutureConf(
        confId: Int, name: String, beginTime: String, duration: Int, confType: Int,
        confPwd: String, chairPwd: String, unitIdsAndSiteIds: String
    ): Observable<BaseDataNoList> {
        val callBindWidth = if (NetWorkUtils.isWifiConnected()) {
            ConfigApp.callBandWidthWlan
        } else {
            ConfigApp.callBandWidth3G
        }

        val requestJson = JSONObject()
        val dataJson = JSONObject()
        dataJson.put("confId", confId.toString())
        dataJson.put("name", name)
        dataJson.put("beginTime", beginTime)
        dataJson.put("duration", duration.toString())
        dataJson.put("confType", confType.toString())
        dataJson.put("confPwd", confPwd.toString())
        dataJson.put("unitIdsAndSiteIds", unitIdsAndSiteIds)
        dataJson.put("userLoginId", ConfigApp.userLoginId)
        dataJson.put("token", ConfigApp.userToken)
        dataJson.put("rate", "${ConfigApp.getShowBandWidth(callBindWidth)}K")
        // The parameter chairPwd is sent under the key chairmanPwd, the same key the two create
        // methods use.
        dataJson.put("chairmanPwd", chairPwd)
        val aes = SecurityUtil.aesEncrypt(dataJson.toString(), SecurityUtil.ROOT_KEY)
        requestJson.put("data", aes)
        return RetrofitManager.create(ConfApi::class.java,Urls.BASE_URL).editFutureConf(requestBody(requestJson.toString())).compose(CustomCompose())
    }

    /**
     * Only the conference id and the credentials are sent; confId is passed through as given, with
     * no conversion.
     */
    suspend fun cancelConf(confId: String): BaseDataNoList {
        val requestJson = JSONObject()
        val dataJson = JSONObject()
        dataJson.put("confId", confId)
        dataJson.put("userLoginId", ConfigApp.userLoginId)
        dataJson.put("token", ConfigApp.userToken)
        val aes = SecurityUtil.aesEncrypt(dataJson.toString(), SecurityUtil.ROOT_KEY)
        requestJson.put("data", aes)
        val data = RetrofitManager.create(ConfApiCoroutines::class.java, Urls.BASE_URL).cancelConf(requestBody(requestJson.toString()))
        val baseData = GsonUtils.fromJson(SecurityUtil.aesDecrypt(data.data, SecurityUtil.ROOT_KEY), BaseDataNoList::class.java)
        LogUtil.i("queryConfList,baseData:${baseData}")
        return baseData
    }

    /**
     * Fetches one page of conferences; pageNum is sent as a string while pageSize is a number,
     * e.g. page 2 gives {"pageNum":"2","pageSize":10,...}.
     */
    suspend fun queryConfList(pageNum: Int)
            : ConfListBean {
        val requestJson = JSONObject()
        val dataJson = JSONObject()
        dataJson.put("pageNum", pageNum.toString())
        dataJson.put("pageSize", 10)
        dataJson.put("userLoginId", ConfigApp.userLoginId)
        dataJson.put("token", ConfigApp.userToken)
        val aes = SecurityUtil.aesEncrypt(dataJson.toString(), SecurityUtil.ROOT_KEY)
        requestJson.put("data", aes)
        val data = RetrofitManager.create(ConfApiCoroutines::class.java, Urls.BASE_URL).queryConfList(requestBody(requestJson.toString()))
        val baseData = GsonUtils.fromJson(SecurityUtil.aesDecrypt(data.data, SecurityUtil.ROOT_KEY), ConfListBean::class.java)
        LogUtil.i("queryConfList,baseData:${baseData}")
        return baseData
    }

    /**
     * Runs the same request inside a cold flow, so nothing is sent until collection, and flowOn
     * moves the request and both callbacks onto Dispatchers.IO.
     */
    suspend fun queryConfList(pageNum: Int, onSuccess: () -> Unit, onError: (String) -> Unit): Flow<List<ConfBean>> = flow {
        val requestJson = JSONObject()
        val dataJson = JSONObject()
        dataJson.put("pageNum", pageNum.toString())
        dataJson.put("pageSize", 10)
        dataJson.put("userLoginId", ConfigApp.userLoginId)
        dataJson.put("token", ConfigApp.userToken)
        val aes = SecurityUtil.aesEncrypt(dataJson.toString(), SecurityUtil.ROOT_KEY)
        requestJson.put("data", aes)
        val data = RetrofitManager.create(ConfApiCoroutines::class.java, Urls.BASE_URL).queryConfList(requestBody(requestJson.toString()))
        val baseData = GsonUtils.fromJson(SecurityUtil.aesDecrypt(data.data, SecurityUtil.ROOT_KEY), ConfListBean::class.java)
        LogUtil.i("queryConfList,baseData:${baseData}")
        // A code of 0 counts as success; any other code goes to onError with the server's msg and
        // emits nothing.
        if (baseData.code == 0) {
            val confList = baseData.data
            // An empty page still calls onSuccess but emits nothing, so the collector receives no
            // list; a non-empty page calls onSuccess before emitting.
            if (confList.size > 0) {
                onSuccess()
                emit(confList) }
            else
                onSuccess()
        } else {
            onError(baseData.msg)
        }
    }.flowOn(Dispatchers.IO)

    /**
     * The caller supplies the SIP number to send; the stored sipNumber value is not used here.
     */
    fun joinConfOrAccessCode(accessCode: String, sipNum: String): Observable<BaseDataNoList> {
        val requestJson = JSONObject()
        val dataJson = JSONObject()
        dataJson.put("accessCode", accessCode)
        dataJson.put("sipNum", sipNum)
        dataJson.put("userLoginId", ConfigApp.userLoginId)
        dataJson.put("token", ConfigApp.userToken)
        val aes = SecurityUtil.aesEncrypt(dataJson.toString(), SecurityUtil.ROOT_KEY)
        requestJson.put("data", aes)
        return RetrofitManager.create(ConfApi::class.java, Urls.BASE_URL).joinConfOrAccessCode(requestBody(requestJson.toString())) .compose(CustomCompose())

    }

    /**
     * Conference id, app version code and the literal "1" go to the API directly as call
     * arguments, without encryption, and the parsed bean is returned as Retrofit gives it.
     */
    suspend fun queryConfLinkByConfId(confId: String): QueryConfLinkBean {
        val versionName = VersionUtils.getVerCode()
        val responeBsaeData = RetrofitManager.create(ConfApiCoroutines::class.java, Urls.BASE_URL).queryConfLinkByConfId(confId, versionName.toString(),
            "1")
        LogUtil.i("queryConfLinkByConfId,responeBsaeData:${responeBsaeData}")
        return responeBsaeData
    }

    suspend fun queryRecordStatus(): RecordStatusBean {
        // The conference id comes from the MeetingController singleton at call time, so it
        // reflects whichever meeting that controller currently holds.
        val confId = MeetingController.getInstance().queryConfId
        val responeBsaeData = RetrofitManager.create(ConfApiCoroutines::class.java, Urls.BASE_URL).getRecordStatus(confId)
        LogUtil.i("queryRecordStatus,confId:${confId},responeBsaeData:${responeBsaeData}")
        return responeBsaeData
    }

    suspend fun setRecordStatus(isRecord: Boolean, recordSiteSip:String):BaseDataNoList {
        val confId = MeetingController.getInstance().queryConfId
        // Only two states are ever sent: true maps to "START" and false to "PAUSE".
        val recordStatus = if (isRecord) "START" else "PAUSE"
        // Like the record status query, this sends plain arguments without encryption and returns
        // the reply without decrypting it.
        val responeBsaeData = RetrofitManager.create(ConfApiCoroutines::class.java, Urls.BASE_URL).setRecordStatus(confId,recordStatus,recordSiteSip)
        LogUtil.i("setRecordStatus,confId:${confId},recordSiteSip:${recordSiteSip},recordStatus:${recordStatus},responeBsaeData:${responeBsaeData}")
        return responeBsaeData
    }

}
