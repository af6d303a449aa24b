/*
 * Lets the user turn fault reporting on or off and, when it is on, pack the app's log folder into
 * a zip and offer it through the system share chooser. The checkbox state, the visibility of the
 * send row and ConfigApp.logSwitch are kept equal by initView and toggleSendErrorStatus. Tapping
 * the send row runs copyLogDirectory. It clears the folders, copies and zips the logs on the IO
 * dispatcher, checks the zip size and then hands the file to sendMailByIntent.
 */
package com.ixvovo.confmodule.actvity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.DateUtils
import com.hw.baselibrary.utils.LocContext
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.ToastHelper
import com.hw.baselibrary.utils.VersionUtils
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.module.metting.notification.CallFunc
import com.ixvovo.confmodule.util.FileUtil
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *  描述：上报故障
 */
class ErrorReportActivity : BaseConfActivity(), View.OnClickListener {

    /**
     * zip_files is the staging folder that gets zipped. old_files is where the finished zip is
     * written, so the zip is never placed inside the folder being compressed.
     */
    val zip_files = CallFunc.DIRECTORY_DOCUMENTS + "Zip_CloudLink_Log/"
    val old_files = CallFunc.DIRECTORY_DOCUMENTS + "CloudLink_Log"


    /**
     * Starts this screen from any Context without extra data.
     */
    companion object {
        fun startActivity(context: Context) {
            context.startActivity(Intent(context, ErrorReportActivity::class.java))
        }
    }

    // 版本号
    private val verName = VersionUtils.getVerName()

    override fun bindLayout(): Int {
        return R.layout.activity_error_report
    }

    override fun initView(savedInstanceState: Bundle?, contentView: View) {
        // Restores the screen from the saved switch: the send row shows and the box is ticked only
        // while ConfigApp.logSwitch is true.
        findViewById<LinearLayout>(R.id.llSendError).visibility = if (ConfigApp.logSwitch) View.VISIBLE else View.GONE
        findViewById<CheckBox>(R.id.checkErrorLog).isChecked = ConfigApp.logSwitch
    }

    override fun setListeners() {
        findViewById<TextView>(R.id.tvErrorLog).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.llSendError).setOnClickListener(this)
    }

    override fun doBusiness() {
    }

    override fun initData(bundle: Bundle?) {
    }

    override fun onError(text: String) {
    }

    override fun showNetworkError() {
    }

    /**
     * Each branch compares v with a freshly looked-up view, so a match depends on the same view
     * instance being registered in setListeners.
     */
    override fun onClick(v: View?) {

        when (v) {
            findViewById<TextView>(R.id.tvErrorLog) ->
                toggleSendErrorStatus()

            findViewById<LinearLayout>(R.id.llSendError) -> {

                copyLogDirectory()

            }
        }

    }

    /**
     * 清理旧的日志文件
     */
    private fun deteleFileDirectory() {
        // Both folders are deleted and then recreated empty, so files from an earlier report
        // cannot end up in the new zip.
        FileUtil.deleteDirectory(old_files)
        val oldFileDir = File(old_files)
        // 创建拷贝到的路径
        if (!oldFileDir.exists()) {
            oldFileDir.mkdirs()
        }
        FileUtil.deleteDirectory(zip_files)
        val file = File(zip_files)
        if (!file.exists()) {
            file.mkdirs()
        }
    }

    /**
     * 复制日志文件夹到SD卡
     */
    private fun copyLogDirectory() {
        deteleFileDirectory()
        val fileHead = getString(R.string.app_name)
        // The coroutine runs in the activity's lifecycleScope, so it is cancelled if the screen is
        // destroyed while zipping.
        lifecycleScope.launch {
            val oldFileDir = File(zip_files)
            // 创建拷贝到的路径
            if (oldFileDir.exists()) {
                FileUtil.deleteDirectory(zip_files)
            }
            if (!oldFileDir.exists()) {
                oldFileDir.mkdirs()
            }
            //压缩途中不给操作，避免压缩的数据少
            showLoading(getString(R.string.err_report_isziping))
            // Reset before the work starts. The emptiness check after withContext then detects a
            // failed copy, because zipName is only assigned when copyFolder returns true.
            zipName = ""
            withContext(Dispatchers.IO) {
                //压缩
                val dataList = ArrayList<String>()
                val b = FileUtil.copyFolder(logDirectoryPath, "${zip_files}HWCloudLink/", dataList)
                if (b) {
                    // Removes the Log subfolder from the copied tree before compressing.
                    FileUtil.deleteFolderFile("${zip_files}HWCloudLink/Log", "", "", "")
                    // Example name: "<app_name>_<version>_<yyyyMMddHHmmss timestamp>.zip" inside
                    // old_files.
                    zipName = "${old_files}/${fileHead}_${VersionUtils.getVerName()}_${DateUtils.getCurrentTime(DateUtils.FORMAT_YYYYMMDDHHmmss)}.zip"
                    FileUtil.ZipFolder(zip_files, zipName)
                }
            }
            // Nothing was copied, so there is no zip to share.
            if (zipName.isEmpty()) {
                hideLoading()
                return@launch
            }
            //文件大于600MB，不往下走
            if (FileUtil.getFileOrFilesSize(zipName, 3) > ZIP_LOG_MAX) {
                hideLoading()
                ToastHelper.showShort(getString(R.string.cloudLink_mine_logUploadFail_tolong))
                return@launch
            }

            hideLoading()
            LogUtil.i("zipName:$zipName")
            sendMailByIntent(File(zipName))
        }

    }

    /**
     * Source folder for the copy, inside the app's internal files directory.
     */
    val logDirectoryPath = "${LocContext.getContext().filesDir}/HWCloudLink/"
    var zipName = ""
    val ZIP_LOG_MAX = 600.0 //最大为600M

    /**
     * 打开系统可以发邮件的软件
     */
    internal fun sendMailByIntent(file: File) {

        val ss = "e视讯Log"
        val intent = Intent(Intent.ACTION_SEND)
        val uri: Uri
        // Above API 23 a content URI from FileProvider is used, with the authority packageName +
        // ".fileprovider". On API 23 and below, a plain file URI is passed instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            uri = FileProvider.getUriForFile(this, packageName + ".fileprovider", file)
        } else {
            uri = Uri.fromFile(file)
        }
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.putExtra(Intent.EXTRA_SUBJECT, ss)
        // NEW_TASK lets the chooser start as a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.type = "text/csv"
        startActivity(Intent.createChooser(intent, "粤视会(政企互通版)"))
    }

    /**
     * Flips the checkbox, the send row visibility and ConfigApp.logSwitch together. The current
     * checkbox state decides the direction.
     */
    private fun toggleSendErrorStatus() {
        if (findViewById<CheckBox>(R.id.checkErrorLog).isChecked) {
            findViewById<LinearLayout>(R.id.llSendError).visibility = View.GONE
            ConfigApp.logSwitch = false
            findViewById<CheckBox>(R.id.checkErrorLog).isChecked = false
            LogUtil.i("change enable fault Report cfg:[true->false].")
        } else {
            findViewById<LinearLayout>(R.id.llSendError).visibility = View.VISIBLE
            ConfigApp.logSwitch = true
            findViewById<CheckBox>(R.id.checkErrorLog).isChecked = true
            LogUtil.i("change enable fault Report cfg:[false->true].")
        }
    }
}
