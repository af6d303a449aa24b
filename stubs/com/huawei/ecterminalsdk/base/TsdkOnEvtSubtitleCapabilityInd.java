// Stand-in for the vendor conferencing SDK: the subtitle-capability event.
package com.huawei.ecterminalsdk.base;

public class TsdkOnEvtSubtitleCapabilityInd {
    public static class Param {
        public int isConfSupportSubtitle;
    }
}
