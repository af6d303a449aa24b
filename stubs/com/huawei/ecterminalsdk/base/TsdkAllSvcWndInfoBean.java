// Stand-in for the vendor conferencing SDK: one SVC window binding.
package com.huawei.ecterminalsdk.base;

public class TsdkAllSvcWndInfoBean {
    private int lable;
    private int render;
    private int isSharpness;
    private int width;
    private int height;
    private int maxBandwidth;

    public int getLable() {
        return lable;
    }

    public void setLable(int lable) {
        this.lable = lable;
    }

    public int getRender() {
        return render;
    }

    public void setRender(int render) {
        this.render = render;
    }

    public int getIsSharpness() {
        return isSharpness;
    }

    public void setIsSharpness(int isSharpness) {
        this.isSharpness = isSharpness;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getMaxBandwidth() {
        return maxBandwidth;
    }

    public void setMaxBandwidth(int maxBandwidth) {
        this.maxBandwidth = maxBandwidth;
    }
}
