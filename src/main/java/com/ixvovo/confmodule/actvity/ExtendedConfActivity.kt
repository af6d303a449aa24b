/*
 * Lets the user extend a running meeting by a preset or custom number of minutes. The companion
 * startActivity passes the single-party flag, which onCreate reads to choose portrait or
 * fullscreen landscape. Preset clicks, clicks on the custom row and focus on the custom field all
 * go through setSelected, which clears every option before checking one and storing its minutes in
 * curTimeItem. The title bar's more button calls postpone, which sends the preset minutes, or the
 * validated custom value, to MeetingMgr and then closes the screen.
 */
package com.ixvovo.confmodule.actvity

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.RadioButton

import androidx.core.content.ContextCompat

import com.gyf.immersionbar.ImmersionBar
import com.hw.baselibrary.utils.KeyboardUtils
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.widgets.CommonTitleLayout
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.manager.metting.MeetingMgr
import com.ixvovo.confmodule.module.metting.ui.ParticipantsActivity
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import kotlinx.android.synthetic.main.activity_extended_conf.*

class ExtendedConfActivity : BaseConfActivity(), View.OnClickListener {
    override fun isStatusBarEnabled(): Boolean {
        return false
    }

    // Lazy because resources can only be read once the activity is attached; the first use is the
    // button labels in initView.
    private val minute by lazy {
        getString(R.string.extended_minute)
    }

    // Starts at 30 to match btn1, which initView checks by default. OTHER_TIME (-1) marks that
    // postpone must read the minutes from the text field instead.
    private var curTimeItem = 30   //单位分钟

    // 自定义时间选项
    private val OTHER_TIME = -1

    private var isAudio = false  // 单方通话

    override fun onCreate(savedInstanceState: Bundle?) {
        // Read first because the orientation and window flags below depend on it, and initView
        // also reads it.
        isAudio = intent.getBooleanExtra(ParticipantsActivity.IS_AUDIO, false)
        window.addFlags(
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                    or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )

        if (isAudio){
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }else{
            // Video calls get fullscreen landscape; single-party calls stay portrait with the
            // status bar shown.
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE

        }



        super.onCreate(savedInstanceState)
    }
    override fun showNetworkError() {
    }

    override fun onError(text: String) {
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun bindLayout(): Int {
        return R.layout.activity_extended_conf
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        clTitle.titleColor = ContextCompat.getColor(this, R.color.white)
        // The cursor stays hidden until the custom option is selected in setSelected.
        extendedOtherEt.isCursorVisible = false
        // The labels must stay in step with the minute values that setSelected assigns to each
        // button; for example, btn05 means 15 minutes.
        btn05.text = "15" + minute
        btn1.text = "30" + minute
        btn15.text = "45" + minute
        btn2.text = "60" + minute
        btn3.text = "75" + minute
        btn1.isChecked = true
        if (isAudio){    //单方通话时
            ImmersionBar.with(this)
                .statusBarColor(R.color.bg_color_5A90FA)
                .fitsSystemWindows(false)
                .init()
            ImmersionBar.setTitleBar(this, clTitle)
        }
    }

    override fun setListeners() {
        // The title bar's more action confirms the choice; the search action does nothing.
        clTitle.clickListener = object : CommonTitleLayout.onClickListener {
            override fun searchClick() {
            }

            override fun moreClick() {
                postpone()
            }
        }
        btn05.setOnClickListener(this)
        btn1.setOnClickListener(this)
        btn15.setOnClickListener(this)
        btn2.setOnClickListener(this)
        btn3.setOnClickListener(this)
        btnOther.setOnClickListener(this)
        // The custom row's container is the only LinearLayout registered here, which onClick
        // relies on to tell it apart from the radio buttons.
        llExtendedOther.setOnClickListener(this)

        //延长会议时间自定义时间获取焦点的时候
        extendedOtherEt.onFocusChangeListener = object : View.OnFocusChangeListener {
            // Focusing the field selects the custom option, so whatever is typed is what postpone
            // reads.
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    setSelected(btnOther)
                }
            }

        }

