/*
 * Serializable holder of six Member references for a meeting history entry, each read and written
 * through its own getter and setter with no checks or copying. An object from the no-arg
 * constructor starts with all six null; the full constructor fills them in the order account,
 * version, title, accountnumber, meetingpassword, other.
 */
package com.ixvovo.confmodule.bean.metting;

import java.io.Serializable;

public class MeetingHistory implements Serializable {

    private Member account;
    private Member version;
    private Member title;
    private Member accountnumber;
    private Member meetingpassword;
    private Member other;

    public MeetingHistory() {
    }

    /**
     * Arguments are positional and all of one type, so swapping two still compiles and silently
     * stores them in the wrong fields.
     */
    public MeetingHistory(Member account, Member version, Member title, Member accountnumber, Member meetingpassword, Member other) {
        this.account = account;
        this.version = version;
        this.title = title;
        this.accountnumber = accountnumber;
        this.meetingpassword = meetingpassword;
        this.other = other;
    }

    public Member getAccount() {
        return account;
    }

    public void setAccount(Member account) {
        this.account = account;
    }

    public Member getVersion() {
        return version;
    }

    public void setVersion(Member version) {
        this.version = version;
    }

    public Member getTitle() {
        return title;
    }

    public void setTitle(Member title) {
        this.title = title;
    }

    public Member getAccountnumber() {
        return accountnumber;
    }

    public void setAccountnumber(Member accountnumber) {
        this.accountnumber = accountnumber;
    }

    public Member getMeetingpassword() {
        return meetingpassword;
    }

    public void setMeetingpassword(Member meetingpassword) {
        this.meetingpassword = meetingpassword;
    }

    public Member getOther() {
        return other;
    }

    public void setOther(Member other) {
        this.other = other;
    }
}
