/*
 * Dialog that lets the user pick a voice or video meeting type from a radio group. Checking a
 * button maps it to an integer, passes that to confTypeSelectListener and closes the dialog; the
 * cancel view only closes it. The listener is lateinit, so set it before the user checks an
 * option.
 */
package com.ixvovo.confmodule.view.dialog

import android.content.Context
import android.view.View
import android.view.Window
import android.widget.RadioGroup
import android.widget.TextView

import com.hw.baselibrary.widgets.basedialog.BaseDialog
import com.ixvovo.confmodule.R

/**
 * 描述：会议列表右上角add弹出来的Dialog
 */
class ConfTypeSelectDialog(context: Context) : BaseDialog(context) {
    private lateinit var radioConfType: RadioGroup
    private lateinit var btCancle: TextView
    override fun bindLayout(): Int {
        return R.layout.dialog_conf_type_select
    }

    override fun setWindowStyle(window: Window?) {

    }

    override fun initView(dialog: BaseDialog?, contentView: View) {
        radioConfType = contentView.findViewById(R.id.radioConfType)
        btCancle = contentView.findViewById(R.id.btCancle)
        //给radioGroup设置监听
        radioConfType.setOnCheckedChangeListener { _, checkedId ->
            val confType: Int//0,语音会议,1,视频会议
            // voice_item gives 0, and every other checked id gives 1.
            confType = if (checkedId == R.id.voice_item) {
                0//语音会议
            } else {
                1//视频会议
            }
            //回调选择的会议类型
            confTypeSelectListener.confTypeSelect(confType)
            dismiss()
        }
        btCancle.setOnClickListener { dismiss() }
    }

    interface onConfTypeSelectListener {
        fun confTypeSelect(confType: Int)
    }

    lateinit var confTypeSelectListener: onConfTypeSelectListener
}
