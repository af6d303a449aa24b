// Stand-in for the vendor conferencing SDK: the speaker list.
package com.huawei.ecterminalsdk.base;

import java.util.ArrayList;
import java.util.List;

public class TsdkConfSpeakerInfo {
    private int speakerNum;
    private List<TsdkConfSpeaker> speakers = new ArrayList<>();

    public TsdkConfSpeakerInfo(int speakerNum, List<TsdkConfSpeaker> speakers) {
        this.speakerNum = speakerNum;
        this.speakers = speakers;
    }

    public int getSpeakerNum() {
        return speakerNum;
    }

    public List<TsdkConfSpeaker> getSpeakers() {
        return speakers;
    }
}
