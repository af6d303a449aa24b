// Stand-in for the vendor conferencing SDK: the user's virtual meeting room.
package com.huawei.ecterminalsdk.base;

public class TsdkVmrInfo {
    private String vmrId = "";
    private String name = "";
    private String accessNumber = "";
    private String chairmanPwd = "";
    private String guestPwd = "";

    public TsdkVmrInfo(String vmrId, String name, String accessNumber, String chairmanPwd, String guestPwd) {
        this.vmrId = vmrId;
        this.name = name;
        this.accessNumber = accessNumber;
        this.chairmanPwd = chairmanPwd;
        this.guestPwd = guestPwd;
    }

    public String getVmrId() {
        return vmrId;
    }

    public String getName() {
        return name;
    }

    public String getAccessNumber() {
        return accessNumber;
    }

    public String getChairmanPwd() {
        return chairmanPwd;
    }

    public String getGuestPwd() {
        return guestPwd;
    }
}
