/*
 * Static helpers that start activities inside this app, bring the app's tasks to the front and
 * pick which meeting activity class to open. The task helpers scan ActivityManager's task lists,
 * via getRunningTasks or getAppTasks, and match either the package or the class name of each
 * task's base activity. The class pickers only log their line argument and return a fixed class or
 * one chosen by a flag.
 */
package com.ixvovo.confmodule.util;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.hw.baselibrary.utils.LocContext;
import com.hw.baselibrary.utils.LogUtil;
import com.ixvovo.confmodule.module.metting.ui.InvitedPointCallActivity;
import com.ixvovo.confmodule.module.metting.ui.PointAudioCallActivity;
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController;
import com.ixvovo.confmodule.module.metting.ui.sponsormeeting.SponsorMeetingActivity;

import java.util.Iterator;
import java.util.List;

/**
 * Activity跳转类
 */
public final class ActivityUtil {

    private static final String TAG = "ActivityUtil";

    private ActivityUtil() {
        throw new UnsupportedOperationException("you can not instantiate me...");
    }

    /**
     * 跳转界面
     *
     * @param context    context
     * @param actIntent  actIntent
     */
    public static void startActivity(Context context, Intent actIntent) {
        try {
                LogUtil.zzz("startActivity");
                // Pinning the package makes an implicit intent resolve only within this app; when
                // nothing matches, the exception is logged and swallowed, so the caller gets no
                // failure signal.
                actIntent.setPackage(context.getPackageName());
                context.startActivity(actIntent);

        } catch (ActivityNotFoundException e) {
            LogUtil.zzz("startActivityActivityNotFoundException");
            e.printStackTrace();
        }
    }

    /**
     * Despite its name it returns nothing: of at most 20 tasks, the first whose base activity
     * belongs to this package is moved to the front with home behind it, then tempClass is started
     * in a new task kept out of recents. With no match nothing happens.
     */
    public static void isRunningForegroundToApp(Context context, Class tempClass) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = mActivityManager.getRunningTasks(20);
        Iterator i = runningTasks.iterator();
        while (i.hasNext()) {
            ActivityManager.RunningTaskInfo runningTaskInfo = (ActivityManager.RunningTaskInfo) i.next();
            if (runningTaskInfo.baseActivity.getPackageName().equals(context.getPackageName())) {
                Log.d(TAG, "timerTask  pid " + runningTaskInfo.id);
                Log.d(TAG, "timerTask  processName " + runningTaskInfo.topActivity.getPackageName());
                Log.d(TAG, "timerTask  getPackageName " + context.getPackageName());
                mActivityManager.moveTaskToFront(runningTaskInfo.id, ActivityManager.MOVE_TASK_WITH_HOME);
                Intent intent = new Intent(context, tempClass);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                context.startActivity(intent);
                break;
            }
        }
    }

    public static void moveToFront(Context context) {
        // Contexts that are already one of the two meeting activities return without touching any
        // task.
        if (context instanceof InvitedPointCallActivity ||
                context instanceof SponsorMeetingActivity) {
            return;
        }
        //获取ActivityManager
        ActivityManager mAm = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        //获得当前运行的task
        List<ActivityManager.RunningTaskInfo> taskList = mAm.getRunningTasks(Integer.MAX_VALUE);
        // Every matching task is moved, with no break, so when several match the last one in the
        // list ends up on top; flag 1 is MOVE_TASK_WITH_HOME.
        for (int i = 0; i < taskList.size(); i++) {
            ActivityManager.RunningTaskInfo rti = taskList.get(i);
            //找到会议界面所在的task，并将其移到前台
            String className = rti.baseActivity.getClassName();
            LogUtil.i("className:" + className);
            if (className.equals(InvitedPointCallActivity.class.getName()) ||
                    className.equals(getSponsorMeetingActivityClass(75).getName())) {
                mAm.moveTaskToFront(taskList.get(i).id, 1);
            }
        }
    }


    /**
     * Uses the application context from LocContext and moves only the first app task whose base
     * intent targets the named class; with no match the task order is left as is.
     */
    public static void bringMainTaskBackToFront() {
        //获取ActivityManager
        ActivityManager mAm = (ActivityManager) LocContext.getContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        //获得当前运行的task
        List<ActivityManager.AppTask> appTasks = mAm.getAppTasks();
        LogUtil.i("appTasks长度:" + appTasks.size());
        for (ActivityManager.AppTask appTask : appTasks) {
            LogUtil.i("当前的栈名是:" + appTask.getTaskInfo().baseIntent.getComponent().getClassName());
            String className = appTask.getTaskInfo().baseIntent.getComponent().getClassName();
            if ("com.ixvovo.confmodule.actvity.AnonymousJoinConfActivity".equals(className)) {
                LogUtil.i("bringMainTaskBackToFront,className:" + className);
                appTask.moveToFront();
                break;
            }
        }
    }

    public static boolean isMainTask(Context context) {
        boolean isMainTask = false;
        //获取ActivityManager
        ActivityManager mAm = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        //获得当前运行的task
        List<ActivityManager.AppTask> appTasks = mAm.getAppTasks();
        LogUtil.i("appTasks长度:" + appTasks.size());
        for (ActivityManager.AppTask appTask : appTasks) {
            // The result is true if any of this app's tasks was started with ACTION_MAIN; the loop
            // keeps going after a match but never sets the flag back to false.
            if (Intent.ACTION_MAIN.equals(appTask.getTaskInfo().baseIntent.getAction())) {
                isMainTask = true;
            }
        }
        return isMainTask;
    }


    /**
     * The line argument is only written to the log; the result is always SponsorMeetingActivity.
     */
    public static Class<?> getSponsorMeetingActivityClass(int line) {
        LogUtil.i("getSponsorMeetingActivityClass,line:" + line);
        return SponsorMeetingActivity.class;
    }

    public static Class<?> getSponsorMeetingActivityClass(boolean isConf, int line) {
        LogUtil.i("getSponsorMeetingActivityClass,line:" + line + ",isConf:" + isConf);
        // A conference picks SponsorMeetingActivity, anything else PointAudioCallActivity.
        return isConf ? SponsorMeetingActivity.class : PointAudioCallActivity.class;
    }

    public static Class<?> getConfActivityClass() {
        LogUtil.i("getConfActivityClass,getSponsorMeetingActivityClass,line:");
        boolean isVideoCall = MeetingController.getInstance().isVideo;

        // A video call opens SponsorMeetingActivity, otherwise InvitedPointCallActivity; the flag
        // is read from the singleton on each call.
        return isVideoCall ? SponsorMeetingActivity.class : InvitedPointCallActivity.class;
    }
}
