/*
 * Describes a point call screen whose presenter handles hangup, camera, floating window, audio
 * route, incoming mobile calls, rotation and video containers, and whose view reflects mic,
 * camera, audio route and float state. Unlike the other views in these contracts,
 * PointVoiceCallView does not extend IBaseView and declares detachView itself.
 */
package com.ixvovo.confmodule.module.metting.contract;

import android.view.ViewGroup;

import com.huawei.ecterminalsdk.base.TsdkMobileAuidoRoute;

/**
 * 功能 ：点呼
 */
public interface PointVoiceCallContract {

    interface PointVoiceCallPresenter {
        void hangup();

        void closeOrOpenCamera(boolean isOpen, int camera);

        void switchCamera();

        /**
         * Three-argument overload of closeOrOpenCamera that adds a view id; implementers must
         * provide both overloads.
         */
        void closeOrOpenCamera(boolean isChecked, int id, int viewId);

        void closeOrOpenFloat(boolean isClose);

        // 切换声音输出
        TsdkMobileAuidoRoute switchAudioRoute();

        //结束会议电话
        void endMobileCall();

        //接收电话
        void receivedMobileCall(boolean isVideo);

        void setAutoRotation(Object activity, boolean activitySupportNotice, int supportedOrientation);

        void setAVCVideoContainer(ViewGroup mainContainer, ViewGroup subContainer, ViewGroup sec2);

        /**
         * Takes three containers plus a camera flag, while the remote fragment's version takes two
         * containers and a checked flag.
         */
        void changeShowView(ViewGroup id, ViewGroup viewById, ViewGroup viewById1, boolean isCamera);

        void showStreamDialog(boolean isShow);
    }

    interface PointVoiceCallView {

        //更新麦克风状态
        void updateMicStatus(boolean isMuteOn);

        //更新摄像头状态
        void updateCameraStatus(boolean isCameraOn);

        //显示会议名称
        void displayMeetingName();

        //更新输出音频路由
        void updateTsDkMobileAudioRoute(TsdkMobileAuidoRoute audioRoute);

        //打开悬浮窗
        void openFloat();

        //关闭悬浮窗
        void closeFloat();

        //结束手机会议电话
        void endMobileCallUpdateView(boolean isVideo);

        //接收手机会议电话更新界面
        void receivedMobileCallUpdateView(boolean isVideo);

        void showStreamDialog(boolean isShow);

        void detachView();
    }
}
