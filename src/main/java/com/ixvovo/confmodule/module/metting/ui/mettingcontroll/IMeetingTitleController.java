/*
 * Controls the meeting title bar: visibility, padding, meeting name and count, network quality, a
 * minimize button and a call timer, with click and timer events passed to a TitleClickListener.
 * The time can be read back as hour, minute and second strings or as longs.
 */
package com.ixvovo.confmodule.module.metting.ui.mettingcontroll;

import android.view.ViewGroup;

/**
 * 类描述：会议标题栏的控制接口
 */
public interface IMeetingTitleController extends IMeetingController{

    int getTitleVisibility();

    void setTitleVisibility(int visibility);

    void setTitleClickListener(TitleClickListener listener);

    /**
     * The two timerCall overloads let an implementation report time either as separate hour,
     * minute and second ints or as one string.
     */
    interface TitleClickListener{
        void titleInfoClick();
        void timerCall(int hour, int min, int sec);
        void timerCall(String timerStr);
        void minimizeClick();
        void endCall();
    }

    void setTopPadding(int paddingTop);

    void setTitleInfoVisibility(int visibility);

    void onDestroy();

    void startTimer();

    void stopTimer();

    void updateTime();

    void displayMeetingCount(String msg);

    void displayMeetingName(String msg);

    void setTimer(String timer);

    void updateNetworkQuality(int quality, boolean isShowStatus);

    void setMode(boolean isCall);

    void setExitText(String msg);

    void showMinBtn();

    void hideMinBtn();

    void setEnabledMinBtn(boolean isPress);

    void hideEncryptedImage();

    void inflaterRoot(ViewGroup parentView);

    String getMeetingName();

    String getHours();

    String getMinutes();

    String getSeconds();

    long getShowTimeLong();

    long getOldTime();

    void setOldTime(long oldTime);
}
