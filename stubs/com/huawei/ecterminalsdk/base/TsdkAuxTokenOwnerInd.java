// Stand-in for the vendor conferencing SDK: who holds the sharing token.
package com.huawei.ecterminalsdk.base;

public class TsdkAuxTokenOwnerInd {
    private TsdkAttendeeBaseInfo baseInfo;

    public TsdkAuxTokenOwnerInd(TsdkAttendeeBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public TsdkAttendeeBaseInfo getBaseInfo() {
        return baseInfo;
    }
}
