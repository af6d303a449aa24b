/*
 * Ties registration of one LocalBroadcastReceiver for a fixed set of broadcast names to the
 * lifecycle that this observer is added to. The isCreateAndDestroy flag picks one pair of events:
 * when true, register on create and unregister on destroy; when false, register on start and
 * unregister on stop. Each handler checks the flag itself, so only one pair ever acts. The flag is
 * mutable, so changing it between the register and unregister events leaves the receiver without a
 * matching unregister, or unregisters a receiver that was never registered.
 */
package com.ixvovo.confmodule.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.hw.baselibrary.utils.LogUtil
import com.ixvovo.confmodule.receiver.LocalBroadcast
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver

/**
 * 本地广播 生命周期感应者
 */
class BroadcastLifecycle(
    val broadcastNames: Array<String>,
    val localBroadcastReceiver: LocalBroadcastReceiver,
    var isCreateAndDestroy: Boolean = true
) : LifecycleObserver {

    /**Fragment/Activity Create 时注册监听*/
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun registerAddAttendBroadcast() {
        // Create/destroy mode keeps the receiver active for the whole life of the owner, including
        // while it is stopped.
        if (isCreateAndDestroy) {
            LogUtil.d("registerAddAttendBroadcast:${broadcastNames.joinToString(",")}")
            LocalBroadcast.getInstance().registerBroadcast(localBroadcastReceiver, broadcastNames)
        }
    }

    /**Fragment/Activity Destroy 时反注册监听*/
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun unRegisterAddAttendBroadcast() {
        if (isCreateAndDestroy) {
            LogUtil.d("unRegisterAddAttendBroadcast:${broadcastNames.joinToString(",")}")
            LocalBroadcast.getInstance().unRegisterBroadcast(localBroadcastReceiver, broadcastNames)
        }
    }

    /**Fragment/Activity Start 时注册监听*/
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun onStartRegisterAddAttendBroadcast() {
        // Start/stop mode receives broadcasts only while the owner is started and unregisters when
        // it stops.
        if (!isCreateAndDestroy) {
            LogUtil.d("onStartRegisterAddAttendBroadcast:${broadcastNames.joinToString(",")}")
            LocalBroadcast.getInstance().registerBroadcast(localBroadcastReceiver, broadcastNames)
        }
    }

    /**Activity Stop 时反注册监听*/
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun onStopUnRegisterAddAttendBroadcast() {
        if (!isCreateAndDestroy) {
            LogUtil.d("onStopUnRegisterAddAttendBroadcast:${broadcastNames.joinToString(",")}")
            // Uses the same receiver and names as the start handler so that LocalBroadcast can
            // match and remove the earlier registration.
            LocalBroadcast.getInstance().unRegisterBroadcast(localBroadcastReceiver, broadcastNames)
        }
    }
}
