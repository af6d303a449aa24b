/*
 * Sends an LDAP contact search as JSON through the shared AdaptJsonInterface and keeps the
 * sequence number of the last successful search. searchLdapContacts wraps and serializes the
 * param, passes it to callJniCMD, parses the reply as TsdkLdapFrontstageResponse and stores its
 * seqNo. getSeqNo then reads that stored value from the single instance returned by getObject.
 */
package com.huawei.ecterminalsdk.models.ldap;

import com.huawei.ecterminalsdk.base.TsdkLdapFrontstageResponse;
import com.huawei.ecterminalsdk.base.TsdkSearchLdapContacts;
import com.huawei.ecterminalsdk.base.TsdkSearchLdapContactsParam;
import com.huawei.ecterminalsdk.models.AdaptJsonInterface;
import com.huawei.ecterminalsdk.models.common.util.TsdkLogUtil;

public class TsdkLdapFrontstageManager {
    private static final String TAG = TsdkLdapFrontstageManager.class.getSimpleName();
    private static TsdkLdapFrontstageManager object;

    private AdaptJsonInterface jsonIf = AdaptJsonInterface.getIns();

    /**
     * A value of -1 means no usable search number. It is set to another value only when the reply
     * result is 0 and the reply carries a param.
     */
    private int seqNo = -1;

    public static synchronized TsdkLdapFrontstageManager getObject() {
        if (object == null) {
            object = new TsdkLdapFrontstageManager();
        }

        return object;
    }

    public int searchLdapContacts(TsdkSearchLdapContactsParam searchParam) {
        if (searchParam == null) {
            TsdkLogUtil.eLog(TAG, "API-searchLdapContacts,searchParam is null");
            return -1;
        }
        // Reset before each call so a failed search leaves -1 rather than the previous number. For
        // example, a reply with result 0 and seqNo 7 makes getSeqNo return 7, and a later failing
        // search makes it return -1.
        seqNo = -1;
        TsdkSearchLdapContacts searchLdapContacts = new TsdkSearchLdapContacts(searchParam);
        String jsonStr = jsonIf.getIfGson().toJson(searchLdapContacts);
        TsdkLogUtil.iLog(TAG, "API-searchLdapContacts,searchParam:" + searchParam.toString());

        String ret = jsonIf.getIfService().callJniCMD(jsonStr);

        TsdkLdapFrontstageResponse response = jsonIf.getIfGson().fromJson(ret, TsdkLdapFrontstageResponse.class);
        if (response == null) {
            TsdkLogUtil.iLog(TAG, "API-searchLdapContacts,rsp is null");
            return -1;
        }
        TsdkLogUtil.iLog(TAG, "API-searchLdapContacts,rsp:" + response.toString());

        int result = response.getResult();
        if (result == 0) {
            TsdkLdapFrontstageResponse.Param rspParam = response.getParam();
            if (rspParam != null) {
                seqNo = rspParam.getSeqNo();
            }
        }

        return response.getResult();
    }

    public int getSeqNo() {
        return seqNo;
    }
}
