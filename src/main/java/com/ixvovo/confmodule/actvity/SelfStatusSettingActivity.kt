/*
 * Status settings screen that shows the device IP address and a fixed port number, with a radio
 * group that reacts to an online or offline selection. Its BaseConfActivity overrides give the
 * layout, fill the two text views in initView and attach the group listener in setListeners. The
 * remaining callbacks and onClick are empty.
 */
package com.ixvovo.confmodule.actvity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import com.hw.baselibrary.utils.NetWorkUtils
import com.hw.baselibrary.utils.ToastHelper
import com.ixvovo.confmodule.R
import kotlinx.android.synthetic.main.activity_self_status_setting.*

class SelfStatusSettingActivity : BaseConfActivity(), View.OnClickListener {
    override fun bindLayout(): Int = R.layout.activity_self_status_setting

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        // getIPAddress is passed true, and its string becomes the address text.
        tvServiceAddr.text = NetWorkUtils.getIPAddress(true)
        tvServicePort.text = "5060"
    }

    override fun setListeners() {
        // Only shows a toast with the chosen status label; any other id does nothing.
        stateGroup.setOnCheckedChangeListener { _, id ->
            when (id) {
                R.id.online_item -> {
                    ToastHelper.showShort("在线")
                }
                R.id.offline_item -> {
                    ToastHelper.showShort("离线")
                }
                else -> {
                }
            }
        }
    }

    override fun doBusiness() {

    }

    override fun initData(bundle: Bundle?) {

    }

    override fun onClick(v: View?) {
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
            val intent = Intent(context, SelfStatusSettingActivity::class.java)
            context.startActivity(intent)
        }
    }
}
