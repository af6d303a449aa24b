/*
 * Contract for the participants title bar: attach it to a parent, place and set its tip text,
 * switch chairman controls, and report button taps through OnPartcipantsClickListener.
 */
package com.ixvovo.confmodule.module.metting.ui.mettingcontroll

import android.view.View
import android.view.ViewGroup

interface IMeetingPartcipantsController : IMeetingController {
    interface OnPartcipantsClickListener {
        fun onChairManClick()
        fun onMoreClick(view: View?)
        fun onMuteConfClick()
        fun onUnMuteConfClick()
        fun onBackClick()
    }

    fun inflaterRoot(parent: ViewGroup)

    fun setTipLayoutParams(isAudio: Boolean)

    fun setChairControlRes(isChairMan: Boolean)

    fun setTipContent(tip: String)
}
