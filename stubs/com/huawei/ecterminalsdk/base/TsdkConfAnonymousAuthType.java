// Stand-in for the vendor conferencing SDK: anonymous join authentication types.
package com.huawei.ecterminalsdk.base;

public enum TsdkConfAnonymousAuthType {
    TSDK_E_CONF_ANONYMOUS_AUTH_RANDOM(0);

    private final int index;

    TsdkConfAnonymousAuthType(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
