/*
 * Downloads an APK from a URL given in a start intent, saves it in an "apk" folder under the app's
 * external Downloads directory, reports progress in a notification and then opens the system
 * installer for the saved file. onHandleIntent sends intents without a known action to
 * httpDownApk. httpDownApk subscribes to FileApi on an io scheduler and streams the body to disk
 * through writeResponseBodyToDisk. Start, progress, finish, error and completion become Handler
 * messages, and parallelHandleMessageDownApkFile turns them into notifications, toasts, the
 * installer launch and updates to the shared isDownloadApk flag. That flag is set before the
 * request and cleared by later messages, so a second download is refused while one is running.
 */
package com.ixvovo.confmodule.service

import android.app.IntentService
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.Handler
import android.os.Message
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.content.FileProvider
import com.hw.baselibrary.net.RetrofitManager
import com.hw.baselibrary.net.api.FileApi
import com.hw.baselibrary.utils.LocContext
import com.hw.baselibrary.utils.NotificationUtils
import com.hw.baselibrary.utils.ToastHelper
import com.ixvovo.confmodule.R
import com.ixvovo.confmodule.util.Platform
import com.ixvovo.confmodule.util.ProgressListener
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.ResponseBody

// TODO: Rename actions, choose action names that describe tasks that this
// IntentService can perform, e.g. ACTION_FETCH_NEW_ITEMS
private const val ACTION_FOO = "com.ixvovo.confmodule.service.action.FOO"
private const val ACTION_BAZ = "com.ixvovo.confmodule.service.action.BAZ"
/**
 * Extra key for the download URL: startDownloadApk writes it and the default branch of
 * onHandleIntent reads it.
 */
private const val DOWN_URL = "DOWN_URL"
// TODO: Rename parameters
private const val EXTRA_PARAM1 = "com.ixvovo.confmodule.service.extra.PARAM1"
private const val EXTRA_PARAM2 = "com.ixvovo.confmodule.service.extra.PARAM2"

