// Stand-in for the vendor conferencing SDK: the security settings (TLS mode, SRTP mode, certificate folders).
package com.huawei.ecterminalsdk.base;

public class TsdkSecurityParam {
    private int tlsMode;
    private int srtpMode;
    private String caCertPath = "";
    private String certPath = "";

    public int getTlsMode() {
        return tlsMode;
    }

    public void setTlsMode(int tlsMode) {
        this.tlsMode = tlsMode;
    }

    public int getSrtpMode() {
        return srtpMode;
    }

    public void setSrtpMode(int srtpMode) {
        this.srtpMode = srtpMode;
    }

    public String getCaCertPath() {
        return caCertPath;
    }

    public void setCaCertPath(String caCertPath) {
        this.caCertPath = caCertPath;
    }

    public String getCertPath() {
        return certPath;
    }

    public void setCertPath(String certPath) {
        this.certPath = certPath;
    }
}
