// Stand-in for the vendor conferencing SDK: video display modes.
package com.huawei.ecterminalsdk.base;

public enum TsdkVideoWndDisplayMode {
    TSDK_E_VIDEO_WND_DISPLAY_FULL(0),
    TSDK_E_VIDEO_WND_DISPLAY_CUT(1);

    private final int index;

    TsdkVideoWndDisplayMode(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
