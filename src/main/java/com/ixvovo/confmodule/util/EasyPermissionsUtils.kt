/*
 * Checks, with the context from LocContext, whether the given permissions are granted, and holds a
 * request code for asking for them.
 */
package com.ixvovo.confmodule.util

import com.hw.baselibrary.utils.LocContext

/**
 * @desc: 权限限定
 */
object EasyPermissionsUtils {

    const val REQUEST_CODE_VIDEO_CONF_PERMISSION = 111

    /**
     * 判断权限是否开启
     */
    fun hasPermission(vararg perms: String): Boolean {
        return EasyPermissions.hasPermissions(
            LocContext.getContext(), *perms
        )
    }
}
