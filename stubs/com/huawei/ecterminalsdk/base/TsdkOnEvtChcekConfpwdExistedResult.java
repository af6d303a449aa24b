// Stand-in for the vendor conferencing SDK: the check-password-exists event.
package com.huawei.ecterminalsdk.base;

public class TsdkOnEvtChcekConfpwdExistedResult {
    public static class Param {
        public int result;
        public int isExisted;
    }
}
