/*
 * Handles power and lifecycle settings for this app. It checks for exemption from battery
 * optimization, opens the system prompt that grants it, and tells whether the process is in the
 * foreground.
 */
package com.hw.baselibrary.utils.rom

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import com.hw.baselibrary.utils.LocContext
import com.hw.baselibrary.utils.LogUtil

/**
 * 系统设置相关
 */
object SystemUtil {

    /**
     * 应用是否已在电池优化白名单中
     */
    fun isIgnoringBatteryOptimizations(): Boolean {
        val context = LocContext.getContext()
        val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        return pm.isIgnoringBatteryOptimizations(context.packageName)
    }

    /**
     * 打开"忽略电池优化"的系统申请
     */
    fun requestIgnoreBatteryOptimizations() {
        val context = LocContext.getContext()
        try {
            val intent = Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)
            // The package: URI names this app in the system prompt; NEW_TASK is required because
            // the application context is not an activity.
            intent.data = Uri.parse("package:" + context.packageName)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } catch (e: Exception) {
            LogUtil.e("requestIgnoreBatteryOptimizations:${e.message}")
        }
    }

    /**
     * The answer comes from the process-wide lifecycle: true while any activity is at least
     * STARTED.
     */
    fun isRunningForeground(context: Context): Boolean =
        ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
}
