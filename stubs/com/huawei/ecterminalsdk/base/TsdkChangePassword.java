// Stand-in for the vendor conferencing SDK: a JSON command object, named by "description" for the command seam.
package com.huawei.ecterminalsdk.base;

public class TsdkChangePassword {
    private final String description = "tsdk_change_password";
    private final TsdkLoginChangePasswordParam param;

    public TsdkChangePassword(TsdkLoginChangePasswordParam param) {
        this.param = param;
    }

    public TsdkLoginChangePasswordParam getParam() {
        return param;
    }
}
