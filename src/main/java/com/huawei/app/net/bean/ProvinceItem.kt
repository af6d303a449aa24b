/*
 * Province entry for a picker view, holding its cities; picker text and showName both return name.
 */
package com.huawei.app.net.bean

import com.contrarywind.interfaces.IPickerViewData

data class ProvinceItem(
    val city: List<City>,
    val name: String,
    val enname: String
) : IPickerViewData {
    override fun getPickerViewText(): String = name
    val showName: String
        get() = name
}
