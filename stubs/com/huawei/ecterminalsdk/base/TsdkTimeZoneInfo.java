// Stand-in for the vendor conferencing SDK: one time zone.
package com.huawei.ecterminalsdk.base;

public class TsdkTimeZoneInfo {
    private int timeZoneId;
    private String timeZoneDesc = "";
    private int offset;

    public TsdkTimeZoneInfo(int timeZoneId, String timeZoneDesc, int offset) {
        this.timeZoneId = timeZoneId;
        this.timeZoneDesc = timeZoneDesc;
        this.offset = offset;
    }

    public int getTimeZoneId() {
        return timeZoneId;
    }

    public String getTimeZoneDesc() {
        return timeZoneDesc;
    }

    public int getOffset() {
        return offset;
    }
}
