/*
 * Builds a login settings menu with network settings, clear and error report entries. Each entry
 * forwards its view id to itemClickListener, then the popup dismisses itself.
 */
package com.ixvovo.confmodule.view.popupwindow

import android.content.Context
import android.view.View
import android.widget.TextView
import com.ixvovo.confmodule.R
import razerdp.basepopup.BasePopupWindow

/**
 * Describe: 登录的弹窗
 */
class LoginSettingPopupWindow(context: Context) : BasePopupWindow(context), View.OnClickListener {

    lateinit var itemClickListener: onLoginSettingItemClickListener
    override fun onCreateContentView(): View {
        val view= createPopupById(R.layout.popupwindow_login_setting)
        view.findViewById<TextView>(R.id.tvNetSetting).setOnClickListener (this)
        view.findViewById<TextView>(R.id.tvClear).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tvErrorReport).setOnClickListener(this)
        return view
    }

    override fun onClick(v: View) {
        // All three entries share this handler, so the receiver compares viewId against
        // R.id.tvNetSetting, R.id.tvClear or R.id.tvErrorReport. The listener must be assigned
        // before a tap.
        itemClickListener.itemClick(v.id)
        dismiss()
    }

    interface onLoginSettingItemClickListener{
        fun itemClick(viewId: Int)
    }
}
