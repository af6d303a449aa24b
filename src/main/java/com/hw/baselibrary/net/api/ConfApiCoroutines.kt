package com.hw.baselibrary.net.api

import com.hw.baselibrary.net.respone.BaseDataNoList
import com.hw.baselibrary.net.respone.QueryConfLinkBean
import com.hw.baselibrary.net.respone.RecordStatusBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 *
 * @ClassName ConfApiCoroutines
 * @Description 会议创建/加入相关接口
 */
interface ConfApiCoroutines {

    /**
     * 创建会议（协程版本）
     *
     * @param requestBody 请求体
     * @return 通用响应（协程）
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @POST("v2/conf/createConf")
    suspend fun createConf(@Body requestBody: RequestBody): BaseDataNoList

    /**
     * 创建周期性会议相关接口（协程版本）
     *
     * @param requestBody 请求体
     * @return 通用响应（协程）
     */
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * No leading slash, so Retrofit appends this path to the base URL's path instead of replacing
     * it.
     */
    @POST("v2/conf/createScheduleConf")
    suspend fun createScheduleConf(@Body requestBody: RequestBody): BaseDataNoList


    /**
     * 加入会议、加入会议室（协程版本）
     *
     * @param requestBody 请求体
     * @return 通用响应（协程）
     */
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * Joining a meeting and joining a meeting room share this one path; only the caller-built body
     * can tell them apart.
     */
    @POST("v2/conf/joinConf")
    suspend fun joinConfOrAccessCode(@Body requestBody: RequestBody): BaseDataNoList

    /**
     *  查询有效会议、已报名会议相关接口（协程版本）
     *
     * @param requestBody 请求体
     * @return 通用响应（协程）
     */
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * One endpoint serves both the valid-meeting list and the registered-meeting list, so the body
     * must carry whatever selects between them.
     */
    @POST("v2/conf/queryListApp")
    suspend fun queryConfList(@Body requestBody: RequestBody): BaseDataNoList


    /**
     * 查询会议后续相关接口（协程版本）
     *
     * @param requestBody 请求体
     * @return 通用响应（协程）
     */
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * Only the JSON body is sent; nothing in the URL identifies which meeting is affected.
     */
    @POST("v2/conf/cancelConf")
    suspend fun cancelConf(@Body requestBody: RequestBody): BaseDataNoList


    /**
     * 获取会议信息的链接（协程版本）
     *
     * @param versionNum 版本号
     * @param accessCode 接入码
     * @param appType 应用类型
     * @return QueryConfLinkBean
     */
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * Retrofit adds query parameters in signature order, so the URL reads accessCode, versionNum,
     * appType regardless of the order in the KDoc.
     */
    @GET("api/video/getConfId")
    suspend fun queryConfLinkByConfId(
        @Query("accessCode") accessCode: String,
        @Query("versionNum") versionNum: String,
        @Query("appType") appType: String
    ): QueryConfLinkBean


    /**
     * 后继修改接口（协程版本）
     *
     * @param requestBody 请求体
     * @return 通用响应（协程）
     */
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * Both edit and create use caller-built bodies, so these Content-Type headers do not check
     * what the body actually holds.
     */
    @POST("v2/conf/editFutureConf")
    suspend fun editFutureConf(@Body requestBody: RequestBody): BaseDataNoList

    /**
     * 设置开启或关闭云录制状态（协程版本）
     *
     * @param confId 会议ID
     * @param recordStatus 云录制状态
     * @param recordSite 开启云录制人员
     * @return 通用响应（协程）
     */
    @GET("api/video/setRrecordStatus")
    @Headers("Content-Type: application/json", "Accept: application/json")
    suspend fun setRecordStatus(
        @Query("confId") confId: String,
        @Query("recordStatus") recordStatus: String,
        @Query("recordSite") recordSite: String
    ): BaseDataNoList

    /**
     * 查询云录制状态（协程版本）
     *
     * @param confId 会议ID
     * @return RecordStatusBean
     */
    @GET("api/video/getRecordStatus")
    @Headers("Content-Type: application/json", "Accept: application/json")
    suspend fun getRecordStatus(@Query("confId") confId: String): RecordStatusBean
}
