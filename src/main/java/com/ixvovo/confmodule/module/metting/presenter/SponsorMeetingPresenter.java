/*
 * Drives the in-meeting screen of a conference call. It turns user actions such as raising a hand,
 * muting, toggling or switching the camera, requesting or releasing the chairman role and screen
 * sharing into calls on the MeetingMgr, CallMgr and VideoMgr singletons or on the SDK call object,
 * then reports the results back through the view as toasts or view updates. Camera on/off state is
 * shared through MeetingController.isVideoOpen, which several methods write. It also listens to
 * the proximity sensor and uses a screen-off wake lock; registerSenor must run before sensor
 * events can arrive, and detachView unregisters the listener and releases the lock.
 */
package com.ixvovo.confmodule.module.metting.presenter;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.ecterminalsdk.base.TsdkConfJoinParam;
import com.huawei.ecterminalsdk.models.TsdkManager;
import com.huawei.ecterminalsdk.models.call.TsdkCall;
import com.hw.baselibrary.utils.LogUtil;
import com.hw.baselibrary.utils.sharedpreferences.EncryptedSPTool;
import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.bean.metting.ConfBaseInfo;
import com.ixvovo.confmodule.bean.metting.Member;
import com.ixvovo.confmodule.bean.metting.Session;
import com.ixvovo.confmodule.manager.login.LoginManger;
import com.ixvovo.confmodule.manager.metting.CallMgr;
import com.ixvovo.confmodule.manager.metting.MeetingMgr;
import com.ixvovo.confmodule.manager.metting.VideoMgr;
import com.ixvovo.confmodule.module.metting.contract.SponsorMeetingContract;
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController;
import com.ixvovo.confmodule.receiver.LocalBroadcast;
import com.ixvovo.confmodule.util.Platform;

public class SponsorMeetingPresenter extends BaseConfPresenter implements SponsorMeetingContract.SponsorPresenter, SensorEventListener {

    private static final String TAG = "SponsorMeetingPresenter";
    /**
     * The same object as the base class's mView, kept with the sponsor view type so that
     * openFloat, closeFloat and floatIsClose can be reached.
     */
    private SponsorMeetingContract.SponsorMeetingView meetingView;
    private Sensor mSensor;
    private SensorManager sensorManager;
    /**
     * Null until registerSenor creates it, and set back to null by detachView.
     */
    private PowerManager.WakeLock wakeLock;
    /**
     * Camera state as shown by the UI icon, set through setOpenVideo; switchCamera copies it into
     * MeetingController.isVideoOpen before it checks anything.
     */
    private boolean isOpenVideo;
    private int mCameraIndex = 1;
    private Context mContext;

    public SponsorMeetingPresenter(SponsorMeetingContract.SponsorMeetingView mView, Context mContext) {
        super(mView, mContext);
        meetingView = mView;
        this.mContext = mContext;
    }

    /**
     * Returns without a toast when the current conference has no self member. A result of 0 shows
     * the success toast. A result of 67109018 shows no toast in either direction, and any other
     * non-zero result shows the failure toast. When raising the hand, 67109039 gets its own
     * message.
     */
    public void handUpSelf(boolean handup) {
        Member self = MeetingMgr.getInstance().getCurrentConferenceSelf();
        if (null == self) {
            return;
        } else {
            int result = MeetingMgr.getInstance().handup(handup, self);
            if (handup) {
                if (result == 0) {
                    meetingView.showCustomToast(R.string.cloudLink_meeting_handupSuccess);
                } else if (result == 67109039) {//不是主席，不能下发主席请求
                    meetingView.showCustomToast(R.string.cloudLink_meeting_notChainmanHandupFail);
                } else if (result != 67109018) {
                    meetingView.showCustomToast(R.string.cloudLink_meeting_handupFail);
                }
            } else {
                if (result == 0) {
                    meetingView.showCustomToast(R.string.cloudLink_meeting_handDownSuccess);
                } else if (result != 67109018) {
                    meetingView.showCustomToast(R.string.cloudLink_meeting_cancelHandupFail);
                }
            }
        }
    }

