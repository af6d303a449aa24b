package com.ixvovo.confmodule.module.metting.notification;

import com.ixvovo.confmodule.util.constant.CallConstant;

/**
 *
 * 呼叫通知接口
 */
public interface ICallNotification {

    /**
     * 呼叫相关事件回调
     * @param callEvent 呼叫事件
     * @param params 回调参数
     */
    void onCallEventNotify(CallConstant.CallEvent callEvent, Object params);
}
