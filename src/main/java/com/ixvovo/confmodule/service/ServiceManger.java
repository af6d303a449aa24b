package com.ixvovo.confmodule.service;

import android.content.Context;

import com.huawei.ecterminalsdk.base.TsdkAppInfoParam;
import com.huawei.ecterminalsdk.base.TsdkNetworkParam;
import com.huawei.ecterminalsdk.base.TsdkSecurityParam;
import com.huawei.ecterminalsdk.models.TsdkManager;
import com.hw.baselibrary.utils.LogUtil;

/**
 * Starts the SDK with ServiceNotify as the receiver of all its events, and applies the security
 * (TLS/SRTP, certificates) and SIP network settings.
 */
public class ServiceManger {

    private static final ServiceManger INSTANCE = new ServiceManger();

    private final TsdkSecurityParam securityParam = new TsdkSecurityParam();

    private ServiceManger() {
    }

    public static ServiceManger getServiceMgr() {
        return INSTANCE;
    }

    /**
     * Initialises the SDK; libDir is the app's native library folder (the SDK writes its logs
     * beside it). Returns the SDK result, 0 on success.
     */
    public int startService(Context context, String libDir, int clientType) {
        TsdkAppInfoParam appInfo = new TsdkAppInfoParam();
        appInfo.setProductName(context.getPackageName());
        appInfo.setLogPath(libDir);
        appInfo.setClientType(clientType);
        int result = TsdkManager.getInstance().init(context, appInfo, ServiceNotify.getInstance());
        LogUtil.i("ServiceManger", "startService,result:" + result);
        return result;
    }

    /**
     * tlsMode/srtpMode as the SDK numbers them (the app uses TLS 1 and SRTP 7).
     */
    public int securityParam(int tlsMode, int srtpMode) {
        securityParam.setTlsMode(tlsMode);
        securityParam.setSrtpMode(srtpMode);
        return TsdkManager.getInstance().setConfigParam(securityParam);
    }

    /**
     * Certificates for the TLS link: the root CA folder and the terminal's certificate folder.
     */
    public int certificateParam(String caCertPath, String certPath) {
        securityParam.setCaCertPath(caCertPath);
        securityParam.setCertPath(certPath);
        return TsdkManager.getInstance().setConfigParam(securityParam);
    }

    /**
     * SIP server address and port, and the transport (1 = TLS).
     */
    public int networkParam(String port, String serverIp, int transportMode) {
        TsdkNetworkParam networkParam = new TsdkNetworkParam();
        int sipPort;
        try {
            sipPort = Integer.parseInt(port);
        } catch (NumberFormatException e) {
            sipPort = 5061;
        }
        networkParam.setSipServerPort(sipPort);
        networkParam.setSipServerAddr(serverIp);
        networkParam.setTransportMode(transportMode);
        return TsdkManager.getInstance().setConfigParam(networkParam);
    }
}
