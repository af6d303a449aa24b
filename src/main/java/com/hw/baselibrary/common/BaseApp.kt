package com.hw.baselibrary.common

import android.app.Application
import android.content.Context

open class BaseApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // Assigned in onCreate, so reading context earlier throws
        // UninitializedPropertyAccessException.
        context = this
    }

    private fun initAppInjection() {
    }

    companion object {
        // 全局Context
        lateinit var context: Context
    }
}
