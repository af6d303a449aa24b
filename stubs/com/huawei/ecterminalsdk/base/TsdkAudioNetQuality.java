// Stand-in for the vendor conferencing SDK: the audio network-quality event.
package com.huawei.ecterminalsdk.base;

public class TsdkAudioNetQuality {
    public Param param;

    public static class Param {
        public TsdkNetLevel netLevel;
    }
}
