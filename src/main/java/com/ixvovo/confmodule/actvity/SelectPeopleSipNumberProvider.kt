/*
 * Function object returning ConfigApp.sipNumber, read again on every invocation.
 */
package com.ixvovo.confmodule.actvity

import com.hw.baselibrary.utils.ConfigApp

internal object SelectPeopleSipNumberProvider : () -> String {
    override fun invoke(): String = ConfigApp.sipNumber
}
