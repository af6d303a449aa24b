/*
 * Two groups of code share this class. Static helpers start a call, a log upload or a logout
 * through the terminal SDK, store the caller's callback in a static field and report only an
 * immediate failure from the return code. A context-bound singleton classifies connectivity into
 * the NETWORN_* codes: getNetworkState refreshes the IP, records whether any network is connected,
 * then tries Wi-Fi and finally the mobile generation, which getNetWorkType and adjustNetworkType
 * read from telephony. recordNetworkStateChanges and loginRecordNetworkStatus store the result in
 * the static currentNetType and log it.
 */
package com.ixvovo.confmodule.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.ecterminalsdk.models.TsdkManager;
import com.huawei.ecterminalsdk.models.conference.TsdkConferenceManager;
import com.huawei.ecterminalsdk.models.maintain.TsdkMaintainManager;
import com.hw.baselibrary.utils.LocContext;
import com.hw.baselibrary.utils.LogUtil;
import com.ixvovo.confmodule.manager.metting.CallMgr;
import com.ixvovo.confmodule.util.api.CallOnResponse;
import com.ixvovo.confmodule.util.api.LogUpload;
import com.ixvovo.confmodule.util.api.LogoutCallBack;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.List;

public class NetUtil {
    /**
     * 当前无网络连接
     */
    public final static int NETWORN_NONE = 0;

    /**
     * wifi连接
     */
    public final static int NETWORN_WIFI = 1;

    /**
     * 2G连接
     */
    public final static int NETWORN_2G = 2;

    /**
     * 3G连接
     */
    public final static int NETWORN_3G = 3;

    /**
     * 4G连接
     */
    public final static int NETWORN_4G = 4;

    /**
     * 移动连接
     */
    public final static int NETWORN_MOBILE = 5;

    /**
     * 自定义值20代表5G
     */
    public final static int NETWORK_TYPE_NR = 20;

    /**
     * API level 29; adjustNetworkType only looks for 5G from this level upward.
     */
    public static final int SDK_VERSION_Q = 29;

    /**
     * Callbacks are stored so they outlive the call that set them; each new call replaces the
     * previous one, null included.
     */
    public static CallOnResponse response;

    public static LogUpload logUpload;

    public static LogoutCallBack logoutCallBack;


    public static void searchTimeZoneList(){
        // Only the SDK's return code for getTimeZoneList(0) is logged; nothing is returned to the
        // caller.
        LogUtil.zzz("getTimeZoneList", "调用查询时区接口", TsdkConferenceManager.getObject().getTimeZoneList(0));
    }

    public static void startCallOn(String deviceNumber, boolean isVideo, String conferenceId, CallOnResponse callOnResponse) {
        NetUtil.response = callOnResponse;
        // With a null callback no call is placed at all, though the null is still stored.
        if (callOnResponse != null) {
            int ret = CallMgr.getInstance().startCall(deviceNumber, isVideo, conferenceId);
            // Here a return of 0 is reported as failure; any other value reports nothing now.
            if (ret == 0) {
                callOnResponse.onFailed(ret, "呼叫失败");
                return;
            }
        }


    }

    public static void logUp(String path, LogUpload logUpload) {
        NetUtil.logUpload = logUpload;
        // Unlike startCallOn, a nonzero return is the failure here; a null callback skips the
        // upload.
        if (logUpload != null) {
            int ret = TsdkMaintainManager.getObject().logUpload(path);
            if (ret != 0) {
                logUpload.fail(ret, "");
                return;
            }
        }
    }

    public static void AppLogout(LogoutCallBack logoutCallBack) {
        NetUtil.logoutCallBack = logoutCallBack;
        if (logoutCallBack != null) {
            // Without an SDK manager instance the callback fails with -1; a null callback skips
            // logout entirely.
            if (TsdkManager.getInstance() != null) {
                int ret = TsdkManager.getInstance().getLoginManager().logout();
                LogUtil.zzz("logout", "退出登录", ret);
                if (ret != 0) {
                    logoutCallBack.fail(ret, "check  Error");
                    return;
                }
            } else {
                logoutCallBack.fail(-1, "check  Error");
            }
        }
    }

    public static boolean is4G() {
        // checkNetworkConnection gives 2 for every connected TYPE_MOBILE network, so this is true
        // on any mobile generation, not only LTE.
        int ret = checkNetworkConnection();
        return ret == 2;
    }

