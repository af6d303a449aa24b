// Stand-in for the vendor conferencing SDK: the verify-password event.
package com.huawei.ecterminalsdk.base;

public class TsdkOnEvtVerifyConfPwdResult {
    public static class Param {
        public int result;
    }
}
