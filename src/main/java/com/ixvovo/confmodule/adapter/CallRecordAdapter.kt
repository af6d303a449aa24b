/*
 * Binds call history rows with name, number, formatted start time and an icon that CallRecordTools
 * picks from the call type and outgoing type. Clicks on the call button and on the row body are
 * forwarded as child clicks.
 */
package com.ixvovo.confmodule.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hw.baselibrary.utils.DateUtils
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.bean.metting.CallRecordInfo
import com.ixvovo.confmodule.util.CallRecordTools

/**
 * 呼叫记录Adapter
 */
class CallRecordAdapter(callRecordList: MutableList<CallRecordInfo>)
    : BaseQuickAdapter<CallRecordInfo, BaseViewHolder>(R.layout.item_callrecord, callRecordList) {

    override fun convert(helper: BaseViewHolder, item: CallRecordInfo) {
        helper.setText(R.id.tvName, item.name)
                .setText(R.id.tvNumber, item.number)
                .setText(R.id.tvTime, DateUtils.getMsgItemTime(item.callStartTime!!, false))
                .setImageResource(R.id.ivCallStatus, CallRecordTools.getResByType(item.callType, item.callOutType))
                .addOnClickListener(R.id.ivCallBtn, R.id.clContent)
    }

}
