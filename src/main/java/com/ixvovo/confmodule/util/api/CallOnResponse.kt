/*
 * Callback contract for calls: one callback for a failed request with its result code and message,
 * and three lifecycle callbacks that each receive the TsdkCall.
 */
package com.ixvovo.confmodule.util.api

import com.huawei.ecterminalsdk.models.call.TsdkCall

interface CallOnResponse{
    /**
     * 接口请求失败回调
     */
    fun onFailed(resultCode: Int, msg: String)

    /**
     * 呼叫开始结果
     */
    fun onEvtCallStartResult(call: TsdkCall)

    /**
     * 已呼叫成功
     */
    fun onEvtCallConnected(call: TsdkCall)

    /**
     * 呼叫结束
     */
    fun onEvtCallEnded(call: TsdkCall)
}
