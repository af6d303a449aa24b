/*
 * Keeps an app-wide stack of live activities behind a lazily created singleton, so callers can
 * finish one, several or all of them and read the topmost. Entries come only from addActivity and
 * leave through removeActivity, popup, pushActivity or finishAllActivity. The task helpers skip
 * the stack and act on the system's task list, matching each task by its base intent's class name.
 */
package com.hw.baselibrary.common

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Process
import android.util.Log
import com.hw.baselibrary.utils.LocContext
import com.hw.baselibrary.utils.LogUtil
import java.util.Stack

/**
 * Description Activity 管理类
 */
class AppManager private constructor() {
    /**
     * The bottom holds the earliest added activity and the top the latest. getActivityList returns
     * this same instance.
     */
    private val activityStack: Stack<Activity> = Stack()

    companion object {
        val instance: AppManager by lazy {
            AppManager()
        }
    }

    fun getActivityList(): Stack<Activity> {
        return this.activityStack
    }

    fun getActivitySize(): Int {
        return activityStack.size
    }

    /**
     * A null top slot is popped and the lookup repeats one level down; an empty stack gives null.
     */
    fun getCurActivity(): Activity? {
        if (activityStack.isEmpty()) {
            return null
        }
        var activity: Activity? = activityStack.lastElement()
        if (activity == null) {
            popup()
            activity = getCurActivity()
        }
        return activity
    }

    fun popup() {
        if (activityStack.isEmpty()) {
            return
        }
        val activity: Activity? = activityStack.pop()
        if (activity != null) {
            activity.finish()
        }
    }

    fun addActivity(activity: Activity) {
        activityStack.add(activity)
    }

    fun removeActivity(activity: Activity) {
        activityStack.remove(activity)
    }

    /**
     * Finishes the activity even if it is not in the stack, then removes its first occurrence.
     */
    fun pushActivity(activity: Activity) {
        activity.finish()
        activityStack.remove(activity)
    }

    /**
     * Only the exact runtime class matches, so subclasses are ignored. The scan runs bottom to
     * top, so with duplicates the oldest instance is the one finished.
     */
    fun pushActivity(cls: Class<*>) {
        var targetActivity: Activity? = null
        for (activity in activityStack) {
            if (activity.javaClass == cls) {
                targetActivity = activity
                break
            }
        }
        if (targetActivity != null) {
            pushActivity(targetActivity)
        }
    }

    /**
     * Finishes every entry first and then clears the stack in one step, so nothing is removed
     * during the iteration.
     */
    fun finishAllActivity() {
        for (activity in activityStack) {
            activity.finish()
        }
        activityStack.clear()
    }

    fun exitApp(context: Context) {
        finishAllActivity()
    }

    @SuppressLint("MissingPermission")
    fun killAppProcess(context: Context) {
        // Kills every listed process except the current one, then the current one; System.exit
        // runs only if that call returns.
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val list = am.runningAppProcesses
        for (applicationInfo in list) {
            if (applicationInfo.pid != Process.myPid()) {
                Process.killProcess(applicationInfo.pid)
            }
        }
        Process.killProcess(Process.myPid())
        System.exit(0)
    }

    /**
     * Compares simple names, so same-named classes in different packages both match, and the first
     * match from the bottom wins. The catch stops the scan if the stack shrinks mid-loop.
     */
    fun getConfControlActivity(className: String): Activity? {
        var result: Activity? = null
        for (i in 0 until activityStack.size) {
            try {
                val curActivity = activityStack[i]
                if (curActivity != null && curActivity::class.simpleName == className) {
                    result = curActivity
                    break
                }
            } catch (arrayIndexOutOfBoundsException: ArrayIndexOutOfBoundsException) {
                break
            }
        }
        return result
    }

    /**
     * 把第一个根Activity不是MainActivity的任务栈拉回前台
     */

    fun bringMainTaskBackToFront() {
        LogUtil.i("将主栈拉回前台-->bringMainTaskBackToFront")
        // The first task whose base class name differs from the hard-coded MainActivity name is
        // brought to the front. This includes a task with no component, whose name is null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val am = LocContext.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val appTasks: List<ActivityManager.AppTask> = am.getAppTasks()
            for (task in appTasks) {
                val info = task.getTaskInfo()
                val className = info.baseIntent?.component?.className
                LogUtil.i("bringMainTaskBackToFront:" + className)
                if ("com.ixvovo.confmodule.actvity.MainActivity" != className) {
                    task.moveToFront()
                    break
                }
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    fun moveTask() {
        // Only the first task rooted at the hard-coded MainActivity class is finished and removed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val am = LocContext.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val appTasks: List<ActivityManager.AppTask> = am.getAppTasks()
            for (task in appTasks) {
                LogUtil.i("className,:" + task.getTaskInfo().baseIntent?.component?.className)
                if ("com.ixvovo.confmodule.actvity.MainActivity" == task.getTaskInfo().baseIntent?.component?.className) {
                    Log.i(
                            "DeviceUtil",
                            "删除HomeActivity"
                    )
                    task.finishAndRemoveTask()
                    break
                }
            }
        }
    }
}
