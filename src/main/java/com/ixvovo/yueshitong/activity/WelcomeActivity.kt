/*
 * Launch screen that, on the first run, holds the user on a consent dialog and otherwise goes
 * straight on. Both paths end in checkPermission, which starts a 100 ms main-thread timer. When
 * the timer fires, it sets up the Huawei login helper, crash recovery and crash reporting, clears
 * the first-run flag, opens AnonymousJoinConfActivity and finishes. The timer's Disposable is the
 * only state kept between calls, and onDestroy disposes it so the callback cannot start the next
 * screen after this activity is gone. Permission results routed through EasyPermissions are only
 * logged.
 */
package com.ixvovo.yueshitong.activity

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.hw.baselibrary.net.Urls
import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.LogUtil
import com.tencent.bugly.crashreport.CrashReport
import com.ixvovo.confmodule.actvity.AnonymousJoinConfActivity
import com.ixvovo.confmodule.inter.HuaweiLoginImp
import com.ixvovo.confmodule.util.AfterPermissionGranted
import com.ixvovo.confmodule.util.EasyPermissions
import com.ixvovo.yueshitong.R
import com.ixvovo.yueshitong.dialog.FirstEnterDialog
import com.zxy.recovery.core.Recovery
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

private const val REQUEST_CODE_STORAGE_PERMISSION = 123

class WelcomeActivity : AppCompatActivity(), EasyPermissions.PermissionCallback {
    /**
     * Null before the timer is created and again after disTimerSubscribe disposes it.
     */
    private var timerSubscribe: Disposable? = null
    /**
     * Built on first use, so later launches that skip the consent dialog never create it.
     */
    private val tipsTwoDialog: FirstEnterDialog by lazy { FirstEnterDialog(this) }
    override fun onCreate(savedInstanceState: Bundle?) {
        // The fullscreen flag is added before the content view is attached, so the first frame is
        // already fullscreen.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        // When the activity is launched into a task it does not root, it closes at once, so a
        // running app is brought forward instead of repeating the launch flow.
        if (!isTaskRoot) {
            finish()
            return
        }
        setContentView(R.layout.activity_welcome)
        // On the first run nothing goes on until the dialog's confirm button is pressed, and the
        // dialog clears firstEnter before it calls back.
        if (ConfigApp.firstEnter) {
            showTipsTwoDialog(object : FirstEnterDialog.onConfirmClickListener {
                override fun comfirmClick() {
                    checkPermission()
                }
            })
        } else {
            checkPermission()
            // A saved base URL replaces the default only on later runs, and the first-run path
            // leaves Urls.BASE_URL as it is.
            if (ConfigApp.baseUrl.isNotEmpty()) {
                Urls.BASE_URL = ConfigApp.baseUrl
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disTimerSubscribe()
    }

    /**
     * Assigning a new timer does not dispose an earlier one, so this is meant to run once per
     * activity instance.
     */
    private fun createTimerSubscribe() {
        timerSubscribe = Observable.timer(100, TimeUnit.MILLISECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Runs on the main thread after the delay, and the SDK and crash handlers are set
                // up before the next screen starts.
                HuaweiLoginImp.getInstance().initHuawei(application, "")
                initCrashHandler()
                HuaweiLoginImp.getInstance().savePhoneInfo()
                CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
                // Cleared here as well as in the dialog, so the consent dialog is skipped on every
                // later launch.
                ConfigApp.firstEnter = false
                // A join link that started the process is handed on with the screen (see
                // AnonymousJoinConfActivity.checkIntentData).
                startActivity(Intent(this, AnonymousJoinConfActivity::class.java).setData(intent.data))
                // Finishing removes the welcome screen from the back stack, so Back does not
                // return to it.
                this.finish()
            }
    }

    /**
     * Does nothing when no timer was created or it is already disposed; otherwise it disposes the
     * timer and clears the field.
     */
    private fun disTimerSubscribe() {
        if (timerSubscribe != null && !timerSubscribe!!.isDisposed) {
            timerSubscribe!!.dispose()
            timerSubscribe = null
        }
    }

    /**
     * Sets up the recovery library to restore the activity stack after a crash, with this welcome
     * screen as the page to fall back to.
     */
    private fun initCrashHandler() {
        Recovery.getInstance()
            .debug(true)
            .recoverInBackground(false)
            .recoverStack(true)
            .mainPage(WelcomeActivity::class.java)
            .recoverEnabled(true)
            .silent(false, Recovery.SilentMode.RECOVER_ACTIVITY_STACK)
            .init(this)
    }


    private fun checkPermission() {
        createTimerSubscribe()
    }

    /**
     * The listener is set after show, which still works because the dialog reads it only when
     * confirm is clicked. Back and outside taps are turned off, so confirm is the only way to
     * close it.
     */
    fun showTipsTwoDialog(confirmClickListener: FirstEnterDialog.onConfirmClickListener) {
        tipsTwoDialog.show()
        tipsTwoDialog.setCanceledOnTouchOutside(false)
        tipsTwoDialog.setCancelable(false)
        tipsTwoDialog.confirmClickListener = confirmClickListener
    }


    /**
     * Tied to REQUEST_CODE_STORAGE_PERMISSION, it starts the timer only when both storage
     * permissions are held and otherwise only logs.
     */
    @AfterPermissionGranted(REQUEST_CODE_STORAGE_PERMISSION)
    private fun onClickRequestPermissionCameraButton() {
        if (hasStoragePermission()) {
            // Have permission, do the thing!
            LogUtil.i( "hasCameraPermission,获取到权限")
            createTimerSubscribe()
        } else {
            LogUtil.i( "onClickRequestPermissionCameraButton")
        }
    }

    private fun hasStoragePermission(): Boolean {
        // True only when both read and write external storage are granted.
        return EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /**
     * Results go to the superclass first and then to EasyPermissions, which reports them through
     * the two callbacks below with this activity as the receiver.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>) {
        LogUtil.i("onPermissionsGranted,log_permissions_granted,requestCode:$requestCode,perms:$perms")
    }

    override fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>) {
        LogUtil.i("onPermissionsDenied,log_permissions_denied,requestCode:$requestCode,perms:$perms")
    }
}
