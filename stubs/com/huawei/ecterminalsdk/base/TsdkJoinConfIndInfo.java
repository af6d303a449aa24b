// Stand-in for the vendor conferencing SDK: join details.
package com.huawei.ecterminalsdk.base;

public class TsdkJoinConfIndInfo {
    private TsdkConfMediaType confMediaType;
    private int isSvcConf;

    public TsdkJoinConfIndInfo(TsdkConfMediaType confMediaType, int isSvcConf) {
        this.confMediaType = confMediaType;
        this.isSvcConf = isSvcConf;
    }

    public TsdkConfMediaType getConfMediaType() {
        return confMediaType;
    }

    public int getIsSvcConf() {
        return isSvcConf;
    }
}
