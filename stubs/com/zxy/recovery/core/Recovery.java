// Stands in for Recovery 1.x (com.zxy.recovery.core.Recovery): on an uncaught exception it restarts the main page (or the recorded activity stack) and ends the process.
package com.zxy.recovery.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Installs a default uncaught-exception handler and, through activity lifecycle callbacks, keeps
 * one list of created and one of started activities. On a crash it relaunches the main page and,
 * by the stack and silent settings, the recorded activities or the top one, then kills the
 * process; otherwise it passes the crash to the previous handler. Unlike the library, non-silent
 * mode shows no recovery screen but restarts at once, and RESTART_AND_CLEAR clears no app data,
 * acting as RESTART.
 */
public class Recovery {
    private static final String TAG = "Recovery";
    private static volatile Recovery sInstance;

    private Context mContext;
    private boolean isDebug;
    private boolean isRecoverInBackground;
    private boolean isRecoverStack = true;
    private boolean isRecoverEnabled = true;
    private boolean isSilentEnabled;
    private SilentMode mSilentMode = SilentMode.RECOVER_ACTIVITY_STACK;
    private Class<? extends Activity> mMainPageClass;
    private final List<Activity> mActivityStack = new ArrayList<>();
    private final List<Activity> mStartedActivities = new ArrayList<>();

    public enum SilentMode {
        RECOVER_ACTIVITY_STACK, RECOVER_TOP_ACTIVITY, RESTART, RESTART_AND_CLEAR
    }

    private Recovery() {
    }

    public static Recovery getInstance() {
        if (sInstance == null) {
            synchronized (Recovery.class) {
                if (sInstance == null) {
                    sInstance = new Recovery();
                }
            }
        }
        return sInstance;
    }

    public Recovery debug(boolean isDebug) {
        this.isDebug = isDebug;
        return this;
    }

    /** false: a crash while no activity is started ends the app without restarting it. */
    public Recovery recoverInBackground(boolean recoverInBackground) {
        this.isRecoverInBackground = recoverInBackground;
        return this;
    }

    public Recovery recoverStack(boolean isRecoverStack) {
        this.isRecoverStack = isRecoverStack;
        return this;
    }

    public Recovery mainPage(Class<? extends Activity> clazz) {
        this.mMainPageClass = clazz;
        return this;
    }

    public Recovery recoverEnabled(boolean isRecoverEnabled) {
        this.isRecoverEnabled = isRecoverEnabled;
        return this;
    }

    public Recovery silent(boolean enabled, SilentMode mode) {
        this.isSilentEnabled = enabled;
        this.mSilentMode = mode == null ? SilentMode.RECOVER_ACTIVITY_STACK : mode;
        return this;
    }

    public void init(Context context) {
        if (context == null || mContext != null) {
            return;
        }
        mContext = context.getApplicationContext();
        if (mContext instanceof Application) {
            ((Application) mContext).registerActivityLifecycleCallbacks(new StackCallbacks());
        }
        if (context instanceof Activity) {
            // the calling page is already created and started
            mActivityStack.add((Activity) context);
            mStartedActivities.add((Activity) context);
        }
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                if (isDebug) {
                    Log.e(TAG, "uncaught exception in " + thread.getName(), throwable);
                }
                if (!isRecoverEnabled || (!isRecoverInBackground && mStartedActivities.isEmpty()) || !recover()) {
                    if (previous != null) {
                        previous.uncaughtException(thread, throwable);
                    }
                    return;
                }
                Process.killProcess(Process.myPid());
            }
        });
    }

    /** Restarts the recorded stack (its bottom replaced by the main page), or the main page alone. */
    private boolean recover() {
        List<Intent> intents = new ArrayList<>();
        if (mMainPageClass != null) {
            intents.add(new Intent(mContext, mMainPageClass));
        }
        boolean restoreStack = isRecoverStack && (!isSilentEnabled || mSilentMode == SilentMode.RECOVER_ACTIVITY_STACK);
        if (restoreStack) {
            for (Activity activity : mActivityStack) {
                if (activity.getClass() != mMainPageClass && activity.getIntent() != null) {
                    intents.add(new Intent(activity.getIntent()).setClass(mContext, activity.getClass()));
                }
            }
        } else if (isSilentEnabled && mSilentMode == SilentMode.RECOVER_TOP_ACTIVITY && !mActivityStack.isEmpty()) {
            Activity top = mActivityStack.get(mActivityStack.size() - 1);
            intents.add(new Intent(top.getIntent()).setClass(mContext, top.getClass()));
        }
        if (intents.isEmpty()) {
            return false;
        }
        intents.get(0).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        mContext.startActivities(intents.toArray(new Intent[0]));
        return true;
    }

    private class StackCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mActivityStack.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mStartedActivities.add(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            mStartedActivities.remove(activity);
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            mActivityStack.remove(activity);
        }
    }
}
