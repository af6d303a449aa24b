// Stand-in for the vendor conferencing SDK: the reply of a JSON command (0 = success).
package com.huawei.ecterminalsdk;

public class TsdkCommonResponse {
    private int result;

    public int getResult() {
        return result;
    }
}
