// Stand-in for the vendor conferencing SDK: server types.
package com.huawei.ecterminalsdk.base;

public enum TsdkServerType {
    TSDK_E_SERVER_TYEP_SMC(0);

    private final int index;

    TsdkServerType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
