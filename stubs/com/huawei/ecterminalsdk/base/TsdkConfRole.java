// Stand-in for the vendor conferencing SDK: conference roles.
package com.huawei.ecterminalsdk.base;

public enum TsdkConfRole {
    TSDK_E_CONF_ROLE_ATTENDEE(0),
    TSDK_E_CONF_ROLE_CHAIRMAN(1);

    private final int index;

    TsdkConfRole(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
