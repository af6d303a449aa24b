// Stand-in for the vendor conferencing SDK: the conference base-info event.
package com.huawei.ecterminalsdk.base;

public class TsdkOnEvtConfBaseInfoInd {
    public Param param;

    public static class Param {
        public TsdkConfBaseInfo confBaseInfo;
    }
}
