/*
 * Shows the chosen conference participants as avatar tiles, with a marker entry drawn as an add
 * tile.
 */
package com.ixvovo.confmodule.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hw.baselibrary.net.respone.UserBean
import com.ixvovo.confmodule.R

/**
 * @Description:   展示选择好的联系人与底部加号Adapter
 */
class CreateConfAdapter(userList: List<UserBean>) : BaseQuickAdapter<UserBean, BaseViewHolder>(R.layout.item_create_conf_user, userList) {

    override fun convert(helper: BaseViewHolder, item: UserBean) {
        // A UserBean with id -1 marks the add tile, which gets the add icon, a fixed label and no
        // delete button; every other user gets the default head and a visible delete button.
        if (item.id == -1) {//最后一个加号,设置默认头像
            helper.setImageResource(R.id.conf_contact_photo, R.mipmap.ic_create_add_contact)
                    .setText(R.id.selected_contact_view, "添加")
                    .setGone(R.id.contact_delete_btn, false)
        } else {
            helper.setImageResource(R.id.conf_contact_photo, R.mipmap.ic_user_default_head)
                    .setText(R.id.selected_contact_view, item.userName)
                    .setGone(R.id.contact_delete_btn, true)
        }
    }
}
