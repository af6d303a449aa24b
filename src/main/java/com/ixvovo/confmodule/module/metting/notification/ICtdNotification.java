package com.ixvovo.confmodule.module.metting.notification;

/**
 * Receives a CtdCall outcome as a result code plus description.
 */
public interface ICtdNotification {

    /**
     * CtdCall呼叫结果
     * @param result 结果码
     * @param msg  结果描述
     */
    void onStartCtdCallResult(int result, String msg);
}
