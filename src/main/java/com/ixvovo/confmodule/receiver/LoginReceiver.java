/*
 * Turns login-module events into in-app broadcasts sent on the main thread. The singleton gets
 * onLoginEventNotify on whatever thread calls it, maps each LoginUIEvent to a private message code
 * and posts it to a Handler on the main Looper. parallelHandleMessage then sends a named
 * LocalBroadcast that carries the message payload. Creating the singleton also registers it with
 * LocalBroadcast for the names in broadcastNames.
 */
package com.ixvovo.confmodule.receiver;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.hw.baselibrary.constant.Constants;
import com.hw.baselibrary.utils.LogUtil;
import com.ixvovo.confmodule.module.login.contract.ILoginEventNotifyUI;

public class LoginReceiver implements ILoginEventNotifyUI, LocalBroadcastReceiver {
    /**
     * Created eagerly, so the constructor, and with it the broadcast registration, runs when the
     * class is first initialised.
     */
    private static LoginReceiver INSTANCE = new LoginReceiver();
    /**
     * These are private Handler "what" codes. They share names with LoginUIEvent values but are
     * used only inside this class.
     */
    private static final int VOIP_LOGIN_SUCCESS = 100;
    private static final int IM_LOGIN_SUCCESS = 101;
    private static final int LOGIN_FAILED = 102;
    private static final int LOGOUT = 103;
    private static final int FIREWALL_DETECT_FAILED = 104;
    private static final int BUILD_STG_FAILED = 105;
    private static final int AUTH_FAILED = 106;
    private static final int FIRST_CHANGE_PWD = 107;
    private static final int CHANGE_PWD = 108;
    public static final String CLOUNDLINK = "LoginReceiver";

    /**
     * Bound to the main Looper, so the broadcasts reach UI listeners on the UI thread whatever
     * thread reported the event.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            parallelHandleMessage(msg);
        }
    };

    private String[] broadcastNames = {
            "com.huawei.opensdk.eaddr.getselfresult"
    };

    private LoginReceiver() {
        LocalBroadcast.getInstance().registerBroadcast(this, broadcastNames);
    }

    /**
     * Returns the instance typed as ILoginEventNotifyUI, so callers see only the login
     * notification method.
     */
    public static ILoginEventNotifyUI getInstance() {
        return INSTANCE;
    }

    private void sendHandlerMessage(int what, Object obj) {
        if (null == mMainHandler) {
            return;
        }

        Message msg = mMainHandler.obtainMessage(what, obj);
        mMainHandler.sendMessage(msg);
    }

    @Override
    public void onLoginEventNotify(Constants.LoginUIEvent loginUIEvent, int reason, String description) {
        switch (loginUIEvent) {
            case VOIP_LOGIN_SUCCESS:
                LogUtil.i(CLOUNDLINK, "voip login success");
                sendHandlerMessage(VOIP_LOGIN_SUCCESS, description);
                break;
            case LOGIN_FAILED:
                LogUtil.i(CLOUNDLINK, "login fail");
                sendHandlerMessage(LOGIN_FAILED, reason + "-" + description);
                break;
            case FIREWALL_DETECT_FAILED:
                LogUtil.i(CLOUNDLINK, "firewall detect fail");
                sendHandlerMessage(FIREWALL_DETECT_FAILED, description);
                break;
            case BUILD_STG_FAILED:
                LogUtil.i(CLOUNDLINK, "build stg fail");
                sendHandlerMessage(BUILD_STG_FAILED, description);
                break;
            case LOGOUT:
                LogUtil.i(CLOUNDLINK, "logout");
                sendHandlerMessage(LOGOUT, description);
                break;
            case AUTH_FAILED:
                LogUtil.i(CLOUNDLINK, "auth" + reason);
                sendHandlerMessage(AUTH_FAILED, reason);
                break;
            case FIRST_CHANGE_PWD:
                LogUtil.i(CLOUNDLINK, "firstchangepwd" + reason);
                sendHandlerMessage(FIRST_CHANGE_PWD, reason);
                break;
            case CHANGE_PWD:
                LogUtil.i(CLOUNDLINK, "CHANGE_PWD" + reason);
                sendHandlerMessage(CHANGE_PWD, reason + "-" + description);
                break;
        }


    }


    /**
     * Runs on the main thread. Each code maps to a fixed broadcast name, and msg.obj is passed on
     * unchanged, except for IM login success, which sends null.
     */
    private void parallelHandleMessage(Message msg) {
        switch (msg.what) {
            case VOIP_LOGIN_SUCCESS:
                LogUtil.i(CLOUNDLINK, "voip login success,notify UI!");
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.login.success", msg.obj);
                break;
            case IM_LOGIN_SUCCESS:
                LogUtil.i(CLOUNDLINK, "im login success,notify UI!");
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.im.loginsuccess", null);
                break;
            case LOGIN_FAILED:
                LogUtil.i(CLOUNDLINK, "login failed,notify UI! msg.obj: " + msg.obj);
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.login.failed", msg.obj);
                break;
            case LOGOUT:
                LogUtil.i(CLOUNDLINK, "logout success,notify UI!");
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.login.logout", msg.obj);
                break;
            // Firewall detection and STG build failures stop here with a log line; no broadcast is
            // sent for them.
            case FIREWALL_DETECT_FAILED:
                LogUtil.i(CLOUNDLINK, "firewall detect failed,notify UI!");
                break;
            case BUILD_STG_FAILED:
                LogUtil.i(CLOUNDLINK, "build stg failed,notify UI!");
                break;
            case AUTH_FAILED:
                LogUtil.i(CLOUNDLINK, "logout auth ,notify UI!" + msg.obj);
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.login.authfailed", msg.obj);
                break;
            case FIRST_CHANGE_PWD:
                LogUtil.i(CLOUNDLINK, "first change pwd ,notify UI!");
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.login.firstchangepwd", msg.obj);
                break;
            case CHANGE_PWD:
                LogUtil.i(CLOUNDLINK, "change pwd ,notify UI!");
                LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.login.changepwd", msg.obj);
                break;

        }
    }

    @Override
    public void onReceive(String action, Object obj) {
        switch (action) {


        }
    }
}