        //延长会议时间自定义时间字符改变的时候
        extendedOtherEt.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // Any edit hides the range warning that postpone shows after rejected input.
                if (rangeTipTxt.isShown) {
                    rangeTipTxt.visibility = View.GONE
                }
                val value = extendedOtherEt.text.toString()
                val length = value.length
                // This trims characters with codes up to 32 from both ends. For " 45 ", index ends
                // at 1 and end at 2, giving "45". An all-blank value pushes index past end and
                // yields an empty string.
                var index = 0
                var end = length - 1
                var flag = false
                while (index <= end) {
                    val c = value[if (!flag) index else end]
                    val empty = c.toInt() <= 32
                    if (!flag) {
                        if (!empty) {
                            flag = true
                        } else {
                            index++
                        }
                    } else {
                        if (!empty) {
                            break
                        } else {
                            end--
                        }
                    }
                }
                val subVal = value.subSequence(index, end + 1).toString()
                if ("" == subVal) {
                    return
                }
                // Non-numeric text leaves progress at 0, so it is not clamped here; postpone
                // rejects it later.
                var progress = 0
                try {
                    progress = Integer.parseInt(subVal)
                } catch (e: NumberFormatException) {
                    LogUtil.e("progress get a NumberFormatException !")
                }
                // Values above 360 are clamped. For example, "400" becomes "360" with the cursor
                // after its three digits. The setText call re-enters this watcher, but 360 does
                // not trigger the clamp again.
                if (progress > 360) {
                    extendedOtherEt.setText("360")
                    extendedOtherEt.setSelection(3)
                }

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

    }

    override fun onClick(v: View) {
        // Every view sent to this listener is either that LinearLayout or a RadioButton, so the
        // cast holds.
        if (v is LinearLayout) {
            setSelected(btnOther)
        } else {
            setSelected(v as RadioButton)
        }
    }

    /**
     * 重置数据
     */
    private fun resetData() {
        minuteTxt.setTextColor(0xffc0c0c0.toInt()) //灰底色
        extendedOtherEt.isCursorVisible = false
        extendedOtherEt.isSelected = false
        btnOther.isChecked = false
        btn05.isChecked = false
        btn1.isChecked = false
        btn15.isChecked = false
        btn2.isChecked = false
        btn3.isChecked = false
    }

    /**
     * 设置选择
     *
     * @param v
     */
    private fun setSelected(v: RadioButton) {
        // Clearing every option first leaves exactly one option checked after the branch below.
        resetData()
        if (v == btn05) {
            setCurrentTimeItem(15, v)
        } else if (v == btn1) {
            setCurrentTimeItem(30, v)
        } else if (v == btn15) {
            setCurrentTimeItem(45, v)
        } else if (v == btn2) {
            setCurrentTimeItem(60, v)
        } else if (v == btn3) {
            setCurrentTimeItem(75, v)
        } else if (v == btnOther) {
            // Only the custom option opens the keyboard; preset options close it in
            // setCurrentTimeItem.
            KeyboardUtils.showSoftInput(extendedOtherEt)
            extendedOtherEt.isSelected = true
            btnOther.isChecked = true
            curTimeItem = OTHER_TIME
            extendedOtherEt.isCursorVisible = true
        }
    }

    private fun setCurrentTimeItem(timeItem: Int, view: RadioButton) {
        curTimeItem = timeItem
        view.isChecked = true
        KeyboardUtils.hideSoftInput(extendedOtherEt)
    }

    /**
     * 延长会议时间
     */
    private fun postpone() {
        if (OTHER_TIME != curTimeItem) {
            // A preset is sent as its minute count without further checks.
            MeetingMgr.getInstance().postpone(curTimeItem)
        } else {
            val input = extendedOtherEt.text.toString()
            val trim = input.trim()
            val duration: Int
            try {
                // On unparsable text, the screen shows a toast and the range tip and stays open.
                duration = Integer.parseInt(trim)
            } catch (e: Exception) {
                ToastHelper.showShort(R.string.extended_time_range)
                rangeTipTxt.visibility = View.VISIBLE
                return
            }

            // Custom values must be between 10 and 360. For example, 5 is rejected and 360 is
            // accepted.
            if (duration < 10 || duration > 360) {
                rangeTipTxt.visibility = View.VISIBLE
                return
            }

            // Only the custom path also stores the duration on MeetingController.
            MeetingController.getInstance().duration = duration
            MeetingMgr.getInstance().postpone(duration)
        }
        // This is reached only after a postpone call has been made.
        finish()
    }

    override fun doBusiness() {
    }

    override fun finish() {
        // The keyboard is hidden before closing, so it does not stay over the previous screen.
        KeyboardUtils.hideSoftInput(this)
        super.finish()
        overridePendingTransition(0, R.anim.out_to_right)
    }


    companion object {


        /**
         * @param context
         *
         * @param isAudio 是否单方通话 true是 false否
         */
        fun startActivity(context: Context,isAudio: Boolean) {
            val intent = Intent(context, ExtendedConfActivity::class.java)
            // Uses the same key that onCreate reads.
            intent.putExtra(ParticipantsActivity.IS_AUDIO,isAudio)
            context.startActivity(intent)

        }
    }
}
