package com.ixvovo.confmodule.bean.metting;

import com.huawei.ecterminalsdk.models.call.TsdkCall;

/**
 * One SDK call kept by CallMgr under its call id.
 */
public class Session {

    private final TsdkCall tsdkCall;

    public Session(TsdkCall tsdkCall) {
        this.tsdkCall = tsdkCall;
    }

    public TsdkCall getTsdkCall() {
        return tsdkCall;
    }
}
