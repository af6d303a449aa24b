/*
 * Keeps, as one shared instance, the Android SurfaceView renderers a call needs and binds them to
 * the call's video windows through the terminal SDK: local, hidden-local, shared-content, remote
 * (AVC) and SVC big and small views. initVideoWindow creates missing renderers on the main looper,
 * records the current call id and hands the window list to the call. clearCallVideo drops every
 * view and resets the init flags, so the next initVideoWindow builds them again. Camera open,
 * close and switch calls update currentCameraIndex, which the inner OrientationDetector reads when
 * it turns raw sensor angles into capture and display rotations for the current call.
 */
package com.ixvovo.confmodule.manager.metting;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.huawei.ecterminalsdk.base.TsdkAllSvcWndInfoBean;
import com.huawei.ecterminalsdk.base.TsdkCallInfo;
import com.huawei.ecterminalsdk.base.TsdkDeviceInfo;
import com.huawei.ecterminalsdk.base.TsdkDeviceType;
import com.huawei.ecterminalsdk.base.TsdkSvcWatchInfo;
import com.huawei.ecterminalsdk.base.TsdkVideoCtrlInfo;
import com.huawei.ecterminalsdk.base.TsdkVideoOrient;
import com.huawei.ecterminalsdk.base.TsdkVideoRenderInfo;
import com.huawei.ecterminalsdk.base.TsdkVideoWndDisplayMode;
import com.huawei.ecterminalsdk.base.TsdkVideoWndInfo;
import com.huawei.ecterminalsdk.base.TsdkVideoWndMirrorType;
import com.huawei.ecterminalsdk.base.TsdkVideoWndType;
import com.huawei.ecterminalsdk.models.TsdkManager;
import com.huawei.ecterminalsdk.models.call.TsdkCall;
import com.huawei.ecterminalsdk.models.call.TsdkCallManager;
import com.huawei.videoengine.ViERenderer;
import com.hw.baselibrary.utils.LocContext;
import com.hw.baselibrary.utils.LogUtil;
import com.ixvovo.confmodule.module.metting.notification.CallFunc;
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController;
import com.ixvovo.confmodule.receiver.LocalBroadcast;
import com.ixvovo.confmodule.util.ListTools;
import com.ixvovo.confmodule.util.SvcWatchStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VideoMgr 类
 */
public class VideoMgr {

    /**
     * Log tag used by the warning and error lines in this class.
     */
    private static final String CLOUNDLINK = VideoMgr.class.getSimpleName();
    public static final String BMP_FILE = "CameraBlack3.BMP";

    /**
     * Path of the bitmap handed to setCameraPicture when the local camera is closed or reset,
     * built by joining the pictures directory constant with the file name.
     */
    public static final String BMP_FILE_PATH = CallFunc.DIRECTORY_PICTURES + BMP_FILE;

    /**
     * Layout direction values stored in OrientationDetector.layoutDirect; setVideoOrient uses the
     * same 1 and 2 for portrait and landscape.
     */
    public static final int LAYOUT_PORTRAIT = 1;

    public static final int LAYOUT_LANDSCAPE = 2;

    // Index of the camera in use, -1 when the camera is closed
    private int currentCameraIndex = 1;

    // Whether the AVC remote video view has been created
    private boolean isAvcInitVideo;

    /**
     * Set by initSvcVideoView and cleared by clearCallVideo, so the SVC views are built once per
     * call video session.
     */
    private boolean isSvcInitVideo;

    /**
     * All views below are created on the main looper and set to null by clearCallVideo; the remote
     * and SVC big views are built again on demand by their getters.
     */
    private SurfaceView localVideoView;
    private SurfaceView localHideView;
    private SurfaceView auxDataView;
    private SurfaceView remoteVideoView;
    private SurfaceView svcBigView;
    /**
     * Created eagerly, but clearCallVideo sets it to null; initSvcVideoView and getSvcViewList
     * rebuild it.
     */
    private ArrayList<SurfaceView> svcViewList = new ArrayList<>();

    /**
     * Bound to the main looper, so every Runnable posted here runs on the UI thread.
     */
    private Handler handler;

    // The current selected window is viewed by the window user id
    private WatchInfo svcBigWatchInfo;
    // Has the current call ID been added to the SVC window
    private Map<Integer, WatchInfo> svcIsAddList;
    //Call management class
    private TsdkCallManager callManager;
    //Collection of camera objects
    List<TsdkDeviceInfo> cameraList;
    // Whether to init video renderer
    private boolean isInitVideoRenderer;
    // Current callId
    private int currentCallId;
    //Orientation change listener
    private OrientationDetector orientationDetector;
    // Refresh the Callback of the conference interface
    private final Runnable mRefreshMeetingView = () -> LocalBroadcast.getInstance().sendBroadcast("com.huawei.opensdk.conf.refreshsvcview", null);

    /**
     * Group that currently holds the local video view; clearLocGroup detaches the view from it.
     */
    public ViewGroup locGroup = null;
    /**
     * Value stored by changeRotation; getOrientation only updates temp while it is not 1.
     */
    private int tendorientation = -1;

    //联合会议清除本地视频
    public void clearLocGroup() {
        // Removes the current local video view from the stored group, then forgets the group even
        // when none was stored.
        if (null != locGroup) {
            LogUtil.zzz("clearLocGroup","删除");
            locGroup.removeView(VideoMgr.getInstance().getLocalVideoView());
        }
        locGroup = null;
    }

    public void setLocGroup(ViewGroup locGroup) {
        this.locGroup = locGroup;
    }


    /**
     * Holds the lazily created single instance that getInstance returns.
     */
    private static class ClassHolder {
        private static VideoMgr instance;
    }

    public static VideoMgr getInstance() {
        // Builds the instance on the first call only; after that, every call returns the same
        // object.
        if (ClassHolder.instance == null) {
            ClassHolder.instance = new VideoMgr();
        }
        return ClassHolder.instance;
    }

    private Context context;

