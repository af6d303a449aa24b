/*
 * Carries one conference's summary between screens as a Serializable bean: identifiers, subject,
 * access number, chairman and guest passwords, scheduler, start and end times, the SDK media type
 * and the remaining time. It has no logic, and every field is null or 0 until a setter fills it.
 */
package com.ixvovo.confmodule.bean.metting;

import com.huawei.ecterminalsdk.base.TsdkConfMediaType;

import java.io.Serializable;

/**
 * A conference as listed or joined: ids, subject, access number, passwords, times and media.
 */
public class ConfBaseInfo implements Serializable {

    private String confId;
    private String subject;
    private String accessNumber;
    private String chairmanPwd;
    private String guestPwd;
    /**
     * Times are kept as strings exactly as given, with no parsing or format check.
     */
    private String startTime;
    private String endTime;
    private String schedulerName;
    private TsdkConfMediaType mediaType;
    /**
     * Set only by callers; nothing here derives it from startTime or endTime.
     */
    private int remainTime;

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

    public String getSchedulerName() {
        return schedulerName;
    }

    public void setSchedulerName(String schedulerName) {
        this.schedulerName = schedulerName;
    }

    public TsdkConfMediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(TsdkConfMediaType mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Minutes left until the scheduled end.
     */
    public int getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }
}
