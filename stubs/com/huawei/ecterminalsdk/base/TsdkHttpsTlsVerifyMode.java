// Stand-in for the vendor conferencing SDK: HTTPS TLS verify modes.
package com.huawei.ecterminalsdk.base;

public enum TsdkHttpsTlsVerifyMode {
    TSDK_E_HTTPS_TLS_VERIFY_NONE(0),
    TSDK_E_HTTPS_TLS_VERIFY_SERVER(1);

    private final int index;

    TsdkHttpsTlsVerifyMode(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
