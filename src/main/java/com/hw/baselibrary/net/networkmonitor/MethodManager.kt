/*
 * Mutable holder for a Class, a NetType and a reflected Method; the getters and setters only read
 * and replace these three fields.
 */
package com.hw.baselibrary.net.networkmonitor

import java.lang.reflect.Method

class MethodManager(private var type: Class<*>, private var netType: NetType, private var method: Method) {
    fun getType(): Class<*> {
        return type
    }

    fun setType(type: Class<*>) {
        this.type = type
    }

    fun getNetType(): NetType {
        return netType
    }

    fun setNetType(netType: NetType) {
        this.netType = netType
    }

    fun getMethod(): Method {
        return method
    }

    fun setMethod(method: Method) {
        this.method = method
    }
}
