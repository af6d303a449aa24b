// Stand-in for the vendor conferencing SDK: failure data.
package com.huawei.ecterminalsdk.base;

public class TsdkFailedInfo {
    private int reasonCode;
    private int residualRetryTimes;

    public TsdkFailedInfo(int reasonCode, int residualRetryTimes) {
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
