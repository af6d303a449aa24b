// Stand-in for the vendor conferencing SDK: who an attendee is.
package com.huawei.ecterminalsdk.base;

public class TsdkAttendeeBaseInfo {
    private String number = "";
    private String displayName = "";
    private String accountId = "";
    private TsdkConfRole role;

    public TsdkAttendeeBaseInfo() {
    }

    public TsdkAttendeeBaseInfo(String number, String displayName, String accountId, TsdkConfRole role) {
        this.number = number;
        this.displayName = displayName;
        this.accountId = accountId;
        this.role = role;
    }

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
