// Stand-in for the vendor conferencing SDK: the one-way-live direction event (0 one-way, 1 two-way).
package com.huawei.ecterminalsdk.base;

public class TsdkonEvtAuditDir {
    public Param param;

    public static class Param {
        public int directionType;
    }
}
