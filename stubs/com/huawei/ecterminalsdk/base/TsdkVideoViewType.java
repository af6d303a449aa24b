// Stand-in for the vendor conferencing SDK: decoded view types.
package com.huawei.ecterminalsdk.base;

public enum TsdkVideoViewType {
    TSDK_E_VIEW_VIDEO_VIEW(0),
    TSDK_E_VIEW_AUX_DATA_VIEW(1);

    private final int index;

    TsdkVideoViewType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
