// Stand-in for the vendor conferencing SDK: conference media types.
package com.huawei.ecterminalsdk.base;

public enum TsdkConfMediaType {
    TSDK_E_CONF_MEDIA_VOICE_DATA(0),
    TSDK_E_CONF_MEDIA_VIDEO_DATA(1);

    private final int index;

    TsdkConfMediaType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
