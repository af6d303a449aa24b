/*
 * Reads this app's own version code and version name from the package manager, returning 0 or an
 * empty string when the package lookup fails.
 */
package com.hw.baselibrary.utils

import android.content.pm.PackageManager

/**
 * 应用版本
 */
object VersionUtils {

    @Suppress("DEPRECATION")
    fun getVerCode(): Int = try {
        val context = LocContext.getContext()
        // versionCode is the deprecated int form, hence the suppression on this method.
        context.packageManager.getPackageInfo(context.packageName, 0).versionCode
    } catch (e: PackageManager.NameNotFoundException) {
        LogUtil.e("Progress get an NameNotFoundException.")
        0
    }

    fun getVerName(): String = try {
        val context = LocContext.getContext()
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        LogUtil.e("Progress get an NameNotFoundException.")
        ""
    }
}
