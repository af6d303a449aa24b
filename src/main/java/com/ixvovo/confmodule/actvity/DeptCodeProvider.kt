/*
 * Returns the department code held in ConfigApp, possibly null, when invoked.
 */
package com.ixvovo.confmodule.actvity

import com.hw.baselibrary.utils.ConfigApp

internal object DeptCodeProvider : () -> String? {
    override fun invoke(): String? {
        return ConfigApp.deptCode
    }
}
