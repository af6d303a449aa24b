// Stand-in for the vendor conferencing SDK: one conference attendee.
package com.huawei.ecterminalsdk.base;

public class TsdkAttendee {
    private TsdkAttendeeBaseInfo baseInfo;
    private TsdkAttendeeStatusInfo statusInfo;

    public TsdkAttendee(TsdkAttendeeBaseInfo baseInfo, TsdkAttendeeStatusInfo statusInfo) {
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
