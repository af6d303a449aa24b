/*
 * Lists search results for picking people; each row shows the user's check state unless that user
 * is in notSelectNumber.
 */
package com.ixvovo.confmodule.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hw.baselibrary.net.respone.UserBean
import com.ixvovo.confmodule.R

/**
 * 搜索人
 */
class SearchPeopleAdapter(userList: MutableList<UserBean>) : BaseQuickAdapter<UserBean, BaseViewHolder>(R.layout.item_search_people, userList) {

    /**
     * Users in this list show the not-selectable icon instead of their check state; matching uses
     * the SIP number.
     */
    var notSelectNumber: MutableList<UserBean?> = ArrayList()

    override fun convert(helper: BaseViewHolder, item: UserBean?) {
        item?.let {
            helper.setText(R.id.tv_people_name, item.userName)
                    .setText(R.id.tv_organ_name, item.shortName)
                    .setImageResource(R.id.iv_head, getHeadRes(helper.adapterPosition))
                    .setImageResource(R.id.iv_check, if (item.isCheck) R.drawable.ic_check_true else R.drawable.ic_check_false)
            // This runs after the normal icon is set, so it takes precedence. Users are compared
            // by sipNum, so a null entry in the list matches a user whose sipNum is null.
            if (notSelectNumber.any { it?.sipNum == item.sipNum }) {
                helper.setImageResource(R.id.iv_check, R.drawable.ic_check_not_select)
            }
        }
    }

    fun getHeadRes(position: Int): Int {
        // Alternates avatars by adapter position, with even positions getting the default head and
        // odd positions the green one.
        return if (position % 2 == 0) R.mipmap.ic_user_default_head else R.mipmap.ic_user_default_head_green
    }
}
