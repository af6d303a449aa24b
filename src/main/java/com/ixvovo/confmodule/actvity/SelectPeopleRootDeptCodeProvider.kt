package com.ixvovo.confmodule.actvity

import com.hw.baselibrary.utils.ConfigApp

/**
 * Reads ConfigApp.rootDeptCode at every call instead of keeping a copy.
 */
private object SelectPeopleRootDeptCodeProvider : () -> String {
    override fun invoke(): String = ConfigApp.rootDeptCode
}
