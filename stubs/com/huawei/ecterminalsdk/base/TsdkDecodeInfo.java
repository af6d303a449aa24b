// Stand-in for the vendor conferencing SDK: a decode success.
package com.huawei.ecterminalsdk.base;

public class TsdkDecodeInfo {
    private int mediatype;

    public TsdkDecodeInfo(int mediatype) {
        this.mediatype = mediatype;
    }

    public int getMediatype() {
        return mediatype;
    }
}
