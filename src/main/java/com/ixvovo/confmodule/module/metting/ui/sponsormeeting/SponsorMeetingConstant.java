/*
 * String keys for the sponsor-meeting screens: voice display name, number, a minimize flag and the
 * conference ID.
 */
package com.ixvovo.confmodule.module.metting.ui.sponsormeeting;

public interface SponsorMeetingConstant {

    String VOICE_DISPLAY_NAME = "voice_display_name";
    String VOICE_NUMBER = "voice_number";
    // 从悬浮窗回来的呼叫
    String IS_VOICE_TO_VIDEO_FORM_MINIMIZE = "is_voice_to_video_form_minimize";

    String CONF_ID="SponsorMeetingConfID";
}
