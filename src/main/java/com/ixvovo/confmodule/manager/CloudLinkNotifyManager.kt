/*
 * Keeps CloudLinkService in the foreground with one ongoing notification. The constructor runs
 * createNotificationChannel, which caches the NotificationManager and, on Android 8.0 and later,
 * registers a low-importance channel. startForegroundNotification builds the notification from a
 * cached builder and passes it to startForeground with id 101. stopForegroundNotification cancels
 * the notifications and takes the service out of the foreground.
 */
package com.ixvovo.confmodule.manager

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent

import androidx.core.app.NotificationCompat

import com.hw.baselibrary.utils.LocContext
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.actvity.AnonymousJoinConfActivity
import com.ixvovo.confmodule.service.CloudLinkService

/**
 * 通知栏管理类
 */
class CloudLinkNotifyManager(private val service: CloudLinkService) : ContextWrapper(service) {

    /**
     * START_ID is the notification id given to startForeground. CHANNEL_ID links the builder to
     * the channel created in init, so both uses must stay equal.
     */
    companion object {
        private const val START_ID = 101
        private const val CHANNEL_ID = "cloudLink_service_id"
        private const val CHANNEL_NAME = "cloudLink_service_name"
    }


    private var mNotificationManager: NotificationManager? = null
    private var mCompatBuilder: NotificationCompat.Builder? = null//通知栏消息构造器

    init {
        //创建渠道
        createNotificationChannel();
    }


    /**
     * Creates the builder only on the first call and returns the same instance afterwards, so the
     * random request code and the pending intent stay fixed for the life of this manager.
     */
    private fun getCompatBuilder(): NotificationCompat.Builder? {
        if (mCompatBuilder == null) {
            val notificationIntent = Intent(this, AnonymousJoinConfActivity::class.java)
            // A tap on the notification opens AnonymousJoinConfActivity with the same action and
            // category a launcher uses.
            notificationIntent.action = Intent.ACTION_MAIN
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER)
            notificationIntent.flags =
                Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            // The request code is a random value from 10 to 19. FLAG_UPDATE_CURRENT makes a later
            // intent with the same code replace the extras of the earlier one; Android 12+ also
            // needs the mutability flag.
            val intent = PendingIntent.getActivity(
                this, (10 + Math.random() * 10).toInt(), notificationIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            mCompatBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(
                    LocContext.getString(R.string.app_name)
                )
                .setContentText("后台运行").setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_notification_icon)
                .setContentIntent(intent)
        }
        return mCompatBuilder
    }

    /**
     * 创建渠道，供构造器使用
     */
    private fun createNotificationChannel() {
        // Create the NotificationChannel
        // 创建渠道，8.0开始加入的对通知栏管理的新的特性
        // 获取系统的通知管理服务
        mNotificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels exist only from API 26. On older versions no channel is made and
        // NotificationCompat ignores the channel id.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW)
            // Configure the notification channel.
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            //小圆点是否显示
            channel.setShowBadge(false)
            mNotificationManager?.createNotificationChannel(channel)
        }
    }


    fun startForegroundNotification(){
        service.startForeground(START_ID, getCompatBuilder()?.build());
    }

    fun stopForegroundNotification(){
        // cancelAll removes every notification this app posted, not only the foreground one with
        // START_ID.
        mNotificationManager?.cancelAll()
        service.stopForeground(true);
    }
}
