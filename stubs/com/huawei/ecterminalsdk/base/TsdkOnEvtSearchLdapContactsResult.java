// Stand-in for the vendor conferencing SDK: the directory-search event.
package com.huawei.ecterminalsdk.base;

public class TsdkOnEvtSearchLdapContactsResult {
    public static class Param {
        public int seqNo;

        public Param(int seqNo) {
            this.seqNo = seqNo;
        }
    }
}