    /**
     * Returns 1 for Wi-Fi, 2 for mobile and 0 otherwise; the numbers coincide with NETWORN_WIFI
     * and NETWORN_2G but only mean the transport. It uses LocContext, so it needs no getInstance
     * call.
     */
    private static int checkNetworkConnection() {
        ConnectivityManager connectMgr = (ConnectivityManager) LocContext.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connectMgr.getActiveNetworkInfo();

        if (mNetworkInfo != null && mNetworkInfo.isConnected()) {
            boolean isNetWorkWifi = mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
            boolean isNetWorkMobile = mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;

            if (isNetWorkWifi) {
                return 1;
            } else if (isNetWorkMobile) {
                return 2;
            }
        }

        return NETWORN_NONE;
    }


    public static void logSuccess(String tag) {
        LogUtil.zzz(tag, "成功");
    }


    public static void logFail(String tag, int errcode, String defaultMsg) {

        LogUtil.zzz(tag, "失败", errcode);
    }


    /**
     * Shared by every instance and static caller; holds the last code written by either record
     * method, starting at 0 (NETWORN_NONE).
     */
    public static int currentNetType;

    /**
     * The old value is logged before being overwritten, so a change from Wi-Fi to LTE logs the
     * Wi-Fi label then the 4G label.
     */
    public void recordNetworkStateChanges() {
        //当前的网络状态
        int netType = getNetworkState();
        LogUtil.zzz("网络变化", "上次: " + getNetWorkType(currentNetType) + " 当前: " + getNetWorkType(netType));

        //赋值新的网络状态
        currentNetType = netType;
    }

    public void loginRecordNetworkStatus() {
        //当前的网络状态
        int netType = getNetworkState();
        //赋值新的网络状态
        currentNetType = netType;

        LogUtil.zzz("登录", "网络类型", getNetWorkType(currentNetType));
    }


    private Context context;

    private NetUtil(Context context) {
        this.context = context;
    }

    private static NetUtil netUtil;

    /**
     * The first context passed wins; later calls with another context get the same instance and
     * their argument is ignored.
     */
    public static NetUtil getInstance(Context context) {
        if (netUtil == null) {
            synchronized (NetUtil.class) {
                if (netUtil == null) {
                    netUtil = new NetUtil(context);
                }
            }
        }
        return netUtil;
    }

    /**
     * ip and isConnected keep the previous reading so each refresh can log before and after.
     */
    private String ip = "";
    private boolean isConnected = false;

