/*
 * Turns login, logout and password change requests into JSON commands for callJniCMD on the shared
 * AdaptJsonInterface, and returns the result code parsed from each reply as TsdkCommonResponse.
 * Each method wraps its argument in a command object, serializes it, logs the call, sends it, and
 * logs an error when the result is not 0. The class keeps no state beyond the single instance
 * handed out by getObject.
 */
package com.huawei.ecterminalsdk.models.login;

import com.huawei.ecterminalsdk.TsdkCommonResponse;
import com.huawei.ecterminalsdk.base.TsdkChangePassword;
import com.huawei.ecterminalsdk.base.TsdkLogin;
import com.huawei.ecterminalsdk.base.TsdkLoginChangePasswordParam;
import com.huawei.ecterminalsdk.base.TsdkLoginErrId;
import com.huawei.ecterminalsdk.base.TsdkLoginParam;
import com.huawei.ecterminalsdk.base.TsdkLogout;
import com.huawei.ecterminalsdk.models.AdaptJsonInterface;
import com.huawei.ecterminalsdk.models.common.util.TsdkLogUtil;

public class TsdkLoginManager {
    private static final String TAG = TsdkLoginManager.class.getSimpleName();
    private static TsdkLoginManager object;

    private AdaptJsonInterface jsonIf = AdaptJsonInterface.getIns();

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized TsdkLoginManager getObject() {
        if (object == null) {
            object = new TsdkLoginManager();
        }

        return object;
    }

    /**
     * Returns the result code from the reply, where anything but 0 is logged as a failure. A null
     * param returns the PARAM_ERROR index of TsdkLoginErrId without sending anything.
     */
    public int login(TsdkLoginParam loginParam) {
        if (loginParam == null) {
            TsdkLogUtil.eLog(TAG, "API-login,loginParam is null");
            return TsdkLoginErrId.TSDK_E_LOGIN_ERR_PARAM_ERROR.getIndex();
        }

        TsdkLogin login = new TsdkLogin(loginParam);
        String jsonStr = jsonIf.getIfGson().toJson(login);
        TsdkLogUtil.iLog(TAG, "API-login(TsdkLoginParam):" + loginParam.toString());

        String ret = jsonIf.getIfService().callJniCMD(jsonStr);

        TsdkCommonResponse rsp = jsonIf.getIfGson().fromJson(ret, TsdkCommonResponse.class);
        if (rsp.getResult() != 0) {
            TsdkLogUtil.eLog(TAG, "API-login failed,result:" + rsp.getResult());
        }

        return rsp.getResult();
    }

    /**
     * Takes no input, so it always sends a command, and the result code comes straight from the
     * reply.
     */
    public int logout() {
        TsdkLogout logout = new TsdkLogout();
        String jsonStr = jsonIf.getIfGson().toJson(logout);
        TsdkLogUtil.iLog(TAG, "API-logout");

        String ret = jsonIf.getIfService().callJniCMD(jsonStr);

        TsdkCommonResponse rsp = jsonIf.getIfGson().fromJson(ret, TsdkCommonResponse.class);
        if (rsp.getResult() != 0) {
            TsdkLogUtil.eLog(TAG, "API-logout failed,result:" + rsp.getResult());
        }

        return rsp.getResult();
    }

    /**
     * Unlike login, a null param here returns a plain -1 rather than a TsdkLoginErrId code.
     */
    public int changePassword(TsdkLoginChangePasswordParam changePasswordParam) {
        if (changePasswordParam == null) {
            TsdkLogUtil.eLog(TAG, "API-changePasswordParam is null");
            return -1;
        }

        TsdkChangePassword changePassword = new TsdkChangePassword(changePasswordParam);
        String jsonStr = jsonIf.getIfGson().toJson(changePassword);
        // Only the method name is logged; the param contents are not written to the log.
        TsdkLogUtil.iLog(TAG, "API-changePassword(TsdkLoginChangePasswordParam)");

        String ret = jsonIf.getIfService().callJniCMD(jsonStr);

        TsdkCommonResponse rsp = jsonIf.getIfGson().fromJson(ret, TsdkCommonResponse.class);
        if (rsp.getResult() != 0) {
            TsdkLogUtil.eLog(TAG, "API-changePassword failed,result:" + rsp.getResult());
        }

        return rsp.getResult();
    }
}
