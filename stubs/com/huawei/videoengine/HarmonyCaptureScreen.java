// Stand-in for the vendor SDK's screen-capture hook: takes the projection grant; no capture is made.
package com.huawei.videoengine;

import android.content.Intent;

public class HarmonyCaptureScreen {
    public static void setProjectionResult(int resultCode, Intent data) {
    }
}
