package com.hw.baselibrary.net

object NetConfig {
    var isOuterNet: Boolean
        get() {
            return false
        }
        set(value) {
        }

    const val IS_OUTER_NET = "isOuterNet"
}
