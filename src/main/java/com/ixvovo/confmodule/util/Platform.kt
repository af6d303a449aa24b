/*
 * Runs Runnables on the Android main thread, either at once or after a delay, and strips
 * asterisk-marked parts from names.
 */
package com.ixvovo.confmodule.util

import android.os.Looper
import android.os.SystemClock
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class Platform {
    companion object {
        /**
         * 主线程执行
         */
        @JvmStatic
        fun runUi(run: Runnable) {
            // On the main thread the runnable runs synchronously; otherwise a coroutine switches
            // to Dispatchers.Main to run it.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                run.run()
            } else {
                GlobalScope.launch {
                    withContext(Dispatchers.Main) {
                        run.run()
                    }
                }
            }
        }

        /**
         * 延时后在主线程执行
         */
        @JvmStatic
        fun runUiDelay(run: Runnable, delay: Long) {
            GlobalScope.launch {
                // The sleep blocks a Dispatchers.Default worker thread, not the main thread,
                // before switching.
                SystemClock.sleep(delay)
                withContext(Dispatchers.Main){
                    run.run()
                }
            }
        }

        /**
         * 去掉名称中的 "*" 以及最后一个 "*" 之后的内容
         */
        fun getFormatName(name: String): String {

            return if (!name.contains("*")) {
                name
            } else {
                val ss = name.split("\\*".toRegex())
                        .toTypedArray()
                if (ss.size > 1) {
                    // Blanking the last piece drops the text after the final asterisk, and joining
                    // the rest drops the asterisks; for example, "a*b*c" gives "ab".
                    ss[ss.size - 1] = ""
                }
                var s = ""
                for (i in ss.indices) {
                    s += ss[i]
                }
                s
            }
        }
    }
}
