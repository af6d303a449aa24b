// Stand-in for the vendor conferencing SDK: DTMF tones (index 0-9 digits, 10 star, 11 pound).
package com.huawei.ecterminalsdk.base;

public enum TsdkDtmfTone {
    TSDK_E_DTMF_0(0),
    TSDK_E_DTMF_1(1),
    TSDK_E_DTMF_2(2),
    TSDK_E_DTMF_3(3),
    TSDK_E_DTMF_4(4),
    TSDK_E_DTMF_5(5),
    TSDK_E_DTMF_6(6),
    TSDK_E_DTMF_7(7),
    TSDK_E_DTMF_8(8),
    TSDK_E_DTMF_9(9),
    TSDK_E_DTMF_STAR(10),
    TSDK_E_DTMF_POUND(11);

    private final int index;

    TsdkDtmfTone(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
