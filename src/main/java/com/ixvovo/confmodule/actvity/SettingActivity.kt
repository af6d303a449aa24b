/*
 * Settings menu with a back button and four rows, each opening another screen through that
 * screen's startActivity helper. A single click listener, this activity, serves all five views,
 * and onClick tells them apart by comparing references.
 */
package com.ixvovo.confmodule.actvity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.gyf.immersionbar.ImmersionBar
import com.ixvovo.confmodule.R
import kotlinx.android.synthetic.main.activity_setting.*

class SettingActivity : BaseConfActivity(), View.OnClickListener {

    // Each lazy lookup runs on first access, which must come after the content view is set or it
    // yields null. rlUserAgreement comes from the synthetic import instead.
    private val flTitle by lazy { findViewById<FrameLayout>(R.id.flTitle) }
    private val btBack by lazy { findViewById<TextView>(R.id.btBack) }
    private val rlItemSetting by lazy { findViewById<RelativeLayout>(R.id.rlItemSetting) }
    private val rlItemUserFeedBack by lazy { findViewById<RelativeLayout>(R.id.rlItemUserFeedBack) }
    private val rlItemAbout by lazy { findViewById<RelativeLayout>(R.id.rlItemAbout) }

    override fun bindLayout(): Int = R.layout.activity_setting

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        // Hands the title frame to ImmersionBar so that it is offset for the status bar.
        ImmersionBar.setTitleBar(mActivity, flTitle)
    }

    override fun setListeners() {
        btBack.setOnClickListener(this)
        rlItemSetting.setOnClickListener(this)
        rlItemUserFeedBack.setOnClickListener(this)
        rlItemAbout.setOnClickListener(this)
        rlUserAgreement.setOnClickListener(this)
    }

    override fun doBusiness() {

    }

    override fun initData(bundle: Bundle?) {

    }

    override fun onClick(v: View) {
        // Clicks on any view not listed here fall through without effect.
        when {
            //返回按钮
            v == btBack -> finish()
            //系统设置
            v == rlItemSetting -> SettingServiceAddressActivity.startActivity(this)
            //用户反馈
            v == rlItemUserFeedBack -> ErrorReportActivity.startActivity(this)
            //关于
            v == rlItemAbout -> AboutActivity.startActivity(this)
            //用户协议
            v == rlUserAgreement -> UserAgreementActivity.startActivity(this)
        }
    }

    override fun showNetworkError() {

    }

    override fun onError(text: String) {

    }

    companion object {
        /**
         * 启动方法
         */
        fun startActivity(context: Context) {
            // Explicit Intent with no extras, started from the caller's context.
            val intent = Intent(context, SettingActivity::class.java)
            context.startActivity(intent)
        }
    }

}
