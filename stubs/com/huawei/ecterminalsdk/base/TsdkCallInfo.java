// Stand-in for the vendor conferencing SDK: the data of one call.
package com.huawei.ecterminalsdk.base;

public class TsdkCallInfo {
    private int callId;
    private String peerNumber = "";
    private String peerDisplayName = "";
    private String confId = "";
    private int isSvcCall;
    private int isVideoCall;
    private int isCaller;
    private int isFocus;
    private int bandWidth;
    private int svcType;
    private int ssrcTableStart;
    private int ssrcTableEnd;
    private int reasonCode;

    public int getCallId() {
        return callId;
    }

    public void setCallId(int callId) {
        this.callId = callId;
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

    public String getConfId() {
        return confId;
    }

    public void setConfId(String confId) {
        this.confId = confId;
    }

    public int getIsSvcCall() {
        return isSvcCall;
    }

    public void setIsSvcCall(int isSvcCall) {
        this.isSvcCall = isSvcCall;
    }

    public int getIsVideoCall() {
        return isVideoCall;
    }

    public void setIsVideoCall(int isVideoCall) {
        this.isVideoCall = isVideoCall;
    }

    public int getIsCaller() {
        return isCaller;
    }

    public void setIsCaller(int isCaller) {
        this.isCaller = isCaller;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public int getBandWidth() {
        return bandWidth;
    }

    public void setBandWidth(int bandWidth) {
        this.bandWidth = bandWidth;
    }

    public int getSvcType() {
        return svcType;
    }

    public void setSvcType(int svcType) {
        this.svcType = svcType;
    }

    public int getSsrcTableStart() {
        return ssrcTableStart;
    }

    public void setSsrcTableStart(int ssrcTableStart) {
        this.ssrcTableStart = ssrcTableStart;
    }

    public int getSsrcTableEnd() {
        return ssrcTableEnd;
    }

    public void setSsrcTableEnd(int ssrcTableEnd) {
        this.ssrcTableEnd = ssrcTableEnd;
    }

    public int getReasonCode() {
        return reasonCode;
    }

    public void setReasonCode(int reasonCode) {
        this.reasonCode = reasonCode;
    }

    @Override
    public String toString() {
        return "TsdkCallInfo{" + "callId=" + callId + ", " + "peerNumber=" + peerNumber + ", " + "peerDisplayName=" + peerDisplayName + ", " + "confId=" + confId + ", " + "isSvcCall=" + isSvcCall + ", " + "isVideoCall=" + isVideoCall + ", " + "isCaller=" + isCaller + ", " + "isFocus=" + isFocus + ", " + "bandWidth=" + bandWidth + ", " + "svcType=" + svcType + ", " + "ssrcTableStart=" + ssrcTableStart + ", " + "ssrcTableEnd=" + ssrcTableEnd + ", " + "reasonCode=" + reasonCode + "}";
    }
}
