/*
 * Base Application that stores itself in a global context and initialises the context and
 * encrypted-preferences helpers at startup.
 */
package com.hw.baselibrary.common

import android.app.Application
import android.content.Context
import com.hw.baselibrary.utils.LocContext
import com.hw.baselibrary.utils.sharedpreferences.EncryptedSPTool

open class BaseApp : Application() {
    override fun onCreate() {
        super.onCreate()
        // Set first, so code reading BaseApp.context during the init calls below finds it
        // assigned.
        context = this
        LocContext.init(this)
        EncryptedSPTool.init(this)
    }

    private fun initAppInjection() {
    }

    companion object {
        // 全局Context
        lateinit var context: Context
    }
}
