// Stand-in for the vendor conferencing SDK: a video control (object, operation, module).
package com.huawei.ecterminalsdk.base;

public class TsdkVideoCtrlInfo {
    private int object;
    private int operation;
    private int module;

    public TsdkVideoCtrlInfo(int object, int operation, int module) {
        this.object = object;
        this.operation = operation;
        this.module = module;
    }

    public int getObject() {
        return object;
    }

    public int getOperation() {
        return operation;
    }

    public int getModule() {
        return module;
    }
}
