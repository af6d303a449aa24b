// Stand-in for the vendor conferencing SDK: one video window binding (render index, type, display mode).
package com.huawei.ecterminalsdk.base;

public class TsdkVideoWndInfo {
    private TsdkVideoWndType videoWndType;
    private int render;
    private TsdkVideoWndDisplayMode displayMode;

    public TsdkVideoWndType getVideoWndType() {
        return videoWndType;
    }

    public void setVideoWndType(TsdkVideoWndType videoWndType) {
        this.videoWndType = videoWndType;
    }

    public int getRender() {
        return render;
    }

    public void setRender(int render) {
        this.render = render;
    }

    public TsdkVideoWndDisplayMode getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(TsdkVideoWndDisplayMode displayMode) {
        this.displayMode = displayMode;
    }
}
