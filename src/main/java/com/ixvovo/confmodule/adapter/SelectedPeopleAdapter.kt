/*
 * Lists people already selected, each with a name, a secondary line and an alternating avatar.
 */
package com.ixvovo.confmodule.adapter

import android.text.TextUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hw.baselibrary.net.respone.UserBean
import com.ixvovo.confmodule.R

/**
 * 选择好的人
 */
class SelectedPeopleAdapter(userList: MutableList<UserBean?>) : BaseQuickAdapter<UserBean?, BaseViewHolder>(R.layout.item_selected_people, userList) {

    override fun convert(helper: BaseViewHolder, item: UserBean?) {
        item?.let {
            helper.setText(R.id.tv_people_name, item.userName)
                    .setText(R.id.tv_organ_name, getOtherInfo(item))
                    .setImageResource(R.id.iv_head, getHeadRes(helper.adapterPosition))
        }
    }

    /*
   *shortName为空时在第二个Textview显示部门简称
   */
    fun getOtherInfo(item: UserBean): String? {
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to deptShortName,
        // which may itself be null.
        return if (TextUtils.isEmpty(item.shortName)) {
            item.deptShortName
        } else {
            item.shortName
        }
    }

    fun getHeadRes(position: Int): Int {
        // Positions 0 and 2 get the default head, while 1 and 3 get the green one.
        return if (position % 2 == 0) R.mipmap.ic_user_default_head else R.mipmap.ic_user_default_head_green
    }
}
