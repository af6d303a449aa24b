// Stand-in for the vendor conferencing SDK: an attendee's state (state 0 = in the conference, 1 = being called, 2 = left; flags 1 = yes).
package com.huawei.ecterminalsdk.base;

public class TsdkAttendeeStatusInfo {
    private int state;
    private int isMute;
    private int isSelf;
    private int isHandup;
    private int isBroadcast;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIsMute() {
        return isMute;
    }

    public void setIsMute(int isMute) {
        this.isMute = isMute;
    }

    public int getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(int isSelf) {
        this.isSelf = isSelf;
    }

    public int getIsHandup() {
        return isHandup;
    }

    public void setIsHandup(int isHandup) {
        this.isHandup = isHandup;
    }

    public int getIsBroadcast() {
        return isBroadcast;
    }

    public void setIsBroadcast(int isBroadcast) {
        this.isBroadcast = isBroadcast;
    }
}
