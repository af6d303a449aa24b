/*
 * Singleton that sets up the conferencing SDK session for the app, logs a user in and out, and
 * manages the system broadcast receivers used during calls. initHuawei must run first: it writes
 * certificate and media assets to storage, starts the SDK service, registers the login, call and
 * conference notification handlers, tracks foreground state and records whether the screen is on,
 * and only then sets initSuccess. loginHuawei checks that flag, then sets the network parameters
 * and local address and calls the SDK login on an io thread. A non-zero result or an exception is
 * sent on the main thread as a login-failed local broadcast. registerReceiver and
 * unRegisterReceiver share the four receiver fields and the isResisterReceiver flag, and logOut
 * tears down the session, the receivers and the database.
 */
package com.ixvovo.confmodule.inter;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

import androidx.lifecycle.ProcessLifecycleOwner;

import com.huawei.AudioDeviceAndroid;
import com.huawei.ecterminalsdk.base.TsdkAuthType;
import com.huawei.ecterminalsdk.base.TsdkLocalAddress;
import com.huawei.ecterminalsdk.base.TsdkLoginParam;
import com.huawei.ecterminalsdk.base.TsdkServerType;
import com.huawei.ecterminalsdk.models.TsdkManager;
import com.hw.baselibrary.utils.ConfigApp;
import com.hw.baselibrary.utils.LocContext;
import com.hw.baselibrary.utils.LogUtil;
import com.hw.baselibrary.utils.ToastHelper;
import com.hw.baselibrary.utils.UIUtil;
import com.ixvovo.confmodule.db.GreenDaoUtil;
import com.ixvovo.confmodule.manager.login.LoginManger;
import com.ixvovo.confmodule.manager.metting.CallMgr;
import com.ixvovo.confmodule.manager.metting.MeetingMgr;
import com.ixvovo.confmodule.manager.metting.VideoMgr;
import com.ixvovo.confmodule.module.metting.notification.CallFunc;
import com.ixvovo.confmodule.module.metting.notification.ConfFunc;
import com.ixvovo.confmodule.receiver.LocalBroadcast;
import com.ixvovo.confmodule.receiver.LoginReceiver;
import com.ixvovo.confmodule.receiver.NetWorkStateReceiver;
import com.ixvovo.confmodule.receiver.PhoneReceiver;
import com.ixvovo.confmodule.receiver.ScreenStatusReceiver;
import com.ixvovo.confmodule.service.ServiceManger;
import com.ixvovo.confmodule.util.AppForeBackUtil;
import com.ixvovo.confmodule.util.CryptUtil;
import com.ixvovo.confmodule.util.DeviceManager;
import com.ixvovo.confmodule.util.FileUtil;
import com.ixvovo.confmodule.util.GMUtil;
import com.ixvovo.confmodule.util.LifecyclerChecker;
import com.ixvovo.confmodule.util.NotifyUtil;
import com.ixvovo.confmodule.util.PhoneUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;

public class HuaweiLoginImp {


    private String TAG = HuaweiLoginImp.class.getSimpleName();


    /**
     * Created eagerly when the class loads, so getInstance always returns this same object and
     * needs no lazy-creation check.
     */
    private static HuaweiLoginImp loginImp = new HuaweiLoginImp();


    /**
     * Kept in fields so unRegisterReceiver can pass back the exact objects registerReceiver
     * registered; each registration replaces all four.
     */
    private AudioDeviceAndroid audioDeviceAndroidReceiver;
    private ScreenStatusReceiver screenStatusReceiver;
    private PhoneReceiver phoneReceiver;
    private NetWorkStateReceiver netWorkStateReceiver;
    /**
     * Created on the first initHuawei call and reused on later ones.
     */
    private AppForeBackUtil appForeBackUtil;


    public static HuaweiLoginImp getInstance() {
        return loginImp;
    }

    /**
     * Updated by the AppForeBackUtil listener registered in initHuawei; it stays false until the
     * first toFront callback.
     */
    public boolean isFront = false;
    /**
     * Set only as the last step of initHuawei; loginHuawei refuses to start while it is false, and
     * logOut does not reset it.
     */
    public boolean initSuccess = false;
    /**
     * Read once from PowerManager in initHuawei; nothing in this class updates it afterwards.
     */
    public boolean isScreenOn;
    /**
     * Guards unRegisterReceiver so it unregisters only after a registerReceiver call, because
     * Android throws IllegalArgumentException when asked to unregister a receiver it does not
     * know.
     */
    private boolean isResisterReceiver = false;

