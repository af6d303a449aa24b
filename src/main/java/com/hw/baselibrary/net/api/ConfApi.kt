/*
 * Declares the conference endpoints as Retrofit calls that return RxJava Observables. All but the
 * last POST a JSON RequestBody built by the caller and decode the reply into BaseDataNoList. The
 * last is a GET that carries the access code in the query string and decodes into
 * QueryConfLinkBean. The paths are relative, so they resolve against the base URL the service was
 * created with.
 */
package com.hw.baselibrary.net.api

import com.hw.baselibrary.net.respone.BaseDataNoList
import com.hw.baselibrary.net.respone.QueryConfLinkBean
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 会议接口(RxJava 版本, 与 ConfApiCoroutines 路径相同)
 */
interface ConfApi {

    /**
     * The Retrofit RxJava2 adapter makes each Observable cold: no request is sent until it is
     * subscribed, and each subscription sends its own request.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("v2/conf/createConf")
    fun createConf(@Body requestBody: RequestBody): Observable<BaseDataNoList>

    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("v2/conf/createScheduleConf")
    fun createScheduleConf(@Body requestBody: RequestBody): Observable<BaseDataNoList>

    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("v2/conf/editFutureConf")
    fun editFutureConf(@Body requestBody: RequestBody): Observable<BaseDataNoList>

    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("v2/conf/cancelConf")
    fun cancelConf(@Body requestBody: RequestBody): Observable<BaseDataNoList>

    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("v2/conf/queryListApp")
    fun queryConfList(@Body requestBody: RequestBody): Observable<BaseDataNoList>

    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("v2/conf/joinConf")
    fun joinConfOrAccessCode(@Body requestBody: RequestBody): Observable<BaseDataNoList>

    /**
     * accessCode is appended as ?accessCode=…, URL-encoded by Retrofit; this GET sends no body.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @GET("api/video/getConfId")
    fun queryConfLinkByConfId(@Query("accessCode") accessCode: String): Observable<QueryConfLinkBean>
}
