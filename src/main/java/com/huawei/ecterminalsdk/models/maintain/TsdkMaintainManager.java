/*
 * Sends maintenance commands for log upload, download info, TLS verification and certificates as
 * JSON to callJniCMD on the shared AdaptJsonInterface. Each int method follows one sequence:
 * reject a missing argument with -1, wrap it in a command object, serialize it, log it, send it,
 * then parse the reply as TsdkCommonResponse and return its result, logging an error when that
 * result is not 0. getCaInfo differs by parsing TsdkCaInfoResult and returning the CA info object,
 * or null on failure. The only shared state is the single instance from getObject.
 */
package com.huawei.ecterminalsdk.models.maintain;

import android.text.TextUtils;

import com.huawei.ecterminalsdk.TsdkCommonResponse;
import com.huawei.ecterminalsdk.base.TsdkCaInfo;
import com.huawei.ecterminalsdk.base.TsdkCaInfoResult;
import com.huawei.ecterminalsdk.base.TsdkCertVersionInfo;
import com.huawei.ecterminalsdk.base.TsdkGetCaInfo;
import com.huawei.ecterminalsdk.base.TsdkGetCertificateVersion;
import com.huawei.ecterminalsdk.base.TsdkGetSoftTerminalDownloadInfo;
import com.huawei.ecterminalsdk.base.TsdkHttpsTlsVerifyMode;
import com.huawei.ecterminalsdk.base.TsdkLogUpload;
import com.huawei.ecterminalsdk.base.TsdkServerCfg;
import com.huawei.ecterminalsdk.base.TsdkSetHttpsTlsVerifyMode;
import com.huawei.ecterminalsdk.base.TsdkUpdateCertInfo;
import com.huawei.ecterminalsdk.base.TsdkUpdateCertificate;
import com.huawei.ecterminalsdk.models.AdaptJsonInterface;
import com.huawei.ecterminalsdk.models.common.util.TsdkLogUtil;

public class TsdkMaintainManager {

    private static final String TAG = TsdkMaintainManager.class.getSimpleName();

    private static TsdkMaintainManager object;
    private AdaptJsonInterface jsonIf = AdaptJsonInterface.getIns();

    /**
     * Lazily creates the one instance; synchronized so two threads calling first cannot each build
     * one.
     */
    public static synchronized TsdkMaintainManager getObject() {
        if (object == null) {
            object = new TsdkMaintainManager();
        }

        return object;
    }

    public int logUpload(String logPath) {
        // TextUtils.isEmpty rejects both null and an empty string, so "" also returns -1 with
        // nothing sent.
        if (TextUtils.isEmpty(logPath)) {
            TsdkLogUtil.eLog(TAG, "API-logUpload,logPath is null");
            return -1;
        }

        TsdkLogUpload logUpload = new TsdkLogUpload(logPath);
        String jsonStr = jsonIf.getIfGson().toJson(logUpload);
        // Only the path length is logged, not the path itself; for example, a 42-character path
        // logs 42.
        TsdkLogUtil.iLog(TAG, "API-logUpload,logPath length:" + logPath.length());

        String ret = jsonIf.getIfService().callJniCMD(jsonStr);

        TsdkCommonResponse rsp = jsonIf.getIfGson().fromJson(ret, TsdkCommonResponse.class);
        if (rsp.getResult() != 0) {
            TsdkLogUtil.eLog(TAG, "API-logUpload failed,result:" + rsp.getResult());
        }

        return rsp.getResult();
    }

    public int getSoftTerminalDownloadInfo(TsdkServerCfg serverCfg) {
        if (serverCfg == null) {
            TsdkLogUtil.eLog(TAG, "API-getSoftTerminalDownloadInfo,serverCfg is null");
            return -1;
        }

        TsdkGetSoftTerminalDownloadInfo downloadInfo = new TsdkGetSoftTerminalDownloadInfo(serverCfg);
        String jsonStr = jsonIf.getIfGson().toJson(downloadInfo);
        TsdkLogUtil.iLog(TAG, "API-getSoftTerminalDownloadInfo,serverCfg:" + serverCfg.toString());

        String ret = jsonIf.getIfService().callJniCMD(jsonStr);

        TsdkCommonResponse rsp = jsonIf.getIfGson().fromJson(ret, TsdkCommonResponse.class);
        if (rsp.getResult() != 0) {
            TsdkLogUtil.eLog(TAG, "API-getSoftTerminalDownloadInfo failed,result:" + rsp.getResult());
        }

        return rsp.getResult();
    }

