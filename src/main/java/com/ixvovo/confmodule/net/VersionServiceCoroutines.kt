/*
 * Fetches the app version record by suspending on a Retrofit-created API, logs it and hands it
 * back; any failure from the call reaches the coroutine caller, since nothing here catches it.
 */
package com.ixvovo.confmodule.net

import com.hw.baselibrary.net.RetrofitManager
import com.hw.baselibrary.net.Urls
import com.hw.baselibrary.net.api.VersionApiCoroutines
import com.hw.baselibrary.net.respone.VersionBean
import com.hw.baselibrary.utils.LogUtil

object VersionServiceCoroutines {
    suspend fun queryAppVersion(): VersionBean {
        val versionApi = RetrofitManager.create(VersionApiCoroutines::class.java, Urls.BASE_URL)
        val versionBean = versionApi.queryAppVersion()
        LogUtil.i("queryAppVersion,versionBean:$versionBean")
        return versionBean
    }


}
