/*
 * Posts and cancels system notifications on one shared channel. notify registers the channel on
 * Android 8.0 and later, lets the caller fill a fresh builder through Func1, then posts the result
 * under the caller's id, which cancel later removes.
 */
package com.hw.baselibrary.utils

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat

/**
 * 通知栏
 */
object NotificationUtils {
    private const val CHANNEL_ID = "app_notification"

    interface Func1<R, P> {
        fun call(p: P): R
    }

    private fun manager(): NotificationManager =
        LocContext.getContext().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * 由 func 填写通知内容后发出
     */
    fun notify(id: Int, func: Func1<Void?, NotificationCompat.Builder>) {
        val context = LocContext.getContext()
        // Channels exist only from API 26; registering the same channel id again on each call does
        // not create a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager().createNotificationChannel(
                NotificationChannel(CHANNEL_ID, context.packageName, NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
        // Only the changes made to the builder matter; the returned value is ignored.
        func.call(builder)
        manager().notify(id, builder.build())
    }

    fun cancel(id: Int) {
        manager().cancel(id)
    }
}
