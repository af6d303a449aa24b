/*
 * Declares the user, SIP, version, conference-site and directory endpoints as Retrofit POST calls.
 * Each one takes a JSON RequestBody built by the caller and yields an Observable of
 * BaseDataNoList, so callers read every reply through the same wrapper type. The request is sent
 * when the Observable is subscribed.
 */
package com.hw.baselibrary.net.api

import com.hw.baselibrary.net.respone.BaseDataNoList
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * 用户/通讯录接口(RxJava 版本, 与 ConfControlApiCoroutines 路径相同)
 */
interface ConfControlApi {

    /**
     * Each method repeats these JSON headers; a new method needs them as well to send the same
     * headers.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("v2/user/login")
    fun login(@Body requestBody: RequestBody): Observable<BaseDataNoList>

    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("v2/user/getSipInfo")
    fun getSipInfo(@Body requestBody: RequestBody): Observable<BaseDataNoList>

    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("v2/version/queryVersion")
    fun queryVersion(@Body requestBody: RequestBody): Observable<BaseDataNoList>

    /**
     * The only conf/ path in this interface; it resolves under the same base URL as the user
     * endpoints.
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("v2/conf/getConfSitesBySmcConfId")
    fun getConfSitesBySmcConfId(@Body requestBody: RequestBody): Observable<BaseDataNoList>

    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("v2/user/queryUsersByUserName")
    fun queryUserByUserName(@Body requestBody: RequestBody): Observable<BaseDataNoList>

    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("v2/user/queryDeptsAndUsers")
    fun queryUserByDeptCode(@Body requestBody: RequestBody): Observable<BaseDataNoList>
}
