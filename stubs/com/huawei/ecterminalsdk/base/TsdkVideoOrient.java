// Stand-in for the vendor conferencing SDK: camera orientation setting.
package com.huawei.ecterminalsdk.base;

public class TsdkVideoOrient {
    private int choice;
    private int portrait;
    private int landscape;
    private int seascape;

    public TsdkVideoOrient(int choice, int portrait, int landscape, int seascape) {
        this.choice = choice;
        this.portrait = portrait;
        this.landscape = landscape;
        this.seascape = seascape;
    }

    public int getChoice() {
        return choice;
    }

    public int getPortrait() {
        return portrait;
    }

    public int getLandscape() {
        return landscape;
    }

    public int getSeascape() {
        return seascape;
    }
}
