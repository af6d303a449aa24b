/*
 * Pairs a presenter that only leaves the conference with a view that shows toasts and confirms
 * leaving.
 */
package com.ixvovo.confmodule.module.metting.contract;

import com.hw.baselibrary.common.IBaseView;

/**
 * 功能 ：点呼
 */
public interface InvitedPointCallContract {
    interface InvitedPresenter {
        //离开会议
        void leaveConf();
    }

    interface InvitedView extends IBaseView {
        //显示自定义吐司
        void showCustomToast(int resId);

        //离开会议成功
        void leaveConfSuccess();
    }
}
