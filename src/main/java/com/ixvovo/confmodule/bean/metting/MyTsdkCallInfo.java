/*
 * Holds the details of one call or conference as a mutable, serializable value. The constructor
 * fills all nine fields at once, and each field then has its own getter and setter. No method
 * reads or changes more than one field, and nothing ties the fields to each other, so callers may
 * change any field at any time.
 */
package com.ixvovo.confmodule.bean.metting;

import java.io.Serializable;

/**
 * All fields are Strings or primitives, so default Java serialization can write them directly.
 */
public class MyTsdkCallInfo implements Serializable {
    private String confId;
    private String subject;
    private String peerNumber;
    private boolean isConf;
    private boolean isSVC;
    private int handle;
    /**
     * The class never checks that ssrcTableStart is at most ssrcTableEnd; both are stored exactly
     * as given.
     */
    private int ssrcTableStart;
    private int ssrcTableEnd;
    private int callId;

    public int getCallId() {
        return callId;
    }

    public void setCallId(int callId) {
        this.callId = callId;
    }

    public int getSsrcTableEnd() {
        return ssrcTableEnd;
    }

    public void setSsrcTableEnd(int ssrcTableEnd) {
        this.ssrcTableEnd = ssrcTableEnd;
    }

    public int getSsrcTableStart() {
        return ssrcTableStart;
    }

    public void setSsrcTableStart(int ssrcTableStart) {
        this.ssrcTableStart = ssrcTableStart;
    }

    public boolean isSVC() {
        return isSVC;
    }

    /**
     * The parameter is named differently from the field, so the field can be assigned without a
     * this prefix.
     */
    public void setSVC(boolean SVC) {
        isSVC = SVC;
    }

    public int getHandle() {
        return handle;
    }

    public void setHandle(int handle) {
        this.handle = handle;
    }

    public boolean isConf() {
        return isConf;
    }

    public void setConf(boolean conf) {
        isConf = conf;
    }

    /**
     * Each argument goes into the field of the same name without null or range checks, so a null
     * confId, subject or peerNumber is kept and later returned as null.
     */
    public MyTsdkCallInfo(String confId, String subject, String peerNumber, boolean isConf, boolean isSVC, int handle, int ssrcTableStart, int ssrcTableEnd, int callId) {
        this.confId = confId;
        this.subject = subject;
        this.peerNumber = peerNumber;
        this.isConf = isConf;
        this.isSVC = isSVC;
        this.handle = handle;
        this.ssrcTableStart = ssrcTableStart;
        this.ssrcTableEnd = ssrcTableEnd;
        this.callId = callId;
    }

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

    public String getPeerNumber() {
        return peerNumber;
    }

    public void setPeerNumber(String peerNumber) {
        this.peerNumber = peerNumber;
    }
}
