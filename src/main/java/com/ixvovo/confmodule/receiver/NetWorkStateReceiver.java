/*
 * On each connectivity broadcast, checks whether any network exists and, while a meeting login is
 * active, passes the matching local address to the terminal SDK. With no networks it broadcasts
 * the offline state, marks MeetingController as having no network and sets an empty local address.
 * Otherwise it picks an IPv6 or IPv4 device address to match the configured server address. Every
 * call ends by recording the change through NetUtil.
 */
package com.ixvovo.confmodule.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;

import com.huawei.ecterminalsdk.base.TsdkLocalAddress;
import com.huawei.ecterminalsdk.models.TsdkManager;
import com.hw.baselibrary.utils.ConfigApp;
import com.hw.baselibrary.utils.LocContext;
import com.hw.baselibrary.utils.LogUtil;
import com.hw.baselibrary.utils.UIUtil;
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController;
import com.ixvovo.confmodule.util.DeviceManager;
import com.ixvovo.confmodule.util.NetUtil;

/**
 * 用于监听网络变化的广播接收器。
 *
 */
public class NetWorkStateReceiver extends BroadcastReceiver {
    public static String TAG = "NetWork";

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only an empty array counts as offline; any listed network counts as online, without
        // checking each network's state.
        Network[] networks = connectivityManager.getAllNetworks();
        Boolean flag = false;
        if (networks.length == 0) {
            flag = Boolean.valueOf(flag);
            LogUtil.zzz(TAG, "本地是否有网络",flag);
            // Both branches touch the SDK only when TsdkManager exists and the user is logged in;
            // otherwise the state is only logged and recorded.
            if (TsdkManager.getInstance() != null&&MeetingController.getInstance().isLogin()) {
                LogUtil.zzz(TAG,"离线设置本地空IP");
                // The offline payload is Boolean false; the online branch sends no broadcast.
                LocalBroadcast.getInstance().sendBroadcast("com.ixtanex.cloundlink.networkstate", flag);
                MeetingController.getInstance().setHaveNet(false);
                TsdkLocalAddress address = new TsdkLocalAddress("");
                TsdkManager.getInstance().setConfigParam(address);
            }
        } else {
            flag = Boolean.valueOf(true);
            LogUtil.zzz(TAG, "本地是否有网络",flag);
            // A null server address falls through to the IPv4 branch.
            String ip = ConfigApp.INSTANCE.getScIp();
            if (TsdkManager.getInstance() != null&&MeetingController.getInstance().isLogin()) {
                // The address family follows the login server address. An IPv6 server gets the
                // device IPv6 address; otherwise the IPv4 address is used.
                if (ip != null && UIUtil.isIPv6(ip)){
                    ip = DeviceManager.getLocalIpAddressIPV6();
                    TsdkLocalAddress address = new TsdkLocalAddress(ip);
                    LogUtil.zzz(TAG,"设置本地IPV6", LogUtil.commonDisplay(address.getIpAddress()));
                    TsdkManager.getInstance().setConfigParam(address);
                } else {
                    ip = DeviceManager.getLocalIpAddress(false);
                    TsdkLocalAddress address = new TsdkLocalAddress(ip);
                    LogUtil.zzz(TAG,"设置本地IPV4", LogUtil.commonDisplay(address.getIpAddress()));
                    TsdkManager.getInstance().setConfigParam(address);
                }
            }
        }
        // Runs for every broadcast, whether or not a login is active.
        NetUtil.getInstance(LocContext.getContext()).recordNetworkStateChanges();
    }
}
