/*
 * Runs as a foreground service that keeps a call-related audio receiver registered for as long as
 * the service lives. onCreate and every onStartCommand show the foreground notification. The first
 * start command registers the AudioDeviceAndroid receiver for headset, Bluetooth and SCO
 * broadcasts, and onDestroy unregisters it. Clients that bind receive a binder that returns this
 * service instance.
 */
package com.ixvovo.confmodule.service

import android.app.Service
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.IBinder
import com.huawei.AudioDeviceAndroid
import com.hw.baselibrary.utils.LogUtil
import com.hw.baselibrary.utils.UIUtil
import com.hw.baselibrary.utils.sharedpreferences.EncryptedSPTool
import com.ixvovo.confmodule.manager.CloudLinkNotifyManager
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import kotlin.LazyThreadSafetyMode

class CloudLinkService:Service() {

    /**
     * Guards against registering the receiver twice, since onStartCommand runs on every start;
     * onDestroy checks it because unregisterReceiver throws IllegalArgumentException for a
     * receiver that is not registered.
     */
    private var hadRegister = false
    private val audioDeviceAndroid by lazy { AudioDeviceAndroid() }
    private val mNotifyManager by lazy { CloudLinkNotifyManager(this) }

    companion object{

        val serviceProxy by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { CloudLinkService() }
    }


    override fun onCreate() {
        LogUtil.zzz("CloudLinkService onCreate: ")
        hadRegister = false
        super.onCreate()
        mNotifyManager.startForegroundNotification()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        LogUtil.zzz("CloudLinkService onStartCommand: ")
        if (!hadRegister) {
            registerAudioDeviceAndroid()
        }
        // Nonzero flags (START_FLAG_REDELIVERY or START_FLAG_RETRY) mean the system is restarting
        // the service after its process died.
        if (flags>0){
            LogUtil.zzz("onStartCommand: 应用异常退出 Service重启")
        }
        mNotifyManager.startForegroundNotification()
        // If the process is killed, the system restarts the service and redelivers the last
        // intent.
        return START_REDELIVER_INTENT
    }

    /**
     * Runs when the app's task is swiped away. It ends any current call, and endCall is null when
     * there is no call. It then removes the stored id key that matches the service version UIUtil
     * reports.
     */
    override fun onTaskRemoved(rootIntent: Intent?) {
        val meetingController = MeetingController.getInstance()
        val endCall = meetingController.call?.endCall()

        if (UIUtil.isService3()){
            EncryptedSPTool.remove("is_vmr_3.0_id")
        }else{
            EncryptedSPTool.remove("is_vmr_2.0_id")
        }
        LogUtil.zzz("TAG", "onTaskRemoved: $endCall")

        super.onTaskRemoved(rootIntent)
    }

    override fun onDestroy() {
        LogUtil.zzz("CloudLinkService onDestroy: ")
        mNotifyManager.stopForegroundNotification()
        if (hadRegister) {
            unRegisterAudioDeviceAndroid()
        }
        super.onDestroy()
    }

    /**
     * Lets bound clients in the same process call the service directly.
     */
    open inner class CloudLinkBinder : Binder() {
        open fun getService() = this@CloudLinkService
    }

    override fun onBind(intent: Intent?): IBinder {
        LogUtil.zzz("CloudLinkService onBind: ")
        return CloudLinkBinder()
    }

    override fun onUnbind(intent: Intent?): Boolean {
        LogUtil.zzz("CloudLinkService onUnbind: ")
        return super.onUnbind(intent)
    }



    private fun registerAudioDeviceAndroid() {
        LogUtil.zzz("registerAudioDeviceAndroid: ${this.packageName}")
        val intentFilter = IntentFilter()
        intentFilter.addAction("android.media.SCO_AUDIO_STATE_CHANGED")
        intentFilter.addAction("android.bluetooth.headset.action.STATE_CHANGED")
        intentFilter.addAction("android.media.AUDIO_BECOMING_NOISY")
        intentFilter.addAction("android.intent.action.HEADSET_PLUG")
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED")
        intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED")
        intentFilter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED")
        intentFilter.addAction("android.media.SCO_AUDIO_STATE_CHANGED")
        intentFilter.addAction("android.media.ACTION_SCO_AUDIO_STATE_UPDATED")
        registerReceiver(audioDeviceAndroid, intentFilter)
        // Set only after registerReceiver returns, so a failed registration is not later
        // unregistered.
        hadRegister = true
    }

    private fun unRegisterAudioDeviceAndroid() {
        LogUtil.zzz("unRegisterAudioDeviceAndroid: ")
        unregisterReceiver(audioDeviceAndroid)
        hadRegister = false
    }


}
