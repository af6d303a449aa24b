/*
 * Controls meeting signal information, adding to the theme contract view setup from a Context,
 * rotation handling, a stream info dialog, and an aux listener queried for isSvc, isAux and
 * isAudio flags.
 */
package com.ixvovo.confmodule.module.metting.ui.mettingcontroll;

import android.content.Context;

/**
 * 类描述：会议信号信息的控制
 */
public interface IMeetingSignalController extends IMeetingController{

    void initView(Context context);

    void onScreenRotation(boolean isLand, boolean isInMeeting);

    interface IAuxChangeListener{
        boolean isSvc();
        boolean isAux();
        boolean isAudio();
    }

    void setAuxChangeListener(IAuxChangeListener auxChangeListener);

    void showStreamInfoDialog(boolean isAux, boolean isSvc);

    void dismissStreamInfoDialog();

    void refreshAux();
}
