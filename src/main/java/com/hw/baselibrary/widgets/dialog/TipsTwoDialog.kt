/*
 * A confirm/cancel tip dialog sized and placed like the single-button variant, where each button
 * dismisses the dialog and then calls the listener. confirmClickListener is lateinit, so it must
 * be assigned before either button is clicked.
 */
package com.hw.baselibrary.widgets.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import com.hw.baselibrary.R
import com.hw.baselibrary.utils.DisplayUtil
import com.hw.baselibrary.widgets.basedialog.BaseDialog

class TipsTwoDialog(context: Context) : BaseDialog(context) {

    interface onConfirmClickListener {
        fun comfirmClick()
        /**
         * Its empty default body means implementers only have to handle confirm.
         */
        fun cancleClick() {}
    }

    lateinit var confirmClickListener: onConfirmClickListener

    private var tvTitle: TextView? = null
    private var tvHintContent: TextView? = null
    private var btnCancle: TextView? = null
    private var btnSure: TextView? = null

    override fun setWindowStyle(window: Window) {
        val screenWidth = DisplayUtil.getScreenWidth()
        val screenHeight = DisplayUtil.getScreenHeight()
        // The width is 80% of the shorter side; for example, 720x1280 gives 576 px.
        setWidth(((if (screenHeight > screenWidth) screenWidth else screenHeight) * 0.8).toInt())
        window.setBackgroundDrawableResource(R.color.translucent)
        window.setGravity(Gravity.CENTER)
    }

    override fun bindLayout() = R.layout.dialog_tips_two

    override fun initView(dialog: BaseDialog, contentView: View) {

        tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvHintContent = findViewById<TextView>(R.id.tvHintContent)

        btnCancle = findViewById<TextView>(R.id.btnCancle)
        btnSure = findViewById<TextView>(R.id.btnSure)

        btnCancle?.setOnClickListener {
            dismiss()
            // With the default cancleClick, a cancel only closes the dialog.
            confirmClickListener?.cancleClick()
        }
        btnSure?.setOnClickListener {
            dismiss()
            confirmClickListener?.comfirmClick()
        }
    }

    /**
     * sureText relabels only the confirm button, and the cancel label keeps its layout text. All
     * three updates are lost if initView has not yet found the views.
     */
    fun setHintContentAndTitle(hintContent: String,title:String=context.getString(R.string.msg_tip),sureText:String = context.getString(R.string.ok)){
        tvHintContent?.text = hintContent
        tvTitle?.text = title
        btnSure?.text = sureText
    }

}
