/*
 * Function object returning ConfigApp.deptCode, read again on every invocation.
 */
package com.ixvovo.confmodule.actvity

import com.hw.baselibrary.utils.ConfigApp

internal object SelectPeopleDeptCodeProvider : () -> String {
    override fun invoke(): String = ConfigApp.deptCode
}
