/*
 * A meeting's bottom control bar that inflates a fixed layout and sends button taps to one
 * listener set through setBottomClickListener. The host shows mic, speaker, camera and share state
 * by swapping icons and labels. inflaterRoot pins the bar to the parent's bottom and registers a
 * local broadcast receiver. onDestroy, bound to ON_DESTROY, unregisters that receiver, so the host
 * must add this view as a lifecycle observer. confMode is set by setMode and chooses which buttons
 * show; the keypad dialog and setScreenPortrait both read it later.
 */
package com.ixtanex.cloundlink.module.meeting.ui.meeting_controller

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Constraints
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.huawei.ecterminalsdk.base.TsdkMobileAuidoRoute
import com.hw.baselibrary.utils.LogUtil
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.listener.NoDoubleClickListener
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver
import com.ixvovo.confmodule.view.dialog.KeyBordDialog
import kotlinx.android.synthetic.main.ll_bottom_conf_control.view.*

/**
 * 底部
 */
class MeetingBottomBarController : ConstraintLayout, IMeetingBottomController , LifecycleObserver {
    // The only click target. It stays null until setBottomClickListener runs, and each handler
    // uses a safe call, so until then taps do nothing.
    private var mListener: IMeetingBottomController.OnBottomClickListener? = null
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context)
    }


    // Every constructor comes here. Inflating with this view as root attaches the layout's
    // children directly, so synthetic properties such as flMore can be used in initListener right
    // after.
    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.ll_bottom_conf_control, this)
        initListener()
    }

    private fun initListener() {
        flMore.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                // More is the only callback that gets its own button view, so the listener can use
                // it as an anchor.
                mListener?.onMoreClick(flMore)
            }
        })

        flMic.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                mListener?.onMuteClick()
            }
        })

        flSpeaker.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                mListener?.onSpeakerClick()
            }
        })

        flCamera.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                mListener?.onCameraClick()
            }
        })

        flShare.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                mListener?.onShareClick()
            }
        })

        flParticipants.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                mListener?.onParticipantsClick()
            }
        })

        flVideoHangup.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                mListener?.onEndCallClick()
            }
        })

        // The keypad is handled inside this view and never reaches mListener.
        flKeyBord.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View) {
                showKeyBordDialog()
            }
        })

        //语音转视频
        llAudio2Video.setOnClickListener(object :NoDoubleClickListener(){
            override fun onNoDoubleClick(v: View) {
                mListener?.onAudio2Video()
            }
        })
    }

    // Only ConstraintLayout and RelativeLayout parents get the view added, in both cases full
    // width, wrap height and bottom-aligned. The receiver registration below runs whatever the
    // parent type is.
    override fun inflaterRoot(parent: ViewGroup) {
        if (parent is ConstraintLayout) {
            val layoutParams = Constraints.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            parent.addView(this, layoutParams)
        } else if (parent is RelativeLayout) {
            val layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            parent.addView(this, layoutParams)
        }
        // This registration is undone only by onDestroy, with the same receiver and actions array.
        LocalBroadcast.getInstance().registerBroadcast(localBroadcastReceiver, actions)
    }

    // This same array goes to both register and unregister, so the two calls match.
    private val actions: Array<String> = arrayOf(
        "DISMISS_KEYBORD_DIALOG"
    )

    // Property initialisers run during construction, before any later inflaterRoot call, so
    // actions and this receiver already exist when registration happens.
    private  val localBroadcastReceiver=object :LocalBroadcastReceiver{
        override fun onReceive(action: String?, data: Any?) {
            when(action){
                "DISMISS_KEYBORD_DIALOG" -> {
                    dismissKeyBordDialog()
                }
            }
        }

    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    override fun onDestroy() {
        LocalBroadcast.getInstance().unRegisterBroadcast(localBroadcastReceiver,actions)
    }

    // Only the most recent keypad dialog is tracked, and each keypad tap replaces this reference
    // with a new dialog.
    private var keyBordDialog: KeyBordDialog? = null
    private fun showKeyBordDialog() {
        // confMode is read when the dialog is created, so a later setMode does not reach a dialog
        // that is already open.
        keyBordDialog = KeyBordDialog(context, confMode)
        keyBordDialog!!.show()
    }

    // The dialog is dismissed and the reference cleared only while it is showing; a dialog closed
    // some other way keeps its reference until the next show replaces it.
    fun dismissKeyBordDialog() {
        if (keyBordDialog != null) {
            if (keyBordDialog!!.isShowing) {
                keyBordDialog?.dismiss()
                keyBordDialog = null
            }
        }
    }

    /**
     * 设置会议模式
     */
    override fun setMode(mode: Int) {
        LogUtil.i("setMode,mode:$mode")
        // confMode is stored before the switch, so a mode not listed below still updates it.
        confMode=mode
        // Only modes 7, 2, 3 and 12 change visibility, and none resets every button. For example,
        // mode 2 followed by mode 3 leaves flMore and flCamera GONE, because mode 3 only touches
        // llAudio2Video and the bar. Mode 2 never touches flParticipants, and mode 7 never touches
        // flKeyBord.
        when (mode) {
            7 -> {
                flMore.visibility = View.VISIBLE
                flCamera.visibility = View.VISIBLE
                flShare.visibility = View.GONE
                flParticipants.visibility = View.GONE
                llAudio2Video.visibility = View.GONE
                llBottomControlBar.visibility = View.VISIBLE
            }
            2 -> {
                flMore.visibility = View.GONE
                flCamera.visibility = View.GONE
                flShare.visibility = View.GONE
                flKeyBord.visibility = View.VISIBLE
                llAudio2Video.visibility = View.GONE
                llBottomControlBar.visibility = View.VISIBLE
            }
            3 -> {
                llAudio2Video.visibility = View.GONE
                llBottomControlBar.visibility = View.VISIBLE
            }
            12->{
                llBottomControlBar.visibility = View.VISIBLE
                flMore.visibility = View.GONE
                flCamera.visibility = View.GONE
                flShare.visibility = View.GONE
                flParticipants.visibility = View.GONE
                llAudio2Video.visibility = View.VISIBLE
            }
        }
    }

    // isSelected is always the inverse of mute. A muted mic gets the focus icon, the off label and
    // isSelected false.
    override fun setMicRes(mute: Boolean) {
        LogUtil.i("setMicRes,mute:$mute")
        if (mute) {
            ivMic.setImageResource(R.drawable.te_phone_menu_mic_forcus)
            tvMic.setText(resources.getString(R.string.microphoe_off))
            ivMic.isSelected=false
        } else {
            ivMic.setImageResource(R.drawable.te_phone_menu_mic_normal)
            tvMic.setText(resources.getString(R.string.microphoe_on))
            ivMic.isSelected=true
        }
    }

    /**
     * 竖屏时隐藏共享，横屏时仅在模式 3 下显示共享
     */
    override fun setScreenPortrait(isPortrait: Boolean) {
        if (isPortrait) {
            flShare.visibility = View.GONE
        } else {
            // In landscape, share shows only when confMode is 3. The default confMode is 3, so
            // share shows before any setMode call; after setMode(7) it is hidden. setMode itself
            // never makes share visible.
            flShare.visibility = if (confMode == 3) View.VISIBLE else View.GONE
        }
    }

    override fun setSpeakerRes(audioRoute: TsdkMobileAuidoRoute?) {
        // Any route that is neither loudspeaker nor Bluetooth, including null, falls through to
        // the earpiece icon and label.
        if (audioRoute == TsdkMobileAuidoRoute.TSDK_E_MOBILE_AUDIO_ROUTE_LOUDSPEAKER) {
            setSpeakerRes(
                resources.getString(R.string.menu_bar_loudspeaker), R.mipmap
                    .ic_menu_route_loudspeaker
            )
        } else if (audioRoute == TsdkMobileAuidoRoute.TSDK_E_MOBILE_AUDIO_ROUTE_BLUETOOTH) {
            setSpeakerRes(
                resources.getString(R.string.menu_bar_bluetooth), R.drawable
                    .te_state_menu_route_bluetooth_normal
            )
        } else {//听筒
            setSpeakerRes(
                resources.getString(R.string.menu_bar_tele), R.mipmap
                    .ic_menu_route_tele
            )
        }
    }

    // This private overload writes the icon and label chosen by the public setSpeakerRes.
    private fun setSpeakerRes(resString: String, idRes: Int) {
        ivSpeaker.setImageResource(idRes)
        tvSpeaker.setText(resString)
    }

    // close true means the camera is off, so the label offers the opposite action, opening it.
    override fun setCameraRes(close: Boolean) {
        if (close) {
            ivCamera.setImageResource(R.drawable.te_phone_menu_camera_forcus)
            tvCamera.setText(resources.getString(R.string.open_camera))
        } else {
            ivCamera.setImageResource(R.drawable.te_phone_menu_close_camera_normal)
            tvCamera.setText(resources.getString(R.string.close_camera))
        }
    }

    // These getters hand out the inner mic and speaker views, so callers can change them directly,
    // outside these setters.
    override fun getMicLayout(): LinearLayout {
        return flMic
    }

    override fun getMicImg(): ImageView {
        return ivMic
    }

    override fun getMicText(): TextView {
        return tvMic
    }

    override fun getSpeakerLayout(): LinearLayout {
        return flSpeaker
    }

    override fun getSpeakerImg(): ImageView {
        return ivSpeaker
    }

    override fun getSpeakerText(): TextView {
        return tvSpeaker
    }

    // This reads and writes the inner bar's visibility, not the visibility of this view itself.
    override fun getBottomControllVisibility(): Int {
        return llBottomControlBar.visibility
    }

    override fun setBottomControllVisibility(visibility: Int) {
        llBottomControlBar.visibility = visibility
    }

    override fun theme(theme: Int) {

    }

    override fun setBottomClickListener(listener: IMeetingBottomController.OnBottomClickListener?) {
        mListener = listener
    }

    // share true means sharing is active, so the button shows the stop-sharing icon and label.
    override fun setShareRes(share: Boolean) {
        if (share) {
            ivShare.setImageResource(R.drawable.te_phone_menu_stop_share_screen)
            tvShare.setText(resources.getString(R.string.menu_bar_stop_share_screen))
        } else {
            ivShare.setImageResource(R.drawable.te_phone_menu_share_screen)
            tvShare.setText(resources.getString(R.string.menu_bar_share_screen))
        }
    }

    // The default of 3 decides share visibility in setScreenPortrait and the keypad dialog's mode
    // until setMode is first called.
    var confMode:Int=3
}
