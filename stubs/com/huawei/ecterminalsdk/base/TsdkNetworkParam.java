// Stand-in for the vendor conferencing SDK: the SIP server setting.
package com.huawei.ecterminalsdk.base;

public class TsdkNetworkParam {
    private int sipServerPort;
    private String sipServerAddr = "";
    private int transportMode;

    public int getSipServerPort() {
        return sipServerPort;
    }

    public void setSipServerPort(int sipServerPort) {
        this.sipServerPort = sipServerPort;
    }

    public String getSipServerAddr() {
        return sipServerAddr;
    }

    public void setSipServerAddr(String sipServerAddr) {
        this.sipServerAddr = sipServerAddr;
    }

    public int getTransportMode() {
        return transportMode;
    }

    public void setTransportMode(int transportMode) {
        this.transportMode = transportMode;
    }
}
