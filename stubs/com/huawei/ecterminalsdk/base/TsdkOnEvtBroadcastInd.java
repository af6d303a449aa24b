// Stand-in for the vendor conferencing SDK: the broadcast event (1 = someone is broadcast).
package com.huawei.ecterminalsdk.base;

public class TsdkOnEvtBroadcastInd {
    public static class Param {
        public int isBroadcast;
        public TsdkAttendeeBaseInfo baseInfo;
    }
}
