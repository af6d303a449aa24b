// Stand-in for the vendor conferencing SDK: login authentication types.
package com.huawei.ecterminalsdk.base;

public enum TsdkAuthType {
    TSDK_E_AUTH_NORMAL(0);

    private final int index;

    TsdkAuthType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
