// Stand-in for the vendor conferencing SDK: login success data (loginServerType 4 = 3.0 networking).
package com.huawei.ecterminalsdk.base;

public class TsdkLoginSuccessInfo {
    private int loginServerType;
    private String userType = "";
    private int passwordExpire;

    public TsdkLoginSuccessInfo(int loginServerType, String userType, int passwordExpire) {
        this.loginServerType = loginServerType;
        this.userType = userType;
        this.passwordExpire = passwordExpire;
    }

    public int getLoginServerType() {
        return loginServerType;
    }

    public String getUserType() {
        return userType;
    }

    public int getPasswordExpire() {
        return passwordExpire;
    }
}
