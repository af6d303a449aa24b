/*
 * Shows a dialog for a conference duration in minutes, accepts only whole numbers from 30 to 360,
 * and passes the accepted value to inputDurationListener before closing. initView binds the views
 * from the bindLayout layout. setDurationMinute writes into the bound field, so it needs initView
 * to have run first. The listener must be assigned before confirm is pressed.
 */
package com.ixvovo.confmodule.view.dialog

import android.content.Context
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.widgets.basedialog.BaseDialog
import com.ixvovo.confmodule.R

class BookConfDurationDialog(context: Context) : BaseDialog(context) {
    private lateinit var etDuration: EditText
    private lateinit var btnCancle: TextView
    private lateinit var btnSure: TextView
    lateinit  var inputDurationListener: onInputDurationListener

    override fun bindLayout(): Int {
        return R.layout.dialog_book_conf_duration
    }

    override fun initView(dialog: BaseDialog?, contentView: View) {
        etDuration = contentView.findViewById(R.id.etDuration) as EditText
        btnCancle = contentView.findViewById(R.id.btnCancle) as TextView
        btnSure = contentView.findViewById(R.id.btnSure) as TextView


        val listener = View.OnClickListener { view ->
            when (view.id) {
                R.id.btnCancle -> dismiss()
                R.id.btnSure -> {
                    // Empty or non-numeric text gives null here, as do numbers outside the Int
                    // range; the check below rejects all of these.
                    val duration = etDuration.text.toString().toIntOrNull()
                    // The range is inclusive: 30 and 360 pass, while 29 or 361 show the hint toast
                    // and keep the dialog open.
                    if(duration == null || 30 > duration || 360 < duration){
                        ToastHelper.showShort(context.getString(R.string.book_conf_duration_input_hint))
                    }else {
                        inputDurationListener?.inputConfDuration(duration)
                        dismiss()
                    }
                }
            }
        }
        btnCancle.setOnClickListener(listener)
        btnSure.setOnClickListener(listener)
    }

    /**
     * This only prefills the field and does not validate it, so an out-of-range value is rejected
     * only when confirm is pressed.
     */
    fun setDurationMinute(durationMinute: Int){
        etDuration.setText(durationMinute.toString())
    }

    override fun setWindowStyle(window: Window?) {

    }

    /**
     * The callback receives a duration that has already been checked to lie within 30..360.
     */
    interface onInputDurationListener {
        fun inputConfDuration(duration: Int)
    }
}