    /**
     * Builds a device description from PhoneUtil and logs it after fixed app build text; if any
     * PhoneUtil call throws, the description stays empty and only the build text is logged.
     */
    public void savePhoneInfo() {
        String version = "";
        try {
            version = "\nAPI:Android " + PhoneUtil.getAPIVersion()
                    + "\nAndroid版本:" + PhoneUtil.getSystemVersion()
                    + "\n手机品牌:" + PhoneUtil.getDeviceBrand()
                    + "\n手机型号:" + PhoneUtil.getSystemModel();
        } catch (Exception e) {
            LogUtil.zzz("获取版本信息失败");
        }
        LogUtil.zzz("\nApplication_Id:com.ixvovo.confmodule\n类型:release\n版本:1.0.1\n打包时间:2022-05-18 10:57:52"
                + version);
    }

    /**
     * Asset folder names; initCertificate reads each folder from the APK assets and mirrors it
     * under the same name in the files directory.
     */
    public static String inDir = "inCertificate";
    public static String smDir = "smCertificate";
    public static String root = "root";

    /**
     * The steps run in a fixed order: certificate and media files are written before initHuaweiLib
     * starts the SDK service, and initSuccess is set only after every step has returned. When the
     * method returns, it returns true.
     */
    public boolean initHuawei(Application context, String vnqIp) {
        initCertificate(context);
        importFile(context);
        initHuaweiLib(context);
        NotifyUtil.initChannel(context);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new LifecyclerChecker());
        if (appForeBackUtil == null) {
            appForeBackUtil = new AppForeBackUtil();
        }
        // Unregistering before registering means a repeated initHuawei call starts again from no
        // registration instead of adding a second listener.
        appForeBackUtil.unRegister(context);
        appForeBackUtil.register(context, new AppForeBackUtil.AppForeBackExchangeListener() {
            @Override
            public void toBack() {
                isFront = false;
            }

            @Override
            public void toFront() {
                isFront = true;
            }
        });
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // PowerManager.isInteractive exists from API 20; older releases only offer the deprecated
        // isScreenOn.
        if (Build.VERSION.SDK_INT >= 20) {
            isScreenOn = powerManager.isInteractive();
        } else {
            isScreenOn = powerManager.isScreenOn();
        }

