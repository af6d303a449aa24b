/*
 * Mutable, serializable set of options for booking a conference: subject, start time, size,
 * duration, media and recording types, members, passwords, VMR number, time zone and subtitle
 * settings. Callers fill it through setters and read it back through getters; no method checks or
 * converts any value, so ranges and formats are whatever the caller supplies.
 */
package com.ixvovo.confmodule.bean.metting;

import com.huawei.ecterminalsdk.base.TsdkConfMediaType;
import com.huawei.ecterminalsdk.base.TsdkConfRecordMode;

import java.io.Serializable;
import java.util.List;

/**
 * 预约会议详情
 */
public class BookConferenceInfo implements Serializable {

    /**
     * Start time is kept as a string and never parsed here, so its format is set by whoever writes
     * and reads it.
     */
    private String subject; //	会议标题   	String
    private String startTime; //	会议开始时间	String
    private int size;  //最大与会方数	整型
    private int duration; //会议预计持续时间	整型
    /**
     * Package-private, so other classes in this package may read or write it without the
     * accessors.
     */
    TsdkConfMediaType mediaType;
    /**
     * Boxed, so it stays null until set, and unboxing it to boolean while null throws
     * NullPointerException.
     */
    private Boolean is_auto;
    //	会议录制模式
    TsdkConfRecordMode recordType;
    /**
     * The getter and setter hand over the caller's list reference itself, so changes made through
     * either side show up in both.
     */
    private List<Member> memberList;

    /**
     * Starts true, so a fresh object describes an instant conference until
     * setInstantConference(false) is called.
     */
    private boolean isInstantConference = true;

    private String confPassword;// 会议密码
    /**
     * Kept apart from mediaType; setting one never updates the other.
     */
    private int mediaTypeV3;

    private int timeZoneId = 0;  //	时区id
    /**
     * The default of 28800000 ms is 28800000 / 3600000 = 8 hours, and it is set independently of
     * timeZoneId, which defaults to 0.
     */
    private int timeOffset = 28800000; //	时区偏移(毫秒)	int
    private String chairmanPwd;// 主席密码
    private String vmrNumber; // VMR号

    private int supportSubtitle; // 是否支持实时字幕
    private int supportSrcLang; // 实时字幕的语言选择


    public int getTimeOffset() {
        return timeOffset;
    }

    public void setTimeOffset(int timeOffset) {
        this.timeOffset = timeOffset;
    }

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

    public TsdkConfRecordMode getRecordType() {
        return recordType;
    }

    public void setRecordType(TsdkConfRecordMode recordType) {
        this.recordType = recordType;
    }

    public Boolean getIs_auto() {
        return is_auto;
    }

    public void setIs_auto(Boolean is_auto) {
        this.is_auto = is_auto;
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

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<Member> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<Member> memberList) {
        this.memberList = memberList;
    }


    public boolean isInstantConference() {
        return isInstantConference;
    }

    public void setInstantConference(boolean instantConference) {
        isInstantConference = instantConference;
    }

    public void setConfPassword(String confPassword) {
        this.confPassword = confPassword;
    }

    public String getConfPassword() {
        return confPassword;
    }

    public int getMediaTypeV3() {
        return mediaTypeV3;
    }

    public void setMediaTypeV3(int mediaTypeV3) {
        this.mediaTypeV3 = mediaTypeV3;
    }

    public int getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(int timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public String getChairmanPwd() {
        return chairmanPwd;
    }

    public void setChairmanPwd(String chairmanPwd) {
        this.chairmanPwd = chairmanPwd;
    }

    public String getVmrNumber() {
        return vmrNumber;
    }

    public void setVmrNumber(String vmrNumber) {
        this.vmrNumber = vmrNumber;
    }

    public int getSupportSubtitle() {
        return supportSubtitle;
    }

    public void setSupportSubtitle(int supportSubtitle) {
        this.supportSubtitle = supportSubtitle;
    }

    public int getSupportSrcLang() {
        return supportSrcLang;
    }

    public void setSupportSrcLang(int supportSrcLang) {
        this.supportSrcLang = supportSrcLang;
    }

}
