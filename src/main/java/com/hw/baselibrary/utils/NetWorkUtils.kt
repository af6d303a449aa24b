/*
 * Answers two network questions from live system state on each call: whether the active network
 * runs over Wi-Fi, and the first usable local address of the requested IP family. Nothing is kept
 * between calls.
 */
package com.hw.baselibrary.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.net.Inet4Address
import java.net.NetworkInterface

/**
 * 网络工具类
 */
object NetWorkUtils {

    fun isWifiConnected(): Boolean {
        val cm = LocContext.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network, or no capabilities reported for it, the result is false rather
        // than an exception.
        val capabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    /**
     * 本机第一个非回环地址, 没有时返回空串
     */
    fun getIPAddress(useIPv4: Boolean): String {
        try {
            // A null interface enumeration is treated as no interfaces, so the loops are skipped
            // and the empty string is returned.
            for (networkInterface in NetworkInterface.getNetworkInterfaces()?.toList() ?: emptyList()) {
                // Interfaces that are down or loopback are skipped; the first matching address in
                // enumeration order wins.
                if (!networkInterface.isUp || networkInterface.isLoopback) continue
                for (address in networkInterface.inetAddresses.toList()) {
                    if (address.isLoopbackAddress) continue
                    val isIPv4 = address is Inet4Address
                    if (useIPv4 && isIPv4) return address.hostAddress ?: ""
                    // IPv6 literals can carry a zone suffix, so "fe80::1%wlan0" is returned as
                    // "fe80::1".
                    if (!useIPv4 && !isIPv4) return (address.hostAddress ?: "").substringBefore('%')
                }
            }
        } catch (e: Exception) {
            LogUtil.e("getIPAddress:${e.message}")
        }
        return ""
    }
}
