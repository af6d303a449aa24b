// Stand-in for the vendor conferencing SDK: the join-by-access-number request.
package com.huawei.ecterminalsdk.base;

public class TsdkConfJoinParam {
    private String accessNumber = "";
    private String confPassword = "";

    public String getAccessNumber() {
        return accessNumber;
    }

    public void setAccessNumber(String accessNumber) {
        this.accessNumber = accessNumber;
    }

    public String getConfPassword() {
        return confPassword;
    }

    public void setConfPassword(String confPassword) {
        this.confPassword = confPassword;
    }

    @Override
    public String toString() {
        return "TsdkConfJoinParam{" + "accessNumber=" + accessNumber + ", " + "confPassword=" + confPassword + "}";
    }
}
