package com.ixvovo.confmodule.bean.metting;

import java.io.Serializable;

/**
 * One call as the app keeps it (built by CallMgr from the SDK call info): it travels as the
 * call_info extra and as the payload of the call broadcasts.
 */
public class CallInfo implements Serializable {

    private int callID;
    private String peerNumber = "";
    private String peerDisplayName = "";
    private boolean isFocus;
    private boolean isVideoCall;
    private boolean isCaller;
    private String confID = "";
    private int reasonCode;

    public CallInfo() {
    }

    public int getCallID() {
        return callID;
    }

    public void setCallID(int callID) {
        this.callID = callID;
    }

    public String getPeerNumber() {
        return peerNumber;
    }

    public void setPeerNumber(String peerNumber) {
        this.peerNumber = peerNumber;
    }

    public String getPeerDisplayName() {
        return peerDisplayName;
    }

    public void setPeerDisplayName(String peerDisplayName) {
        this.peerDisplayName = peerDisplayName;
    }

    /**
     * A conference call (the focus is the conference), not a point-to-point call.
     */
    public boolean isFocus() {
        return isFocus;
    }

    public void setFocus(boolean focus) {
        isFocus = focus;
    }

    public boolean isVideoCall() {
        return isVideoCall;
    }

    public void setVideoCall(boolean videoCall) {
        isVideoCall = videoCall;
    }

    public boolean isCaller() {
        return isCaller;
    }

    public void setCaller(boolean caller) {
        isCaller = caller;
    }

    public String getConfID() {
        return confID;
    }

    public void setConfID(String confID) {
        this.confID = confID;
    }

    /**
     * Why the call ended; 0 for a normal end.
     */
    public int getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(int reasonCode) {
        this.reasonCode = reasonCode;
    }

    @Override
    public String toString() {
        return "CallInfo{callID=" + callID + ", isFocus=" + isFocus + ", isVideoCall=" + isVideoCall
                + ", isCaller=" + isCaller + ", confID=" + confID + ", reasonCode=" + reasonCode + '}';
    }
}