    /**
     * Constructor
     */
    private VideoMgr() {
        // The application context must already be registered; if it is not, construction fails
        // with NullPointerException and no instance is stored.
        this.context = LocContext.getContext();

        if (context == null) {
            throw new NullPointerException("BaseApp not initialized.");
        }
        handler = new Handler(context.getMainLooper());

        // callManager stays null if the SDK or its call manager is not ready at construction, and
        // it is not looked up again later.
        if (TsdkManager.getInstance() != null && TsdkManager.getInstance().getCallManager() != null) {
            callManager = TsdkManager.getInstance().getCallManager();
        }
        if (callManager != null) {
            // The camera list is read once here, so isSupportVideo reflects the devices present
            // when the instance was built.
            cameraList = callManager.getDevices(TsdkDeviceType.TSDK_E_DEVICE_CAMERA);
        }

    }

    private void createVideoRenderer(TsdkCallInfo callInfo) {
        //视频呼叫，初始化视频的参数
        LogUtil.i(CLOUNDLINK, "createVideoRenderer() enter");
        // Builds the hidden local renderer first and keeps it under other surfaces; its callbacks
        // only log the surface lifecycle.
        localHideView = ViERenderer.createLocalRenderer(context);
        LogUtil.zzz(" 调试localHideView create  render" + ViERenderer.getIndexOfSurface(localHideView));
        localHideView.setZOrderOnTop(false);
        localHideView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                LogUtil.zzz("localHideView surfaceCreated");
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                LogUtil.zzz("localHideView surfaceChanged");

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                LogUtil.zzz("localHideView surfaceDestroyed");
            }
        });

        localVideoView = ViERenderer.createRenderer(context, true);

        LogUtil.zzz("createVideoRenderer", "LocalVideoView创建,callInfo=" + callInfo.getIsFocus());
        // The local view is a media overlay only when the call's isFocus is 0; otherwise the flag
        // stays false.
        localVideoView.setZOrderMediaOverlay(false);
        if (callInfo.getIsFocus() == 0) {
            localVideoView.setZOrderMediaOverlay(true);
        }


        // The shared-content view sits above other media surfaces, and its renderer index is
        // registered with the call manager as the BFCP index before the renderer flag is set.
        auxDataView = ViERenderer.createRenderer(context, true);
        LogUtil.zzz(" 调试auxDataView create  render" + ViERenderer.getIndexOfSurface(auxDataView));
        auxDataView.setZOrderMediaOverlay(true);
        int bfcpIndex = ViERenderer.getIndexOfSurface(auxDataView);
        TsdkManager.getInstance().getCallManager().setBfcpCallIndex(bfcpIndex);
        // Lets initVideoWindow skip this method until clearCallVideo resets the flag.
        isInitVideoRenderer = true;

    }

    /**
     * Switch the camera used in a call
     *
     * @param call Call entity
     * @return 0 on success, -1 for an unknown camera, otherwise the SDK error code
     */
    public int switchCamera(final TsdkCall call, final int flag) {
        // Delegates to setVideoOrient with the call's id, so flag must be 0 or 1; any other value
        // returns -1 without touching the call.
        return setVideoOrient(call.getCallInfo().getCallId(), flag);
    }


    /**
     * 打开本地的摄像头
     */
    public int openCamera(final TsdkCall call, final int flags) {
        //打开摄像头
        int openFlag = controlLocalCameraMode1(call, true, flags);
        // flags is used as the camera index passed to controlLocalCameraMode1; a nonzero result
        // means the capture rotation call failed.
        LogUtil.zzz("openCamera", "打开摄像头操作:" + openFlag);
        return openFlag;
    }

    /**
     * 关闭本地的摄像头
     */
    public int closeCamera(final TsdkCall call) {
        // Replaces the camera feed with the bitmap and marks the camera closed (index -1) even
        // when setCameraPicture fails.
        int closeFlag = controlLocalCameraMode1(call, false, 0);
        LogUtil.zzz("closeCamera", "关闭摄像头操作：" + closeFlag);
        if (orientationDetector != null) {
            // Resets the local display to rotation 0, using front-camera mirroring, through the
            // detector's current call id.
            orientationDetector.setLocalVideoDisplayRotation(1, 0);
        }
        return closeFlag;
    }

    /**
     * Open the remote camera video stream
     */
    public void reOpenRomteCameraStream(int callId) {
        // Does nothing when the id matches no call; otherwise it sends a fixed video-control
        // request to that call.
        TsdkCall tsdkCall = TsdkManager.getInstance().getCallManager().getCallByCallId(callId);
        if (tsdkCall != null) {
            tsdkCall.videoControl(new TsdkVideoCtrlInfo(4, 4, 1));
        }
    }


    /**
     * 切换摄像头，可能导致摄像头打不开
     *
     * @param callId
     * @param index  1: 前置
     */
    public void resetCameraStream(int callId, int index) {
        // Looks up the call by id and returns quietly when there is none.
        TsdkCall tsdkCall = TsdkManager.getInstance().getCallManager().getCallByCallId(callId);
        if (tsdkCall == null) {
            return;
        }

        //before setting camera params, take local photo to hide the local video window and avoid startup black screen
        tsdkCall.setCameraPicture(BMP_FILE_PATH);
        // The capture rotation comes from the detector when one exists; otherwise it falls back to
        // 3, the value setOrientationPortraitUp picks for the front camera.
        int result = -1;
        if (orientationDetector != null) {
            result = tsdkCall.setCaptureRotation(index, orientationDetector.cameraCaptureRotation);
        } else {
            result = tsdkCall.setCaptureRotation(index, 3);
        }
        // currentCameraIndex changes only when the SDK returns 0; the bitmap set above stays in
        // place either way.
        if (result == 0) {
            setCurrentCameraIndex(index);
        }
    }


    /**
     * 本地媒体控制方式1
     */
    private int controlLocalCameraMode1(final TsdkCall call, final boolean flag, final int index) {
        // flag true opens camera index by setting its capture rotation; flag false sends the
        // bitmap instead. The SDK result is returned in both cases.
        int result = -1;
        if (flag) {
            // The rotation is taken from the detector when it exists, otherwise 3 is used,
            // matching resetCameraStream.
            if (orientationDetector != null) {
                result = call.setCaptureRotation(index, orientationDetector.cameraCaptureRotation);
            } else {
                result = call.setCaptureRotation(index, 3);
            }
            LogUtil.zzz("setCaptureRotation", "重新设置摄像头采集角度", result);
            if (result != 0) {
                LogUtil.e(CLOUNDLINK, "setCaptureRotation is failed, result -->" + result);
            } else {

                // While the meeting UI is minimized, the calling thread sleeps 200 ms after a
                // successful rotation before the index is recorded.
                if(MeetingController.getInstance().isMinimize()){
                    SystemClock.sleep(200);
                }
                setCurrentCameraIndex(index);
            }
        } else {
            // On close the index becomes -1 whatever setCameraPicture returns, so
            // OrientationDetector.setRotation then skips local rotation updates.
            result = call.setCameraPicture(BMP_FILE_PATH);
            LogUtil.zzz("setCameraPicture", "采用发送默认图版本方式", result);
            if (result != 0) {
                LogUtil.e(CLOUNDLINK, "setVideoCaptureFile is failed, result -->" + result);
            }
            setCurrentCameraIndex(-1);
        }
        return result;
    }

    /**
     * 本地媒体控制方式2
     */
    private int controlLocalCameraMode2(final TsdkCall call, final boolean flag) {
        // Uses videoControl requests instead of capture rotation; it stops at the first nonzero
        // SDK result and returns it, and returns 0 when every step succeeds.
        if (flag) {
            //打开摄像头
            int result = call.videoControl(
                    new TsdkVideoCtrlInfo(0, 4, 6));
            if (result != 0) {
                LogUtil.e(CLOUNDLINK, "videoControl is failed, result --> " + result);
                return result;
            }
        } else {
            int result = call
                    .videoControl(new TsdkVideoCtrlInfo(0, 8, 6));
            if (result != 0) {
                LogUtil.e(CLOUNDLINK, "videoControl is failed, result --> " + result);
                return result;
            }

            // After the close request succeeds, camera type 1 is reselected through
            // setVideoOrient.
            result = setVideoOrient(call.getCallInfo().getCallId(), 1);
            if (result != 0) {
                LogUtil.e(CLOUNDLINK, "setVideoOrient is failed, result --> " + result);
                return result;
            }
        }
        return 0;
    }

    /**
     * A/V call type, switch the camera
     *
     * @param callId     Call ID
     * @param cameraType The switch corresponds to the camera
     * @return 0 on success, -1 for an unknown camera, otherwise the SDK error code
     */
    public int setVideoOrient(int callId, int cameraType) {
        // isPortrait is 1 in portrait configuration and 2 otherwise, the same values as
        // LAYOUT_PORTRAIT and LAYOUT_LANDSCAPE.
        int orientation = LocContext.getContext().getResources().getConfiguration().orientation;
        int isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 2;
        TsdkVideoOrient videoOrient = null;

        // Only 1 and 0 build an orient object; they differ only in the first argument, 3 for type
        // 1 and 1 for type 0. For example, type 1 in landscape gives TsdkVideoOrient(3, 2, 0, 2).
        switch (cameraType) {
            case 1:
                videoOrient = new TsdkVideoOrient(3, 2,
                        0, isPortrait);
                break;
            case 0:
                videoOrient = new TsdkVideoOrient(1, 2,
                        0, isPortrait);
                break;
        }

        // Unknown camera types return -1 before any call lookup.
        if (videoOrient == null) {
            return -1;
        } else {
            // 切换摄像头
            TsdkCall call = callManager.getCallByCallId(callId);
            // If the call id matches no call, result stays 0 and the camera index is left as it
            // was, so the method still reports success.
            int result = 0;
            if (call != null) {
                result = call.setVideoOrient(cameraType, videoOrient);
                LogUtil.zzz("setVideoOrient", "切换摄像头:result=" + result);
                if (result != 0) {
                    LogUtil.e(CLOUNDLINK, "set video orient is failed. result --> " + result);
                } else {
                    setCurrentCameraIndex(cameraType);
                }
            }
            // Forces a rotation push so capture and display angles follow the camera index just
            // chosen.
            if (orientationDetector != null) {
                orientationDetector.updateRotation(true);
            }
            return result;
        }
    }

    private void initSvcVideoView() {
        LogUtil.zzz("initSvcVideoView");
        // Resets the SVC watch bookkeeping and replaces the big view each time it runs, including
        // when getSvcViewList calls it.
        svcIsAddList = new HashMap<Integer, WatchInfo>();
        svcBigWatchInfo = new WatchInfo();
        // The big view is built here and rebuilt by getSvcBigView if clearCallVideo has set it to
        // null.
        svcBigView = ViERenderer.createRenderer(context, true);
        svcBigView.setZOrderMediaOverlay(false);


        // The list is null after clearCallVideo; if it is not null, the three new views below are
        // appended to what it already holds.
        if (svcViewList == null) {
            svcViewList = new ArrayList<SurfaceView>();
        }
        //获取前3，更新UI展示前端
        for (int i = 0; i < 3; i++) {
            // Creates the three small SVC views; setSvcWatchIndUpdateSetAll indexes into them by
            // watch position.
            SurfaceView surfaceView = ViERenderer.createRenderer(context, true);
            surfaceView.setZOrderMediaOverlay(false);
            svcViewList.add(surfaceView);
        }
        isSvcInitVideo = true;

    }


    /**
     * 初始化Avc，多方呼叫视图
     */
    private void initAvcVideoView() {
        LogUtil.i("initAvcVideoView enter");
        // Creates the single remote view used by non-SVC calls and marks AVC views as ready.
        remoteVideoView = ViERenderer.createRenderer(context, true);
        remoteVideoView.setZOrderMediaOverlay(false);
        isAvcInitVideo = true;
    }


    /**
     * 初始化视频窗口
     *
     * @param callId 呼叫ID
     */
    public void initVideoWindow(final int callId) {
        LogUtil.i(CLOUNDLINK, "initVideoWindow() enter" + callId);

        // Posted to the main looper because renderer creation builds views; the call is looked up
        // when the Runnable runs, and if it has ended by then nothing happens.
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<TsdkVideoWndInfo> wndInfoList = new ArrayList<TsdkVideoWndInfo>();

                TsdkCall call = callManager.getCallByCallId(callId);
                if (call != null) {
                    TsdkCallInfo callInfo = call.getCallInfo();
                    // Renderers are created once and then reused until clearCallVideo resets
                    // isInitVideoRenderer.
                    if (!isInitVideoRenderer) {
                        createVideoRenderer(callInfo);
                    }

                    if (localVideoView != null) {
                        // Detaches the local view from its old parent by clearing that whole
                        // parent, so any other children of the parent are removed as well.
                        if (localVideoView.getParent() != null) {
                            ((ViewGroup) localVideoView.getParent()).removeAllViews();
                        }
                    }

                    // A call's isSvcCall flag chooses between the single remote view (0) and the
                    // SVC big and small views (any other value); each set is built at most once.
                    if (callInfo.getIsSvcCall() == 0) {
                        if (!isAvcInitVideo) {
                            initAvcVideoView();
                        }
                    } else {
                        if (!isSvcInitVideo) {
                            initSvcVideoView();
                        }
                    }


                    // The id must be stored before removeAllSvcVideoWindow, which finds the call
                    // through getCurrentCallId.
                    setCurrentCallId(callId);
                    // 删除所用小窗口
                    removeAllSvcVideoWindow();
                    // Set the local video window
                    TsdkVideoWndInfo localWnd = new TsdkVideoWndInfo();
                    // The local window always fills its view; remote and shared-content windows
                    // use the cut mode.
                    localWnd.setVideoWndType(TsdkVideoWndType.TSDK_E_VIDEO_WND_LOCAL);
                    localWnd.setRender(ViERenderer.getIndexOfSurface(localVideoView));
                    localWnd.setDisplayMode(TsdkVideoWndDisplayMode.TSDK_E_VIDEO_WND_DISPLAY_FULL);
                    wndInfoList.add(localWnd);

                    // Only non-SVC calls get a remote window here; SVC windows are set later
                    // through setAllSvcVideoWindow.
                    if (callInfo.getIsSvcCall() == 0) {
                        //非svc多方会议
                        TsdkVideoWndInfo wndInfo = new TsdkVideoWndInfo();
                        wndInfo.setVideoWndType(TsdkVideoWndType.TSDK_E_VIDEO_WND_REMOTE);
                        wndInfo.setRender(ViERenderer.getIndexOfSurface(remoteVideoView));
                        wndInfo.setDisplayMode(TsdkVideoWndDisplayMode.TSDK_E_VIDEO_WND_DISPLAY_CUT);
                        wndInfoList.add(wndInfo);
                    }

                    //Set the share window
                    TsdkVideoWndInfo auxWnd = new TsdkVideoWndInfo();
                    auxWnd.setVideoWndType(TsdkVideoWndType.TSDK_E_VIDEO_WND_AUX_DATA);
                    auxWnd.setRender(ViERenderer.getIndexOfSurface(auxDataView));
                    auxWnd.setDisplayMode(TsdkVideoWndDisplayMode.TSDK_E_VIDEO_WND_DISPLAY_CUT);
                    wndInfoList.add(auxWnd);
                }

                // The window list is handed to the SDK only for a call that exists, at most three
                // entries: local, optional remote, shared content.
                if (call != null) {
                    call.setVideoWindow(wndInfoList);
                }
            }
        });

    }

    /**
     * Clear video in a call
     */
    public void clearCallVideo() {
        LogUtil.i(CLOUNDLINK, "clearCallVideo() enter");

        // Runs on the main looper after the caller returns: it frees the renderer's local
        // resources, nulls every view and resets each init flag so the next initVideoWindow starts
        // from scratch.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ViERenderer.freeLocalRenderResource();
                ViERenderer.setAllSurfaceNull();
                if (localVideoView != null) {
                    localVideoView = null;
                }

                if (remoteVideoView != null) {
                    remoteVideoView = null;
                    isAvcInitVideo = false;

                }

                if (auxDataView != null) {
                    auxDataView = null;
                }

                if (localHideView != null) {
                    localHideView = null;
                }

                if (svcBigView != null) {
                    svcBigView = null;
                }

                // Clearing before nulling also empties any reference to the list held elsewhere,
                // for example one returned by getSvcViewList.
                if (svcViewList != null) {
                    svcViewList.clear();
                    svcViewList = null;
                    isSvcInitVideo = false;
                }

                // Makes initVideoWindow call createVideoRenderer again on its next run.
                isInitVideoRenderer = false;
            }
        });

    }

    /**
     * 设置SVC会议多画面
     *
     * @param modify svc会议选看成员集合
     */
    public void setSvcWatchIndUpdateSetAll(TsdkSvcWatchInfo modify) {
        LogUtil.zzz("setSvcWatchIndUpdateSetAll", modify);
        // The meeting controller's current call is used, not currentCallId; the method returns
        // when that call or its info is missing.
        TsdkCall tsdkCall = MeetingController.getInstance().getCall();
        if (null == tsdkCall || null == tsdkCall.getCallInfo()) {
            LogUtil.zzz("setSvcWatchIndUpdateSetAll", "tsdkCall is null");
            return;
        }
        // Ignored for non-SVC calls, which have no SVC windows.
        if (tsdkCall.getCallInfo().getIsSvcCall() == 0) {
            return;
        }

        // A total count of 0 or less changes nothing and schedules no refresh.
        int size = modify.getTotalCount();
        if (size > 0) {

            ArrayList<TsdkAllSvcWndInfoBean> list = new ArrayList<>();
            boolean isSinglePic = false;
            // PIP, mini and shared-content watch modes show one picture: only the first watched
            // entry is bound to the big view, and its user id is stored on the controller.
            if (MeetingController.getInstance().getSvcWatchStatus() == SvcWatchStatus.PIP_WATCH
                    || MeetingController.getInstance().getSvcWatchStatus() == SvcWatchStatus.MINI_WATCH
                    ||MeetingController.getInstance().getSvcWatchStatus()==SvcWatchStatus.AUX_DATA) {

                isSinglePic = true;
                // 大画面或者悬浮窗
                list.add(svcVideoWindowInfo(modify.getWatchList().get(0).getLableId(), svcBigView, size));

                MeetingController.getInstance().setEvtSvcWatchUserId(modify.getWatchList().get(0).getUserId());
                LogUtil.zzz("SVC 选看回调 大画面或者悬浮窗选看或辅流选看");
            } else {
                LogUtil.zzz("SVC 选看回调多画面");
                // Multi-picture mode binds entry i to small view i, so the total count must not
                // exceed the number of small views; with the three that initSvcVideoView creates,
                // a count of 4 would go out of range.
                for (int index = 0; index < size; index++) {
                    list.add(svcVideoWindowInfo(modify.getWatchList().get(index).getLableId(), getSvcViewList().get(index), size));
                }
            }
            // The size passed to svcVideoWindowInfo is the total count even in single-picture
            // mode, so resolution and bandwidth follow the number of watched members.
            int result = tsdkCall.setAllSvcVideoWindow(list);

            MeetingMgr.getInstance().diffMemberName(modify.getWatchList(), isSinglePic);
            // Debounce: each update cancels the pending refresh broadcast and schedules a new one
            // 1500 ms later, so a burst of updates sends one refresh after the last.
            handler.removeCallbacks(mRefreshMeetingView);
            handler.postDelayed(mRefreshMeetingView, 1500);
            LogUtil.zzz("SVC 选看回调 " + LogUtil.toJson(modify) + ",setAllSvcVideoWindow result == " + result);
        }
    }

    /**
     * 删除所有已经存在在会议上的小窗口
     */
    public void removeAllSvcVideoWindow() {
        // Works on the call stored by setCurrentCallId and does nothing for a missing or non-SVC
        // call.
        int callId = getCurrentCallId();
        TsdkCall tsdkCall = callManager.getCallByCallId(callId);
        if (tsdkCall == null) {
            LogUtil.zzz(CLOUNDLINK, "removeAllSvcVideoWindow tsdkCall == null");
            return;
        }
        if (tsdkCall.getCallInfo().getIsSvcCall() == 0) {
            return;
        }

        // The request carries a single default-built bean with no label or render set.
        ArrayList<TsdkAllSvcWndInfoBean> list = new ArrayList<>();
        TsdkAllSvcWndInfoBean infoBean = new TsdkAllSvcWndInfoBean();
        list.add(infoBean);
        // Exceptions thrown by the SDK are printed and dropped, so callers such as initVideoWindow
        // keep going.
        try {
            int result = tsdkCall.setAllSvcVideoWindow(list);
            LogUtil.zzz("removeAllSvcVideoWindow: result = " + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TsdkAllSvcWndInfoBean svcVideoWindowInfo(int lable, SurfaceView s, int size) {

        // Builds one SVC window entry that binds a member label to the view's renderer index, with
        // sharpness set to 1.
        TsdkAllSvcWndInfoBean info = new TsdkAllSvcWndInfoBean();
        info.setLable(lable);
        info.setRender(ViERenderer.getIndexOfSurface(s));
        info.setIsSharpness(1);

        // getVideoSize returns width, height and bandwidth for the given picture count; bandwidth
        // is set only when it is positive, otherwise the bean keeps its default.
        int[] videoSize = MeetingController.getInstance().getVideoSize(size);
        info.setWidth(videoSize[0]);
        info.setHeight(videoSize[1]);
        if (videoSize[2] > 0) {
            info.setMaxBandwidth(videoSize[2]);
        }
        return info;
    }


    public ArrayList<SurfaceView> getSvcViewList() {
        // Rebuilds the views when the list is null or empty, which also replaces the big view and
        // resets SVC watch state as a side effect.
        if (ListTools.empty(svcViewList) || svcViewList.size() == 0) {
            initSvcVideoView();
        }
        LogUtil.zzz("getSvcViewList", svcViewList.size());
        return svcViewList;
    }

    public SurfaceView getLocalHideView() {
        return localHideView;
    }

    public SurfaceView getLocalVideoView() {
        // Only logs a null view; callers still get null back after clearCallVideo.
        if (localVideoView == null) {
            LogUtil.zzz("closeOrOpenFloat", "LocalVideoView=null");
        }
        return localVideoView;
    }

    public SurfaceView getAuxDataView() {
        return auxDataView;
    }

    public SurfaceView getSvcBigView() {
        LogUtil.zzz("getSvcBigView");
        // Rebuilt on demand after clearCallVideo, without setting isSvcInitVideo.
        if (svcBigView == null) {
            LogUtil.zzz("SvcBigView is null create again");
            svcBigView = ViERenderer.createRenderer(context, true);
            svcBigView.setZOrderMediaOverlay(false);
        }
        return svcBigView;
    }

    public SurfaceView getRemoteVideoView() {
        LogUtil.zzz("getRemoteVideoView");
        // Rebuilt on demand after clearCallVideo, but isAvcInitVideo stays false, so the next
        // initVideoWindow creates another remote view.
        if (remoteVideoView == null) {
            LogUtil.zzz("remoteVideoView is null  create again");
            remoteVideoView = ViERenderer.createRenderer(context, true);
            remoteVideoView.setZOrderMediaOverlay(false);
        }
        return remoteVideoView;
    }

    /**
     * Index of the camera in use, -1 when the camera is closed
     */
    public int getCurrentCameraIndex() {
        return currentCameraIndex;
    }

    /**
     * Specify the camera used by the corresponding camera
     *
     * @param currentCameraIndex
     */
    public void setCurrentCameraIndex(int currentCameraIndex) {
        this.currentCameraIndex = currentCameraIndex;
    }

    /**
     * 获取正在显示的通话卡
     */
    public int getCurrentCallId() {
        return currentCallId;
    }

    /**
     * Specify the video of the currently displayed call
     *
     * @param currentCallId
     */
    public void setCurrentCallId(int currentCallId) {
        this.currentCallId = currentCallId;
    }


    public boolean isSupportVideo() {
        // True when at least one camera was found at construction; a null list counts as no video
        // support.
        if (cameraList != null && cameraList.size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Enable or disable automatic rotation for the given owner
     * 自动旋转 新增布局参数
     *
     * @param flag 是否开启自动旋转
     */
    public void setAutoRotation(Object object, boolean flag, int layoutdirect) {
        // The detector is created lazily and dropped again when its last owner unregisters, so
        // each new first registration builds a new one.
        if (orientationDetector == null) {
            orientationDetector = new OrientationDetector();
        }
        orientationDetector.setLayoutDirect(layoutdirect);
        orientationDetector.autoOrientationAdjust(object, flag);
    }


    public void changeRotation(int orentation) {
        // Stored for getOrientation, where any value other than 1 lets temp follow the computed
        // orientation.
        this.tendorientation = orentation;
    }


    /**
     * Clear the rotation listener
     */
    public void cleanOrientationListener() {
        // Empties the owner list first, so no later sensor event triggers an update, then disables
        // the listener and drops the detector.
        if (orientationDetector != null) {
            orientationDetector.orientationEventListenerList.clear();
            orientationDetector.destroyOrientationListener();
        }
    }

    /**
     * Orientation change detection
     */
    private class OrientationDetector {

        /**
         * Exists only while at least one owner is registered in orientationEventListenerList.
         */
        private OrientationEventListener orientationEventListener;

        //layoutdirect: 1 portrait 2 landscape
        private int layoutDirect = 1;
        // previous orientation
        private int lastOrientation = -1;
        // latest raw angle reported by the orientation listener
        private int curOriginalOrientation;

        /**
         * Owners that asked for automatic rotation; duplicates are ignored and removal uses
         * equals.
         */
        private final List<Object> orientationEventListenerList = new ArrayList<Object>();

        /**
         * 设置本地的布局方向，从配置文件中获取
         *
         * @param layoutDirect
         */
        public void setLayoutDirect(final int layoutDirect) {
            // Read through isLayoutPortrait; 1 means portrait and any other value is treated as
            // landscape.
            this.layoutDirect = layoutDirect;
        }

        /**
         * Update the direction of the camera capture
         */
        private int cameraCaptureRotation;

        /**
         * 本地窗口的显示角度
         */
        private int windowsDisplayRotation;

        /**
         * Automatic adjustment of direction for use in communication scenarios
         *
         * @param mActivity  owner registering for orientation updates
         * @param autoAdjust Whether to enable this function
         */
        public void autoOrientationAdjust(Object mActivity, boolean autoAdjust) {
            // The first owner starts the sensor listener, and each enable forces a rotation push
            // even if the angle is unchanged.
            if (autoAdjust) {
                if (orientationEventListenerList.size() == 0) {
                    // start to monitor the rotation direction
                    createOrientationListener();
                }
                if (!orientationEventListenerList.contains(mActivity)) {
                    orientationEventListenerList.add(mActivity);
                }
                // issue a direction change to control the video rotation angle
                updateRotation(true);
            } else {
                // cancel the orientation change notification
                lastOrientation = -1;
                // lastOrientation was reset to -1 above, so the next enable or sensor reading is
                // treated as a change.
                orientationEventListenerList.remove(mActivity);
                // Removing the last owner disables the listener and clears the outer detector
                // reference.
                if (orientationEventListenerList.size() == 0) {
                    destroyOrientationListener();
                }
            }
        }

        /**
         * Active direction change
         *
         * @param initialize Whether to initialize
         */
        public void updateRotation(boolean initialize) {
            // Maps the last raw sensor angle, which is 0 before the first event, to 0, 1 or 8, or
            // -1 inside a dead zone.
            int orientation = getOrientation(curOriginalOrientation);
            // In a dead zone nothing is sent, and lastOrientation is reset so the next valid
            // reading is always pushed.
            if (orientation == -1) {
                lastOrientation = -1;
                return;
            }
            // Pushes only on a forced update or a real change; for example a raw 85 gives 8, and
            // with lastOrientation at 1 the new angles are sent.
            if (initialize || orientation != lastOrientation) {
                // The argument is an int, so this calls the int overload that computes the angles,
                // not this boolean method.
                updateRotation(orientation);
                setRotation(cameraCaptureRotation, windowsDisplayRotation);
            }
        }

        /**
         * Creating orientation change event listener
         */
        private void createOrientationListener() {
            // Each sensor reading is stored as the raw angle, and an update runs only while an
            // owner is registered.
            orientationEventListener = new OrientationEventListener(LocContext.getContext()) {
                @Override
                public void onOrientationChanged(int orientation) {
                    curOriginalOrientation = orientation;
                    if (!orientationEventListenerList.isEmpty()) {
                        updateRotation(false);
                    }
                }
            };
            // Sensor events start arriving only after enable.
            orientationEventListener.enable();
        }

        /**
         * Destroy orientation change event listener
         */
        private void destroyOrientationListener() {
            // Safe to call when no listener was created; the detector also detaches itself from
            // VideoMgr, so setAutoRotation builds a new one next time.
            if (orientationEventListener != null) {
                orientationEventListener.disable();
            }
            orientationEventListener = null;
            orientationDetector = null;
        }

        /**
         * Width in degrees of the dead zone on each side of the 45-degree boundaries between
         * orientations.
         */
        public int blindSize = 25;//Blind Area Angle

        /**
         * Get orientation by angle
         *
         * @param curOriginalOrientation Current angle
         * @return direction
         */
        private int getOrientation(int curOriginalOrientation) {
            // With a blind size of 25 the ranges are 0 to 20 and 340 to 360 giving 1, above 70 and
            // below 110 giving 8, 160 to 200 giving 1, and above 250 and below 290 giving 0;
            // everything else, including the listener's -1, returns -1.
            Log.d("VideoMgr", "getOrientation: " + tendorientation + "--" + curOriginalOrientation);
            // The 160 to 200 range also maps to 1, so a device held upside down is handled like
            // upright portrait.
            if ((curOriginalOrientation >= 0
                    && curOriginalOrientation <= (0 + 90 / 2 - blindSize))
                    || (curOriginalOrientation >= ((360 - 90 / 2) + blindSize)
                    && curOriginalOrientation <= 360)) {
                if (tendorientation != 1) {
                    temp = 1;
                }
                return 1;
            } else if (curOriginalOrientation > (90 / 2 + blindSize)
                    && curOriginalOrientation < (90 + 90 / 2 - blindSize)) {
                if (tendorientation != 1) {
                    temp = 8;
                }
                return 8;
            } else if (curOriginalOrientation >= (90 + 90 / 2 + blindSize)
                    && curOriginalOrientation <= (180 + 90 / 2 - blindSize)) {
                if (tendorientation != 1) {
                    temp = 1;
                }
                return 1;
            } else if (curOriginalOrientation > (180 + 90 / 2 + blindSize)
                    && curOriginalOrientation < (270 + 90 / 2 - blindSize)) {
                if (tendorientation != 1) {
                    temp = 0;
                }
                return 0;
            }
            // Angles between the ranges, for example 30 or 120, land here and cause no rotation
            // change.
            return -1;
        }

        //orientation mark
        private int temp = 1;

        /**
         * 旋转方向变换
         *
         * @param deviceOrientation 机身旋转方向
         */
        private void updateRotation(int deviceOrientation) {

            // Fills cameraCaptureRotation and windowsDisplayRotation for the current call; the
            // caller then pushes them through setRotation.
            LogUtil.i("updateRotation,deviceOrientation:" + deviceOrientation);
            int callId = getCurrentCallId();
            TsdkCall tsdkCall = callManager.getCallByCallId(callId);
            // Returns before lastOrientation is updated, so the next reading with a call present
            // is still seen as a change.
            if (tsdkCall == null) {
                return;
            }
            int isSvcCall = tsdkCall.getCallInfo().getIsSvcCall();
            int isFocus = tsdkCall.getCallInfo().getIsFocus();

            // 0 gives capture 0 and display 0, and 8 gives capture 2 and display 0, whatever the
            // layout direction.
            switch (deviceOrientation) {
                case 0:
                    setOrientationLandscapeLeft();
                    break;
                case 8:
                    setOrientationLandscapeRight();

                    break;
                case 1:
                    // For a focus call that is not SVC, only the capture angle changes, 3 for
                    // front and 1 for back; the display rotation keeps its previous value, while
                    // setOrientationPortraitUp would reset it to 0.
                    if (isFocus == 1 && isSvcCall == 0) {
                        if (currentCameraIndex == 1) {
                            cameraCaptureRotation = 3;
                        } else if (currentCameraIndex == 0) {
                            cameraCaptureRotation = 1;
                        }
                        LogUtil.zzz(CLOUNDLINK, "设备竖向，摄像头在上时的旋转角度设置 ， AVC会议 不旋转: " + deviceOrientation +
                                "，cameraCaptureRotation：" + cameraCaptureRotation + "，windowsDisplayRotation：" + windowsDisplayRotation);
                    } else {
                        setOrientationPortraitUp();
                    }
                    break;
                // Value 9 is handled like portrait down, with the same focus non-SVC exception as
                // value 1.
                case 9:
                    if (isFocus == 1 && isSvcCall == 0) {
                        LogUtil.zzz("设备反向竖向，摄像头在下时的旋转角度设置 ， AVC会议 不旋转: " + deviceOrientation);
                    } else {
                        setOrientationPortraitDown();
                    }


                    break;
                default:
                    break;
            }
            // Remembered so updateRotation(boolean) can skip readings that map to the same
            // orientation.
            lastOrientation = deviceOrientation;
        }

        /**
         * 向本地传送角度
         */
        private void setOrientationLandscapeLeft() {
            // landscape mode
            if (isLayoutPortrait()) {
                // Both layout branches set the same values, so layout direction does not change
                // the landscape result.
                cameraCaptureRotation = 0;
                windowsDisplayRotation = 0;
            } else {
                cameraCaptureRotation = 0;
                windowsDisplayRotation = 0;
            }
        }

        /**
         * 设置翻转角度
         */
        private void setOrientationLandscapeRight() {
            // 反向横屏
            if (isLayoutPortrait()) {
                cameraCaptureRotation = 2;
                windowsDisplayRotation = 0;
            } else {
                cameraCaptureRotation = 2;
                windowsDisplayRotation = 0;
            }
        }


        /**
         * 设置翻转角度, 竖屏正向
         */
        private void setOrientationPortraitUp() {
            // The front camera (index 1) gets capture 3 and any other index gets 1, with display 0
            // in both layouts.
            if (isLayoutPortrait()) {
                if (VideoMgr.getInstance().getCurrentCameraIndex() == 1) {
                    cameraCaptureRotation = 3;
                    windowsDisplayRotation = 0;
                } else {
                    cameraCaptureRotation = 1;
                    windowsDisplayRotation = 0;
                }
            } else {
                if (VideoMgr.getInstance().getCurrentCameraIndex() == 1) {
                    cameraCaptureRotation = 3;
                    windowsDisplayRotation = 0;
                } else {
                    cameraCaptureRotation = 1;
                    windowsDisplayRotation = 0;
                }
            }
        }

        /**
         * 反向竖向功能推进
         */
        private void setOrientationPortraitDown() {
            LogUtil.zzz("isLayoutPortrait" + isLayoutPortrait());
            // Display rotation is always 2; capture is 3 or 1 by camera in portrait layout and 0
            // in landscape layout.
            if (isLayoutPortrait()) {
                if (VideoMgr.getInstance().getCurrentCameraIndex() == 1) {
                    cameraCaptureRotation = 3;
                    windowsDisplayRotation = 2;
                } else {
                    cameraCaptureRotation = 1;
                    windowsDisplayRotation = 2;
                }
            } else {
                if (VideoMgr.getInstance().getCurrentCameraIndex() == 1) {
                    cameraCaptureRotation = 0;
                    windowsDisplayRotation = 2;
                } else {
                    cameraCaptureRotation = 0;
                    windowsDisplayRotation = 2;
                }
            }
        }

        /**
         * Whether the layout is portrait or not
         */
        private boolean isLayoutPortrait() {
            // Only LAYOUT_PORTRAIT counts as portrait.
            return layoutDirect == LAYOUT_PORTRAIT;
        }

        private void setRotation(final int cameraCaptureRotation, final int windowsDisplayRotation) {
            // Copies the current call id into the outer field that the three setters below read to
            // find the call.
            currentCallId = VideoMgr.getInstance().getCurrentCallId();
            // With the camera closed (index -1), no local capture or display change is made, but
            // the remote rotation is still reset below.
            if (VideoMgr.getInstance().getCurrentCameraIndex() == 1) {
                //采集旋转角度
                if (MeetingController.getInstance().isVideoOpen) {
                    LogUtil.zzz(CLOUNDLINK, "isAux:" + MeetingController.getInstance().isSelfSendAux());
                    setCaptureRotation(1, cameraCaptureRotation);
                }
                // 显示旋转角度
                setLocalVideoDisplayRotation(1, windowsDisplayRotation);
            } else if (VideoMgr.getInstance().getCurrentCameraIndex() == 0) {
                // 后置摄像头
                if (MeetingController.getInstance().isVideoOpen) {
                    LogUtil.zzz(CLOUNDLINK, "isAux" + MeetingController.getInstance().isSelfSendAux());
                    setCaptureRotation(0, cameraCaptureRotation);
                }
                setLocalVideoDisplayRotation(0, windowsDisplayRotation);
            }
            // The remote window is always set to rotation 0 here.
            setRemoteVideoDisplayRotation(0);
        }

        /**
         * Set the capture rotation angle of the camera
         *
         * @param cameraOrient camera index
         * @param orientation  设置旋转角度
         * @return 是否成功
         */
        public boolean setCaptureRotation(int cameraOrient, int orientation) {
            // Returns true once the call is found; the SDK's return value from setCaptureRotation
            // is not passed on.
            TsdkCall tsdkCall = TsdkManager.getInstance().getCallManager().getCallByCallId(currentCallId);
            if (tsdkCall == null) {
                return false;
            }
            LogUtil.zzz(CLOUNDLINK, "setCaptureRotation");
            tsdkCall.setCaptureRotation(cameraOrient, orientation);
            return true;
        }


        /**
         * Set the local Video rotation Angle (clockwise), of a visual rotation.
         *
         * @param cameraOrient camera index
         * @param orientation  旋转角度的方向
         * @return 是否成功
         */
        public boolean setLocalVideoDisplayRotation(int cameraOrient, int orientation) {
            // Returns false when currentCallId matches no call; otherwise it sets the local render
            // mode and rotation and returns true.
            TsdkCall tsdkCall = TsdkManager.getInstance().getCallManager().getCallByCallId(currentCallId);
            if (tsdkCall == null) {
                return false;
            }
            // Camera index 1 is mirrored horizontally and every other index uses default
            // mirroring; both fill the window.
            if (1 == cameraOrient) {
                //前置摄像头
                TsdkVideoRenderInfo videoRenderInfo = new TsdkVideoRenderInfo();
                videoRenderInfo.setRenderType(TsdkVideoWndType.TSDK_E_VIDEO_WND_LOCAL);
                videoRenderInfo.setMirrorType(TsdkVideoWndMirrorType.TSDK_E_VIDEO_WND_MIRROR_HORIZONTAL);
                videoRenderInfo.setDisplayType(TsdkVideoWndDisplayMode.TSDK_E_VIDEO_WND_DISPLAY_FULL);
                tsdkCall.setVideoRender(videoRenderInfo);
            } else {
                //后置摄像头
                TsdkVideoRenderInfo videoRenderInfo = new TsdkVideoRenderInfo();
                videoRenderInfo.setRenderType(TsdkVideoWndType.TSDK_E_VIDEO_WND_LOCAL);
                videoRenderInfo.setMirrorType(TsdkVideoWndMirrorType.TSDK_E_VIDEO_WND_MIRROR_DEFAULE);
                videoRenderInfo.setDisplayType(TsdkVideoWndDisplayMode.TSDK_E_VIDEO_WND_DISPLAY_FULL);
                tsdkCall.setVideoRender(videoRenderInfo);
            }
            LogUtil.i("setLocalVideoDisplayRotation:" + orientation
                    + ",cameraCaptureRotation:" + cameraCaptureRotation
                    + ",windowsDisplayRotation:" + windowsDisplayRotation);

            // While video is not open the local display rotation is forced to 0, whatever
            // orientation was passed.
            if (MeetingController.getInstance().isVideoOpen) {
                tsdkCall.setDisplayRotation(TsdkVideoWndType.TSDK_E_VIDEO_WND_LOCAL, orientation);
            } else {
                tsdkCall.setDisplayRotation(TsdkVideoWndType.TSDK_E_VIDEO_WND_LOCAL, 0);
            }
            return true;
        }

        /**
         * Set the remote VideoRotation
         *
         * @param orientation rotation of the remote window
         * @return true for success, false when there is no current call
         */
        public boolean setRemoteVideoDisplayRotation(int orientation) {
            // Returns false when currentCallId matches no call; otherwise it updates the remote
            // render and returns true.
            TsdkCall tsdkCall = TsdkManager.getInstance().getCallManager().getCallByCallId(currentCallId);
            if (tsdkCall == null) {
                return false;
            }

            TsdkVideoRenderInfo videoRenderInfo = new TsdkVideoRenderInfo();
            // Both layouts use the cut display mode with default mirroring.
            if (isLayoutPortrait()) {
                videoRenderInfo.setDisplayType(TsdkVideoWndDisplayMode.TSDK_E_VIDEO_WND_DISPLAY_CUT);
            } else {
                videoRenderInfo.setDisplayType(TsdkVideoWndDisplayMode.TSDK_E_VIDEO_WND_DISPLAY_CUT);
            }
            videoRenderInfo.setRenderType(TsdkVideoWndType.TSDK_E_VIDEO_WND_REMOTE);
            videoRenderInfo.setMirrorType(TsdkVideoWndMirrorType.TSDK_E_VIDEO_WND_MIRROR_DEFAULE);

            tsdkCall.setVideoRender(videoRenderInfo);
            // The passed rotation is applied to the remote window; setRotation always passes 0.
            tsdkCall.setDisplayRotation(TsdkVideoWndType.TSDK_E_VIDEO_WND_REMOTE, orientation);
            return true;
        }
    }
}
