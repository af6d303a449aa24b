package com.ixvovo.confmodule.manager.metting

import com.huawei.ecterminalsdk.models.call.TsdkCall
import com.hw.baselibrary.utils.LogUtil
import com.ixvovo.confmodule.db.CallRecordDaoUtils

import kotlin.LazyThreadSafetyMode

class SaveRecentCalls {
    companion object {
        /**
         * One shared instance, created under a lock on first access.
         */
        val instance: SaveRecentCalls by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            SaveRecentCalls()
        }
    }


    var time: String = ""
    private var status: CallStatus? = null
    private var startTime: Long = 0


    /**
     * Wall-clock milliseconds at connect. This is reset to 0 by saveRecentCalls. The call
     * history (CallRecordDaoUtils) starts its duration here too.
     */
    fun onEvtCallConnected() {
        startTime = System.currentTimeMillis()
        CallRecordDaoUtils.onEvtCallConnected()
    }

    /**
     * Writes the ended call into the call history. Without an open database (no login yet)
     * nothing is written.
     */
    fun saveRecentCalls(call: TsdkCall?, subject: String) {
        startTime = 0
        if (call == null) return
        try {
            CallRecordDaoUtils.insertConfInfoBean(call)
        } catch (e: Exception) {
            LogUtil.e("saveRecentCalls", "$subject:${e.message}")
        }
    }

    /**
     * 通话状态
     */
    enum class CallStatus(public val index: Int) {
        /**
         * 应答
         */
        ANSWER(1),
        /**
         * 未接主叫
         */
        MISSED_IS_CALLER(2),
        /**
         * 未接被叫
         */
        MISSED_IS_NOT_CALLER(3)
    }

}