    /**
     * 获得当前的网络状态
     */
    private int getNetworkState() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns early without refreshing ip or isConnected.
        if (connectivityManager == null) {
            return NETWORN_NONE;
        }
        //获取当前激活的的网络连接信息
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // The IP is refreshed before any early return below, so it is logged on every call that
        // gets past the null check.
        getCurrentIp(wifiInfo, networkInfo);
        //1、网络连接状态
        int netStatus = recordNetworkConnecte(info);
        if (netStatus == NETWORN_NONE) {
            return NETWORN_NONE;
        }
        //2、判断wifi连接状态
        if (isWifiConnect(wifiInfo)) {
            return NETWORN_WIFI;
        }
        //3、判断移动网络连接状态
        int netWorkState = getMobileNetworkState(networkInfo, info);
        // Reached when the active network is connected but neither Wi-Fi nor mobile is connected
        // or connecting, such as another transport; that ends as NETWORN_NONE.
        if (netWorkState != NETWORN_NONE) {
            return netWorkState;
        }
        //4、无网络连接
        return NETWORN_NONE;
    }

    /**
     * 1、网络连接状态
     */
    private int recordNetworkConnecte(NetworkInfo info) {
        // Needs the active network both available and connected; both branches store the new state
        // and log it next to the old one.
        if (info != null && info.isAvailable() && info.isConnected()) {
            //当前网络的连接状态和上一次的是否一样
            boolean lastConnected = this.isConnected;
            this.isConnected = true;
            LogUtil.zzz("网络连接状态", "lastConnected: " + lastConnected + " currentConnected: " + isConnected);
            return NETWORN_MOBILE;
        } else {
            //当前网络的连接状态和上一次的是否一样
            boolean lastConnected = this.isConnected;
            this.isConnected = false;
            LogUtil.zzz("网络连接状态", "lastConnected: " + lastConnected + " currentConnected: " + isConnected);
            return NETWORN_NONE;
        }
    }

    /**
     * 获取本机IP地址
     */
    private String getLocalIpAddress() {
        // Returns the first non-loopback IPv4 address in interface enumeration order, or an empty
        // string on a socket error or when none exists.
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : interfaces) {
                List<InetAddress> inetAddresses = Collections.list(networkInterface.getInetAddresses());
                for (InetAddress inetAddress : inetAddresses) {
                    if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException ex) {
        }

        return "";
    }

    /**
     * 在wifi下获取ip地址的方法
     */
    private String intToIp(int i) {
        // Takes the low byte first, matching WifiInfo's int: 0x0100A8C0 gives 192.168.0.1.
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * 2、wifi连接状态
     */
    private boolean isWifiConnect(NetworkInfo wifiInfo) {
        if (null != wifiInfo) {
            NetworkInfo.State state = wifiInfo.getState();
            if (state != null) {
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    LogUtil.zzz("WIFI", "网络详情",
                            "wifiInfo.getState(): " + wifiInfo.getState(),
                            " wifiInfo.getSubtype(): " + wifiInfo.getSubtype(),
                            " wifiInfo.getSubtypeName(): " + wifiInfo.getSubtypeName(),
                            " wifiInfo.getType(): " + wifiInfo.getType(),
                            " wifiInfo.getTypeName(): " + wifiInfo.getTypeName());

                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 3、移动网络连接状态
     */
    private int getMobileNetworkState(NetworkInfo networkInfo, NetworkInfo info) {
        // The generation comes from telephony, not from this NetworkInfo's subtype; the subtype
        // name is only a fallback. A NETWORK_TYPE_NR (20) from adjustNetworkType hits default and,
        // with a name outside the three listed, ends as NETWORN_MOBILE, which getNetWorkType(int)
        // labels 5G.
        if (null != networkInfo) {
            NetworkInfo.State state = networkInfo.getState();
            String strSubTypeName = networkInfo.getSubtypeName();
            if (state != null) {
                if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                    LogUtil.zzz("移动网", "网络详情",
                            "networkInfo.getState(): " + networkInfo.getState(),
                            " networkInfo.getSubtype(): " + networkInfo.getSubtype(),
                            " networkInfo.getSubtypeName(): " + networkInfo.getSubtypeName(),
                            " networkInfo.getType(): " + networkInfo.getType(),
                            " networkInfo.getTypeName(): " + networkInfo.getTypeName());

                    switch (getNetWorkType()) {
                        //2G
                        case TelephonyManager.NETWORK_TYPE_GPRS://联通2g
                        case TelephonyManager.NETWORK_TYPE_CDMA:
                        case TelephonyManager.NETWORK_TYPE_EDGE://移动2g
                        case TelephonyManager.NETWORK_TYPE_1xRTT:
                        case TelephonyManager.NETWORK_TYPE_IDEN:
                            return NETWORN_2G;
                        //3G
                        case TelephonyManager.NETWORK_TYPE_EVDO_A://电信3g
                        case TelephonyManager.NETWORK_TYPE_UMTS:
                        case TelephonyManager.NETWORK_TYPE_EVDO_0:
                        case TelephonyManager.NETWORK_TYPE_HSDPA:
                        case TelephonyManager.NETWORK_TYPE_HSPA:
                        case TelephonyManager.NETWORK_TYPE_HSUPA:
                        case TelephonyManager.NETWORK_TYPE_EVDO_B:
                        case TelephonyManager.NETWORK_TYPE_EHRPD:
                        case TelephonyManager.NETWORK_TYPE_HSPAP:
                            return NETWORN_3G;
                        //4G
                        case TelephonyManager.NETWORK_TYPE_LTE:
                            return NETWORN_4G;
                        // Types not listed, including 0 when telephony could not be read, are
                        // decided by the subtype name.
                        default:
                            if (strSubTypeName.equalsIgnoreCase("TD-SCDMA")
                                    || strSubTypeName.equalsIgnoreCase("WCDMA")
                                    || strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                                return NETWORN_3G;
                            } else {
                                return NETWORN_MOBILE;
                            }
                    }
                }
            }
        }
        return NETWORN_NONE;
    }

    /**
     * 获取及记录当前ip
     */
    private void getCurrentIp(NetworkInfo wifiInfo, NetworkInfo netInfo) {
        // Mobile is checked first, so when both are connected the interface scan gives the
        // address; Wi-Fi uses WifiManager's integer address; otherwise the IP becomes empty.
        String lastIp = ip;
        if (netInfo != null && netInfo.isConnected()) {
            ip = getLocalIpAddress();
        } else if (wifiInfo != null && wifiInfo.isConnected()) {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiConnectionInfo = wifiManager.getConnectionInfo();
            int ipAddress = wifiConnectionInfo.getIpAddress();
            ip = intToIp(ipAddress);
        } else {
            ip = "";
        }

        LogUtil.zzz("IP变化", "lastIpAddress: (" + LogUtil.commonDisplay(lastIp) + ") currentIpAddress: (" + LogUtil.commonDisplay(ip) + ")");
    }

    /**
     * 获取当前网络类型
     *
     * @return 网络类型
     */
    private int getNetWorkType() {
        // Starts at 0, which stays when every lookup throws; 0 is NETWORK_TYPE_UNKNOWN, so the
        // caller falls back to the subtype name.
        int mNetWorkType = 0;
        TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        try {
            int subId = getSubId();
            if (subId == -1) {
                mNetWorkType = mTelephonyManager.getNetworkType();
            } else {
                try {
                    // getDataNetworkType(int) is looked up by reflection for the default data
                    // subscription; any failure falls back to the device-wide getNetworkType.
                    Method getDataNetworkType = TelephonyManager.class.getDeclaredMethod("getDataNetworkType", int.class);
                    getDataNetworkType.setAccessible(true);
                    mNetWorkType = (int) getDataNetworkType.invoke(mTelephonyManager, subId);
                } catch (Throwable throwable) {
                    mNetWorkType = mTelephonyManager.getNetworkType();
                }
            }
        } catch (Throwable t) {
        }

        //LTE时进一步判断是否为5G
        if (mNetWorkType == TelephonyManager.NETWORK_TYPE_LTE) {
            mNetWorkType = adjustNetworkType(mNetWorkType);
        }
        return mNetWorkType;
    }

    /**
     * Upgrades LTE to NETWORK_TYPE_NR only on API 29+ with READ_PHONE_STATE granted, when the
     * service state text shows an NR state; any failure leaves the type unchanged.
     */
    private int adjustNetworkType(int type) {
        if (Build.VERSION.SDK_INT >= SDK_VERSION_Q) {
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager telephonyManager =
                            (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                    Method getServiceStateForSubscriber = null;
                    ServiceState ss;
                    int subId = getSubId();
                    if (subId == -1) {
                        ss = telephonyManager.getServiceState();
                    } else {
                        try {
                            getServiceStateForSubscriber =
                                    TelephonyManager.class.getDeclaredMethod("getServiceStateForSubscriber",
                                            int.class);
                            getServiceStateForSubscriber.setAccessible(true);
                            // Reflection reads the service state of the default data subscription;
                            // on failure the default getServiceState is used.
                            ss = (ServiceState) getServiceStateForSubscriber.invoke(telephonyManager, subId);
                        } catch (Throwable throwable) {
                            ss = telephonyManager.getServiceState();
                        }
                    }
                    if (ss != null) {
                        String ssString = ss.toString();
                        if (isServiceStateFiveGAvailable(ssString)) {
                            type = NETWORK_TYPE_NR;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        return type;
    }

    private int getSubId() {
        // -1 means no subscription: below API 24 none is looked up, and -1 is also
        // SubscriptionManager's invalid id when no default data subscription exists.
        int subId = -1;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            subId = SubscriptionManager.getDefaultDataSubscriptionId();
        }
        return subId;
    }

    private boolean isServiceStateFiveGAvailable(String ssString) {
        if (!TextUtils.isEmpty(ssString)) {
            // Only the text form of ServiceState is searched; an empty string or one without
            // either nrState value gives false.
            if (ssString.contains("nrState=NOT_RESTRICTED")
                    || ssString.contains("nrState=CONNECTED")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only six codes get a label, and NETWORN_MOBILE gets the 5G one; any other code,
     * NETWORK_TYPE_NR included, yields an empty string.
     */
    private String getNetWorkType(int netWorkType) {
        String type = "";
        switch (netWorkType) {
            case NETWORN_NONE:
                type = "无网络";
                break;
            case NETWORN_WIFI:
                type = "wifi连接";
                break;
            case NETWORN_2G:
                type = "2g网";
                break;
            case NETWORN_3G:
                type = "3g网";
                break;
            case NETWORN_4G:
                type = "4g网";
                break;
            case NETWORN_MOBILE:
                type = "5g网";
                break;
        }

        return type;
    }
}
