// Stand-in for the vendor conferencing SDK: login error codes.
package com.huawei.ecterminalsdk.base;

public enum TsdkLoginErrId {
    TSDK_E_LOGIN_ERR_PARAM_ERROR(1);

    private final int index;

    TsdkLoginErrId(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
