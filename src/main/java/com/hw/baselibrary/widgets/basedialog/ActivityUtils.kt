/*
 * Decides whether a context belongs to a live activity by peeling ContextWrapper layers until an
 * Activity or a non-wrapper context is reached.
 */
package com.hw.baselibrary.widgets.basedialog

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

object ActivityUtils {

    /**
     * context (或其包装的) Activity 是否还未结束
     */
    fun isActivityAlive(context: Context?): Boolean {
        var ctx = context
        while (ctx is ContextWrapper && ctx !is Activity) {
            ctx = ctx.baseContext
        }
        // Null, the application context or any other non-activity base yields false.
        val activity = ctx as? Activity ?: return false
        return !activity.isFinishing && !activity.isDestroyed
    }
}
