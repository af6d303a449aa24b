package com.ixvovo.confmodule.manager.metting

import com.huawei.ecterminalsdk.models.call.TsdkCall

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
     * Wall-clock milliseconds at connect. This is reset to 0 by saveRecentCalls.
     */
    fun onEvtCallConnected() {
        startTime = System.currentTimeMillis()
    }

    fun saveRecentCalls(call: TsdkCall?, subject: String) {
        startTime = 0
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
