/*
 * Creates Retrofit service proxies. It keeps one Retrofit per normalized base URL, and all of them
 * share one OkHttpClient. Each Retrofit decodes bodies with Gson and can also return RxJava2
 * types.
 */
package com.hw.baselibrary.net

import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Retrofit 接口的创建(Gson 转换, RxJava2 适配, suspend 函数由 Retrofit 直接支持)
 */
object RetrofitManager {
    /**
     * In seconds; used for the connect, read and write timeouts alike.
     */
    private const val TIME_OUT = 30L

    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder()
            .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
            .readTimeout(TIME_OUT, TimeUnit.SECONDS)
            .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
            .build()
    }

    /**
     * 每个服务器地址一个 Retrofit; 地址补齐末尾的 "/"
     */
    private val retrofits = HashMap<String, Retrofit>()

    fun <T> create(service: Class<T>, baseUrl: String = Urls.BASE_URL): T {
        val url = if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
        // Locking the map stops two threads from building two Retrofits for the same URL.
        val retrofit = synchronized(retrofits) {
            retrofits.getOrPut(url) {
                Retrofit.Builder()
                    .baseUrl(url)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
            }
        }
        return retrofit.create(service)
    }
}
