/*
 * Single shared observable holder for an SDK TsdkConference object; the private constructor leaves
 * getInstance as the only way to reach it.
 */
package com.ixvovo.confmodule.bean.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.huawei.ecterminalsdk.models.conference.TsdkConference;

/**
 * 会议对象liveData
 */
public class TsdkConferenceLiveData extends MutableLiveData<TsdkConference> {

    private TsdkConferenceLiveData() {
    }

    public static TsdkConferenceLiveData getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The nested holder defers creation until first use, and class initialization makes it happen
     * exactly once.
     */
    private static class Holder {
        public static final TsdkConferenceLiveData INSTANCE = new TsdkConferenceLiveData();
    }
}
