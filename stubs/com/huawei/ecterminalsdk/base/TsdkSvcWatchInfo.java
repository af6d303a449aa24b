// Stand-in for the vendor conferencing SDK: an SVC watch indication.
package com.huawei.ecterminalsdk.base;

import java.util.ArrayList;
import java.util.List;

public class TsdkSvcWatchInfo {
    private int totalCount;
    private List<TsdkSvcWatchAttendeeInfo> watchList = new ArrayList<>();

    public TsdkSvcWatchInfo(int totalCount, List<TsdkSvcWatchAttendeeInfo> watchList) {
        this.totalCount = totalCount;
        this.watchList = watchList;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<TsdkSvcWatchAttendeeInfo> getWatchList() {
        return watchList;
    }
}
