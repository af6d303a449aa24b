/*
 * Builds call history records from SDK calls and passes queries and deletions to GreenDaoUtil.
 * onEvtCallConnected stores the connect time in startTime, and tsdkCall2CallRecordInfo reads it to
 * tell connected calls from unanswered ones, then resets it to zero. Inserts and deletions send an
 * UPDATE_CALL_RECORD local broadcast afterwards.
 */
package com.ixvovo.confmodule.db

import android.text.TextUtils

import com.huawei.ecterminalsdk.models.call.TsdkCall
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.LogUtil
import com.ixvovo.confmodule.bean.metting.CallInfo
import com.ixvovo.confmodule.bean.metting.CallRecordInfo
import com.ixvovo.confmodule.manager.metting.CallMgr
import com.ixvovo.confmodule.receiver.LocalBroadcast

/**
 * Description：通话记录工具类
 */
object CallRecordDaoUtils {
    const val NET_ERROR_PEERNUMBER = "47130110055"

    /**
     * Zero means no connect event since the last record was built; it is one value for the whole
     * object, not one per call.
     */
    private var startTime = 0L
    /**
     * TsdkCall转CallRecordInfo
     */
    fun tsdkCall2CallRecordInfo(tsdkCall: TsdkCall): CallRecordInfo {
        val callInfo = CallMgr.getInstance().getCallInfo(tsdkCall)
        LogUtil.d("tsdkCall2CallRecordInfo", "callInfo:$callInfo")
        val time = System.currentTimeMillis()
        val recordInfo = CallRecordInfo()
        // callOutType is 1 for video calls and 0 for audio calls.
        recordInfo.callOutType = if (callInfo.isVideoCall()) 1 else 0
        //判断是否为关注
        recordInfo.setFocus(callInfo.isFocus())
        recordInfo.number = getShowCallNumber(callInfo)
        // Followed contacts take the stored name for the number; others use the peer display name,
        // or the peer number when that is empty.
        if (callInfo.isFocus()) {
            recordInfo.name = GreenDaoUtil.queryCallNameByCallNumber(recordInfo.number)
        } else {
            recordInfo.name = if (TextUtils.isEmpty(callInfo.peerDisplayName)) {
                callInfo.peerNumber
            } else {
                callInfo.peerDisplayName
            }

        }
        //判断是呼入、呼出、未接通话
        if (startTime == 0L) {
            // Not connected: the start time is now and the duration is zero; callType 1 marks
            // outgoing and 2 missed incoming.
            recordInfo.callStartTime = time
            recordInfo.callTime = 0
            //未接通：呼出或未接
            recordInfo.callType =
                if (callInfo.isCaller()) 1 else 2
        } else {
            // Connected: for example, connecting at 1000 ms and ending at 61000 ms gives a
            // callTime of 60000. Answered incoming calls get callType 0.
            recordInfo.callStartTime = startTime
            recordInfo.callTime = time - startTime
            //已接通：呼出或呼入
            recordInfo.callType =
                if (callInfo.isCaller()) 1 else 0

        }
        LogUtil.i("tsdkCall2CallRecordInfo:$recordInfo")
        // Reset so the next call counts as unanswered until onEvtCallConnected runs again.
        startTime = 0
        return recordInfo
    }

    /**
     * 获取要显示的呼叫号码
     *
     * @param callInfo callInfo
     * @return String 获取要显示的呼叫号码
     */
    fun getShowCallNumber(callInfo: CallInfo): String {
        var name = ""
        val peerDisplayName = callInfo.peerDisplayName
        val peerNumber = callInfo.peerNumber
        // An 11-digit peer number containing this digit sequence shows the display name instead.
        if (peerNumber.contains("0110055") && callInfo.peerNumber.length == 11) {
            name = callInfo.peerDisplayName
        } else {
            name = callInfo.peerNumber
        }
        // Drops the call prefix when the number starts with it.
        if (name.startsWith(ConfigApp.callPrefix)) {
            name = name.substring(ConfigApp.callPrefix.length)
        }
        // Keeps only the text before the first '*' and then before the first '@', so "8001*99" and
        // "8001@host" both become "8001".
        var callPrefixIndex = name.indexOf("*")
        if (callPrefixIndex > -1) {
            name = name.substring(0, callPrefixIndex)
        }
        val phoneAddrIndex = name.indexOf("@")
        if (phoneAddrIndex > -1) {
            name = name.substring(0, phoneAddrIndex)
        }
        return name
    }

    /**
     * 查询所有数据
     */
    fun queryAllCallRecordInfoList(): List<CallRecordInfo> {
        return GreenDaoUtil.queryAllCallRecordInfoList()
    }

    fun queryCallRecordListByNameOrNumber(searchContent: String): List<CallRecordInfo> {
        return GreenDaoUtil.queryCallRecordInfoListByName(searchContent)
    }

    fun queryMissCallRecordInfoList(): List<CallRecordInfo> {
        return GreenDaoUtil.queryMissCallRecordInfoList()
    }

    fun queryCallRecordListByNumber(callNumber: String): List<CallRecordInfo> {
        return GreenDaoUtil.queryCallRecordListByNumber(callNumber)
    }

    fun deleteRecordListByNumber(callNumber: String) {
        GreenDaoUtil.deleteCallRecordListByNumber(callNumber)
        LocalBroadcast.getInstance().sendBroadcast("UPDATE_CALL_RECORD", "")
    }

    fun deleteRecordListByCallType(isDeleteAll: Boolean) {
        GreenDaoUtil.deleteRecordListByCallType(isDeleteAll)
        LocalBroadcast.getInstance().sendBroadcast("UPDATE_CALL_RECORD", "")
    }

    fun insertConfInfoBean(call: TsdkCall): Long {
        // Building the record resets startTime, so call this once per finished call.
        val insertConfInfoBean = GreenDaoUtil.insertConfInfoBean(tsdkCall2CallRecordInfo(call))
        LocalBroadcast.getInstance().sendBroadcast("UPDATE_CALL_RECORD", "")
        return insertConfInfoBean
    }

    fun onEvtCallConnected() {
        // The record built when the call ends measures its duration from this moment.
        startTime = System.currentTimeMillis()
    }
}
