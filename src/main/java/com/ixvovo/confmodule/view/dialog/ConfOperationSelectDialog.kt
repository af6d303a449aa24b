/*
 * Bottom sheet shown when a meeting list item is long-pressed, offering modify, delete and cancel
 * actions. initView looks up the three text views and sends all their clicks to onClick. onClick
 * forwards modify or delete to operationSelectListener and then closes the dialog. setConfState
 * can hide the modify option. It and the lateinit listener must both be ready before the user
 * taps.
 */
package com.ixvovo.confmodule.view.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView

import com.hw.baselibrary.utils.DisplayUtil
import com.hw.baselibrary.widgets.basedialog.BaseDialog
import com.ixvovo.confmodule.R

/**
 * 描述：长按会议列表item的item
 */
class ConfOperationSelectDialog(context: Context) : BaseDialog(context), View.OnClickListener {

    private lateinit var tvModifyConf: TextView
    private lateinit var tvDeleteConf: TextView
    private lateinit var tvCancle: TextView
    override fun bindLayout(): Int {
        return R.layout.dialog_conf_operation_select
    }

    override fun initView(dialog: BaseDialog?, contentView: View) {
        tvModifyConf = contentView.findViewById(R.id.tvModifyConf)
        tvDeleteConf = contentView.findViewById(R.id.tvDeleteConf)
        tvCancle = contentView.findViewById(R.id.tvCancle)
        tvModifyConf.setOnClickListener(this)
        tvDeleteConf.setOnClickListener(this)
        tvCancle.setOnClickListener(this)

    }

    /**
     * Sizes the window to the full screen width from DisplayUtil and pins it to the bottom over a
     * translucent background.
     */
    override fun setWindowStyle(window: Window) {
        setWidth(DisplayUtil.getScreenWidth())
        window.setGravity(Gravity.BOTTOM)
        window.setBackgroundDrawableResource(R.color.translucent)
    }

    /**
     * Only confType 2 keeps the modify option; any other value, such as 0, sets it to GONE, and
     * nothing here makes it visible again. It needs initView to have run first, because
     * tvModifyConf is lateinit.
     */
    public fun setConfState(confType: Int) {
        if (confType != 2) {//未开始显示修改会议，其他状态隐藏修改会议
            tvModifyConf.visibility = View.GONE
        }
    }

    /**
     * Matches the clicked view by id. The listener is called before dismiss, and cancel only
     * dismisses.
     */
    override fun onClick(v: View) {
        val resId = v.id
        if (resId == tvModifyConf.id) {
            operationSelectListener.modifyConfClick()
            dismiss()
        } else if (resId == tvDeleteConf.id) {
            operationSelectListener.deleteConfClick()
            dismiss()
        } else if (resId == tvCancle.id) {
            dismiss()
        }
    }

    lateinit var operationSelectListener: onOperationSelectListener

    interface onOperationSelectListener {
        fun modifyConfClick()
        fun deleteConfClick()
    }
}
