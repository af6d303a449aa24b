// Stand-in for the vendor conferencing SDK: the book-conference request (isInstant 1 = instant conference, duration in minutes).
package com.huawei.ecterminalsdk.base;

import java.util.ArrayList;
import java.util.List;

public class TsdkBookConfInfo {
    private String subject = "";
    private TsdkConfMediaType mediaType;
    private int isInstant;
    private String startTime = "";
    private int duration;
    private int timeZone;
    private String chairmanPwd = "";
    private String guestPwd = "";
    private int isAutoRecord;
    private List<TsdkConfAttendeeInfo> attendeeList = new ArrayList<>();

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public TsdkConfMediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(TsdkConfMediaType mediaType) {
        this.mediaType = mediaType;
    }

    public int getIsInstant() {
        return isInstant;
    }

    public void setIsInstant(int isInstant) {
        this.isInstant = isInstant;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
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

    public int getIsAutoRecord() {
        return isAutoRecord;
    }

    public void setIsAutoRecord(int isAutoRecord) {
        this.isAutoRecord = isAutoRecord;
    }

    public List<TsdkConfAttendeeInfo> getAttendeeList() {
        return attendeeList;
    }

    public void setAttendeeList(List<TsdkConfAttendeeInfo> attendeeList) {
        this.attendeeList = attendeeList;
    }
}
