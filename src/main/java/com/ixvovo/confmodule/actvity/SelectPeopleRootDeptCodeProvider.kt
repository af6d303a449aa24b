/*
 * Function object returning ConfigApp.rootDeptCode, read again on every invocation.
 */
package com.ixvovo.confmodule.actvity

import com.hw.baselibrary.utils.ConfigApp

internal object SelectPeopleRootDeptCodeProvider : () -> String {
    override fun invoke(): String = ConfigApp.rootDeptCode
}
