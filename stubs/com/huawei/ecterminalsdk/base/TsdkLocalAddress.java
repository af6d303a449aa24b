// Stand-in for the vendor conferencing SDK: the local address setting.
package com.huawei.ecterminalsdk.base;

public class TsdkLocalAddress {
    private String ipAddress = "";

    public TsdkLocalAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getIpAddress() {
        return ipAddress;
    }
}
