/*
 * Exposes call and media switches as properties backed by EncryptedSPTool, reading and writing
 * storage on every access with no caching. Mic and camera default off and are shared, while
 * vibration and ringing default on.
 */
package com.ixvovo.confmodule.common

import com.hw.baselibrary.utils.ConfigApp
import com.hw.baselibrary.utils.sharedpreferences.EncryptedSPTool

object ConfConfigure {
    var enabledMic: Boolean
        get() = EncryptedSPTool.getBoolean("ENABLED_MIC", false)
        set(value) {
            EncryptedSPTool.putBoolean("ENABLED_MIC", value)
        }

    var enabledCamera: Boolean
        get() = EncryptedSPTool.getBoolean("ENABLED_CAMERA", false)
        set(value) {
            EncryptedSPTool.putBoolean("ENABLED_CAMERA", value)
        }

    /**
     * The key is the login id plus a suffix, so each ConfigApp.userLoginId has its own setting.
     */
    var enabledVibrator: Boolean
        get() = EncryptedSPTool.getBoolean(ConfigApp.userLoginId + "is_vibration", true)
        set(value) {
            EncryptedSPTool.putBoolean(ConfigApp.userLoginId + "is_vibration", value)
        }

    var enabledReceivingRing: Boolean
        get() = EncryptedSPTool.getBoolean(ConfigApp.userLoginId + "is_receiving_ring", true)
        set(value) {
            EncryptedSPTool.putBoolean(ConfigApp.userLoginId + "is_receiving_ring", value)
        }

}
