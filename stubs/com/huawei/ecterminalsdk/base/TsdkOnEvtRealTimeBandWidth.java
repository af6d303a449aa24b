// Stand-in for the vendor conferencing SDK: the real-bandwidth event.
package com.huawei.ecterminalsdk.base;

public class TsdkOnEvtRealTimeBandWidth {
    public static class Param {
        public int realTimeBandwidth;

        public int getRealTimeBandwidth() {
            return realTimeBandwidth;
        }
    }
}
