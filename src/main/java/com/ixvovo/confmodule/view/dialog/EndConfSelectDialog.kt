/*
 * Dialog offering to end the meeting, leave it locally, or cancel. Each action view closes the
 * dialog first and then calls endConf or leaveConf if endOrLeaveClickListener is set. With no
 * listener, the choice only closes the dialog.
 */
package com.ixvovo.confmodule.view.dialog

import android.content.Context
import android.view.View
import android.view.Window
import android.widget.TextView

import com.hw.baselibrary.widgets.basedialog.BaseDialog
import com.ixvovo.confmodule.R

/**
 * 描述：结束会议dialog
 */
class EndConfSelectDialog(context: Context) : BaseDialog(context) {
    private lateinit var endConf: TextView
    private lateinit var localHangup: TextView
    private lateinit var endConfCancel: TextView
    override fun bindLayout(): Int {
        return R.layout.dialog_end_conf_select
    }

    override fun initView(dialog: BaseDialog?, contentView: View) {
        endConf = contentView.findViewById(R.id.end_conf)
        localHangup = contentView.findViewById(R.id.local_hangup)
        endConfCancel = contentView.findViewById(R.id.end_conf_cancel)
        endConf.setOnClickListener {
            dismiss()
            // The listener is a nullable var read at click time, so it can be set or replaced
            // after initView has run.
            if (null != endOrLeaveClickListener) {
                endOrLeaveClickListener!!.endConf()
            }
        }
        localHangup.setOnClickListener {
            dismiss()
            if (null != endOrLeaveClickListener) {
                endOrLeaveClickListener!!.leaveConf()
            }
        }
        endConfCancel.setOnClickListener { dismiss() }
    }

    override fun setWindowStyle(window: Window?) {

    }

    /**
     * Stays null until assigned; assign it to receive the end or leave choice.
     */
    var endOrLeaveClickListener: onEndOrLeaveClickListener? = null

    interface onEndOrLeaveClickListener {
        fun endConf()
        fun leaveConf()
    }
}
