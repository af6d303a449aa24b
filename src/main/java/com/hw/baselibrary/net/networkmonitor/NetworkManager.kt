/*
 * Tells registered objects about network changes through reflection. registerObserver stores each
 * public method that takes a single NetType, and on first use it registers one default-network
 * callback with the system. When a network appears or is lost, the callback moves to the main
 * thread, reads the current transport and passes it to every stored method. The observer map and
 * the registration flag have no locking.
 */
package com.hw.baselibrary.net.networkmonitor

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Handler
import android.os.Looper
import com.hw.baselibrary.utils.LocContext
import com.hw.baselibrary.utils.LogUtil

/**
 * 网络变化监听: 观察者中只有一个 NetType 参数的方法会在网络变化时(主线程)被调用
 */
object NetworkManager {
    /**
     * Keyed by observer instance, so registering the same object again replaces its method list.
     */
    private val observers = HashMap<Any, List<MethodManager>>()
    /**
     * Once set, it is never cleared, so the system callback is registered only once, even after
     * every observer is removed.
     */
    private var callbackRegistered = false
    private val mainHandler = Handler(Looper.getMainLooper())

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        // Posting moves both the type query and the observer calls onto the main looper. The .let
        // {} turns the Boolean returned by post into Unit for the override.
        override fun onAvailable(network: Network) = mainHandler.post { post(getNetType()) }.let { }
        override fun onLost(network: Network) = mainHandler.post { post(getNetType()) }.let { }
    }

    fun registerObserver(observer: Any) {
        if (!callbackRegistered) {
            connectivityManager().registerDefaultNetworkCallback(networkCallback)
            callbackRegistered = true
        }
        // Class.methods lists public methods only, inherited ones included. An observer with no
        // matching method is stored with an empty list.
        observers[observer] = observer.javaClass.methods
            .filter { it.parameterTypes.size == 1 && it.parameterTypes[0] == NetType::class.java }
            .map { MethodManager(NetType::class.java, NetType.AUTO, it) }
    }

    fun unRegisterObserver(observer: Any) {
        observers.remove(observer)
    }

    fun getNetType(): NetType {
        val cm = connectivityManager()
        // No active network, or no capabilities for it, is reported as NONE.
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return NetType.NONE
        // The order of checks decides mixed transports: a network that has both Wi-Fi and cellular
        // reports WIFI.
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> NetType.WIFI
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> NetType.ETHERNET
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> NetType.MOBILE
            else -> NetType.AUTO
        }
    }

    private fun connectivityManager() =
        LocContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    private fun post(netType: NetType) {
        // Iterating a copy lets an observer unregister itself or others during the call without a
        // ConcurrentModificationException.
        for ((observer, methods) in observers.toList()) {
            for (methodManager in methods) {
                try {
                    // An observer that throws is logged and skipped, and the rest still get the
                    // type.
                    methodManager.getMethod().invoke(observer, netType)
                } catch (e: Exception) {
                    LogUtil.e("NetworkManager", "invoke:${e.message}")
                }
            }
        }
    }
}
