package com.ixvovo.confmodule.actvity

import com.hw.baselibrary.utils.ConfigApp

/**
 * Returns the SIP number held in ConfigApp, possibly null, whenever invoked.
 */
internal object SipNumberProvider : () -> String? {
    override fun invoke(): String? {
        return ConfigApp.sipNumber
    }
}
