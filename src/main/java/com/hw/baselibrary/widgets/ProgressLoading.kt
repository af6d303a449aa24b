/*
 * A centered, lightly dimmed loading dialog that can only be built through create(), which
 * inflates the layout and sets up the window. Callers then toggle it with showLoading and
 * hideLoading, and the companion keeps the most recently created instance.
 */
package com.hw.baselibrary.widgets

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.hw.baselibrary.R
import com.hw.baselibrary.widgets.basedialog.ActivityUtils

class ProgressLoading private constructor(context: Context, themeResId: Int) : Dialog(context, themeResId) {
    companion object {

        /**
         * Shared by all instances: each create() call points this at the newest dialog's message
         * view, so it no longer reaches views of older dialogs.
         */
        var tvLoadingText: TextView? = null

        private lateinit var mDialog: ProgressLoading
        private var animDrawable: AnimationDrawable? = null

        fun create(context: Context): ProgressLoading {
            mDialog = ProgressLoading(context, R.style.LightProgressDialog)
            val inflate = View.inflate(context, R.layout.progress_dialog, null)
            mDialog.setContentView(inflate)
            // The back key cancels the dialog, but touches outside it do not.
            mDialog.setCancelable(true)
            mDialog.setCanceledOnTouchOutside(false)
            mDialog.window?.attributes?.gravity = Gravity.CENTER
            val lp = mDialog.window?.attributes
            lp?.dimAmount = 0.2f
            // Writing the attributes back applies the centered gravity and the 0.2 dim to the
            // window.
            mDialog.window?.attributes = lp
            tvLoadingText = inflate.findViewById<TextView>(R.id.message)
            return mDialog;
        }
    }

    fun showLoading(showText: String = context.getString(R.string.load_more)) {
        // Show is skipped while already showing or when the activity check fails; the text below
        // is updated either way, in this dialog's own message view.
        if (!isShowing && ActivityUtils.isActivityAlive(context)) {
            super.show()
        }
        findViewById<TextView>(R.id.message)?.apply {
            // An empty string hides the message view instead of leaving a blank row.
            visibility = if (showText.isNotEmpty()) View.VISIBLE else View.GONE
            text = showText
        }
    }

    fun hideLoading() {
        super.dismiss()
    }
}
