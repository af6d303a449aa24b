// Stand-in for the vendor conferencing SDK: video (or data) stream statistics of a call.
package com.huawei.ecterminalsdk.base;

public class TsdkCallVideoStreamInfo {
    private String encodeName = "";
    private String encoderSize = "";
    private int sendBitRate;
    private int sendFrameRate;
    private float sendLossFraction;
    private int sendDelay;
    private int sendJitter;
    private String decodeName = "";
    private String decoderSize = "";
    private int recvBitRate;
    private int recvFrameRate;
    private float recvLossFraction;
    private int recvDelay;
    private int recvJitter;
    private int isSrtp;
    private int decodeSsrc;

    public String getEncodeName() {
        return encodeName;
    }

    public void setEncodeName(String encodeName) {
        this.encodeName = encodeName;
    }

    public String getEncoderSize() {
        return encoderSize;
    }

    public void setEncoderSize(String encoderSize) {
        this.encoderSize = encoderSize;
    }

    public int getSendBitRate() {
        return sendBitRate;
    }

    public void setSendBitRate(int sendBitRate) {
        this.sendBitRate = sendBitRate;
    }

    public int getSendFrameRate() {
        return sendFrameRate;
    }

    public void setSendFrameRate(int sendFrameRate) {
        this.sendFrameRate = sendFrameRate;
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

    public String getDecodeName() {
        return decodeName;
    }

    public void setDecodeName(String decodeName) {
        this.decodeName = decodeName;
    }

    public String getDecoderSize() {
        return decoderSize;
    }

    public void setDecoderSize(String decoderSize) {
        this.decoderSize = decoderSize;
    }

    public int getRecvBitRate() {
        return recvBitRate;
    }

    public void setRecvBitRate(int recvBitRate) {
        this.recvBitRate = recvBitRate;
    }

    public int getRecvFrameRate() {
        return recvFrameRate;
    }

    public void setRecvFrameRate(int recvFrameRate) {
        this.recvFrameRate = recvFrameRate;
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

    public int getDecodeSsrc() {
        return decodeSsrc;
    }

    public void setDecodeSsrc(int decodeSsrc) {
        this.decodeSsrc = decodeSsrc;
    }
}
