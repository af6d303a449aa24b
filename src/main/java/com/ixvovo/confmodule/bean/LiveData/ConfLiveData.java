/*
 * Single app-wide observable holder for the current ConfBaseInfo; the private constructor leaves
 * getInstance as the only way in.
 */
package com.ixvovo.confmodule.bean.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.ixvovo.confmodule.bean.metting.ConfBaseInfo;

/**
 * 会议信息liveData
 */
public class ConfLiveData extends MutableLiveData<ConfBaseInfo> {

    private ConfLiveData() {
    }

    public static ConfLiveData getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Loaded, and the instance built, on the first getInstance call.
     */
    private static class Holder {
        public static final ConfLiveData INSTANCE = new ConfLiveData();
    }
}
