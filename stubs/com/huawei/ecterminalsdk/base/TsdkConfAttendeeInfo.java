// Stand-in for the vendor conferencing SDK: one attendee of a booking or an add-attendee request.
package com.huawei.ecterminalsdk.base;

public class TsdkConfAttendeeInfo {
    private String number = "";
    private String displayName = "";
    private String accountId = "";
    private TsdkConfRole role = TsdkConfRole.TSDK_E_CONF_ROLE_ATTENDEE;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public TsdkConfRole getRole() {
        return role;
    }

    public void setRole(TsdkConfRole role) {
        this.role = role;
    }
}
