// Stand-in for the vendor conferencing SDK: its JSON command seam, answered here instead of by a native library.
package com.huawei.ecterminalsdk.models;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.huawei.ecterminalsdk.base.TsdkFailedInfo;
import com.huawei.ecterminalsdk.base.TsdkLoginParam;
import com.huawei.ecterminalsdk.base.TsdkLoginSuccessInfo;
import com.huawei.ecterminalsdk.base.TsdkOnEvtLogUploadResult;
import com.huawei.ecterminalsdk.base.TsdkOnEvtSearchLdapContactsResult;
import com.huawei.ecterminalsdk.base.TsdkServiceAccountType;
import com.huawei.ecterminalsdk.base.TsdkVoipAccountInfo;

/**
 * Every request object names its command in "description"; the reply is JSON with an int
 * "result" (0 = success), and the command's events follow on the main looper.
 */
public class AdaptJsonInterface {
    private static final AdaptJsonInterface INS = new AdaptJsonInterface();
    private final Gson gson = new Gson();
    private final IfService service = new IfService();
    private int ldapSeqNo;

    public static AdaptJsonInterface getIns() {
        return INS;
    }

    public Gson getIfGson() {
        return gson;
    }

    public IfService getIfService() {
        return service;
    }

    public class IfService {
        /**
         * Commands are answered in Java here, and the reply always carries result 0, so no request
         * fails in this stub, unlike the SDK, whose engine can return a nonzero result.
         */
        public String callJniCMD(String json) {
            JsonObject req = gson.fromJson(json, JsonObject.class);
            String cmd = req.has("description") ? req.get("description").getAsString() : "";
            TsdkManager mgr = TsdkManager.getInstance();
            mgr.log("callJniCMD " + cmd);
            TsdkCommonResult ok = new TsdkCommonResult(0, "");
            switch (cmd) {
                case "tsdk_login":
                    login(gson.fromJson(req.get("param"), TsdkLoginParam.class));
                    break;
                case "tsdk_logout":
                    mgr.post(n -> n.onEvtLogoutSuccess(1, TsdkServiceAccountType.TSDK_E_VOIP_SERVICE_ACCOUNT, null));
                    mgr.setAccount("");
                    break;
                case "tsdk_change_password":
                    mgr.post(n -> n.onEvtPasswordChangedResult(new TsdkFailedInfo(0, 0), ok));
                    break;
                case "tsdk_log_upload":
                    mgr.post(n -> n.onEvtLogUploadResult(ok, new TsdkOnEvtLogUploadResult()));
                    break;
                case "tsdk_get_ca_info":
                    return "{\"result\":0,\"caInfo\":{}}";
                case "tsdk_search_ldap_contacts":
                    int seqNo = ++ldapSeqNo;
                    mgr.post(n -> n.onEvtSearchLdapContactsResult(ok, new TsdkOnEvtSearchLdapContactsResult.Param(seqNo)));
                    return "{\"result\":0,\"param\":{\"seqNo\":" + seqNo + "}}";
                default:
                    break;
            }
            return "{\"result\":0}";
        }

        /**
         * In this stub, login succeeds for any user name and password and always reports server
         * type 4, unlike a real server login, which can fail.
         */
        private void login(TsdkLoginParam param) {
            TsdkManager mgr = TsdkManager.getInstance();
            String user = param.getUserName() == null ? "" : param.getUserName();
            mgr.setAccount(user);
            int handle = param.getUserId();
            TsdkVoipAccountInfo account = new TsdkVoipAccountInfo();
            account.setAccount(user);
            account.setNumber(user);
            account.setTerminal(user);
            mgr.post(n -> n.onEvtVoipAccountStatus(handle, account));
            mgr.post(n -> n.onEvtLoginSuccess(handle, TsdkServiceAccountType.TSDK_E_VOIP_SERVICE_ACCOUNT,
                    new TsdkLoginSuccessInfo(4, "0", 0)));
        }
    }
}
