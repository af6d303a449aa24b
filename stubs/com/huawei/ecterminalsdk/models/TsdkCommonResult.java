// Stand-in for the vendor conferencing SDK: the result carried by an event (0 = success).
package com.huawei.ecterminalsdk.models;

public class TsdkCommonResult {
    public int result;
    private String reasonDescription;

    public TsdkCommonResult(int result, String reasonDescription) {
        this.result = result;
        this.reasonDescription = reasonDescription;
    }

    public int getResult() {
        return result;
    }

    public String getReasonDescription() {
        return reasonDescription;
    }

    @Override
    public String toString() {
        return "TsdkCommonResult{result=" + result + ", reasonDescription=" + reasonDescription + "}";
    }
}
