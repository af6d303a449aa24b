/*
 * Voice conference presenter that adds to BaseConfPresenter only a method that opens the bitstream
 * dialog, keeping the Activity it was built with.
 */
package com.ixvovo.confmodule.module.metting.presenter;

import android.app.Activity;

import com.ixvovo.confmodule.module.metting.contract.BaseConfContract;

/**
 * 语音会议
 *
 */

public class VoiceConfPresenter extends BaseConfPresenter {
    Activity context;

    public VoiceConfPresenter(BaseConfContract.BaseConfView mView, Activity context) {
        super(mView, context);
        this.mView = mView;
        this.context = context;
    }

    @Override
    public void detachView() {
        super.detachView();
    }

    /**
     * Always opens the dialog, passing true.
     */
    public void showBitStream() {
        mView.showStreamDialog(true);
    }
}
