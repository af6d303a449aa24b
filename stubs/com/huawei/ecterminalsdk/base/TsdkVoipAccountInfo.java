// Stand-in for the vendor conferencing SDK: the VoIP account reported after login.
package com.huawei.ecterminalsdk.base;

public class TsdkVoipAccountInfo {
    private String account = "";
    private String number = "";
    private String terminal = "";

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTerminal() {
        return terminal;
    }

    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }
}
