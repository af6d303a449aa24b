// Stand-in for the vendor conferencing SDK: audio statistics of a call.
package com.huawei.ecterminalsdk.base;

public class TsdkCallAudioStreamInfo {
    private String encodeProtocol = "";
    private String decodeProtocol = "";
    private int sendBitRate;
    private float sendLossFraction;
    private int sendDelay;
    private int sendJitter;
    private int recvBitRate;
    private float recvLossFraction;
    private int recvDelay;
    private int recvJitter;
    private int isSrtp;

    public String getEncodeProtocol() {
        return encodeProtocol;
    }

    public void setEncodeProtocol(String encodeProtocol) {
        this.encodeProtocol = encodeProtocol;
    }

    public String getDecodeProtocol() {
        return decodeProtocol;
    }

    public void setDecodeProtocol(String decodeProtocol) {
        this.decodeProtocol = decodeProtocol;
    }

    public int getSendBitRate() {
        return sendBitRate;
    }

    public void setSendBitRate(int sendBitRate) {
        this.sendBitRate = sendBitRate;
    }

    public float getSendLossFraction() {
        return sendLossFraction;
    }

    public void setSendLossFraction(float sendLossFraction) {
        this.sendLossFraction = sendLossFraction;
    }

    public int getSendDelay() {
        return sendDelay;
    }

    public void setSendDelay(int sendDelay) {
        this.sendDelay = sendDelay;
    }

    public int getSendJitter() {
        return sendJitter;
    }

    public void setSendJitter(int sendJitter) {
        this.sendJitter = sendJitter;
    }

    public int getRecvBitRate() {
        return recvBitRate;
    }

    public void setRecvBitRate(int recvBitRate) {
        this.recvBitRate = recvBitRate;
    }

    public float getRecvLossFraction() {
        return recvLossFraction;
    }

    public void setRecvLossFraction(float recvLossFraction) {
        this.recvLossFraction = recvLossFraction;
    }

    public int getRecvDelay() {
        return recvDelay;
    }

    public void setRecvDelay(int recvDelay) {
        this.recvDelay = recvDelay;
    }

    public int getRecvJitter() {
        return recvJitter;
    }

    public void setRecvJitter(int recvJitter) {
        this.recvJitter = recvJitter;
    }

    public int getIsSrtp() {
        return isSrtp;
    }

    public void setIsSrtp(int isSrtp) {
        this.isSrtp = isSrtp;
    }
}
