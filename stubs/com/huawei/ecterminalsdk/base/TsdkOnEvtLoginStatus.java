// Stand-in for the vendor conferencing SDK: the online-status event (0 = online).
package com.huawei.ecterminalsdk.base;

public class TsdkOnEvtLoginStatus {
    public static class Param {
        public int onlineStatus;
    }
}
