// Stand-in for the vendor conferencing SDK: a JSON command object, named by "description" for the command seam.
package com.huawei.ecterminalsdk.base;

public class TsdkGetSoftTerminalDownloadInfo {
    private final String description = "tsdk_get_soft_terminal_download_info";
    private final TsdkServerCfg param;

    public TsdkGetSoftTerminalDownloadInfo(TsdkServerCfg param) {
        this.param = param;
    }

    public TsdkServerCfg getParam() {
        return param;
    }
}
