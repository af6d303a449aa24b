/*
 * Binding adapters that format conference fields on TextViews: type label, start time, duration in
 * hours and minutes, started status, a check icon, plus a toast trigger.
 */
@file:JvmName("ViewBindingKt")

package com.ixvovo.confmodule.view.databinding

import android.view.View
import android.widget.TextView

import androidx.databinding.BindingAdapter

import com.hw.baselibrary.constant.ConfType
import com.hw.baselibrary.net.respone.ConfBean
import com.hw.baselibrary.utils.DateUtils
import com.hw.baselibrary.utils.LocContext
import com.hw.baselibrary.utils.ToastHelper
import com.ixvovo.confmodule.R

@BindingAdapter(value = ["setConfType"], requireAll = true)
fun TextView.setConfType(@ConfType confType: Int) {
    // 1 表示视频会议
    if (confType == 1) {
        text = LocContext.getString(R.string.conference_type_video)
    } else
        text = LocContext.getString(R.string.conference_type_voice)
}

@BindingAdapter(value = ["setStartTime"], requireAll = true)
fun TextView.setStartTime(startTimeLong: Long) {
    // The long is formatted by DateUtils using its FORMAT_DATE_TIME_TWO pattern.
    text = DateUtils.longToString(startTimeLong, DateUtils.FORMAT_DATE_TIME_TWO)
}

@BindingAdapter(value = ["setConfDuration"], requireAll = true)
fun TextView.setConfDuration(startTimeLong: Long) {
    // The value is taken as minutes: 135 gives 2 and 15, so "2小时15分钟"; 120 gives only "2小时"; 0
    // leaves the text empty.
    val hour = startTimeLong / 60
    val min = startTimeLong % 60
    text = ""
    if (hour > 0)
        append("${hour}小时")
    if (min > 0)
        append("${min}分钟")
}

@BindingAdapter(value = ["setConfStatus"], requireAll = false)
fun TextView.setConfStatus(confBean: ConfBean) {
    // ConfBean.isStart() chooses between the started and not-started strings.
    if (confBean.isStart()) {
        text = LocContext.getString(R.string.meetting_detail_has_started)
    } else {
        text = LocContext.getString(R.string.meetting_detail_before_start)
    }
}

@BindingAdapter("toast")
fun bindToast(view: View, text: String?) {
    // The toast is shown through ToastHelper; a null text shows nothing.
    text?.let { ToastHelper.showShort(it) }
}

@BindingAdapter("setAllCheckRes")
fun TextView.setAllCheckRes(isAllCheck: Boolean = false) {
    // The check drawable goes at the start edge, and the other three edges are cleared.
    setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (isAllCheck) R.drawable.ic_check_true else R.drawable.ic_check_false, 0, 0, 0
    )
}
