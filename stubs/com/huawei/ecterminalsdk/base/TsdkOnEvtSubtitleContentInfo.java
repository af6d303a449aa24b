// Stand-in for the vendor conferencing SDK: the subtitle-content event.
package com.huawei.ecterminalsdk.base;

public class TsdkOnEvtSubtitleContentInfo {
    public static class Param {
        public String subtitleContentInfo;
    }
}
