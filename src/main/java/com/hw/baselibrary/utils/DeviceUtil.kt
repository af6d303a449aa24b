/*
 * Reads the device model, and the MAC address of the first network interface that reports a
 * non-empty hardware address. An empty string is returned when no address is found or the lookup
 * throws.
 */
package com.hw.baselibrary.utils

import android.os.Build
import java.net.NetworkInterface

/**
 * 设备信息
 */
object DeviceUtil {

    fun getSystemModel(): String = Build.MODEL ?: ""

    /**
     * 第一个有硬件地址的网卡的 MAC, 取不到时返回空串
     */
    fun getMacAddress(): String {
        try {
            // Interfaces are tried in the order the platform lists them, and a null enumeration
            // counts as none.
            for (networkInterface in NetworkInterface.getNetworkInterfaces()?.toList() ?: emptyList()) {
                val mac = networkInterface.hardwareAddress ?: continue
                if (mac.isEmpty()) continue
                // Each byte becomes two upper-case hex digits, and the pairs are joined by colons.
                return mac.joinToString(":") { String.format("%02X", it) }
            }
        } catch (e: Exception) {
            LogUtil.e("getMacAddress:${e.message}")
        }
        return ""
    }
}
