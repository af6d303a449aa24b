/*
 * Lets the user pick a call bandwidth level for either mobile or WLAN calls, chosen by the boolean
 * extra that startActivity puts on the intent. initView reads the stored level for that mode from
 * ConfigApp into curBandWidthLevel and checks the matching radio button. The radio group listener
 * maps the checked button back to a level from 0 to 9 and compares it with the stored value. If it
 * differs, the level is saved to ConfigApp and CallMgr, unless a call is in progress; then the old
 * selection is restored and a toast is shown.
 */
package com.ixvovo.confmodule.actvity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup

import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.widgets.CommonTitleLayout
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.inter.HuaweiCallImp
import com.ixvovo.confmodule.manager.metting.CallMgr

class BandWidthSettingActivity : BaseConfActivity() {
    private var isMobileBandWidth = false
    /**
     * Holds the level shown by the radio group, from 0 to 9; the initial 3 is replaced in initView
     * by the stored value for the current mode.
     */
    private var curBandWidthLevel = 3

    companion object {
        const val IS_MOBILE_BAND_WIDTH = "IS_MOBILE_BAND_WIDTH"

        fun startActivity(context: Context, isMobileBandWidth: Boolean) {
            val intent = Intent(context, BandWidthSettingActivity::class.java)
            intent.putExtra(IS_MOBILE_BAND_WIDTH, isMobileBandWidth)
            context.startActivity(intent)
        }

    }

    override fun initData(bundle: Bundle?) {
        // A missing extra gives false, so the screen then edits the WLAN setting.
        isMobileBandWidth = intent.getBooleanExtra(IS_MOBILE_BAND_WIDTH, false)
    }

    override fun bindLayout(): Int {
        return R.layout.activity_band_width_setting
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        val clTitle = findViewById<CommonTitleLayout>(R.id.clTitle)
        val title = if (isMobileBandWidth) R.string.mobile_call_bandwidth else R.string.wlan_call_bandwidth
        clTitle.title = getString(title)
        // This must be set before initGroupBtnStyle runs, because that method checks whichever
        // button matches this value.
        curBandWidthLevel = if (isMobileBandWidth) ConfigApp.callBandWidth3G else ConfigApp.callBandWidthWlan
        initGroupBtnStyle()
    }

    /**
     * Maps the level to its button, for example 4 checks btn1472. A value outside 0 to 9 leaves
     * every button as it is.
     */
    fun initGroupBtnStyle() {
        when (curBandWidthLevel) {
            0 -> findViewById<RadioButton>(R.id.btn512).isChecked = true
            1 -> findViewById<RadioButton>(R.id.btn768).isChecked = true
            2 -> findViewById<RadioButton>(R.id.btn1024).isChecked = true
            3 -> findViewById<RadioButton>(R.id.btn1152).isChecked = true
            4 -> findViewById<RadioButton>(R.id.btn1472).isChecked = true
            5 -> findViewById<RadioButton>(R.id.btn1536).isChecked = true
            6 -> findViewById<RadioButton>(R.id.btn1920).isChecked = true
            7 -> findViewById<RadioButton>(R.id.btn2048).isChecked = true
            8 -> findViewById<RadioButton>(R.id.btn2880).isChecked = true
            9 -> findViewById<RadioButton>(R.id.btn3840).isChecked = true
        }
    }

    /**
     * Saves only to the ConfigApp field for the current mode, so mobile and WLAN levels stay
     * separate, then passes the same level to CallMgr.
     */
    private fun setCurrentBandWdth() {
        if (isMobileBandWidth) {
            ConfigApp.callBandWidth3G = curBandWidthLevel
        } else {
            ConfigApp.callBandWidthWlan = curBandWidthLevel
        }
        CallMgr.getInstance().setUserDefBandwidth(curBandWidthLevel)
    }

    /**
     * Reverse of initGroupBtnStyle: btn2048 gives 7. An id not in the list leaves
     * curBandWidthLevel unchanged.
     */
    private fun processSwitch(index: Int) {

        if (index == R.id.btn512) curBandWidthLevel = 0
        else if (index == R.id.btn768) curBandWidthLevel = 1
        else if (index == R.id.btn1024) curBandWidthLevel = 2
        else if (index == R.id.btn1152) curBandWidthLevel = 3
        else if (index == R.id.btn1472) curBandWidthLevel = 4
        else if (index == R.id.btn1536) curBandWidthLevel = 5
        else if (index == R.id.btn1920) curBandWidthLevel = 6
        else if (index == R.id.btn2048) curBandWidthLevel = 7
        else if (index == R.id.btn2880) curBandWidthLevel = 8
        else if (index == R.id.btn3840) curBandWidthLevel = 9
    }


    override fun setListeners() {
        findViewById<RadioGroup>(R.id.btnGroup).setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkId: Int) {
                processSwitch(checkId)
                val oldBandWidth = if (isMobileBandWidth) ConfigApp.callBandWidth3G else ConfigApp.callBandWidthWlan
                // An unchanged level needs no save, which also stops the revert below from
                // looping.
                if (oldBandWidth == curBandWidthLevel) return
                val isCalling = HuaweiCallImp.getInstance().isCalling
                if (isCalling) {
                    // Reverting re-checks the old button, which fires this listener again;
                    // processSwitch then yields the stored level, so the check above returns
                    // early.
                    curBandWidthLevel = oldBandWidth
                    initGroupBtnStyle()
                    ToastHelper.showShort(getString(R.string.calling_cannot_change))
                } else setCurrentBandWdth()
            }
        })
    }

    override fun doBusiness() {
    }

    override fun onError(text: String) {
    }

    override fun showNetworkError() = Unit

}
