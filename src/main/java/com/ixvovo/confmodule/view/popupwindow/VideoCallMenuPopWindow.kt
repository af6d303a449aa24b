/*
 * Builds a popup call menu with rows for picture-in-picture, camera switching, dial pad,
 * video-to-audio and screen sharing. Each row tap goes to an optional onCallMenuClickListener, and
 * then the popup dismisses itself. onCreateContentView inflates the layout and caches the rows;
 * callers then use setLayoutRes to refresh labels, icons and enabled state. The isConf flag, fixed
 * at construction, decides which of the dial and video-to-audio rows is visible and whether the
 * share row is managed at all. The share label is read from the MeetingController singleton.
 */
package com.ixvovo.confmodule.view.popupwindow

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import com.hw.baselibrary.utils.LogUtil
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import razerdp.basepopup.BasePopupWindow

class VideoCallMenuPopWindow(context: Context,val isConf:Boolean) : BasePopupWindow(context) ,View.OnClickListener {

    var callMenuClickListener:onCallMenuClickListener?=null
    private var popupContext:Context = context

    private var llRoot: LinearLayout? = null

    /**
     * Full opacity for the camera icon drawable when switching is allowed.
     */
    val NOT_ALPHA = 255
    /**
     * Integer division gives 127, roughly half opacity, used while the camera row is disabled.
     */
    val HALF_ALPHA = 255/2

    init {
        setIsConfMode()
    }

    private var llClosePip:LinearLayout?=null
    private var ivClosePip:ImageView?=null
    private var tvClosePip : TextView?=null

    private var llSwitchCamera:LinearLayout?=null
    private var ivSwitchCamera:ImageView?=null
    private var tvSwitchCamera : TextView?=null

    private var llDial:LinearLayout?=null
    private var ivDial:ImageView?=null
    private var tvDial : TextView?=null

    private var llShare:LinearLayout?=null
    private var ivShare: ImageView? = null
    private var tvShare : TextView?=null
    private var llVideo2Audio:LinearLayout? = null

    /**
     * Every cached view is nullable and all later updates use safe calls, so a setter that runs
     * while a view is still null changes nothing.
     */
    override fun onCreateContentView(): View {
        val view = createPopupById(R.layout.video_call_menu_popupwindow)
        llRoot = view.findViewById(R.id.llRoot)
        llClosePip = view.findViewById(R.id.llClosePip)
        ivClosePip = view.findViewById(R.id.ivClosePip)
        tvClosePip = view.findViewById(R.id.tvClosePip)

        llSwitchCamera = view.findViewById(R.id.llSwitchCamera)
        ivSwitchCamera = view.findViewById(R.id.ivSwitchCamera)
        tvSwitchCamera = view.findViewById(R.id.tvSwitchCamera)

        llDial = view.findViewById(R.id.llDial)
        ivDial = view.findViewById(R.id.ivDial)
        tvDial = view.findViewById(R.id.tvDial)

        llShare = view.findViewById(R.id.llShare)
        ivShare = view.findViewById(R.id.ivShare)
        tvShare = view.findViewById(R.id.tvShare)

        llVideo2Audio = view.findViewById(R.id.llVideo2Audio)

        llClosePip?.setOnClickListener(this)
        llSwitchCamera?.setOnClickListener(this)
        llDial?.setOnClickListener(this)
        llVideo2Audio?.setOnClickListener(this)
        llShare?.setOnClickListener(this)
        return view
    }

    /**
     * isPortrait defaults to false, so in conference mode a caller that omits it hides the share
     * row.
     */
    fun setLayoutRes(openPip:Boolean,openCamera:Boolean,isPortrait:Boolean = false){
        setClosePipRes(openPip)
        setCameraRes(openCamera)
        setShareStatus(isPortrait)
    }

    /**
     * Disabling both the row and its label blocks taps and greys the text; the icon is dimmed
     * through its drawable alpha instead.
     */
    private fun setCameraRes(openCamera: Boolean){
        llSwitchCamera?.isEnabled = openCamera
        tvSwitchCamera?.isEnabled = openCamera
        ivSwitchCamera?.drawable?.alpha =
            if (openCamera){
                NOT_ALPHA
            }else{
                HALF_ALPHA
            }
    }

    /**
     * Outside conference mode the share row is left as the layout defines it. In conference mode
     * it is shown only in portrait, and its label is refreshed on every call.
     */
    private fun setShareStatus(isPortrait:Boolean){
        if (!isConf){
            LogUtil.i("setShareRes isConf:$isConf")
            return
        }
        llShare?.isVisible = isPortrait
        setShareRes()
    }

    fun setClosePipRes(openPip:Boolean){
        if (openPip){
            tvClosePip?.text = popupContext.getString(R.string.close_pip)
            ivClosePip?.setImageResource(R.drawable.te_state_close_pip)
        }else{
            tvClosePip?.text = popupContext.getString(R.string.open_pip)
            ivClosePip?.setImageResource(R.drawable.te_state_open_pip)
        }
    }

    /**
     * Shows the stop action while MeetingController reports that this side is sending the
     * auxiliary stream, otherwise the start action. The singleton is read at call time, so the
     * label is only as current as the last call.
     */
    fun setShareRes(){
        if (MeetingController.getInstance().isSelfSendAux){
            tvShare?.text = popupContext.getString(R.string.menu_bar_stop_share_screen)
            ivShare?.setImageResource(R.drawable.te_phone_menu_stop_share_screen)
        }else{
            tvShare?.text = popupContext.getString(R.string.menu_bar_share_screen)
            ivShare?.setImageResource(R.drawable.te_phone_menu_share_screen)
        }
    }

    /**
     * The dial row is visible only in conference mode and the video-to-audio row only outside it.
     */
    fun setIsConfMode(){
        LogUtil.i("setIsConfMode,isconf:$isConf")
        llDial?.isVisible = isConf
        llVideo2Audio?.isVisible = !isConf
    }

    /**
     * Rows are matched by equality against the cached fields. A tap still dismisses the popup when
     * no listener is set or no branch matches.
     */
    override fun onClick(v: View) {
        when(v){
            llClosePip->{
                callMenuClickListener?.closePip()
            }
            llSwitchCamera->{
                callMenuClickListener?.switchCamera()
            }
            llDial->{
                callMenuClickListener?.showDial()
            }
            llVideo2Audio->{
                callMenuClickListener?.video2Video()
            }
            llShare->{
                callMenuClickListener?.screenShare()
            }
        }
        dismiss()
    }

    /**
     * video2Video and screenShare have empty default bodies, so implementers only have to provide
     * the first three.
     */
    interface onCallMenuClickListener{
        fun closePip()
        fun switchCamera()
        fun showDial()
        fun video2Video(){}
        fun screenShare(){}
    }

}
