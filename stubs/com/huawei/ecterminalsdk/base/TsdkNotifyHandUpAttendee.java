// Stand-in for the vendor conferencing SDK: a hand-up indication.
package com.huawei.ecterminalsdk.base;

public class TsdkNotifyHandUpAttendee {
    private TsdkAttendeeBaseInfo baseInfo;
    private TsdkAttendeeStatusInfo statusInfo;

    public TsdkNotifyHandUpAttendee(TsdkAttendeeBaseInfo baseInfo, TsdkAttendeeStatusInfo statusInfo) {
        this.baseInfo = baseInfo;
        this.statusInfo = statusInfo;
    }

    public TsdkAttendeeBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public TsdkAttendeeStatusInfo getStatusInfo() {
        return statusInfo;
    }
}
