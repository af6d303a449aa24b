// Stand-in for the vendor conferencing SDK: the reply of the directory-search command.
package com.huawei.ecterminalsdk.base;

public class TsdkLdapFrontstageResponse {
    private int result;
    private Param param;

    public int getResult() {
        return result;
    }

    public Param getParam() {
        return param;
    }

    @Override
    public String toString() {
        return "TsdkLdapFrontstageResponse{result=" + result + ", seqNo=" + (param == null ? -1 : param.seqNo) + "}";
    }

    public static class Param {
        private int seqNo;

        public int getSeqNo() {
            return seqNo;
        }
    }
}
