/*
 * Wraps any MultiItemEntity as a section entry, passing the wrapped entity's itemType through as
 * the view type.
 */
package com.ixvovo.confmodule.adapter.adapteritem

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.entity.SectionMultiEntity

class OrganOrUserBeanItem(var bean: MultiItemEntity) : SectionMultiEntity<MultiItemEntity>(bean) {

    override fun getItemType(): Int {
        return bean.itemType
    }

}
