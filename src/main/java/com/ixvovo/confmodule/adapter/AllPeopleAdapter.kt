/*
 * Renders a sectioned contact picker that mixes two row kinds: item type 0 binds a UserBean into
 * the search-people layout, and type 1 binds a Department into the organ layout. Each
 * OrganOrUserBeanItem carries its payload in bean and its kind in itemType, and convert casts the
 * payload according to that kind. Clicks on user rows and department rows reach listeners as child
 * clicks on cl_content and ll_content.
 */
package com.ixvovo.confmodule.adapter

import com.chad.library.adapter.base.BaseSectionMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hw.baselibrary.net.respone.Department
import com.hw.baselibrary.net.respone.UserBean
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.adapter.adapteritem.OrganOrUserBeanItem

/**
 * 选择通讯录
 */
class AllPeopleAdapter(data: MutableList<OrganOrUserBeanItem?>?) : BaseSectionMultiItemQuickAdapter<OrganOrUserBeanItem?, BaseViewHolder>(R.layout.item_organ, data) {

    /**
     * Users in this list show the not-selectable check icon; matching uses the SIP number.
     */
    var notSelectNumber: MutableList<UserBean?> = ArrayList()

    /**
     * Section headers bind no data, so a header row shows only its static layout.
     */
    override fun convertHead(helper: BaseViewHolder, item: OrganOrUserBeanItem?) {

    }

    init {
        // These type numbers must match itemType on the items; a user payload under type 1, or a
        // department under type 0, fails the cast in convert with a ClassCastException.
        addItemType(0, R.layout.item_search_people)
        addItemType(1, R.layout.item_organ)
    }

    override fun convert(helper: BaseViewHolder, item: OrganOrUserBeanItem?) {
        when (item?.itemType) {
            0 -> item!!.bean.let {
                val bean = it as UserBean
                helper.setText(R.id.tv_people_name, bean.userName)
                        .setText(R.id.tv_organ_name, bean.shortName)
                        .setImageResource(R.id.iv_head, getHeadRes(helper.adapterPosition))
                        .setImageResource(R.id.iv_check, if (bean.isCheck) R.drawable.ic_check_true else R.drawable.ic_check_false)
                        .addOnClickListener(R.id.cl_content)
                // This runs after the normal check icon is set, so a matching user shows as not
                // selectable whatever its isCheck value.
                if (notSelectNumber.any { it?.sipNum == bean.sipNum }) {
                    helper.setImageResource(R.id.iv_check, R.drawable.ic_check_not_select)
                }
            }
            1 -> item!!.bean.let {
                val department = it as Department
                helper.setText(R.id.tv_organ_name, department.struSname)
                        .setGone(R.id.space_view, department.showSpace)
                        .setGone(R.id.view_line, !department.showLine)
                        .addOnClickListener(R.id.ll_content)
            }
        }
    }

    fun getHeadRes(position: Int): Int {
        return if (position % 2 == 0) R.mipmap.ic_user_default_head else R.mipmap.ic_user_default_head_green
    }
}
