// Stand-in for the vendor conferencing SDK: the device-state event.
package com.huawei.ecterminalsdk.base;

public class TsdkOnEvtDeviceStateNotify {
    public static class Param {
        public int deviceState;
    }
}
