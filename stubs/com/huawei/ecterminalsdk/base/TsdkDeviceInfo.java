// Stand-in for the vendor conferencing SDK: one media device.
package com.huawei.ecterminalsdk.base;

public class TsdkDeviceInfo {
    private int index;
    private String deviceName = "";

    public TsdkDeviceInfo(int index, String deviceName) {
        this.index = index;
        this.deviceName = deviceName;
    }

    public int getIndex() {
        return index;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
