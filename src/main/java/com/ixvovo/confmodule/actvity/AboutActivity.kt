/*
 * Screen that shows the app version and checks for a newer one on request. A tap on the check
 * button shows a toast and a loading state, then queries the version service in a coroutine. If no
 * update exists, the check ends in a toast; otherwise it opens an update dialog whose button sends
 * the user to the app market.
 */
package com.ixvovo.confmodule.actvity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.hw.baselibrary.net.respone.VersionBean
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.utils.VersionUtils
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.net.VersionServiceCoroutines
import com.ixvovo.confmodule.util.RomUtil
import com.ixvovo.confmodule.view.dialog.UpdateDialog

import kotlinx.coroutines.launch

class AboutActivity : BaseConfActivity() {
    private var updateDialog:UpdateDialog? =null
    override fun bindLayout(): Int = R.layout.activity_about

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        findViewById<TextView>(R.id.tvVersion).text = "V${VersionUtils.getVerName()}"
    }

    override fun doBusiness() {
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun setListeners() {
        findViewById<TextView>(R.id.tvCheckVersion).setOnClickListener {
            ToastHelper.showShort(getString(R.string.start_detecting_new_version))
            showLoading()
            queryNewVersion()
        }
    }

    override fun showNetworkError() {
    }

    override fun onError(text: String) {
    }


    /**
     * The query runs in lifecycleScope, so it is cancelled when the activity is destroyed; loading
     * is hidden on both the success path and the failure path.
     */
    private fun queryNewVersion() {
        lifecycleScope.launch {
            try {
                val bean = VersionServiceCoroutines.queryAppVersion();
                hideLoading()
                // With no update available, the code shows a toast and writes a log, then leaves
                // the coroutine without showing a dialog.
                if (!bean.data.isUpdateVersion){
                    ToastHelper.showShort("当前已是最新版本")
                    LogUtil.i("当前已是最新版本")
                    return@launch
                }
                showUpdateDialog(bean.data)
            }catch (e:Exception){
                hideLoading()
                LogUtil.i("queryNewVersion,error:${e.message}")
            }
        }
    }


    private fun showUpdateDialog(contentBean: VersionBean.ContentBean) {
        // Each call builds a new dialog and overwrites the field, so the field holds only the
        // latest dialog.
        updateDialog = UpdateDialog(this, contentBean)
        updateDialog?.setUpdateListener(object : UpdateDialog.onUpdateListener{
            override fun onUpdate() {
                //跳转应用市场
                RomUtil.goToAppMarket(this@AboutActivity,"com.ixvovo.yueshitong")
            }

        })
        updateDialog?.show()
    }
    companion object{
        fun startActivity(context: Context){
            context.startActivity(Intent(context, AboutActivity::class.java))
        }
    }
}
