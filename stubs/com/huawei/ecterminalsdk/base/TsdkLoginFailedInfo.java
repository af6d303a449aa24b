// Stand-in for the vendor conferencing SDK: login failure data.
package com.huawei.ecterminalsdk.base;

public class TsdkLoginFailedInfo {
    private int reasonCode;
    private int residualRetryTimes;

    public TsdkLoginFailedInfo(int reasonCode, int residualRetryTimes) {
        this.reasonCode = reasonCode;
        this.residualRetryTimes = residualRetryTimes;
    }

    public int getReasonCode() {
        return reasonCode;
    }

    public int getResidualRetryTimes() {
        return residualRetryTimes;
    }
}
