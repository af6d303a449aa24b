/*
 * Declares the user, SIP, site-lookup and version calls as Retrofit suspend functions, and
 * Retrofit generates the implementation from the annotations. Every call except
 * queryUsersByUserLoginId posts a JSON RequestBody that the caller builds and decodes the reply
 * into BaseDataNoList through the Retrofit instance's converter. Each function must be called from
 * a coroutine. Because the return type is the plain body type, a non-2xx HTTP status throws
 * HttpException instead of returning a value.
 */
package com.hw.baselibrary.net.api

import com.hw.baselibrary.common.BaseData
import com.hw.baselibrary.net.respone.BaseDataNoList
import com.hw.baselibrary.net.respone.UserBean
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 *
 * @ClassName ConfControlApiCoroutines
 */
interface ConfControlApiCoroutines {

    /**
     * 登录接口（协程版本）
     *
     * @param requestBody 请求体
     * @return 通用响应（协程）
     */
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * The path is relative, so it resolves against the base URL of the Retrofit instance; a
     * leading slash would drop any path segment of that base URL.
     */
    @POST("v2/user/login")
    suspend fun login(@Body requestBody: RequestBody): BaseDataNoList


    /**
     * 登录检测接口（协程版本）
     *
     * @param requestBody 请求体
     * @return 通用响应（协程）
     */
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    @POST("v2/user/loginNew")
    suspend fun loginNew(@Body requestBody: RequestBody): BaseDataNoList

    /**
     * 通过部门名称查询部门和人员信息（协程版本）
     *
     * @param requestBody 请求体，包含人员/部门查询条件
     * @return 通用响应（协程）
     */
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    @POST("v2/user/queryDeptsAndUsers")
    suspend fun queryUserByDeptCode(@Body requestBody: RequestBody): BaseDataNoList

    /**
     * 查询自己的sipUri接口（协程版本）
     *
     * @param requestBody 请求体
     * @return 通用响应（协程），包含查询到的SipInfo等数据
     */
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    @POST("v2/user/getName")
    suspend fun querySipInfo(@Body requestBody: RequestBody): BaseDataNoList

    /**
     * 通过用户名查询用户信息（协程版本）
     *
     * @param requestBody 请求体，包含用户名等查询条件
     * @return 通用响应（协程）
     */
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    @POST("v2/user/queryUsersByUserName")
    suspend fun queryUserByUserName(@Body requestBody: RequestBody): BaseDataNoList

    /**
     * 通过用户登录ID查询用户信息接口地址（协程版本）
     *
     * @param userLoginId 用户登录ID
     * @return 用户信息
     */
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * The login ID goes in the query string, so this POST sends an empty body, and the reply is
     * parsed as BaseData<UserBean> instead of BaseDataNoList.
     */
    @POST("v2/user/queryUsersByUserLoginId")
    suspend fun queryUsersByUserLoginId(@Query("userLoginId") userLoginId: String): BaseData<UserBean>


    /**
     * 预约会议（会控短信）下的点对点接口（协程版本）
     *
     * @param requestBody 请求体
     * @return 通用响应（协程）
     */
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    @POST("v2/conf/getConfSitesBySmcConfId")
    suspend fun getConfSitesBySmcConfId(@Body requestBody: RequestBody): BaseDataNoList


    /**
     *  查询sip信息
     * @param requestBody 请求体
     * @return 通用响应（协程）
     */
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    /**
     * This is a separate endpoint from querySipInfo, which posts to v2/user/getName; both take a
     * request body that the caller builds.
     */
    @POST("v2/user/getSipInfo")
    suspend fun getSipInfo(@Body requestBody: RequestBody): BaseDataNoList


    /**
     * 查询版本号接口地址（协程版本）
     *
     * @param requestBody 请求体，包含版本号等查询条件
     * @return 通用响应（协程）
     */
    @Headers(
        "Content-Type: application/json",
        "Accept: application/json"
    )
    @POST("v2/version/queryVersion")
    suspend fun queryVersion(@Body requestBody: RequestBody): BaseDataNoList


}
