// Stand-in for the vendor conferencing SDK: video window types.
package com.huawei.ecterminalsdk.base;

public enum TsdkVideoWndType {
    TSDK_E_VIDEO_WND_LOCAL(0),
    TSDK_E_VIDEO_WND_REMOTE(1),
    TSDK_E_VIDEO_WND_AUX_DATA(2);

    private final int index;

    TsdkVideoWndType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
