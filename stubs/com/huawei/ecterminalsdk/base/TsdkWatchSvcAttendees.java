// Stand-in for the vendor conferencing SDK: one SVC watch request (label, size, watched user id).
package com.huawei.ecterminalsdk.base;

public class TsdkWatchSvcAttendees {
    private int width;
    private int height;
    private int lableId;
    private int userId;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getLableId() {
        return lableId;
    }

    public void setLableId(int lableId) {
        this.lableId = lableId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
