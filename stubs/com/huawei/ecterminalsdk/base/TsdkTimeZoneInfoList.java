// Stand-in for the vendor conferencing SDK: the time zone list.
package com.huawei.ecterminalsdk.base;

import java.util.ArrayList;
import java.util.List;

public class TsdkTimeZoneInfoList {
    private List<TsdkTimeZoneInfo> timeZoneInfoList = new ArrayList<>();

    public TsdkTimeZoneInfoList(List<TsdkTimeZoneInfo> timeZoneInfoList) {
        this.timeZoneInfoList = timeZoneInfoList;
    }

    public List<TsdkTimeZoneInfo> getTimeZoneInfoList() {
        return timeZoneInfoList;
    }
}
