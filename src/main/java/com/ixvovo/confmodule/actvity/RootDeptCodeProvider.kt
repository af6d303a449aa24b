/*
 * Returns ConfigApp's root department code, possibly null, each time it is invoked.
 */
package com.ixvovo.confmodule.actvity

import com.hw.baselibrary.utils.ConfigApp

internal object RootDeptCodeProvider : () -> String? {
    override fun invoke(): String? {
        return ConfigApp.rootDeptCode
    }
}
