// Stand-in for the vendor conferencing SDK: an event or parameter type that carries nothing the app reads.
package com.huawei.ecterminalsdk.base;

public class TsdkUpdateCertInfo {
}
