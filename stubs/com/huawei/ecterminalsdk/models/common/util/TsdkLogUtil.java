// Stand-in for the vendor conferencing SDK: its log helper, writing to android.util.Log.
package com.huawei.ecterminalsdk.models.common.util;

import android.util.Log;

public class TsdkLogUtil {
    public static void iLog(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void eLog(String tag, String msg) {
        Log.e(tag, msg);
    }
}
