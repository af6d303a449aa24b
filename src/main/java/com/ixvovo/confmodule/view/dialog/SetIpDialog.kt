package com.ixvovo.confmodule.view.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.TextView

import com.hw.baselibrary.net.Urls
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.KeyboardUtils
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.widgets.basedialog.BaseDialog
import com.ixvovo.confmodule.R

class SetIpDialog(context: Context) : BaseDialog(context) {
    private var etIp: EditText? = null
    private var btnSure: TextView? = null
    private var btnCancle: TextView? = null

    override fun bindLayout(): Int {
        return R.layout.dialog_set_ip
    }

    override fun setWindowStyle(window: Window?) {

    }

    override fun initView(dialog: BaseDialog?, contentView: View?) {
        etIp = findViewById<EditText>(R.id.etIp)
        btnCancle = findViewById<TextView>(R.id.btnCancle)
        btnSure = findViewById<TextView>(R.id.btnSure)
        //给editText设置内容
        etIp?.setText(ConfigApp.baseUrl)

        btnCancle?.setOnClickListener {
            KeyboardUtils.hideSoftInput(etIp)
            dismiss()
        }

        btnSure?.setOnClickListener {
            //弹出这个dialog再把保存的地址赋值给Urls地址
            val trim = etIp?.text.toString().trim()
            if (TextUtils.isEmpty(trim)) {
                ToastHelper.showShort("请输入ip")
                return@setOnClickListener
            }

            //判断是否是网址格式
            val isHttps = trim.startsWith("https://")
            val isHttp = trim.startsWith("http://")
            if (isHttps.not() && isHttp.not()) {
                ToastHelper.showShort("请检查输入的地址是否正确")
                return@setOnClickListener
            }
            // Both values are written, so later reads of either one see the new address.
            ConfigApp.baseUrl = trim
            Urls.BASE_URL = trim
            KeyboardUtils.hideSoftInput(etIp)
            dismiss()
        }
    }

    /**
     * Reloads ConfigApp.baseUrl into the field, dropping unsaved edits. It does nothing if
     * initView has not yet assigned etIp.
     */
    fun setIp() {
        etIp?.setText(ConfigApp.baseUrl)
    }
}
