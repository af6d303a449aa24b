/*
 * Shows each picker entry's display text in a city list row; any IPickerViewData works, since only
 * pickerViewText is read.
 */
package com.ixvovo.confmodule.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.contrarywind.interfaces.IPickerViewData
import com.ixvovo.confmodule.R

/**
 * @Description:   城市列表Adapter
 */
class CitySelectAdapter(list: List<IPickerViewData>) : BaseQuickAdapter<IPickerViewData, BaseViewHolder>(R.layout.item_city_select, list) {

    override fun convert(helper: BaseViewHolder, item: IPickerViewData) {
        helper.setText(R.id.tvName, item.pickerViewText)
    }
}
