package com.ixvovo.confmodule.actvity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView

import com.gyf.immersionbar.ImmersionBar
import com.hw.baselibrary.net.Urls
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.KeyboardUtils
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.ToastHelper
import com.ixvovo.confmodule.R

class SettingServiceAddressActivity : BaseConfActivity() {

    private val flTitle: FrameLayout by lazy { findViewById(R.id.flTitle) }
    private val btBack: TextView by lazy { findViewById(R.id.btBack) }
    private val etServerAddress: EditText by lazy { findViewById(R.id.etServerAddress) }
    private val etServerPort: EditText by lazy { findViewById(R.id.etServerPort) }
    private val btJoinConf: TextView by lazy { findViewById(R.id.btJoinConf) }

    /**
     * Scheme prefix used both to find the host when reading and to rebuild the URL when saving, so
     * every saved value starts with it.
     */
    val https = "https://"

    override fun onError(text: String) {
    }

    override fun showNetworkError() {
    }

    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, SettingServiceAddressActivity::class.java))
        }
    }

    override fun bindLayout(): Int = R.layout.activity_setting_service_address

    override fun doBusiness() {
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        ImmersionBar.setTitleBar(mActivity, flTitle)
        val baseUrl = ConfigApp.baseUrl
        val indexOf = baseUrl.indexOf(https) + https.length
        val substring = baseUrl.substring(indexOf)
        LogUtil.i("indexOf:" + indexOf + ",indexChar:" + baseUrl[indexOf] + ",substring:" + substring)
        val serverAddress = substring.split(":")
        // With no ":" the split yields one element and both fields stay empty.
        if (serverAddress.size > 1) {
            etServerAddress.setText(serverAddress[0])
            etServerPort.setText(serverAddress[1])
        }
    }

    override fun setListeners() {
        btBack.setOnClickListener { finish() }
        btJoinConf.setOnClickListener { saveServiceAddress() }
    }

    private fun saveServiceAddress() {
        val serverAddress = etServerAddress.text.toString().trim()
        val serverPort = etServerPort.text.toString().trim()
        // An empty host or port shows a toast and returns without touching either stored URL.
        if (serverAddress.isEmpty()) {
            ToastHelper.showShort("请输入服务器地址")
            return
        }
        if (serverPort.isEmpty()) {
            ToastHelper.showShort("请输入服务器端口")
            return
        }
        Urls.BASE_URL = "$https$serverAddress:$serverPort"
        ConfigApp.baseUrl = Urls.BASE_URL
        LogUtil.i("Urls.BASE_URL:${Urls.BASE_URL}")
        ToastHelper.showShort("保存成功")
        finish()
    }

    override fun finish() {
        KeyboardUtils.hideSoftInput(etServerAddress)
        super.finish()
    }
}
