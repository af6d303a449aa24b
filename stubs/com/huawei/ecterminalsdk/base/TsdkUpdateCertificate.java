// Stand-in for the vendor conferencing SDK: a JSON command object, named by "description" for the command seam.
package com.huawei.ecterminalsdk.base;

public class TsdkUpdateCertificate {
    private final String description = "tsdk_update_certificate";
    private final TsdkUpdateCertInfo param;

    public TsdkUpdateCertificate(TsdkUpdateCertInfo param) {
        this.param = param;
    }

    public TsdkUpdateCertInfo getParam() {
        return param;
    }
}
