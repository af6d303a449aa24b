/*
 * Modal first-run consent dialog for the welcome screen, whose hint text holds two clickable spans
 * that open UserAgreementActivity, one for each agreement page. Cancel only shows a toast and
 * leaves the dialog open. Confirm clears ConfigApp.firstEnter, dismisses, and then calls the
 * caller's onConfirmClickListener. The overrides bindLayout, initView and setWindowStyle give
 * BaseDialog its layout, its view wiring and its window size.
 */
package com.ixvovo.yueshitong.dialog

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.TextView
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.DisplayUtil
import com.hw.baselibrary.utils.LocContext
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.widgets.basedialog.BaseDialog
import com.ixvovo.confmodule.actvity.UserAgreementActivity
import com.ixvovo.yueshitong.R

class FirstEnterDialog(context: Context) : BaseDialog(context) {
    private var tvTitle: TextView? = null

    private var tvHintContent: TextView? = null

    private var btnCancle: TextView? = null

    private var btnSure: TextView? = null
    /**
     * Both titles must appear word for word in the firstEnterHint resource, because lastIndexOf
     * finds them there to place the link spans.
     */
    private val userAgreementStr = "《用户服务协议》"
    private val userInfoStr = "《个人信息保护政策》"
    /**
     * Read only when confirm is clicked; when it is null, confirm just dismisses the dialog.
     */
    var confirmClickListener: onConfirmClickListener? = null
    override fun initView(baseDialog: BaseDialog?, contentView: View?) {
        tvTitle = findViewById(R.id.tvTitle)
        tvHintContent = findViewById(R.id.tvHintContent)
        btnCancle = findViewById(R.id.btnCancle)
        btnSure = findViewById(R.id.btnSure)
        setHintContentSpannable()
        // Cancel does not dismiss, so the dialog stays until the user agrees.
        btnCancle?.setOnClickListener {
            ToastHelper.showShort("需同意《用户服务协议》和《个人信息保护政策》后才可继续使用${LocContext.getString(R.string.app_name)}")
        }
        btnSure?.setOnClickListener {
            // The flag is saved before dismissing and calling back, so the choice is stored before
            // any next screen starts.
            ConfigApp.firstEnter = false
            dismiss()
            confirmClickListener?.comfirmClick()
        }
    }

    /**
     * Wraps the whole hint resource in a SpannableStringBuilder and turns each agreement title in
     * it into a link.
     */
    private fun setHintContentSpannable() {
        val enterHint = LocContext.getString(R.string.firstEnterHint)
        val spannableStringBuilder = SpannableStringBuilder()
        spannableStringBuilder.append(enterHint)

        // Opens the agreement page with default arguments, while the second span passes
        // showUserAgreement = false to open the other page.
        val myUserAgreementSpannable: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                UserAgreementActivity.startActivity(context)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // Link colour with no underline, applied over the default link styling.
                ds.color = Color.parseColor("#2779f9")
                ds.isUnderlineText = false
            }
        }
        val myUserInfoSpannable: ClickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                UserAgreementActivity.startActivity(context, showUserAgreement = false)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor("#2779f9")
                ds.isUnderlineText = false
            }
        }
        // lastIndexOf returns -1 for a missing title, and setSpan would then throw, so the
        // resource text must contain both titles.
        val userAgreementIndex = enterHint.lastIndexOf(userAgreementStr)
        val userInfoIndex = enterHint.lastIndexOf(userInfoStr)
        spannableStringBuilder.setSpan(myUserAgreementSpannable, userAgreementIndex, userAgreementIndex + userAgreementStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(myUserInfoSpannable, userInfoIndex, userInfoIndex + userInfoStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod makes the ClickableSpans react to taps.
        tvHintContent?.movementMethod = LinkMovementMethod.getInstance()
        tvHintContent?.text = spannableStringBuilder
    }

    override fun setWindowStyle(window: Window?) {
        if (window == null) {
            return
        }
        val screenWidth = DisplayUtil.getScreenWidth()
        val screenHeight = DisplayUtil.getScreenHeight()
        // Width is 80% of the shorter screen side; for example, 1080x2340 gives 864 px, and the
        // same screen in landscape, 2340x1080, also gives 864.
        val width = if (screenWidth < screenHeight) {
            (screenWidth * 0.80).toInt()
        } else {
            (screenHeight * 0.80).toInt()
        }
        setWidth(width)
        // Puts the translucent colour behind the layout and centres the dialog on screen.
        window.setBackgroundDrawableResource(R.color.translucent)
        window.setGravity(Gravity.CENTER)
    }

    override fun bindLayout(): Int {
        return R.layout.dialog_first_enter
    }

    /**
     * Callback for the confirm button; cancleClick has an empty default and this dialog never
     * calls it.
     */
    interface onConfirmClickListener {
        fun comfirmClick()
        fun cancleClick() {}
    }
}
