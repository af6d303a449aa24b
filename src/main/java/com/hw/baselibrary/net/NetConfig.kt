/*
 * Persists the outer-network flag through EncryptedSPTool rather than holding it in memory.
 */
package com.hw.baselibrary.net

import com.hw.baselibrary.utils.sharedpreferences.EncryptedSPTool

object NetConfig {
    /**
     * Each read goes to storage and yields false until a value is stored.
     */
    var isOuterNet: Boolean
        get() = EncryptedSPTool.getBoolean(IS_OUTER_NET, false)
        set(value) = EncryptedSPTool.putBoolean(IS_OUTER_NET, value)

    const val IS_OUTER_NET = "isOuterNet"
}
