// Stand-in for the vendor conferencing SDK: media device types.
package com.huawei.ecterminalsdk.base;

public enum TsdkDeviceType {
    TSDK_E_DEVICE_MIC(0),
    TSDK_E_DEVICE_SPEAKER(1),
    TSDK_E_DEVICE_CAMERA(2);

    private final int index;

    TsdkDeviceType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
