// Stand-in for the vendor conferencing SDK: the conference-lock event (1 = locked).
package com.huawei.ecterminalsdk.base;

public class TsdkOnEvtLockConfInd {
    public static class Param {
        public int isLock;
    }
}
