// Stand-in for the vendor conferencing SDK: forced logout data (0 repeat login, 1 stopped, 2 expired).
package com.huawei.ecterminalsdk.base;

public class TsdkForceLogoutInfo {
    private int reason;

    public TsdkForceLogoutInfo(int reason) {
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
