/*
 * Defines the contract for the meeting screen's bottom control bar. An implementation inflates its
 * views into a parent and updates icons and labels to show mic, camera, share and speaker state.
 * It also exposes the mic and speaker views directly and forwards button taps to a registered
 * OnBottomClickListener.
 */
package com.ixtanex.cloundlink.module.meeting.ui.meeting_controller

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.huawei.ecterminalsdk.base.TsdkMobileAuidoRoute
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.IMeetingController

interface IMeetingBottomController : IMeetingController {
    fun onDestroy()
    fun inflaterRoot(parent: ViewGroup)
    fun setScreenPortrait(isPortrait: Boolean)
    fun getBottomControllVisibility(): Int
    fun setBottomControllVisibility(visibility: Int)
    fun setShareRes(share: Boolean)
    fun setCameraRes(close: Boolean)
    /**
     * The route is nullable, so implementations must handle a null argument when choosing the
     * speaker icon and label.
     */
    fun setSpeakerRes(audioRoute: TsdkMobileAuidoRoute?)
    fun setBottomClickListener(listener: OnBottomClickListener?)
    fun setMicRes(mute: Boolean)

    /**
     * 底部布局控制入口
     */
    fun getMicLayout(): LinearLayout
    fun getSpeakerLayout(): LinearLayout
    fun getMicImg(): ImageView
    fun getSpeakerImg(): ImageView
    fun getMicText(): TextView
    fun getSpeakerText(): TextView


    fun setMode(mode: Int)
    /**
     * Button callbacks raised by the bar. Every method except onAudio2Video is abstract, so
     * implementers must override all of the others.
     */
    interface OnBottomClickListener {
        fun onCameraClick()
        fun onEndCallClick()
        fun onMuteClick()
        fun onSpeakerClick()
        fun onMoreClick(view: View)
        fun onShareClick()
        fun onParticipantsClick()

        fun onCancelSpeak();

        fun onShowKeyBordDialog();

        // The empty default body lets listeners ignore this event without overriding it.
        fun onAudio2Video(){

        }
    }

}
