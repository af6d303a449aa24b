// Stand-in for the vendor conferencing SDK: an event type that carries nothing the app reads.
package com.huawei.ecterminalsdk.base;

public class TsdkOnEvtCertVerifyFailedResult {
    public static class Param {
    }
}
