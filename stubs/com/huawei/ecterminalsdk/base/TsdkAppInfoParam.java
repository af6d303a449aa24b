// Stand-in for the vendor conferencing SDK: the init parameters.
package com.huawei.ecterminalsdk.base;

public class TsdkAppInfoParam {
    private String productName = "";
    private String logPath = "";
    private int clientType;

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getLogPath() {
        return logPath;
    }

    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }
}
