// Stand-in for the vendor conferencing SDK: video mirror types.
package com.huawei.ecterminalsdk.base;

public enum TsdkVideoWndMirrorType {
    TSDK_E_VIDEO_WND_MIRROR_DEFAULE(0),
    TSDK_E_VIDEO_WND_MIRROR_HORIZONTAL(1);

    private final int index;

    TsdkVideoWndMirrorType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
