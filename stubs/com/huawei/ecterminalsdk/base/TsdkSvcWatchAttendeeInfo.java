// Stand-in for the vendor conferencing SDK: one watched SVC stream (label, user id).
package com.huawei.ecterminalsdk.base;

public class TsdkSvcWatchAttendeeInfo {
    private int lableId;
    private int userId;

    public TsdkSvcWatchAttendeeInfo(int lableId, int userId) {
        this.lableId = lableId;
        this.userId = userId;
    }

    public int getLableId() {
        return lableId;
    }

    public int getUserId() {
        return userId;
    }
}
