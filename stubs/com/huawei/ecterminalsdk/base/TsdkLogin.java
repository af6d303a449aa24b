// Stand-in for the vendor conferencing SDK: a JSON command object, named by "description" for the command seam.
package com.huawei.ecterminalsdk.base;

public class TsdkLogin {
    private final String description = "tsdk_login";
    private final TsdkLoginParam param;

    public TsdkLogin(TsdkLoginParam param) {
        this.param = param;
    }

    public TsdkLoginParam getParam() {
        return param;
    }
}
