// Stand-in for the vendor conferencing SDK: service account types.
package com.huawei.ecterminalsdk.base;

public enum TsdkServiceAccountType {
    TSDK_E_VOIP_SERVICE_ACCOUNT(0);

    private final int index;

    TsdkServiceAccountType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
