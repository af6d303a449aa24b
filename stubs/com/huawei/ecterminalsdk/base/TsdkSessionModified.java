// Stand-in for the vendor conferencing SDK: a session renegotiation.
package com.huawei.ecterminalsdk.base;

public class TsdkSessionModified {
    private int bandWidth;
    private int svcType;

    public TsdkSessionModified(int bandWidth, int svcType) {
        this.bandWidth = bandWidth;
        this.svcType = svcType;
    }

    public int getBandWidth() {
        return bandWidth;
    }

    public int getSvcType() {
        return svcType;
    }
}
