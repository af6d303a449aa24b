/*
 * Lets a remote-video fragment hand its containers to a presenter, two for SVC layouts and three
 * for AVC, and swap views or set rotation; the view adds nothing to IBaseView.
 */
package com.ixvovo.confmodule.module.metting.contract;

import android.view.ViewGroup;

import com.hw.baselibrary.common.IBaseView;

/**
 * 功能 ：远端
 */
public interface RemoteFragmentContract {
    interface RemoteFragmentPresenter {
        void setSVCVideoContainer(ViewGroup mainContainer, ViewGroup subContainer);
        void setAVCVideoContainer(ViewGroup mainContainer, ViewGroup subContainer, ViewGroup sec2);
        void changeShowView(ViewGroup id, ViewGroup viewById, boolean checked);
        void setAutoRotation(Object activity, boolean activitySupportNotice, int supportedOrientation);
    }

    interface RemoteFragmentView extends IBaseView {

    }
}
