/*
 * Chooses the call audio route and applies it through the terminal SDK's call manager, and reads
 * the current route back from CallMgr. Every route setter ends in setAudioRoute, which hands the
 * route to TsdkManager's callManager and reports whether an SDK instance was present. setRoute is
 * the main entry point: it either reapplies the user's saved route or picks one from headset and
 * video state through headSetStateChange. A lazily created singleton holds shared state such as
 * isvideo and userSettingAudioRoute, and the saved route must be assigned before setRoute is
 * called with hasSetting true.
 */
package com.ixtanex.cloundlink.manager

import com.huawei.ecterminalsdk.base.TsdkMobileAuidoRoute
import com.huawei.ecterminalsdk.models.TsdkManager
import com.hw.baselibrary.utils.LogUtil
import com.ixvovo.confmodule.manager.metting.CallMgr

open class SwitchAudioRouteManager {

    var isSettingAudioRoute = false

    var isvideo = false

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException, and setRoute
     * reads it whenever hasSetting is true.
     */
    lateinit var userSettingAudioRoute: TsdkMobileAuidoRoute

    var wiredHeadset = false
    var bluetoothHeadset = false
    var lastAudioRoute: TsdkMobileAuidoRoute = TsdkMobileAuidoRoute.TSDK_E_MOBILE_AUDIO_ROUTE_DEFAULT
    // 呼叫前的路由
    private val beforeCallingAudioRoute = TsdkMobileAuidoRoute.TSDK_E_MOBILE_AUDIO_ROUTE_LOUDSPEAKER
    // 语音的路由
    private val voiceAudioRoute = TsdkMobileAuidoRoute.TSDK_E_MOBILE_AUDIO_ROUTE_DEFAULT
    // 视频的路由
    private val videoAudioRoute = TsdkMobileAuidoRoute.TSDK_E_MOBILE_AUDIO_ROUTE_LOUDSPEAKER

    //是否是来电
    var callComing = true

    // 是否连接耳机
    var headsetPlug = wiredHeadset or bluetoothHeadset

    companion object {
        /**
         * SYNCHRONIZED lazy initialisation creates only one shared instance, even when several
         * threads call getInstance for the first time at once.
         */
        private val sInstance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED, initializer = { SwitchAudioRouteManager() })

        fun getInstance(): SwitchAudioRouteManager = sInstance
    }


    fun settingBeforeCallingAudioRoute(): Boolean {
        return setAudioRoute(beforeCallingAudioRoute)
    }

    @Deprecated("this function is deprecated! pls use setRoute().")
    fun setVoiceAudioRoute() {
        setAudioRoute(voiceAudioRoute)
    }

    @Deprecated(
        "this function is deprecated! pls use setRoute().",
        level = DeprecationLevel.WARNING, replaceWith = ReplaceWith("setRoute()")
    )
    fun setVideoAudioRoute() {
        setAudioRoute(videoAudioRoute)
    }


    /**
     * 设置声音路由
     *
     * @param headsetState 是否接入音频设备，true为是，false为否
     * @param isVideo 是否接入视频
     * @param hasSetting 是否使用用户设置的声音路由
     */
    fun setRoute(headsetState: Boolean, isVideo: Boolean, hasSetting: Boolean): Boolean {
        return if (hasSetting)
            // Both the saved route and the setter are taken from the shared singleton, not from
            // the receiver, so a separately constructed instance still acts on the singleton's
            // userSettingAudioRoute.
            getInstance().setAudioRoute(getInstance().userSettingAudioRoute)
        else
            headSetStateChange(headsetState, isVideo)
    }

    /**
     * 设置声音路由
     *
     * @param headsetState 是否接入音频设备，true为是，false为否
     * @param isVideo 是否接入视频
     */
    private fun headSetStateChange(headsetState: Boolean, isVideo: Boolean): Boolean {
        isvideo = isVideo
        // With a headset the route is voiceAudioRoute (DEFAULT); without one it is LOUDSPEAKER.
        // For example, setRoute(false, false, false) reaches this point and returns the result of
        // setAudioRoute(LOUDSPEAKER).
        return if (headsetState) {
            // true：耳机
            setAudioRoute(voiceAudioRoute)
        } else {
            // false：扬声器
            if (isVideo) {
                setAudioRoute(videoAudioRoute)
            } else {
                setAudioRoute(videoAudioRoute)
            }
        }
    }

    /**
     * 获取声音路由
     *
     * @return 当前声音路由
     */
    fun getAudioRoute(): TsdkMobileAuidoRoute {
        // Maps CallMgr's integer route code onto the SDK enum. For example, 2 gives BLUETOOTH and
        // 4 gives HEADSET, while any unlisted code such as 7 falls back to DEFAULT.
        return when (CallMgr.getInstance().currentAudioRoute) {
            0 -> {
                TsdkMobileAuidoRoute.TSDK_E_MOBILE_AUDIO_ROUTE_DEFAULT
            }
            1 -> {
                TsdkMobileAuidoRoute.TSDK_E_MOBILE_AUDIO_ROUTE_LOUDSPEAKER
            }
            2 -> {
                TsdkMobileAuidoRoute.TSDK_E_MOBILE_AUDIO_ROUTE_BLUETOOTH
            }
            3 -> {
                TsdkMobileAuidoRoute.TSDK_E_MOBILE_AUDIO_ROUTE_EARPIECE
            }
            4 -> {
                TsdkMobileAuidoRoute.TSDK_E_MOBILE_AUDIO_ROUTE_HEADSET
            }
            else -> {
                TsdkMobileAuidoRoute.TSDK_E_MOBILE_AUDIO_ROUTE_DEFAULT
            }
        }
    }

    /**
     * 切换声音路由
     *
     * @param audioRoute 要切换到的声音路由
     */
    @Deprecated(
        "this function is deprecated! pls use setRoute().",
        level = DeprecationLevel.WARNING, replaceWith = ReplaceWith("setRoute()")
    )
    fun switchAudioRoute(audioRoute: TsdkMobileAuidoRoute) {
        // Only LOUDSPEAKER is kept as it is; any other requested route, such as BLUETOOTH or
        // HEADSET, is applied as DEFAULT.
        if (audioRoute == TsdkMobileAuidoRoute.TSDK_E_MOBILE_AUDIO_ROUTE_LOUDSPEAKER) {
            setAudioRoute(TsdkMobileAuidoRoute.TSDK_E_MOBILE_AUDIO_ROUTE_LOUDSPEAKER)
        } else {
            setAudioRoute(TsdkMobileAuidoRoute.TSDK_E_MOBILE_AUDIO_ROUTE_DEFAULT)
        }
    }

    /**
     * 设置声音路由
     *
     * @param audioSwitch 要设置成的声音路由
     */
    fun setAudioRoute(audioSwitch: TsdkMobileAuidoRoute): Boolean {
        LogUtil.d("SwitchAudioRouteManager setAudioRoute = $audioSwitch")
        // A true result means only that a TsdkManager instance existed when the route was handed
        // to setMobileAudioRoute. That call's own outcome is not checked, and the success line is
        // logged before the call is made.
        if (TsdkManager.getInstance() != null) {
            LogUtil.d("切换声音路由成功+$audioSwitch")
            TsdkManager.getInstance().callManager.setMobileAudioRoute(audioSwitch)
            return true
        } else {
            LogUtil.d("切换声音路由失败")
            return false
        }
    }
}
