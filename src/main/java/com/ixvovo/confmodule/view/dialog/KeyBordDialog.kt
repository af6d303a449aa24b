/*
 * Keypad dialog shown during a meeting, sliding up from the bottom. initView passes the inflated
 * view and the current conference call ID from MeetingMgr to SecondDialPlateControl, which runs
 * the keypad. setWindowStyle sizes the window from confMode.
 */
package com.ixvovo.confmodule.view.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window

import com.hw.baselibrary.utils.DisplayUtil
import com.hw.baselibrary.widgets.basedialog.BaseDialog
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.manager.metting.MeetingMgr
import com.ixvovo.confmodule.view.dialplatecontrol.SecondDialPlateControl

/**
 * 描述：会议中弹出的键盘dialog
 */
class KeyBordDialog(context: Context, var confMode: Int) : BaseDialog(context) {

    private lateinit var secondDialPlateControl: SecondDialPlateControl

    override fun bindLayout(): Int {
        return R.layout.item_conf_keyboard
    }

    override fun initView(dialog: BaseDialog?, contentView: View?) {
        // The call ID is read once here, when the view is built, not on each key press.
        secondDialPlateControl = SecondDialPlateControl(contentView, MeetingMgr.getInstance().getCurrentConferenceCallID())
    }

    override fun setWindowStyle(window: Window?) {
        // confMode 3 gives half the screen width; 1080 px becomes 540 after toInt truncation. Any
        // other mode fills the parent width, and the height always wraps the keypad.
        val width = if (confMode == 3) {//宽度为屏幕的一半
            (DisplayUtil.getScreenWidth() * 0.5).toInt()
        } else {
            ViewGroup.LayoutParams.MATCH_PARENT
        }
        window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setWindowAnimations(R.style.main_menu_animStyle)
            it.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }
}
