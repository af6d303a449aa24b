/*
 * Shows a dialog that asks for the chair password, checks its length and passes it to
 * confirmChairPwdListener before closing. initView takes the views from the layout named in
 * bindLayout and gives both buttons one click handler. The listener is lateinit, so it must be
 * assigned before the confirm button is pressed.
 */
package com.ixvovo.confmodule.view.dialog

import android.content.Context
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import com.hw.baselibrary.utils.KeyboardUtils
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.widgets.basedialog.BaseDialog
import com.ixvovo.confmodule.R

class ApplyChairManDialog(context: Context) : BaseDialog(context) {
    private lateinit var etPwd: EditText
    private lateinit var btnCancle: TextView
    private lateinit var btnSure: TextView
    lateinit var confirmChairPwdListener: onConfirmChairPwdListener

    override fun bindLayout(): Int {
        return R.layout.dialog_apply_chairman
    }

    override fun initView(dialog: BaseDialog?, contentView: View) {
        etPwd = contentView.findViewById(R.id.etPwd) as EditText
        btnCancle = contentView.findViewById(R.id.btnCancle) as TextView
        btnSure = contentView.findViewById(R.id.btnSure) as TextView

        // One handler serves both buttons and branches on the clicked view's id; cancel only
        // dismisses the dialog.
        val listener = View.OnClickListener { view ->
            when (view.id) {
                R.id.btnCancle -> dismiss()
                R.id.btnSure -> {
                    val Pwd = etPwd.text.toString().trim()
                    // Input is trimmed first, so "ab1" or "  12  " is under four characters; it
                    // shows a toast and keeps the dialog open.
                    if (Pwd.length < 4) {
                        ToastHelper.showShort(context.getString(R.string.conference_password_chair_toast))
                    } else {
                        // The field is cleared before dismissing, so it starts empty if this
                        // instance is shown again.
                        etPwd.setText("")
                        KeyboardUtils.hideSoftInput(etPwd)  //隐藏软键盘
                        confirmChairPwdListener?.confirmChairPwd(Pwd)
                        dismiss()
                    }
                }
            }
        }
        btnCancle.setOnClickListener(listener)
        btnSure.setOnClickListener(listener)
    }

    override fun setWindowStyle(window: Window?) {

    }

    /**
     * The callback receives the trimmed password only after it passes the length check.
     */
    interface onConfirmChairPwdListener {
        fun confirmChairPwd(chairManPwd: String?)
    }
}