class DownloadApkService : IntentService("DownloadApkService") {
    /**
     * Reset to 0 on finish, error and completion, so the first percent of the next download is
     * reported again.
     */
    var lastProgress = 0//记录上次更新的进度，用于进度更新的判断
    /**
     * Used as the notification id for every post and cancel, and the shown code never assigns it,
     * so all status texts update one notification.
     */
    private var clickDownTime = 0
    /**
     * Created when the service object is constructed, so it is bound to that thread's looper.
     * Messages sent from the io callbacks are queued and handled there in the order they were
     * sent.
     */
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            parallelHandleMessageDownApkFile(msg)
        }
    }
    /**
     * Set from the DOWN_URL extra on each download intent. httpDownApk dereferences it with !!, so
     * a download intent needs this extra.
     */
    private var downUrl: String? = ""
    private var filePath = ""

    /**
     * Message codes for the five download events, compared only in
     * parallelHandleMessageDownApkFile.
     */
    val on_Start = 0x00010001
    val on_Progress = 0x00010002
    val on_Finish = 0x00010003
    val on_Error = 0x00010004
    val ON_COMPLETE = 0x00010005
    override fun onHandleIntent(intent: Intent?) {
        when (intent?.action) {
            ACTION_FOO -> {
                val param1 = intent.getStringExtra(EXTRA_PARAM1)
                val param2 = intent.getStringExtra(EXTRA_PARAM2)
                handleActionFoo(param1, param2)
            }
            ACTION_BAZ -> {
                val param1 = intent.getStringExtra(EXTRA_PARAM1)
                val param2 = intent.getStringExtra(EXTRA_PARAM2)
                handleActionBaz(param1, param2)
            }
            else -> {
                // Reached by intents with no action or an unlisted one, which is how
                // startDownloadApk builds them.
                downUrl = intent?.getStringExtra(DOWN_URL)
                httpDownApk()
            }
        }
    }

    /**
     * Handle action Foo in the provided background thread with the provided
     * parameters.
     */
    private fun handleActionFoo(param1: String?, param2: String?) {
        TODO("Handle action Foo")
    }

    /**
     * Handle action Baz in the provided background thread with the provided
     * parameters.
     */
    private fun handleActionBaz(param1: String?, param2: String?) {
        TODO("Handle action Baz")
    }

    /**
     * 通过url获取文件名字
     */
    private fun getFileName(url: String): String {
        val uri = Uri.parse(url)
        // Keeps the last segment with its leading slash, so the path "/files/app.apk" yields
        // "/app.apk", which callers append directly after "/apk". A URL without a path makes
        // uri.path null and the !! throws.
        return uri.path!!.substring(uri.path!!.lastIndexOf("/"))
    }

    /**
     * 检查文件是否为apk，如果是则跳转安装
     */
    private fun isAPK(filePath: String) {
        val file = File(filePath)
        val targetFileName = file.name
        // Only names ending in ".apk" open the installer; other files stay on disk with no further
        // action.
        if (targetFileName.endsWith(".apk")) {
            // 跳转系统安装页面
            try {
                val intent = Intent(Intent.ACTION_VIEW)
                val apkUri: Uri
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    apkUri = FileProvider.getUriForFile(
                        application,
                        application.packageName + ".fileprovider", file
                    )
                } else {
                    apkUri = Uri.fromFile(file)
                }
                intent.setDataAndType(apkUri, "application/vnd.android.package-archive")
                // Required because the activity is started from a service rather than an Activity
                // context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(intent)
            } catch (e: Exception) {
                // Failures to build the Uri or start the installer are only printed, and the
                // downloaded file remains.
                e.printStackTrace()
            }
        }
    }


    /**
     * 发送通知通知栏
     */
    private fun sendNotif(content: String) {
        NotificationUtils.notify(clickDownTime, object : NotificationUtils.Func1<Void?, NotificationCompat.Builder> {
            override fun call(settableFuture: NotificationCompat.Builder): Void? {
                // Fills the builder supplied by NotificationUtils; auto-cancel and not ongoing let
                // the user dismiss the notification.
                settableFuture
                    .setSmallIcon(R.mipmap.ic_notification_icon)
                    .setColor(Color.parseColor("#be002e"))
                    .setLargeIcon(
                        BitmapFactory.decodeResource(
                            LocContext.getResources(),
                            R.mipmap.ic_notification_icon
                        )
                    )
                    .setContentTitle(LocContext.getString(R.string.app_name))
                    .setContentText(content)
                    .setOngoing(false)
                    .setAutoCancel(true)
                return null
            }
        })
    }

    /**
     * http下载apk的方法
     */
    private fun httpDownApk() {
        // This runs on the IntentService worker thread; toasts need the main thread.
        if (isDownloadApk) {
            // While isDownloadApk is true, a new request only shows a toast and returns, so
            // duplicate requests never start a parallel download.
            Platform.runUi { ToastHelper.showShort("正在下载...") }
            return
        }
        Platform.runUi { ToastHelper.showShort("开始下载") }
        val fileName = getFileName(downUrl!!)
        // For "/app.apk" this gives <external files>/Download/apk/app.apk, the same path that
        // writeResponseBodyToDisk builds.
        filePath = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/apk" + fileName
        // Set on the worker thread before the request; only handler messages clear it again.
        isDownloadApk = true
        val fileApi = RetrofitManager.create(
            FileApi::class.java
        )
        // subscribeOn moves the request and every callback below, including the file write, onto
        // an io thread, so onHandleIntent returns without waiting.
        fileApi.downloadFileUrl(downUrl!!).subscribeOn(Schedulers.io()).subscribe(
            object : Observer<ResponseBody> {
                override fun onSubscribe(d: Disposable) {
                    Log.d("httpDownApk", "onSubscribe:$d")
                }

                // The whole body is written synchronously inside onNext. The Boolean result is
                // ignored, so the outcome reaches the handler only through listener messages.
                override fun onNext(responseBody: ResponseBody) {
                    writeResponseBodyToDisk(responseBody, fileName, object : ProgressListener {
                        override fun onStart() {
                            handler.sendEmptyMessage(on_Start)
                        }

                        override fun onProgress(currentProgress: Int) {
                            Log.d("httpDownApk", "on_Progress:$currentProgress")
                            // Sends at most one message per whole percent gained: for chunk
                            // percents 0, 0, 1, 1, 2, only 1 and 2 are sent, and lastProgress
                            // follows them.
                            if (currentProgress - lastProgress >= 1) {
                                handler.sendMessage(
                                    handler.obtainMessage(
                                        on_Progress,
                                        currentProgress
                                    )
                                )
                                lastProgress = currentProgress
                            }
                        }

                        override fun onFinish(path: String) {
                            Log.d("httpDownApk", "on_Finish:$path")
                            // The message carries the saved path, which isAPK later opens.
                            lastProgress = 0
                            handler.sendMessage(
                                handler.obtainMessage(on_Finish, path)
                            )
                        }

                        override fun onError(msg: String) {
                            Log.d("httpDownApk", "on_Error:$msg")
                            handler.sendEmptyMessage(on_Error)
                        }
                    })
                }

                // Stream or network errors send on_Error, which clears the flag and cancels the
                // notification.
                override fun onError(e: Throwable) {
                    Log.d("httpDownApk", "on_Error:$e")
                    handler.sendEmptyMessage(on_Error)
                    lastProgress = 0
                }

                // Runs after onNext returns, so ON_COMPLETE is queued behind the on_Finish or
                // on_Error message of the same download.
                override fun onComplete() {
                    Log.d("httpDownApk", "ON_COMPLETE")
                    handler.sendEmptyMessage(ON_COMPLETE)
                    lastProgress = 0
                }
            }
        )
    }


    /**
     * 写入到本地存储
     */
    fun writeResponseBodyToDisk(
        body: ResponseBody,
        fileName: String,
        downloadListener: ProgressListener?
    ): Boolean {
        // Posts on_Start before any folder or file work.
        downloadListener?.onStart()
        try {
            val path = getExternalFilesDir(
                Environment.DIRECTORY_DOWNLOADS
            )!!.toString() + "/apk"
            val file = path + fileName
            val futureStudioIconFile = File(path)
            Log.e("httpDownApk", "writeResponseBodyToDisk() file=" + futureStudioIconFile.path)
            // Creates the apk folder and any missing parents on first use.
            if (!futureStudioIconFile.exists()) {
                futureStudioIconFile.mkdirs()
            }
            var inputStream: InputStream? = null
            var outputStream: FileOutputStream? = null
            try {
                val filePath = File(file)

                // Deletes an earlier file with the same name so that the stream writes a fresh
                // file.
                if (filePath.exists()) {
                    filePath.delete()
                }
                val fileReader = ByteArray(4096)
                val fileSize = body.contentLength()
                var fileSizeDownloaded = 0L
                inputStream = body.byteStream()
                outputStream = FileOutputStream(filePath)
                while (true) {
                    val read = inputStream.read(fileReader)
                    if (read == -1) {
                        break
                    }
                    outputStream.write(fileReader, 0, read)
                    fileSizeDownloaded += read.toLong()
                    // Multiplies before dividing in long arithmetic: 409,600 of 2,048,000 bytes
                    // gives 40,960,000 / 2,048,000 = 20.
                    downloadListener?.onProgress((100 * fileSizeDownloaded / fileSize).toInt())
                    Log.d("httpDownApk", "file download: $fileSizeDownloaded of $fileSize")
                }
                // The absolute path travels in the on_Finish message to isAPK.
                downloadListener?.onFinish(filePath.path)
                outputStream.flush()
                return true
            } catch (e: IOException) {
                downloadListener?.onError("" + e.message)
                return false
            } finally {
                // Both streams are closed whether the copy succeeded or failed.
                inputStream?.close()
                outputStream?.close()
            }
        } catch (e: IOException) {
            Log.e("httpDownApk", e.message)
            return false
        }

    }


    /**
     * 消息机制，在子线程外的主线程中进行处理
     */
    private fun parallelHandleMessageDownApkFile(msg: Message) {
        // Runs on the handler's thread and handles each of the five codes by updating the
        // notification, the flag, or both.
        val msgWhat = msg.what
        if (msgWhat == on_Start) {
            sendNotif("开始下载")
        } else if (msgWhat == on_Progress) {
            // msg.obj is the Int percent from onProgress, so 20 shows "下载进度:20%".
            val progress = String.format("下载进度:%d%%", msg.obj)
            sendNotif(progress)
        } else if (msgWhat == on_Finish) {
            sendNotif("下载完成")
            // Clearing the flag before ON_COMPLETE arrives makes ON_COMPLETE skip its cancel, so
            // the finished notification stays visible.
            isDownloadApk = false
            isAPK(msg.obj as String)
        } else if (msgWhat == on_Error) {
            isDownloadApk = false
            ToastHelper.showShort("下载失败")
            NotificationUtils.cancel(clickDownTime)
        } else if (msgWhat == ON_COMPLETE) {
            // The flag is still true only when neither on_Finish nor on_Error arrived, for example
            // after the outer catch in writeResponseBodyToDisk. In that case the stale
            // notification is removed.
            if (isDownloadApk) NotificationUtils.cancel(clickDownTime)
            isDownloadApk = false
        }
    }

    companion object {
        /**
         * Static and volatile because it is set on the worker thread, cleared on the handler
         * thread and shared by every service instance.
         */
        @Volatile
        private var isDownloadApk = false

        /**
         * Starts this service to perform action Foo with the given parameters. If
         * the service is already performing a task this action will be queued.
         *
         * @see IntentService
         */
        @JvmStatic
        fun startActionFoo(context: Context, param1: String, param2: String) {
            val intent = Intent(context, DownloadApkService::class.java).apply {
                action = ACTION_FOO
                putExtra(EXTRA_PARAM1, param1)
                putExtra(EXTRA_PARAM2, param2)
            }
            context.startService(intent)
        }

        /**
         * Starts this service to perform action Baz with the given parameters. If
         * the service is already performing a task this action will be queued.
         *
         * @see IntentService
         */

        @JvmStatic
        fun startActionBaz(context: Context, param1: String, param2: String) {
            Intent(context, DownloadApkService::class.java).apply {
                action = ACTION_BAZ
                putExtra(EXTRA_PARAM1, param1)
                putExtra(EXTRA_PARAM2, param2)
            }.also { intent ->
                context.startService(intent)
            }
        }

        /**
         * 启动服务下载apk
         */

        @JvmStatic
        fun startDownloadApk(context: Context, downUrl: String) {
            // Sets no action, so onHandleIntent sends the intent to the download branch. A
            // repeated call while isDownloadApk is still true is refused with a toast.
            Intent(context, DownloadApkService::class.java).apply {
                putExtra(DOWN_URL, downUrl)
            }.also { intent ->
                context.startService(intent)
            }
        }
    }
}
