package com.ixvovo.confmodule.module.metting.contract;

import android.content.Context;
import android.view.ViewGroup;

import com.hw.baselibrary.common.IBaseView;

/**
 * 功能 ：辅流
 */
public interface AuxMeetingFragmentContract {
    /**
     * Presenter for the auxiliary stream. setAutoRotation takes the activity as Object, so the
     * compiler does not check its type.
     */
    interface AuxMeetingFragmentPresenter {

        /**
         * 设置自动旋转
         *
         * @param activity              activity
         * @param activitySupportNotice activitySupportNotice
         * @param supportedOrientation  supportedOrientation
         */
        void setAutoRotation(Object activity, boolean activitySupportNotice, int supportedOrientation);

        /**
         * 设置辅流和视频流的渲染Container和数据
         *
         * @param context context
         * @param view    view
         * @param view1   view1
         */
        void setDataVideoContainer(Context context, ViewGroup view, ViewGroup view1);
    }

    /**
     * Declares nothing of its own; all methods come from IBaseView.
     */
    interface AuxMeetingFragmentView extends IBaseView {

    }
}
