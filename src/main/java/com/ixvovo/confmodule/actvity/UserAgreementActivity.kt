/*
 * Shows a two-tab page with user agreement text and user information text, one visible at a time.
 * The caller picks the starting tab through the SHOW_USER_AGREEMENT extra, which initView reads
 * into showUserAgreement before drawing. Each tab click sets that flag and redraws through
 * toggleShowContent. Tapping the title bar closes the screen.
 */
package com.ixvovo.confmodule.actvity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.gyf.immersionbar.ImmersionBar
import com.ixvovo.confmodule.R

class UserAgreementActivity : BaseConfActivity() {

    /**
     * True selects the user agreement tab and false the user info tab; it is the only state
     * toggleShowContent reads.
     */
    private var showUserAgreement = true

    companion object {
        const val SHOW_USER_AGREEMENT = "SHOW_USER_AGREEMENT"
        /**
         * Stores the tab choice as a boolean extra, so callers that omit it open on the user
         * agreement tab.
         */
        fun startActivity(context: Context, showUserAgreement: Boolean = true) {
            val intent = Intent(context, UserAgreementActivity::class.java)
            intent.putExtra(SHOW_USER_AGREEMENT, showUserAgreement)
            context.startActivity(intent)
        }
    }

    override fun onError(text: String) {
    }

    override fun showNetworkError() {
    }

    override fun bindLayout(): Int = R.layout.activity_user_agreement

    override fun doBusiness() {
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        ImmersionBar.setTitleBar(mActivity, findViewById<FrameLayout>(R.id.flTitle))
        // A missing extra also defaults to true, matching the default parameter of startActivity.
        showUserAgreement = intent.getBooleanExtra(SHOW_USER_AGREEMENT, true)
        toggleShowContent()
    }

    override fun setListeners() {
        // The whole title frame acts as the back control.
        findViewById<FrameLayout>(R.id.flTitle).setOnClickListener { finish() }
        // Each tab selects its own content; tapping the tab already shown keeps it.
        findViewById<TextView>(R.id.tvUserAgreement).setOnClickListener {
            showUserAgreement = true
            toggleShowContent()
        }
        findViewById<TextView>(R.id.tvUserInfo).setOnClickListener {
            showUserAgreement = false
            toggleShowContent()
        }
    }

    /**
     * Sets both tabs in one pass. The selected tab's content becomes VISIBLE and the other GONE,
     * so the hidden one takes no space. The selected header gets layer_list_user_info_btn_check
     * with background_color_2779f9 text, and the other gets a white background with
     * text_color_666666 text.
     */
    private fun toggleShowContent() {
        if (showUserAgreement) {
            findViewById<TextView>(R.id.tvUserAgreementContent).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvUserInfoContent).visibility = View.GONE
            findViewById<TextView>(R.id.tvUserAgreement).background =
                getDrawable(R.drawable.layer_list_user_info_btn_check)
            findViewById<TextView>(R.id.tvUserInfo).background =
                getDrawable(R.color.white)
            findViewById<TextView>(R.id.tvUserAgreement).setTextColor(
                ContextCompat.getColor(this, R.color.background_color_2779f9)
            )
            findViewById<TextView>(R.id.tvUserInfo).setTextColor(
                ContextCompat.getColor(this, R.color.text_color_666666)
            )
        } else {
            findViewById<TextView>(R.id.tvUserAgreementContent).visibility = View.GONE
            findViewById<TextView>(R.id.tvUserInfoContent).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvUserAgreement).background =
                getDrawable(R.color.white)
            findViewById<TextView>(R.id.tvUserInfo).background =
                getDrawable(R.drawable.layer_list_user_info_btn_check)
            findViewById<TextView>(R.id.tvUserAgreement).setTextColor(
                ContextCompat.getColor(this, R.color.text_color_666666)
            )
            findViewById<TextView>(R.id.tvUserInfo).setTextColor(
                ContextCompat.getColor(this, R.color.background_color_2779f9)
            )
        }
    }
}
