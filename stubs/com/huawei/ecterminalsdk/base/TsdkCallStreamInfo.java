// Stand-in for the vendor conferencing SDK: the statistics of a call.
package com.huawei.ecterminalsdk.base;

import java.util.ArrayList;
import java.util.List;

public class TsdkCallStreamInfo {
    private TsdkCallAudioStreamInfo audioStreamInfo = new TsdkCallAudioStreamInfo();
    private TsdkCallVideoStreamInfo videoStreamInfo = new TsdkCallVideoStreamInfo();
    private List<TsdkCallVideoStreamInfo> svcVideoStreamInfo = new ArrayList<>();
    private TsdkCallVideoStreamInfo dataStreamInfo = new TsdkCallVideoStreamInfo();

    public TsdkCallAudioStreamInfo getAudioStreamInfo() {
        return audioStreamInfo;
    }

    public void setAudioStreamInfo(TsdkCallAudioStreamInfo audioStreamInfo) {
        this.audioStreamInfo = audioStreamInfo;
    }

    public TsdkCallVideoStreamInfo getVideoStreamInfo() {
        return videoStreamInfo;
    }

    public void setVideoStreamInfo(TsdkCallVideoStreamInfo videoStreamInfo) {
        this.videoStreamInfo = videoStreamInfo;
    }

    public List<TsdkCallVideoStreamInfo> getSvcVideoStreamInfo() {
        return svcVideoStreamInfo;
    }

    public void setSvcVideoStreamInfo(List<TsdkCallVideoStreamInfo> svcVideoStreamInfo) {
        this.svcVideoStreamInfo = svcVideoStreamInfo;
    }

    public TsdkCallVideoStreamInfo getDataStreamInfo() {
        return dataStreamInfo;
    }

    public void setDataStreamInfo(TsdkCallVideoStreamInfo dataStreamInfo) {
        this.dataStreamInfo = dataStreamInfo;
    }
}
