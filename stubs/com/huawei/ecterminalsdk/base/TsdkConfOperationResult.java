// Stand-in for the vendor conferencing SDK: the result of a conference control operation (reasonCode 0 = success).
package com.huawei.ecterminalsdk.base;

public class TsdkConfOperationResult {
    private TsdkConfOperationType operationType;
    private int reasonCode;

    public TsdkConfOperationResult(TsdkConfOperationType operationType, int reasonCode) {
        this.operationType = operationType;
        this.reasonCode = reasonCode;
    }

    public TsdkConfOperationType getOperationType() {
        return operationType;
    }

    public int getReasonCode() {
        return reasonCode;
    }
}
