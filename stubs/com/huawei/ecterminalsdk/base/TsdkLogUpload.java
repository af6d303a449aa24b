// Stand-in for the vendor conferencing SDK: a JSON command object, named by "description" for the command seam.
package com.huawei.ecterminalsdk.base;

public class TsdkLogUpload {
    private final String description = "tsdk_log_upload";
    private final String logPath;

    public TsdkLogUpload(String logPath) {
        this.logPath = logPath;
    }

    public String getLogPath() {
        return logPath;
    }
}
