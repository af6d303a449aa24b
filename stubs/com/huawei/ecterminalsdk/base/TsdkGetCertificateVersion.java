// Stand-in for the vendor conferencing SDK: a JSON command object, named by "description" for the command seam.
package com.huawei.ecterminalsdk.base;

public class TsdkGetCertificateVersion {
    private final String description = "tsdk_get_certificate_version";
    private final TsdkCertVersionInfo param;

    public TsdkGetCertificateVersion(TsdkCertVersionInfo param) {
        this.param = param;
    }

    public TsdkCertVersionInfo getParam() {
        return param;
    }
}
