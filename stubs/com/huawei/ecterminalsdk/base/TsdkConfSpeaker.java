// Stand-in for the vendor conferencing SDK: one speaker entry.
package com.huawei.ecterminalsdk.base;

public class TsdkConfSpeaker {
    private TsdkAttendeeBaseInfo baseInfo;
    private int isSpeaking;

    public TsdkConfSpeaker(TsdkAttendeeBaseInfo baseInfo, int isSpeaking) {
        this.baseInfo = baseInfo;
        this.isSpeaking = isSpeaking;
    }

    public TsdkAttendeeBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public int getIsSpeaking() {
        return isSpeaking;
    }
}
