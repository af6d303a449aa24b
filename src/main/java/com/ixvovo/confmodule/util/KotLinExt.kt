/*
 * Extension helpers: one maps members to their account IDs in the same order, the other builds
 * copyable text of a conference's details from localized labels.
 */
package com.ixvovo.confmodule.util

import com.hw.baselibrary.R
import com.hw.baselibrary.net.respone.ConfBean
import com.hw.baselibrary.utils.LocContext
import com.ixvovo.confmodule.bean.metting.Member

fun List<Member>.toAccountIdList(): List<String> {
   return this.map {
        it.accountId
    }
}

fun ConfBean.copyConfInfo(): String {
     // Each field becomes label, full-width colon, value on its own line; a null access code
     // becomes empty, and the duration is followed by the minute label.
     val confInfoString = StringBuilder().append(LocContext.getString(R.string.meetting_detail_theme)).append("：")
            .append(name).append("\n").append(LocContext.getString(R.string.book_conf_start_time))
            .append("：").append(showTime).append("\n").append(LocContext.getString(R.string.book_conf_duration))
            .append("：").append(duration).append(LocContext.getString(R.string.extended_minute)).append("\n")
            .append(LocContext.getString(R.string.Meeting_ID)).append("：").append(accessCode ?: "").append("\n")
            .append(LocContext.getString(R.string.conference_password)).append("：").append(confPwd)
     return confInfoString.toString()
}
