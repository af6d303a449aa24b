/*
 * Declares the contract for an SVC video screen: the presenter attaches surfaces and video
 * containers and toggles rotation, while the view adds nothing to IBaseView.
 */
package com.ixvovo.confmodule.module.metting.ui.sponsormeeting;

import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hw.baselibrary.common.IBaseView;

public interface SVCVideoFragmentContract {

    interface SVCVideoFragmentPresenter{
        void setAutoRotation(Object obj, boolean bool, int direction);

        void addSurfaceView(ViewGroup mainframeSvgframe, SurfaceView mSurfaceView);

        void setVideoCancel(FrameLayout container, FrameLayout layout_main, FrameLayout vprs_container, FrameLayout bands_container);

        void setVideoContainer(ViewGroup viewGroup);
        /**
         * The six groups arrive in a fixed order: main, float, local float, voice, bands, then
         * vprs containers.
         */
        void setVideoContainer(ViewGroup container, ViewGroup floatContainer, ViewGroup localFloatContainer,
                               ViewGroup voiceContainer, ViewGroup bandsContainer, ViewGroup vprsContainer);

    }

    interface SVCVideoFragmentView extends IBaseView{

    }
}