    @Override
    public void detachView() {
        // Unregisters before the base detach so no further sensor events reach this presenter. The
        // lock is released only if it is held, then dropped so that the next registerSenor creates
        // a fresh one.
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
            }
            wakeLock = null;
        }

        super.detachView();
    }

    @Override
    public void setHideViewContainer(final ViewGroup viewContainer) {
        //初始化界面
        Platform.runUiDelay(() -> {

            SurfaceView surfaceView = getHideVideoView();
            addSurfaceView(viewContainer, surfaceView);
        }, 100);
    }

    @Override
    public SurfaceView getHideVideoView() {
        return VideoMgr.getInstance().getLocalHideView();
    }

    /**
     * Moves the local hidden preview surface into viewContainer. With no parent, the container is
     * cleared and the surface added; with a different parent, both groups are cleared before
     * adding; if the surface is already in this container it is not re-added and is only made
     * visible. If either argument is null, the method only logs.
     */
    private void addSurfaceView(ViewGroup viewContainer, SurfaceView surfaceView) {
        if (surfaceView != null && viewContainer != null) {
            ViewGroup parent = (ViewGroup) surfaceView.getParent();
            surfaceView.setVisibility(View.GONE);
            if (parent == null) {
                viewContainer.removeAllViews();
                viewContainer.addView(surfaceView);

            } else if (viewContainer != parent) {
                viewContainer.removeAllViews();
                // Detaches the surface, along with any siblings, from its old parent, because
                // Android's addView throws if the child still has a parent.
                parent.removeAllViews();
                viewContainer.addView(surfaceView);
            }
            viewContainer.setVisibility(View.VISIBLE);
            surfaceView.setVisibility(View.VISIBLE);
            LogUtil.zzz("LocalHideView", "localHideView 添加localHideView");
        } else {
            LogUtil.zzz("LocalHideView", "addSurfaceView view == null");
        }
    }

    @Override
    public boolean closeOrOpenCamera(boolean open, int rotation) {
        LogUtil.zzz("closeOrOpenCamera2:" + open);
        int callId = MeetingMgr.getInstance().getCurrentConferenceCallID();
        if (callId == 0) {
            return false;
        }
        MeetingController.getInstance().isVideoOpen = !open;
        closeOrOpenCamera(open, callId, rotation);
        return true;
    }

    /**
     * Example: open=false and rotation=90 give openCamera(callId, 90), setVideoOrient(callId, 90),
     * isVideoOpen=true and updateView(22, false, ""). isVideoOpen is set before the CallMgr call,
     * so it keeps the new value even if that call throws; exceptions are only logged.
     */
    public void closeOrOpenCamera(boolean open, int callId, int rotation) {
        LogUtil.zzz("closeOrOpenCamera1", open);
        try {
            MeetingController.getInstance().isVideoOpen = !open;
            if (open) {
                CallMgr.getInstance().closeCamera(callId);
            } else {
                CallMgr.getInstance().openCamera(callId, rotation);
                VideoMgr.getInstance().setVideoOrient(callId, rotation);
            }
            // Reports the same flag to the view under update code 22.
            mView.updateView(22, open, "");
        } catch (Exception e) {
            Log.e(TAG, "closeCallOrOpenLocalVideo: " + (e.getMessage()));
        }
    }

    @Override
    public boolean muteMember(boolean mute, Member member) {
        LogUtil.i("muteMember-->mute：" + mute + ",member:" + member.getNumber());
        int i = MeetingMgr.getInstance().muteAttendee(member, mute);
        boolean needUpdate = i == 0;
        return needUpdate;
    }

    @Override
    public boolean floatIsClose() {
        if (meetingView != null) {
            return meetingView.floatIsClose();
        } else {
            return false;
        }
    }

    @Override
    public void registerSenor() {
        PowerManager powerManager = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
        sensorManager = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "MyPower");
        mSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        sensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);

    }

    @Override
    public void reflushSensor() {
        // Re-registers the sensor already found, without creating a new lock; it does nothing
        // until registerSenor has run.
        if (sensorManager != null) {
            sensorManager.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void closeOrOpenFloat(boolean floatIsOpen) {
        if (floatIsOpen) {
            meetingView.openFloat();
        } else {
            meetingView.closeFloat();
        }
    }


    @Override
    public void locVideoToVoice() {
        TsdkCall call = TsdkManager.getInstance().getCallManager().getCallByCallId(CallMgr.getInstance().getCallId());
        if (call == null) {
            return;
        }
        call.delVideo();
    }

    @Override
    public void requestChairman(String chairmanNum) {
        LogUtil.zzz("requestChairman申请主席");
        int i = MeetingMgr.getInstance().requestChairman(chairmanNum);
        if (i == 67109022) {
            meetingView.showCustomToast(R.string.chairman_already_exist2);
        } else if (i == 0) {
            EncryptedSPTool.putString("meeting_chairman", chairmanNum);
        }
    }

    @Override
    public void releaseChairman() {
        int i = MeetingMgr.getInstance().releaseChairman();
        if (i == 0) {
            mView.showCustomToast(mContext.getString(R.string.release_chairman_seccess));
            EncryptedSPTool.putString("meeting_chairman", "");
            // After a release inside an SVC big conference while a member is being watched, sends
            // "sponsor_meeting_watch_member" with no payload.
            if (MeetingController.getInstance().isSvcBigConf() && MeetingController.getInstance().isWatchMember()) {
                LocalBroadcast.getInstance().sendBroadcast("sponsor_meeting_watch_member", null);
            }
        }
    }

    @Override
    public void setAutoRotation(Object view, boolean isAuto, int rotation) {
        VideoMgr.getInstance().setAutoRotation(view, isAuto, rotation);
    }

    //切换摄像头
    public void switchCamera() {
        // The icon state from setOpenVideo overrides any earlier write to isVideoOpen. The camera
        // index is flipped and switched on the conference call id, falling back to CallMgr's call
        // id when there is no conference call. If both ids are 0, nothing changes.
        int confCallId = MeetingMgr.getInstance().getCurrentConferenceCallID();
        int callId = CallMgr.getInstance().getCallId();
        if (isOpenVideo != MeetingController.getInstance().isVideoOpen) {
            MeetingController.getInstance().isVideoOpen = isOpenVideo;
        }
        if (!MeetingController.getInstance().isVideoOpen) {//摄像头关闭之后不让切换
            LogUtil.e(TAG, "摄像头关闭之后不让切换");
            return;
        }
        if (confCallId == 0) {
            if (callId != 0) {
                // The index is toggled only where a switch call follows, so it stays matched to
                // the camera actually selected.
                MeetingController.getInstance().cameraIndex = !MeetingController.getInstance().cameraIndex;
                CallMgr.getInstance().switchCamera(callId, MeetingController.getInstance().getCameraIndex());
            }
        } else {
            MeetingController.getInstance().cameraIndex = !MeetingController.getInstance().cameraIndex;
            CallMgr.getInstance().switchCamera(confCallId, MeetingController.getInstance().getCameraIndex());
        }
    }

    /**
     * Joins by access number and guest password. A non-zero code is only logged, and the view gets
     * no feedback.
     */
    public void joinConf(ConfBaseInfo confBaseInfo) {
        TsdkConfJoinParam param = new TsdkConfJoinParam();
        param.setAccessNumber(confBaseInfo.getAccessNumber());
        param.setConfPassword(confBaseInfo.getGuestPwd());
        int code = MeetingMgr.getInstance().joinConf(param, true, LoginManger.getInstance().getTerminal());
        if (code != 0) {
            LogUtil.e(SponsorMeetingPresenter.class.getSimpleName(), "join meeting fail");
        }
    }

    public void videoToAudio(int callId) {
        CallMgr.getInstance().delVideo(callId);
    }

    /**
     * Starts screen sharing on the conference call. Returns -1 when no SDK call exists for the id,
     * otherwise the SDK result; both failure paths show a toast.
     */
    public int sendAuxData() {
        Log.d(TAG, "sendAuxData: 发起屏幕共享");
        int callId = MeetingMgr.getInstance().getCurrentConferenceCallID();
        TsdkCall tsdkCall = TsdkManager.getInstance().getCallManager().getCallByCallId(callId);
        if (tsdkCall == null) {
            meetingView.showCustomToast(R.string.cloudLink_meeting_shareFailed);
            LogUtil.e("sendAuxData", "send aux data failed. tsdkCall = null");
            return -1;
        }
        int result = tsdkCall.startAuxData();
        if (result != 0) {
            LogUtil.e("sendAuxData", "send aux data failed. result = " + result);
            meetingView.showCustomToast("共享状态异常");
        }
        return result;
    }

    /**
     * Finds the call through CallMgr's session instead of the SDK call manager. Does nothing when
     * there is no session, and failures are only logged.
     */
    public void stopAuxData() {
        int callId = MeetingMgr.getInstance().getCurrentConferenceCallID();
        Session session = CallMgr.getInstance().getCallSessionByCallID(callId);
        if (session != null) {
            TsdkCall tsdkCall = session.getTsdkCall();
            int result = tsdkCall.stopAuxData();
            if (result != 0) {
                LogUtil.e("screen share", "stop aux data failed. result = " + result);
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        if (values != null && event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
            if (values[0] == 0.0) {//黑屏
                if (wakeLock.isHeld()) {
                    return;
                }
                wakeLock.acquire();
            } else {//变亮
                if (!wakeLock.isHeld()) {
                    return;
                }
                // Turns off reference counting so a single release drops the lock no matter how
                // many times it was acquired.
                wakeLock.setReferenceCounted(false);
                wakeLock.release();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Only records the state, which takes effect on the next switchCamera.
     */
    public void setOpenVideo(boolean isOpenVideo) {
        this.isOpenVideo = isOpenVideo;
        LogUtil.zzz("根据图标的显示标记摄像头的打开/关闭状态 : ", isOpenVideo);
    }


    public void showBitStream(boolean state) {
        mView.showStreamDialog(state);
    }

    public void recordConf() {
        MeetingController.getInstance().isChairman();
    }
}
