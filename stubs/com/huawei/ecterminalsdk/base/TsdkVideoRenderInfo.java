// Stand-in for the vendor conferencing SDK: a render setting.
package com.huawei.ecterminalsdk.base;

public class TsdkVideoRenderInfo {
    private TsdkVideoWndType renderType;
    private TsdkVideoWndMirrorType mirrorType;
    private TsdkVideoWndDisplayMode displayType;

    public TsdkVideoWndType getRenderType() {
        return renderType;
    }

    public void setRenderType(TsdkVideoWndType renderType) {
        this.renderType = renderType;
    }

    public TsdkVideoWndMirrorType getMirrorType() {
        return mirrorType;
    }

    public void setMirrorType(TsdkVideoWndMirrorType mirrorType) {
        this.mirrorType = mirrorType;
    }

    public TsdkVideoWndDisplayMode getDisplayType() {
        return displayType;
    }

    public void setDisplayType(TsdkVideoWndDisplayMode displayType) {
        this.displayType = displayType;
    }
}
