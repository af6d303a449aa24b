/*
 * A single-button tip dialog that supplies BaseDialog's window style, layout and view hooks.
 * setHintContentAndTitle writes through views that initView looks up, so calls made before
 * initView runs change nothing.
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

class TipsOneDialog(context: Context) : BaseDialog(context) {

    interface onConfirmClickListener {
        fun comfirmClick()
    }

    var confirmClickListener: onConfirmClickListener? = null

    private var tvTitle: TextView? = null
    private var tvHintContent: TextView? = null
    private var btnSure: TextView? = null

    override fun setWindowStyle(window: Window) {
        val screenWidth = DisplayUtil.getScreenWidth()
        val screenHeight = DisplayUtil.getScreenHeight()
        // The width is 80% of the shorter screen side, so it is the same in either orientation;
        // for example, 1080x1920 gives 864 px.
        setWidth(((if (screenHeight > screenWidth) screenWidth else screenHeight) * 0.8).toInt())
        window.setBackgroundDrawableResource(R.color.translucent)
        window.setGravity(Gravity.CENTER)
    }

    override fun bindLayout() = R.layout.dialog_tips_one

    override fun initView(dialog: BaseDialog, contentView: View) {

        tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvHintContent = findViewById<TextView>(R.id.tvHintContent)

        btnSure = findViewById<TextView>(R.id.btnSure)

        btnSure?.setOnClickListener {
            // The dialog is dismissed before the listener is notified, and with no listener set a
            // click just closes it.
            dismiss()
            confirmClickListener?.comfirmClick()
        }
    }

    fun setHintContentAndTitle(hintContent: String,title:String=context.getString(R.string.msg_tip)){
        tvHintContent?.text = hintContent
        tvTitle?.text = title
    }

}
