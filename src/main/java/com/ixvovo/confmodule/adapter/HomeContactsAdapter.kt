/*
 * Binds home contact rows with name, SIP number and an alternating avatar, and forwards the audio
 * and video call buttons as child clicks.
 */
package com.ixvovo.confmodule.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hw.baselibrary.net.respone.UserBean
import com.ixvovo.confmodule.R

/***
 * 主页通讯录列表Adapter
 */
class HomeContactsAdapter(userList: List<UserBean>)
    : BaseQuickAdapter<UserBean, BaseViewHolder>(R.layout.item_home_contacts, userList) {

    override fun convert(helper: BaseViewHolder, item: UserBean?) {
        item?.let {
            helper.setText(R.id.tvName, it.userName)
                    .setText(R.id.tvNumber, it.sipNum)
                    .setImageResource(R.id.photoimg, getHeadRes(helper.adapterPosition))
                    .addOnClickListener(R.id.ivAudioCallBtn, R.id.ivVideoCallBtn)
        }
    }

    /**
     * Even positions get the default head and odd ones the green head: 0 gives default, 1 green, 2
     * default. A position of -1 gives -1 % 2 = -1, so it shows green.
     */
    fun getHeadRes(position: Int): Int {
        return if (position % 2 == 0) R.mipmap.ic_user_default_head else R.mipmap.ic_user_default_head_green
    }
}
