// Stand-in for the vendor conferencing SDK: the terminal display name setting.
package com.huawei.ecterminalsdk.base;

public class TsdkTerminalLocalName {
    private String localName = "";

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }
}
