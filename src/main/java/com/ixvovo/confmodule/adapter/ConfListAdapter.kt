/*
 * Binds conference list rows with name, start time, duration, passwords, access code, a state icon
 * and field labels ending in a colon. Labels come from getShowText and the icon from
 * getStatusResource, so either can change without touching the binding chain. The row, the
 * copy-info button and the join button are registered as child click targets.
 */
package com.ixvovo.confmodule.adapter

import android.text.TextUtils
import androidx.annotation.StringRes
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hw.baselibrary.net.respone.ConfBean
import com.ixvovo.confmodule.R

/**
 * @Description:   会议列表Adapter
 */
class ConfListAdapter(val isStartConf: Boolean, list: List<ConfBean>) : BaseQuickAdapter<ConfBean, BaseViewHolder>(R.layout.meetting_list_item_new, list) {
    override fun convert(helper: BaseViewHolder, item: ConfBean?) {
        if (item != null) {
            // Duration text is the number followed by the minute unit string; for example, 30
            // gives "30" followed by that unit. The chairman password and its label are shown only
            // when the password is non-empty. The join button is hidden but still registered for
            // clicks.
            helper.setText(R.id.tv_conf_name, item.name)
                    .setText(R.id.tv_start_time, item.showTime)
                    .setText(R.id.tv_duration, item.duration.toString() + mContext.getString(R.string.extended_minute))
                    .setText(R.id.tv_conf_pwd, item.confPwd)
                    .setText(R.id.tv_conf_id, item.accessCode)
                    .setText(R.id.tv_chair_pwd, item.chairmanPassword)
                    .setGone(R.id.tv_chair_pwd_lable, !TextUtils.isEmpty(item.chairmanPassword))
                    .setGone(R.id.tv_chair_pwd, !TextUtils.isEmpty(item.chairmanPassword))
                    .setImageResource(R.id.meetting_status, getStatusResource(item.confState))
                    .setText(R.id.tv_start_time_lable, getShowText(R.string.book_conf_start_time))
                    .setText(R.id.tv_conf_id_lable, getShowText(R.string.Meeting_ID))
                    .setText(R.id.tv_chair_pwd_lable, getShowText(R.string.chairman_pwd))
                    .setText(R.id.tv_duration_lable, getShowText(R.string.book_conf_duration))
                    .setText(R.id.tv_conf_pwd_lable, getShowText(R.string.conf_password))
                    .setVisible(R.id.ivJoinConf, false)
                    .addOnClickListener(R.id.meeting_list_item, R.id.tv_copy_info, R.id.ivJoinConf)
        }
    }

    private fun getShowText(@StringRes stringId: Int): String {
        // Appends an ASCII colon to the localized label.
        return mContext.getString(stringId) + ":"
    }


    private fun getStatusResource(confState: Int): Int {
        // States 1, 2, 3, 5 and 6 have their own icons; any other value, such as 0 or 4, falls
        // back to the awaiting icon.
        return when (confState) {
            1 -> R.drawable.ic_conf_list_approval_wait
            2 -> R.drawable.ic_conf_list_awaiting
            3 -> R.drawable.ic_conf_list_convening
            5 -> R.drawable.ic_conf_list_approval_rejected
            6 -> R.drawable.ic_conf_list_approval_timeout
            else -> R.drawable.ic_conf_list_awaiting
        }
    }
}
