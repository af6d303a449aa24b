/*
 * Turns a JSON array into a ProvinceItem list with Gson. A null result from Gson becomes an empty
 * list, while malformed JSON still throws.
 */
package com.hw.baselibrary.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.huawei.app.net.bean.ProvinceItem

/**
 * 省市区数据解析
 */
object AssetsUtil {

    fun parseData(json: String): ArrayList<ProvinceItem> =
        Gson().fromJson(json, object : TypeToken<ArrayList<ProvinceItem>>() {}.type) ?: ArrayList()
}
