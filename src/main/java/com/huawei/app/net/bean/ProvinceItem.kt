package com.huawei.app.net.bean

data class ProvinceItem(
    val city: List<City>,
    val name: String,
    val enname: String
) {
    /**
     * Both display getters return name, never enname.
     */
    val pickerViewText: String
        get() = name
    val showName: String
        get() = name
}
