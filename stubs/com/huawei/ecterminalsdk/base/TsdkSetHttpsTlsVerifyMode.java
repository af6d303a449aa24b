// Stand-in for the vendor conferencing SDK: a JSON command object, named by "description" for the command seam.
package com.huawei.ecterminalsdk.base;

public class TsdkSetHttpsTlsVerifyMode {
    private final String description = "tsdk_set_https_tls_verify_mode";
    private final TsdkHttpsTlsVerifyMode param;

    public TsdkSetHttpsTlsVerifyMode(TsdkHttpsTlsVerifyMode param) {
        this.param = param;
    }

    public TsdkHttpsTlsVerifyMode getParam() {
        return param;
    }
}
