/*
 * Binds one row per call in a call detail list, showing a type icon, the start time and the call's
 * length text built by CallRecordTools.
 */
package com.ixvovo.confmodule.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.hw.baselibrary.utils.DateUtils
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.bean.metting.CallRecordInfo
import com.ixvovo.confmodule.util.CallRecordTools

/**
 * @Description:   呼叫记录Adapter
 */
class CallRecordDetailAdapter(callRecordList: MutableList<CallRecordInfo>) : BaseQuickAdapter<CallRecordInfo, BaseViewHolder>(R.layout.item_callrecord_detail, callRecordList) {

    override fun convert(helper: BaseViewHolder, info: CallRecordInfo) {
        // The unit labels go in hour, minute, second order, and getCallRecordTime receives them in
        // that order along with the start time and callTime.
        val mUnitNameArray = arrayOf(mContext.getString(R.string.unit_hour),
                mContext.getString(R.string.unit_minute),
                mContext.getString(R.string.unit_second))
        // A null callStartTime throws here, before any view is touched.
        val timeStart = info.callStartTime!!
        val callRecordTime = CallRecordTools.getCallRecordTime(timeStart, info.callTime, mUnitNameArray)
        helper.setImageResource(R.id.ivCallType, CallRecordTools.getResByType(info.callType, info.callOutType))
                .setText(R.id.tvCallTime, DateUtils.getMsgItemTime(timeStart, true))
                .setText(R.id.tvCallTimeInterval, callRecordTime).addOnClickListener()
    }
}
