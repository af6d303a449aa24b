/*
 * Declares the conference contract that other screens build on: a presenter for leaving, ending,
 * muting and switching the audio route, and a view the presenter drives with member lists, toasts,
 * chairman results and end notices. ParticipantView and SponsorMeetingView extend BaseConfView, so
 * each method added here must be implemented by their views as well.
 */
package com.ixvovo.confmodule.module.metting.contract;

import com.huawei.ecterminalsdk.base.TsdkMobileAuidoRoute;
import com.hw.baselibrary.common.IBaseView;
import com.hw.baselibrary.constant.Constants;
import com.ixvovo.confmodule.bean.metting.Member;

import java.util.List;

public interface BaseConfContract {

    interface InvitedPresenter {

        void leaveConf();

        void endConf();

        void muteConf(boolean mute);

        boolean muteSelf();

        void endMobileCall(boolean isLocVideo);

        void receivedMobileCall(boolean isVideo, boolean shouldCameraOpen);

        // 切换声音输出
        TsdkMobileAuidoRoute switchAudioRoute();

        // 是否是主持人
        boolean isChairMan();
    }

    interface BaseConfView extends IBaseView {

        void refreshMemberList(List<Member> memberList);

        void auxFailed(int toastResId);

        void showStreamDialog(boolean isShowAUX);

        /**
         * 显示自定义吐司
         *
         * @param resId 文字资源id
         */
        void showCustomToast(int resId);

        /**
         * Overload taking the text directly instead of a string resource id.
         */
        void showCustomToast(String message);

        void leaveConfSuccess();

        void confEnd();

        void watchText(String reason);

        void updateTsDkMobileAudioRoute(TsdkMobileAuidoRoute out);

        void handleChairmanResult(Constants.ParticipantEvent participantEvent, String name, int resultCode);

        void updateView(int viewType, boolean isChairman, Object data);

        void toBackStartService();

        void postponeConf();
    }


    /**
     * Layout ids: point calls take 1 and 2, conferences take 3 and 4, with voice odd and video
     * even.
     */
    int LAYOUT_POINT_VOICE = 1;
    int LAYOUT_POINT_VIDEO = 2;
    int LAYOUT_CONF_VOICE = 3;
    int LAYOUT_CONF_VIDEO = 4;
}
