// Stand-in for the vendor conferencing SDK: the video network-quality event.
package com.huawei.ecterminalsdk.base;

public class TsdkVideoNetQuality {
    public Param param;

    public static class Param {
        public TsdkNetLevel netLevel;
    }
}
