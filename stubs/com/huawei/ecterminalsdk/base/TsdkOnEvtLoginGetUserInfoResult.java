// Stand-in for the vendor conferencing SDK: the user-info event.
package com.huawei.ecterminalsdk.base;

public class TsdkOnEvtLoginGetUserInfoResult {
    public Param param;

    public static class Param {
        public TsdkUserInfoParam userInfoParam;
    }
}
