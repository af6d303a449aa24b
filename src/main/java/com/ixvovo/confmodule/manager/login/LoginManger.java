/*
 * Holds the logged-in user's state (account, SIP number, terminal, display name and department
 * name) and turns login SDK callbacks into UI events for the single registered
 * ILoginEventNotifyUI. Each handler updates MeetingController's login flag or the cached fields,
 * stores values through EncryptedSPTool, and forwards a LoginUIEvent with a code and a text.
 * regLoginEventNotification must be called before any handler that notifies, because the listener
 * is used without a null check. logout asks the SDK's login manager to log out and clears the
 * cached user fields only when it returns 0.
 */
package com.ixvovo.confmodule.manager.login;

import android.text.TextUtils;

import com.huawei.ecterminalsdk.base.TsdkFailedInfo;
import com.huawei.ecterminalsdk.base.TsdkForceLogoutInfo;
import com.huawei.ecterminalsdk.base.TsdkLoginFailedInfo;
import com.huawei.ecterminalsdk.base.TsdkLoginSuccessInfo;
import com.huawei.ecterminalsdk.base.TsdkLogoutSuccessInfo;
import com.huawei.ecterminalsdk.base.TsdkServiceAccountType;
import com.huawei.ecterminalsdk.base.TsdkUserInfoParam;
import com.huawei.ecterminalsdk.base.TsdkVoipAccountInfo;
import com.huawei.ecterminalsdk.models.TsdkCommonResult;
import com.huawei.ecterminalsdk.models.TsdkManager;
import com.hw.baselibrary.constant.Constants;
import com.hw.baselibrary.utils.LocContext;
import com.hw.baselibrary.utils.LogUtil;
import com.hw.baselibrary.utils.UIUtil;
import com.hw.baselibrary.utils.sharedpreferences.EncryptedSPTool;
import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.manager.metting.MeetingMgr;
import com.ixvovo.confmodule.module.login.contract.ILoginEventNotifyUI;
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController;
import com.ixvovo.confmodule.receiver.LocalBroadcast;

