// Stand-in for the vendor conferencing SDK: the anonymous join request.
package com.huawei.ecterminalsdk.base;

public class TsdkConfAnonymousJoinParam {
    private String serverAddr = "";
    private TsdkConfAnonymousAuthType authType;
    private String random = "";
    private int smcVersion;
    private String displayName = "";

    public String getServerAddr() {
        return serverAddr;
    }

    public void setServerAddr(String serverAddr) {
        this.serverAddr = serverAddr;
    }

    public TsdkConfAnonymousAuthType getAuthType() {
        return authType;
    }

    public void setAuthType(TsdkConfAnonymousAuthType authType) {
        this.authType = authType;
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public int getSmcVersion() {
        return smcVersion;
    }

    public void setSmcVersion(int smcVersion) {
        this.smcVersion = smcVersion;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    @Override
    public String toString() {
        return "TsdkConfAnonymousJoinParam{" + "serverAddr=" + serverAddr + ", " + "authType=" + authType + ", " + "random=" + random + ", " + "smcVersion=" + smcVersion + ", " + "displayName=" + displayName + "}";
    }
}
