// Stand-in for the vendor conferencing SDK: the login request.
package com.huawei.ecterminalsdk.base;

public class TsdkLoginParam {
    private int userId;
    private int authType;
    private String userName = "";
    private String password = "";
    private String sipUri = "";
    private int serverType;
    private String userTicket = "";

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getAuthType() {
        return authType;
    }

    public void setAuthType(int authType) {
        this.authType = authType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSipUri() {
        return sipUri;
    }

    public void setSipUri(String sipUri) {
        this.sipUri = sipUri;
    }

    public int getServerType() {
        return serverType;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    public String getUserTicket() {
        return userTicket;
    }

    public void setUserTicket(String userTicket) {
        this.userTicket = userTicket;
    }

    @Override
    public String toString() {
        return "TsdkLoginParam{" + "userId=" + userId + ", " + "authType=" + authType + ", " + "userName=" + userName + ", " + "sipUri=" + sipUri + ", " + "serverType=" + serverType + ", " + "userTicket=" + userTicket + "}";
    }
}
