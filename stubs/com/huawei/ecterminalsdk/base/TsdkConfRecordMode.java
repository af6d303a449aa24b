// Stand-in for the vendor conferencing SDK: conference record modes (type only).
package com.huawei.ecterminalsdk.base;

public enum TsdkConfRecordMode {
}
