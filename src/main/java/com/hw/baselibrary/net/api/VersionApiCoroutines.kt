package com.hw.baselibrary.net.api

import com.hw.baselibrary.net.respone.VersionBean
import retrofit2.http.GET
import retrofit2.http.Headers

/**
 *
 * @ClassName VersionApiCoroutines
 * @Description 版本/升级相关网络接口（协程版本）
 */
interface VersionApiCoroutines {

    /**
     * 查询版本（android/ios）（协程版本）
     *
     * @return VersionBean
     */
    @Headers("Content-Type: application/json", "Accept: application/json")
    @GET("api/video/getAppVersion?type=1")
    suspend fun queryAppVersion(): VersionBean
}
