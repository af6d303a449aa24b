// Stand-in for the vendor conferencing SDK: the user info reported after login.
package com.huawei.ecterminalsdk.base;

public class TsdkUserInfoParam {
    private String userName = "";
    private String terminalMiddleuri = "";
    private String accountOrgName = "";
    private String terminalType = "";

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTerminalMiddleuri() {
        return terminalMiddleuri;
    }

    public void setTerminalMiddleuri(String terminalMiddleuri) {
        this.terminalMiddleuri = terminalMiddleuri;
    }

    public String getAccountOrgName() {
        return accountOrgName;
    }

    public void setAccountOrgName(String accountOrgName) {
        this.accountOrgName = accountOrgName;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String terminalType) {
        this.terminalType = terminalType;
    }
}
