/*
 * Wraps a Member for an expandable multi-type list adapter, taking both its tree level and its
 * view type from the member's itemType.
 */
package com.ixvovo.confmodule.adapter.adapteritem

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.ixvovo.confmodule.bean.metting.Member

class MemberItem(var member: Member) : AbstractExpandableItem<MemberItem>(),
    MultiItemEntity {

    override fun getLevel(): Int {
        return member.itemType
    }

    override fun getItemType(): Int {
        return member.itemType
    }

}
