/*
 * Wraps a ConfBaseInfo, or a header string, as one row of a sectioned list adapter.
 */
package com.ixvovo.confmodule.bean.metting;

import com.chad.library.adapter.base.entity.SectionMultiEntity;

import java.io.Serializable;

public class MeetingSection extends SectionMultiEntity<ConfBaseInfo> implements Serializable {

    private ConfBaseInfo meeting;

    public MeetingSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MeetingSection(ConfBaseInfo meeting) {
        super(meeting);
        this.meeting = meeting;
    }

    public ConfBaseInfo getMeeting() {
        return meeting;
    }

    public void setMeeting(ConfBaseInfo meeting) {
        this.meeting = meeting;
    }

    /**
     * Returns 0 for every row, headers included, so all content rows share one item layout type.
     */
    @Override
    public int getItemType() {
        return 0;
    }

}
