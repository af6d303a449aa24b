/*
 * Downloads from a full URL given per call; @Streaming leaves the body unbuffered, so subscribers
 * must read and close it.
 */
package com.hw.baselibrary.net.api

import io.reactivex.Observable
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

/**
 *  sdk业务的文件下载
 */
interface FileApi {

    @Streaming
    @GET
    fun downloadFileUrl(@Url fileUrl: String): Observable<ResponseBody>

}