        initSuccess = true;
        return true;
    }

    /**
     * Starts the SDK service with the app's lib directory under dataDir as its option and only
     * logs the returned value. It then registers the login, call and conference handlers, sets the
     * local address and security parameters, and configures the certificate through GMUtil.
     */
    private void initHuaweiLib(Application context) {
        LogUtil.i("initHuaweiLib,start," + Thread.currentThread().getName());
        String config_options = context.getApplicationInfo().dataDir + "/lib";
        LogUtil.i("startService-->" + ServiceManger.getServiceMgr().startService(context, config_options, 0));
        LoginManger.getInstance().regLoginEventNotification(LoginReceiver.getInstance());

        CallMgr.getInstance().regCallServiceNotification(CallFunc.getInstance());

        MeetingMgr.getInstance().regConfServiceNotification(ConfFunc.getInstance());
        setLocalIp();
        ServiceManger.getServiceMgr().securityParam(1, 7);
        GMUtil.setSecretCertificate(context, false);
        LogUtil.i("initHuaweiLib,end");
    }


    /**
     * Asks DeviceManager for the local address with its flag false, the same call loginHuawei
     * makes on its non-IPv6 path, and passes it to the SDK config; loginHuawei sets the address
     * again before each login.
     */
    public void setLocalIp() {
        TsdkLocalAddress addrInfo;

        String mIpAddress;

        mIpAddress = DeviceManager.getLocalIpAddress(false);
        addrInfo = new TsdkLocalAddress(mIpAddress);
        TsdkManager.getInstance().setConfigParam(addrInfo);
    }

    /**
     * Each call first unregisters the receivers of an earlier call, then creates new receiver
     * objects and replaces the fields.
     */
    public void registerReceiver() {
        // Unregistering first matters on a repeated call: otherwise the earlier receivers would
        // stay registered while the fields point at new objects, and nothing could unregister
        // them.
        unRegisterReceiver();
        Context context = LocContext.getContext();

        //网络状态发生变化
        netWorkStateReceiver = new NetWorkStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(netWorkStateReceiver, intentFilter);

        //电话拨打广播
        phoneReceiver = new PhoneReceiver();
        intentFilter = new IntentFilter("android.intent.action.NEW_OUTGOING_CALL");
        intentFilter.addAction("android.intent.action.PHONE_STATE");
        context.registerReceiver(phoneReceiver, intentFilter);

        //手机屏幕亮灭及解锁监听广播
        screenStatusReceiver = new ScreenStatusReceiver();
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.SCREEN_OFF");
        intentFilter.addAction("android.intent.action.SCREEN_ON");
        intentFilter.addAction("android.intent.action.USER_PRESENT");
        context.registerReceiver(screenStatusReceiver, intentFilter);

        //耳机及蓝牙音频设备监听
        audioDeviceAndroidReceiver = new AudioDeviceAndroid();
        intentFilter = new IntentFilter();
        intentFilter.addAction("android.media.SCO_AUDIO_STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.headset.action.STATE_CHANGED");
        intentFilter.addAction("android.media.AUDIO_BECOMING_NOISY");
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        intentFilter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.a2dp.profile.action.CONNECTION_STATE_CHANGED");
        intentFilter.addAction("android.media.SCO_AUDIO_STATE_CHANGED");
        intentFilter.addAction("android.media.ACTION_SCO_AUDIO_STATE_UPDATED");
        context.registerReceiver(audioDeviceAndroidReceiver, intentFilter);


        // Set only after all four registrations succeed, so unRegisterReceiver, which unregisters
        // every field, runs only when each one is registered.
        isResisterReceiver = true;

    }


    public void unRegisterReceiver() {
        Context context=LocContext.getContext();
        LogUtil.i("unRegisterReceiver,application:"+context+",isResisterReceiver:"+isResisterReceiver);
        // Without a context nothing is unregistered and the flag is left unchanged.
        if (context != null && isResisterReceiver) {
            // Clearing the flag first means a second call returns without unregistering again,
            // even if one of the calls below throws.
            isResisterReceiver = false;

            context.unregisterReceiver(netWorkStateReceiver);
            context.unregisterReceiver(phoneReceiver);
            context.unregisterReceiver(screenStatusReceiver);
            context.unregisterReceiver(audioDeviceAndroidReceiver);
        }

    }



    /**
     * For each of the three asset folders, it writes the content returned by
     * CryptUtil.getAssetsEncryptProperty for each asset file to a file of the same name under the
     * files directory. For example, an asset named x in the root folder becomes files/root/x. An
     * IOException stops the remaining copies and is logged, and the end message is logged either
     * way.
     */
    private void initCertificate(Application context) {
        try {
            String filePath = LocContext.getContext().getFilesDir().getAbsolutePath();
            String[] files = context.getAssets().list(inDir);
            String inCertificate = filePath + File.separator + inDir + File.separator;
            String smCertificate = filePath + File.separator + smDir + File.separator;
            String rootCertificate = filePath + File.separator + root + File.separator;
            // Deleting the directories first keeps files that are no longer in the assets from
            // lingering from an earlier run.
            FileUtil.deleteDirectory(inCertificate);
            FileUtil.deleteDirectory(smCertificate);
            FileUtil.deleteDirectory(rootCertificate);
            for (String file : files) {
                FileUtil.writeData(inCertificate, file, CryptUtil.getAssetsEncryptProperty(inDir + File.separator + file));
            }
            files = context.getAssets().list(smDir);
            for (String file : files) {
                FileUtil.writeData(smCertificate, file, CryptUtil.getAssetsEncryptProperty(smDir + File.separator + file));
            }
            files = context.getAssets().list(root);
            for (String file : files) {
                FileUtil.writeData(rootCertificate, file, CryptUtil.getAssetsEncryptProperty(root + File.separator + file));
            }
        } catch (IOException e) {
            LogUtil.zzz("初始化国密证书失败","");
            e.printStackTrace();
        }
        LogUtil.zzz("初始化国密证书 end");
    }

    /**
     * Runs only when FileUtil reports an SD card. It copies the ringing and ring-back sounds, the
     * camera bitmap and the annotation bitmaps from assets to paths held by CallFunc and VideoMgr;
     * the first failing open or copy skips the rest and is logged.
     */
    public void importFile(Application application) {

        if (FileUtil.isSdCardExist()) {
            try {
                File file;
                //来电铃声 文件
                String ringDownloaderPath = CallFunc.RINGING_FILE_PATH;
                FileUtil.copyFile(application.getAssets().open("ringing.wav"),
                        ringDownloaderPath);

                //回铃 文件
                String ringBackDownloaderPath = CallFunc.RING_BACK_FILE_PATH;
                FileUtil.copyFile(application.getAssets().open("ring_back.wav"),
                        ringBackDownloaderPath);

                //位图文件
                String bmpDownloaderPath = VideoMgr.BMP_FILE_PATH;
                FileUtil.copyFile(application.getAssets().open("CameraBlack3.BMP"),
                        bmpDownloaderPath);

                //标注图片路径
                String fileDownloaderPath = CallFunc.ANNOT_FILE_PATH;
                // The annotation directory is created if it is missing, because each bitmap below
                // is copied into it by name.
                file = new File(fileDownloaderPath);
                if (!file.exists()) {
                    file.mkdir();
                }

                String[] annotNames = {
                        "check.bmp",
                        "xcheck.bmp",
                        "lpointer.bmp",
                        "rpointer.bmp",
                        "upointer.bmp",
                        "dpointer.bmp",
                        "lp.bmp"
                };
                // annotPaths[i] must pair with annotNames[i], because the loop indexes both arrays
                // up to annotNames.length; adding a name needs a matching path.
                String[] annotPaths = {
                        fileDownloaderPath + File.separator + annotNames[0],
                        fileDownloaderPath + File.separator + annotNames[1],
                        fileDownloaderPath + File.separator + annotNames[2],
                        fileDownloaderPath + File.separator + annotNames[3],
                        fileDownloaderPath + File.separator + annotNames[4],
                        fileDownloaderPath + File.separator + annotNames[5],
                        fileDownloaderPath + File.separator + annotNames[6]
                };

                for (int i = 0; i < annotNames.length; ++i) {
                    FileUtil.copyFile(application.getAssets().open(annotNames[i]),
                            annotPaths[i]);
                }
                LogUtil.i("importFile end");
            } catch (IOException e) {
                LogUtil.e("importFile", e.getMessage());
            }
        }
    }

    /**
     * Returns at once; the login outcome arrives later on the main thread. If initHuawei has not
     * completed, it shows a restart hint and does nothing else.
     */
    public void loginHuawei(String name, String password) {

        if (!initSuccess) {
            ToastHelper.INSTANCE.showShort("请重新启动程序进行初始化");
            return;
        }
        // The SDK setup and login call run on Schedulers.io, so the calling thread is not blocked;
        // the consumers run on the main thread.
        Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<Integer> emitter) throws Exception {
                ServiceManger.getServiceMgr().securityParam(1, 7);
                // The server address is read from ConfigApp on every login, so a changed address
                // takes effect on the next attempt.
                String serverIps = ConfigApp.INSTANCE.getScIp();
                ServiceManger.getServiceMgr().networkParam("5061", serverIps, 1);
                String mIpAddress;
                TsdkLocalAddress addrInfo;
                // A server address in IPv6 form gets a forced IPv6 local address, so both ends use
                // the same address family; a null address takes the other branch.
                if (serverIps != null && UIUtil.isIPv6(serverIps)) {
                    mIpAddress = DeviceManager.getLocalIpAddressIPV6();//强制获取IPV6
                    addrInfo = new TsdkLocalAddress(mIpAddress);
                    LogUtil.zzz("TsdkLocalAddress", "设置本地IPV6", LogUtil.commonDisplay(addrInfo.getIpAddress()));
                    TsdkManager.getInstance().setConfigParam(addrInfo);
                } else {
                    boolean isVpn = false;
                    mIpAddress = DeviceManager.getLocalIpAddress(isVpn);
                    addrInfo = new TsdkLocalAddress(mIpAddress);
                    LogUtil.zzz("TsdkLocalAddress", "设置本地IPV4,isVpn:" + isVpn, addrInfo.getIpAddress());
                    TsdkManager.getInstance().setConfigParam(addrInfo);
                }

                TsdkLoginParam loginMessage = new TsdkLoginParam();
                loginMessage.setUserId(1);
                loginMessage.setAuthType(TsdkAuthType.TSDK_E_AUTH_NORMAL.getIndex());
                loginMessage.setUserName(name);
                loginMessage.setPassword(password);
                loginMessage.setSipUri("");
                loginMessage.setServerType(TsdkServerType.TSDK_E_SERVER_TYEP_SMC.getIndex());
                loginMessage.setUserTicket("");
                emitter.onNext(TsdkManager.getInstance().getLoginManager().login(loginMessage));
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer o) throws Exception {
                        LogUtil.i("登录结果-->" + o);
                        // A return of 0 is only logged here; any other value, for example 5, is
                        // broadcast as the text "5" under the login-failed action.
                        if (o != 0) {
                            LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.login.failed", ""+o);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        LogUtil.e("loginHuawei", "登录异常-->" + e.getMessage());
                        // Exceptions thrown inside subscribe reach this consumer. When the
                        // exception has no message, the concatenation sends the text "null".
                        LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.login.failed", ""+e.getMessage());
                    }
                });


    }

    /**
     * Does nothing without a context. Otherwise it calls the SDK logout, clears the stored user
     * info, unregisters the receivers and closes the database. initSuccess stays true, so a later
     * loginHuawei does not need initHuawei again.
     */
    public void logOut() {
        if (LocContext.getContext()==null) {
            return;
        }
        LogUtil.i("调用登出接口");
        LoginManger.getInstance().logout();
        ConfigApp.INSTANCE.clearUserInfo(true);
        unRegisterReceiver();

        GreenDaoUtil.close();

    }
}
