/*
 * Tracks whether the app is in the foreground by counting activities that are started but not yet
 * stopped, through lifecycle callbacks registered on the Application, and tells a listener on each
 * switch between front and back. The counter lives inside the callbacks object and the back flag
 * in the outer instance, and nothing is tracked until register is called. Each activity resume
 * also runs checkHacCall, which reopens the incoming-call screen while MeetingController holds a
 * pending call.
 */
package com.ixvovo.confmodule.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.hw.baselibrary.utils.LocContext;
import com.hw.baselibrary.utils.LogUtil;
import com.ixvovo.confmodule.manager.metting.CallMgr;
import com.ixvovo.confmodule.module.metting.notification.CallFunc;
import com.ixvovo.confmodule.module.metting.ui.InvitedPointCallActivity;
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController;

public class AppForeBackUtil {
    /**
     * Starts false, so the first activity start after register fires no toFront; toFront only
     * follows an earlier toBack.
     */
    private boolean isToBack = false;
    private AppForeBackExchangeListener appForeBackExchangeListener;

    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        private int activityStartCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityStartCount++;
            LogUtil.i("AppForeBackUtil","onActivityStarted:"+activityStartCount);
            // Switching between two activities does not count as leaving the app: the new one
            // starts (count 1 to 2) before the old one stops (2 to 1). Only the last stop reaching
            // 0 flips the flag, and the next start then fires toFront.
            if(activityStartCount >= 1){
                if(isToBack){
                    isToBack = false;

                    //APP从后台切到前台
                    if(appForeBackExchangeListener != null){
                        appForeBackExchangeListener.toFront();
                    }
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Runs on every resume of any activity, so the pending-call check repeats each time a
            // screen comes back.
            checkHacCall();
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityStartCount--;
            LogUtil.i("AppForeBackUtil","onActivityStopped:"+activityStartCount);
            if(activityStartCount == 0){
                if(!isToBack){
                    isToBack = true;
                    //APP从前台切到后台
                    if(appForeBackExchangeListener != null){
                        appForeBackExchangeListener.toBack();
                    }
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * 注册生命周期回调并实现接口
     */
    public void register(Application application, AppForeBackExchangeListener appForeBackExchangeListener){
        // The listener may be null; both callbacks check it before use.
        this.appForeBackExchangeListener = appForeBackExchangeListener;
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

    }

    /**
     * 取消注册
     */
    public void unRegister(Application application){
        // The listener reference and the back flag are kept after unregistering.
        application.unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    public interface AppForeBackExchangeListener{
        void toBack();
        void toFront();
    }

    protected void checkHacCall() {
        if(MeetingController.getInstance().getTempCallInfo()!=null) {
            // Any shown notification is cleared and the ringtone started before the call screen
            // opens with the pending call info.
            NotifyUtil.cancelNotify(LocContext.getContext());
            String path = CallFunc.RINGING_FILE_PATH;
            CallMgr.getInstance().startPlayRingingTone(path);
            // The join type depends on two flags: focus with video gives 4, focus without video 1,
            // no focus with video 9, no focus without video 6.
            if (MeetingController.getInstance().getTempCallInfo().isFocus()) {
                int joinType;
                if (MeetingController.getInstance().getTempCallInfo().isVideoCall()) {
                    joinType = 4;
                } else {
                    joinType = 1;
                }
                Intent intent = new Intent(LocContext.getContext(), InvitedPointCallActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                intent.putExtra("VOICE_JOIN_TYPE", joinType);
                intent.putExtra("call_info", MeetingController.getInstance().getTempCallInfo());
                ActivityUtil.startActivity(LocContext.getContext(), intent);
            } else {
                Intent intent = new Intent(LocContext.getContext(), InvitedPointCallActivity.class);
                intent.putExtra("call_info", MeetingController.getInstance().getTempCallInfo());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                if (MeetingController.getInstance().getTempCallInfo().isVideoCall()) {
                    intent.putExtra("VOICE_JOIN_TYPE", 9);
                } else {
                    intent.putExtra("VOICE_JOIN_TYPE", 6);
                }
                ActivityUtil.startActivity(LocContext.getContext(), intent);
            }
        }
    }
}
