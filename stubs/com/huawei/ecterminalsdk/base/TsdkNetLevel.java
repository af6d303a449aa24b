// Stand-in for the vendor conferencing SDK: network quality levels.
package com.huawei.ecterminalsdk.base;

public class TsdkNetLevel {
    private int upNetLevel;
    private int downNetLevel;

    public TsdkNetLevel(int upNetLevel, int downNetLevel) {
        this.upNetLevel = upNetLevel;
        this.downNetLevel = downNetLevel;
    }

    public int getUpNetLevel() {
        return upNetLevel;
    }

    public int getDownNetLevel() {
        return downNetLevel;
    }
}
