/*
 * Provides one lazily created AudioRouteManager, plus a Builder that pushes the headset, video and
 * setting flags to SwitchAudioRouteManager's shared instance. The Builder never touches
 * AudioRouteManager itself.
 */
package com.ixvovo.confmodule.manager;

import com.hw.baselibrary.utils.LogUtil;
import com.ixtanex.cloundlink.manager.SwitchAudioRouteManager;

public class AudioRouteManager extends SwitchAudioRouteManager{


    /**
     * volatile, so a thread that skips the lock never sees a partly built instance.
     */
    private volatile static AudioRouteManager instance;
    private static final String TAG=AudioRouteManager.class.getName();
    //首先声明一个私有的静态变量，再提供一个公用的静态方法，在该方法中为私有的静态变量初始化，并返回该变量 ，以达到用户代码中只能获取唯一实例的目的 。
   //（同时要为该类声明一个私有的构造方法，以避免其它程序用new语句创建此类的实例）
    private AudioRouteManager() {
        super();
    }

    public static AudioRouteManager getInstance() {
        // The outer check avoids locking once the instance exists. The inner check, under the
        // lock, stops two threads that both passed the outer check from each creating one.
        if (instance==null){
            synchronized (AudioRouteManager.class){
                if (instance==null){
                    instance=new AudioRouteManager();
                }
            }
        }
        return instance;
    }

    /**
     * The flags all default to false. build creates no new object; it applies them to the shared
     * SwitchAudioRouteManager.
     */
    public static class Builder {
        private boolean headsetPlug = false;
        private boolean hasSetting = false;
        private boolean isVideo = false;

        public Builder() {

        }

        public Builder setHeadsetPlug(boolean headsetPlug) {
            this.headsetPlug = headsetPlug;
            return this;
        }

        public Builder setHasSetting(boolean hasSetting) {
            this.hasSetting = hasSetting;
            return this;
        }

        public Builder setIsVideo(boolean isVideo) {
            this.isVideo = isVideo;
            return this;
        }

        public SwitchAudioRouteManager build() {
            // Applied to the shared SwitchAudioRouteManager, whose flags ServiceNotify reads. The
            // result is logged only, not returned.
            SwitchAudioRouteManager instance = SwitchAudioRouteManager.Companion.getInstance();
            boolean isSetRoute = instance.setRoute(headsetPlug, isVideo, hasSetting);
            LogUtil.d(TAG, "setAudioRoute succeed" + isSetRoute);
            return instance;
        }
    }
}
