// Stand-in for the vendor conferencing SDK: the reply of the get-CA-info command.
package com.huawei.ecterminalsdk.base;

public class TsdkCaInfoResult {
    private int result;
    private TsdkCaInfo caInfo;

    public int getResult() {
        return result;
    }

    public TsdkCaInfo getCaInfo() {
        return caInfo;
    }
}
