/*
 * hasPermissions and getDeniedPermissions read the current grants. requestPermissions asks the
 * system, first through a rationale dialog when any permission wants one. The grant results are
 * handed to onRequestPermissionsResult, which splits them into granted and denied lists for each
 * receiver. Only when nothing was denied does it reflectively run that receiver's annotated
 * methods whose value matches the request code.
 */
package com.ixvovo.confmodule.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.ixvovo.confmodule.R

/**
 * Runtime permissions: check, request (with a rationale when the system asks for one), route
 * the results to PermissionCallback, and run the @AfterPermissionGranted method of the request
 * once everything was granted.
 */
object EasyPermissions {

    interface PermissionCallback {
        fun onPermissionsGranted(requestCode: Int, perms: MutableList<String>)

        fun onPermissionsDenied(requestCode: Int, perms: MutableList<String>)
    }

    fun hasPermissions(context: Context, vararg perms: String): Boolean {
        // This is true for an empty perms list.
        return perms.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }
    }

    fun getDeniedPermissions(context: Context, vararg perms: String): List<String> {
        return perms.filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
    }

    /**
     * A denied permission whose rationale the system no longer shows was denied with
     * "don't ask again" (or has never been asked for).
     */
    fun somePermissionPermanentlyDenied(activity: Activity, perms: List<String>): Boolean {
        return perms.any {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED &&
                    !ActivityCompat.shouldShowRequestPermissionRationale(activity, it)
        }
    }

    fun requestPermissions(activity: Activity, rationale: String, requestCode: Int, vararg perms: String) {
        // If any permission wants a rationale, the whole request waits for the dialog. OK requests
        // all perms. Cancel reports all of them as denied, and only when the activity implements
        // PermissionCallback.
        if (perms.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) }) {
            AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    ActivityCompat.requestPermissions(activity, arrayOf(*perms), requestCode)
                }
                .setNegativeButton(android.R.string.cancel) { _, _ ->
                    (activity as? PermissionCallback)?.onPermissionsDenied(requestCode, perms.toMutableList())
                }
                .show()
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(*perms), requestCode)
        }
    }

    /**
     * Explains why the permission is needed and offers to open the app's system settings.
     */
    fun showSettingsPermissionsDialog(activity: Activity, rationale: String, requestCode: Int) {
        AlertDialog.Builder(activity)
            .setMessage(rationale)
            .setPositiveButton(R.string.core_go_setting) { _, _ ->
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The package: URI opens this app's own details page, and the result returns to
                // the activity's onActivityResult under requestCode.
                intent.data = Uri.fromParts("package", activity.packageName, null)
                activity.startActivityForResult(intent, requestCode)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
        vararg receivers: Any
    ) {
        val granted = ArrayList<String>()
        val denied = ArrayList<String>()
        permissions.forEachIndexed { index, perm ->
            if (grantResults.getOrNull(index) == PackageManager.PERMISSION_GRANTED) granted.add(perm) else denied.add(perm)
        }
        for (receiver in receivers) {
            if (receiver is PermissionCallback) {
                if (granted.isNotEmpty()) receiver.onPermissionsGranted(requestCode, granted)
                if (denied.isNotEmpty()) receiver.onPermissionsDenied(requestCode, denied)
            }
            // The annotated methods run for any receiver, whether or not it is a
            // PermissionCallback. For example, [CAMERA, RECORD_AUDIO] with [granted, denied] calls
            // onPermissionsGranted([CAMERA]) and onPermissionsDenied([RECORD_AUDIO]), and runs
            // nothing annotated.
            if (granted.isNotEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode)
            }
        }
    }

    private fun runAnnotatedMethods(receiver: Any, requestCode: Int) {
        var clazz: Class<*>? = receiver.javaClass
        // Walks up to Object so that methods declared in superclasses are found too;
        // declaredMethods includes private ones.
        while (clazz != null && clazz != Any::class.java) {
            for (method in clazz.declaredMethods) {
                val annotation = method.getAnnotation(AfterPermissionGranted::class.java)
                // Methods that take parameters are skipped without notice.
                if (annotation != null && annotation.value == requestCode && method.parameterTypes.isEmpty()) {
                    // This allows private methods to be invoked; an exception from invoke reaches
                    // the caller of onRequestPermissionsResult.
                    method.isAccessible = true
                    method.invoke(receiver)
                }
            }
            clazz = clazz.superclass
        }
    }
}
