// Stand-in for the vendor conferencing SDK: the authentication-type event.
package com.huawei.ecterminalsdk.base;

public class TsdkOnEvtAuthType {
    public Param param;

    public static class Param {
        public int authType;
    }
}
