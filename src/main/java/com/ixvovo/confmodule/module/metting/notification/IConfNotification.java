package com.ixvovo.confmodule.module.metting.notification;

import com.ixvovo.confmodule.util.constant.ConfConstant;

/**
 *
 * 会议通知接口
 */
public interface IConfNotification {

    /**
     * 会议相关事件回调
     * @param confEvent 会议事件
     * @param params 回调参数
     */
    void onConfEventNotify(ConfConstant.CONF_EVENT confEvent, Object params);
}
