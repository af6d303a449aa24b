// Stand-in for the vendor conferencing SDK: the base info of a conference.
package com.huawei.ecterminalsdk.base;

public class TsdkConfBaseInfo {
    private String confId = "";
    private String subject = "";
    private String accessNumber = "";
    private String chairmanPwd = "";
    private String guestPwd = "";
    private String startTime = "";
    private String endTime = "";
    private String scheduserName = "";
    private TsdkConfMediaType mediaType;

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getAccessNumber() {
        return accessNumber;
    }

    public void setAccessNumber(String accessNumber) {
        this.accessNumber = accessNumber;
    }

    public String getChairmanPwd() {
        return chairmanPwd;
    }

    public void setChairmanPwd(String chairmanPwd) {
        this.chairmanPwd = chairmanPwd;
    }

    public String getGuestPwd() {
        return guestPwd;
    }

    public void setGuestPwd(String guestPwd) {
        this.guestPwd = guestPwd;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getScheduserName() {
        return scheduserName;
    }

    public void setScheduserName(String scheduserName) {
        this.scheduserName = scheduserName;
    }

    public TsdkConfMediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(TsdkConfMediaType mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public String toString() {
        return "TsdkConfBaseInfo{" + "confId=" + confId + ", " + "subject=" + subject + ", " + "accessNumber=" + accessNumber + ", " + "chairmanPwd=" + chairmanPwd + ", " + "guestPwd=" + guestPwd + ", " + "startTime=" + startTime + ", " + "endTime=" + endTime + ", " + "scheduserName=" + scheduserName + ", " + "mediaType=" + mediaType + "}";
    }
}
