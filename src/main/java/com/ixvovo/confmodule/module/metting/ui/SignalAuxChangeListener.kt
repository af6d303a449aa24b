/*
 * Fixed IAuxChangeListener that describes an audio-only state: isAudio returns true, while isAux
 * and isSvc return false on every call.
 */
package com.ixvovo.confmodule.module.metting.ui

import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.IMeetingSignalController

class SignalAuxChangeListener : IMeetingSignalController.IAuxChangeListener{
    override fun isAudio(): Boolean {
        return true
    }

    override fun isAux(): Boolean {
        return false
    }

    override fun isSvc(): Boolean {
        return false
    }
}
