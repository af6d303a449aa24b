/*
 * Adapts the shared conference view to a sponsor's screen: the presenter mutes members, requests
 * or releases chairman, toggles camera and floating window, manages a sensor and a hidden video
 * view, and the view reflects chairman results, meeting name and float state. Both presenter and
 * view declare floatIsClose, so each side must answer it.
 */
package com.ixvovo.confmodule.module.metting.contract;

import android.view.SurfaceView;
import android.view.ViewGroup;

import com.hw.baselibrary.constant.Constants;
import com.ixvovo.confmodule.bean.metting.Member;

public interface SponsorMeetingContract {
    interface SponsorPresenter {
        // 闭音
        boolean muteMember(boolean isMute, Member member);

        // 请求主持人
        void requestChairman(String conferenceId);

        // 释放主持人
        void releaseChairman();

        // 自动旋转
        void setAutoRotation(Object activity, boolean activitySupportNotice, int supportedOrientation);

        // 关闭/打开悬浮窗
        void closeOrOpenFloat(boolean isClose);

        // 关闭/打开摄像头
        boolean closeOrOpenCamera(boolean isOpen, int type);

        //注册传感器
        void registerSenor();

        //刷新传感器
        void reflushSensor();

        //本地视频转语音
        void locVideoToVoice();

        void setHideViewContainer(ViewGroup sec2);

        SurfaceView getHideVideoView();

        boolean floatIsClose();
    }

    interface SponsorMeetingView extends BaseConfContract.BaseConfView {

        void locVideoToVoice();

        /**
         * Matches the inherited handleChairmanResult signature, so one implementation serves both.
         */
        void handleChairmanResult(Constants.ParticipantEvent requestChair, String requestChair1, int releaseChairCode);

        void displayMeetingName();

        void openFloat();

        void closeFloat();

        boolean floatIsClose();
    }
}
