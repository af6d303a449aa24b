/*
 * City entry for a picker view, where picker text and showName both return name; nested city lists
 * form a hierarchy.
 */
package com.huawei.app.net.bean

import com.contrarywind.interfaces.IPickerViewData

data class City(
    val ip: String,
    val name: String,
    val enname: String,
    val city: List<City>
) : IPickerViewData {
    override fun getPickerViewText(): String = name
    val showName: String
        get() = name
    companion object {
        /**
         * Placeholder with empty strings and an empty child list.
         */
        fun createEmptyCity(): City {
            return City("", "", "", arrayListOf())
        }
    }
}