    /**
     * A null mode returns -1; otherwise the enum is wrapped in TsdkSetHttpsTlsVerifyMode and sent.
     */
    public int setHttpsTlsVerifyMode(TsdkHttpsTlsVerifyMode httpsTlsVerifyMode) {
        if (httpsTlsVerifyMode == null) {
            TsdkLogUtil.eLog(TAG, "API-setHttpsTlsVerifyMode,httpsTlsParam is null");
            return -1;
        }

        TsdkSetHttpsTlsVerifyMode tlsVerifyMode = new TsdkSetHttpsTlsVerifyMode(httpsTlsVerifyMode);
        String jsonStr = jsonIf.getIfGson().toJson(tlsVerifyMode);
        // The mode is logged by ordinal, so the first constant of TsdkHttpsTlsVerifyMode shows as
        // 0.
        TsdkLogUtil.iLog(TAG, "API-setHttpsTlsVerifyMode,httpsTlsVerifyMode:" + httpsTlsVerifyMode.ordinal());

        String ret = jsonIf.getIfService().callJniCMD(jsonStr);

        TsdkCommonResponse rsp = jsonIf.getIfGson().fromJson(ret, TsdkCommonResponse.class);
        if (rsp.getResult() != 0) {
            TsdkLogUtil.eLog(TAG, "API-setHttpsTlsVerifyMode failed,result:" + rsp.getResult());
        }

        return rsp.getResult();
    }

    /**
     * The returned int is only the command's result code; nothing else is read from the reply
     * here.
     */
    public int getCertificateVersion(TsdkCertVersionInfo certVersionInfo) {
        if (certVersionInfo == null) {
            TsdkLogUtil.eLog(TAG, "API-getCertificateVersion,certVersionInfo is null");
            return -1;
        }

        TsdkGetCertificateVersion certificateVersion = new TsdkGetCertificateVersion(certVersionInfo);
        String jsonStr = jsonIf.getIfGson().toJson(certificateVersion);
        TsdkLogUtil.iLog(TAG, "API-getCertificateVersion,certVersionInfo:" + certVersionInfo.toString());

        String ret = jsonIf.getIfService().callJniCMD(jsonStr);

        TsdkCommonResponse rsp = jsonIf.getIfGson().fromJson(ret, TsdkCommonResponse.class);
        if (rsp.getResult() != 0) {
            TsdkLogUtil.eLog(TAG, "API-getCertificateVersion failed,result:" + rsp.getResult());
        }

        return rsp.getResult();
    }

    /**
     * Returns -1 for a null info, otherwise the reply's result code, where only 0 avoids the
     * failure log.
     */
    public int updateCertificate(TsdkUpdateCertInfo updateCertInfo) {
        if (updateCertInfo == null) {
            TsdkLogUtil.eLog(TAG, "API-updateCertificate,updateCertInfo is null");
            return -1;
        }

        TsdkUpdateCertificate updateCertificate = new TsdkUpdateCertificate(updateCertInfo);
        String jsonStr = jsonIf.getIfGson().toJson(updateCertificate);
        TsdkLogUtil.iLog(TAG, "API-updateCertificate,updateCertInfo:" + updateCertInfo.toString());

        String ret = jsonIf.getIfService().callJniCMD(jsonStr);

        TsdkCommonResponse rsp = jsonIf.getIfGson().fromJson(ret, TsdkCommonResponse.class);
        if (rsp.getResult() != 0) {
            TsdkLogUtil.eLog(TAG, "API-updateCertificate failed,result:" + rsp.getResult());
        }

        return rsp.getResult();
    }

    /**
     * Returns the CA info from the reply when its result is 0, and null for any other result, so
     * callers check for null rather than a code.
     */
    public TsdkCaInfo getCaInfo() {
        TsdkGetCaInfo getCaInfo = new TsdkGetCaInfo();
        String jsonStr = jsonIf.getIfGson().toJson(getCaInfo);
        TsdkLogUtil.iLog(TAG, "API-getCaInfo");

        String ret = jsonIf.getIfService().callJniCMD(jsonStr);

        // The reply is read as TsdkCaInfoResult rather than TsdkCommonResponse because it carries
        // the CA info alongside the result.
        TsdkCaInfoResult caInfoResult = jsonIf.getIfGson().fromJson(ret, TsdkCaInfoResult.class);
        if (caInfoResult.getResult() != 0) {
            TsdkLogUtil.eLog(TAG, "API-getCaInfo failed,result:" + caInfoResult.getResult());
            return null;
        }
        return caInfoResult.getCaInfo();
    }

}
