/*
 * Shows the ringtone and vibration switches and the WLAN and mobile call bandwidth values, and
 * routes edits to them. Switch states are read from ConfConfigure once in initView and written
 * back on every tap. Bandwidth labels are rebuilt in onResume from ConfigApp, so values changed in
 * BandWidthSettingActivity show up on return. One onClick handles all four clickable rows by
 * comparing the clicked view with each looked-up view.
 */
package com.ixvovo.confmodule.actvity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.LogUtil
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.common.ConfConfigure

class SystemSettingActivity : BaseConfActivity(), View.OnClickListener {
    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, SystemSettingActivity::class.java))
        }
    }

    override fun onError(text: String) {
    }

    override fun showNetworkError() {
    }

    override fun bindLayout(): Int = R.layout.activity_system_setting

    override fun doBusiness() {
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        findViewById<CheckBox>(R.id.checkEnableRingtones).isChecked = ConfConfigure.enabledReceivingRing
        findViewById<CheckBox>(R.id.checkEnableVibrate).isChecked = ConfConfigure.enabledVibrator
    }

    override fun onResume() {
        super.onResume()
        // Runs on first display and again after BandWidthSettingActivity closes, keeping both
        // labels in step with ConfigApp; each stored value goes through getShowBandWidth before "
        // kbit/s" is appended.
        findViewById<TextView>(R.id.tvWlanCallBandwidth).text = "${ConfigApp.getShowBandWidth(ConfigApp.callBandWidthWlan)} kbit/s"
        findViewById<TextView>(R.id.tvMobileCallBandwidth).text = "${ConfigApp.getShowBandWidth(ConfigApp.callBandWidth3G)} kbit/s"
    }

    override fun setListeners() {
        // Listeners go on the text labels, and the handler flips the matching checkbox itself.
        findViewById<TextView>(R.id.tvEnableRingtones).setOnClickListener(this)
        findViewById<TextView>(R.id.tvEnableVibrate).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlWlanCallBandwidth).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rlMobileCallBandwidth).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // when compares v by equality with each freshly found view, and a view that matches none
        // of the four branches is ignored.
        when (v) {
            findViewById<TextView>(R.id.tvEnableRingtones) -> {
                LogUtil.d("change enable Vibrate cfg:[ ${findViewById<CheckBox>(R.id.checkEnableRingtones).isChecked} " +
                        "-> ${!findViewById<CheckBox>(R.id.checkEnableRingtones).isChecked} ]")
                // Flip the checkbox first, then copy its new state into ConfConfigure so the
                // stored flag matches what is shown; for example, checked true becomes false and
                // enabledReceivingRing is set to false.
                findViewById<CheckBox>(R.id.checkEnableRingtones).isChecked =
                        !findViewById<CheckBox>(R.id.checkEnableRingtones).isChecked
                ConfConfigure.enabledReceivingRing = findViewById<CheckBox>(R.id.checkEnableRingtones).isChecked
            }
            findViewById<TextView>(R.id.tvEnableVibrate) -> {
                LogUtil.d("change enable Vibrate cfg:[ ${findViewById<CheckBox>(R.id.checkEnableVibrate).isChecked} " +
                        "-> ${!findViewById<CheckBox>(R.id.checkEnableVibrate).isChecked} ]")
                findViewById<CheckBox>(R.id.checkEnableVibrate).isChecked =
                        !findViewById<CheckBox>(R.id.checkEnableVibrate).isChecked
                ConfConfigure.enabledVibrator = findViewById<CheckBox>(R.id.checkEnableVibrate).isChecked
            }
            findViewById<RelativeLayout>(R.id.rlWlanCallBandwidth) -> {
                // The WLAN row opens the bandwidth screen with false, and the mobile row below
                // opens it with true.
                BandWidthSettingActivity.startActivity(this, false)
            }
            findViewById<RelativeLayout>(R.id.rlMobileCallBandwidth) -> {
                BandWidthSettingActivity.startActivity(this, true)
            }
        }
    }
}