public class LoginManger {
    private static final String TAG = LoginManger.class.getSimpleName();
    private static LoginManger instance;
    private String displayName;
    private String deptName;
    /**
     * Set by handleForceLogout so that the next handleLogoutSuccess only clears it instead of
     * sending a second LOGOUT event. handleForceLogout sends its own event.
     */
    private boolean isForceLogout = false;
    /**
     * 本端登录IP
     */
    private String localIpAddress = "";
    /**
     * Starts as "" but logout sets it to null, so getAccount can return null after a logout.
     */
    private String account = "";
    private String terminal;
    private String terminalType;
    private String sipNumber;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String dpetpath) {
        this.deptName = dpetpath;
    }

    /**
     * Created on the first call and reused afterwards.
     */
    public static LoginManger getInstance() {
        if (instance == null) {
            instance = new LoginManger();
        }

        return instance;
    }

    /**
     * 登录成功后回调用户信息
     */
    public TsdkUserInfoParam userInfoParam;
    private boolean isImLogin = false;

    private ILoginEventNotifyUI loginEventNotifyUI;

    /**
     * 注册登录事件通知
     *
     * @param loginEvent 事件
     */
    public void regLoginEventNotification(ILoginEventNotifyUI loginEvent) {
        // Only one listener is held, so a later registration replaces the earlier one.
        loginEventNotifyUI = loginEvent;
    }

    public void handleLoginSuccess(int authResult, TsdkServiceAccountType serviceAccountType,
                                   TsdkLoginSuccessInfo info) {
        // The login flag is set for every account type, but only VOIP logins store the server and
        // user type and notify the UI. Other types send no event.
        MeetingController.getInstance().setLogin(true);
        if (TsdkServiceAccountType.TSDK_E_VOIP_SERVICE_ACCOUNT == serviceAccountType) {
            /**
             * 登录成功后，保存用户连接服务器类型
             */
            int loginServer = info.getLoginServerType();
            EncryptedSPTool.putInt("service_type", loginServer);
            String userType = info.getUserType();
            EncryptedSPTool.putString("user_type", userType);
            loginEventNotifyUI.onLoginEventNotify(Constants.LoginUIEvent.VOIP_LOGIN_SUCCESS,
                    authResult,
                    info.getPasswordExpire() + "");

        }
    }

    public void handleLoginFailed(TsdkLoginFailedInfo info) {
        // Sends the reason code and the remaining retry count as text, then broadcasts code 101 on
        // the change-password close action.
        loginEventNotifyUI.onLoginEventNotify(Constants.LoginUIEvent.LOGIN_FAILED,
                info.getReasonCode(),
                info.getResidualRetryTimes() + " ");
        LocalBroadcast.getInstance().sendBroadcast("com.ixtanex.cloundlink.changepwdclose", 101);
    }

    public void handleAuthFailed(int serviceType, TsdkCommonResult result) {
        LogUtil.e(TAG, "authorize " + "failed: " + result.getReasonDescription());
        loginEventNotifyUI.onLoginEventNotify(Constants.LoginUIEvent.AUTH_FAILED,
                result.getResult(),
                result.getReasonDescription());
    }

    public void handleVoipAccountStatus(TsdkVoipAccountInfo info) {
        String num = info.getNumber();
        account = info.getAccount();
        sipNumber = num;

        LogUtil.i(TAG, "voip account status: number：" + num + "，account:" + account + ",sipNumber" + sipNumber);
        EncryptedSPTool.putString("sipnumber", sipNumber);
        // On service 3, getTerminal returns the current terminal if it is non-empty, otherwise the
        // SIP number just stored, otherwise "". Elsewhere, the SDK's terminal is used, and an
        // empty or null value becomes "".
        if (UIUtil.isService3()) {
            terminal = LoginManger.getInstance().getTerminal();
        } else {
            String ter = info.getTerminal();
            if (!TextUtils.isEmpty(ter)) {
                terminal = ter;
            } else {
                terminal = "";
            }

        }
    }

    public void handleLogoutSuccess(TsdkServiceAccountType type, TsdkLogoutSuccessInfo info) {
        LogUtil.d(TAG, "logout success ");
        MeetingController.getInstance().setLogin(false);
        // A forced logout only resets the flag. If info is present, the meeting is marked as
        // disconnected and LOGOUT carries the disconnection text. If info is null, the text is the
        // account type's index.
        if (isForceLogout) {
            isForceLogout = false;
        } else if (info != null) {
            MeetingMgr.getInstance().setDisconnection(true);
            loginEventNotifyUI.onLoginEventNotify(Constants.LoginUIEvent.LOGOUT, type.getIndex(), LocContext.getString(R.string.cloudLink_loginout_disconnection));
        } else {
            loginEventNotifyUI.onLoginEventNotify(Constants.LoginUIEvent.LOGOUT, type.getIndex(), String.valueOf(type.getIndex()));
        }
    }
    /**
     * 处理用户首次登陆修改密码
     *
     * @param result TsdkCommonResult 　提交结果
     */
    public void handleLogoutFirstChangePwd(final TsdkCommonResult result) {
        LogUtil.e(TAG, "firstchangepwd ");
        loginEventNotifyUI.onLoginEventNotify(Constants.LoginUIEvent.FIRST_CHANGE_PWD,
                result.result,
                "first login change password");
    }

    /**
     * 首次修改密码结果
     *
     * @param failedInfo 　ＴｓｄｋFailedInfo 登陆失败信息
     * @param result     TsdkCommonResult 提交结果
     */
    public void handleLogoutFirstChangePwdResult(TsdkFailedInfo failedInfo, TsdkCommonResult result) {
        // Failure info wins when present, sending its reason code and remaining retries. Otherwise
        // the result code is sent with a blank text.
        if (failedInfo != null) {
            loginEventNotifyUI.onLoginEventNotify(Constants.LoginUIEvent.CHANGE_PWD,
                    failedInfo.getReasonCode(),
                    failedInfo.getResidualRetryTimes() + "");
        } else {
            loginEventNotifyUI.onLoginEventNotify(Constants.LoginUIEvent.CHANGE_PWD,
                    result.getResult(), " ");
        }

    }


    public void handleAuthRefreshFailed(int serviceType, TsdkCommonResult result) {
        LogUtil.e(TAG, "refresh token failed:" + result.getReasonDescription());
        // Logs out before notifying. If logout returned 0, the cached user fields are already null
        // when the UI gets LOGOUT with code 0.
        logout();
        loginEventNotifyUI.onLoginEventNotify(Constants.LoginUIEvent.LOGOUT, 0, result.getReasonDescription());
    }


    public String getAccount() {
        return account;
    }

    public String getTerminal() {
        // The fallback order is terminal, then SIP number, then "". For example, an empty terminal
        // with sipNumber "8001" returns "8001", and both null return "".
        if (TextUtils.isEmpty(terminal)) {
            if (TextUtils.isEmpty(sipNumber)) {
                return "";
            }
            return sipNumber;
        }

        return terminal;
    }

    public void handleForceLogout(TsdkForceLogoutInfo info) {
        LogUtil.i(TAG, "voip force logout");
        isForceLogout = true;
        isImLogin = false;
        // The flag is set before logout, so the matching logout-success callback stays silent and
        // this method sends the only LOGOUT event.
        logout();
        int forceLogoutType = info.getReason();
        String errorText = "";
        // Reasons 0, 1 and 2 map to the repeated-login, stopped-by-server and account-expired
        // texts. Any other reason sends an empty text.
        switch (forceLogoutType) {
            case 0:
                errorText = LocContext.getString(R.string.cloudLink_login_loginRepeat);
                break;
            case 1:
                errorText = LocContext.getString(R.string.cloudLink_theAccountIsStoppedByTheServer);
                break;
            case 2:
                errorText = LocContext.getString(R.string.cloudLink_accountExpired);
                break;
            default:
                break;
        }
        loginEventNotifyUI.onLoginEventNotify(Constants.LoginUIEvent.LOGOUT, 0, errorText);
    }

    /**
     * 　设置账号标识
     *
     * @param terminal 　String 账号标识
     */
    public void setTerminal(String terminal) {
        this.terminal = terminal;
    }

    public String getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(String type) {
        terminalType = type;
    }

    /**
     * 注销
     */
    public int logout() {
        // With no TsdkManager instance, returns 0 and leaves every cached field as it was.
        if (TsdkManager.getInstance() == null) {
            return 0;
        }

        int ret = TsdkManager.getInstance().getLoginManager().logout();
        // A non-zero code keeps the cached fields and is returned to the caller. Only 0 clears
        // them, along with userInfoParam.
        if (ret != 0) {
            LogUtil.zzz(TAG, "logout is failed, ret " + ret);
        } else {
            userInfoParam = null;
            account = null;
            sipNumber = null;
            terminal = null;
            displayName = null;
            deptName = null;
        }
        return ret;
    }
}
