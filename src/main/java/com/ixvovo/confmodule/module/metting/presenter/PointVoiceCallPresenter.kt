/*
 * Drives a point-to-point call screen by forwarding user actions to the CallMgr, VideoMgr and
 * MeetingController singletons and reporting results back through mView. Mute state is kept in
 * CallFunc and DeviceManager.isSilentState. receivedMobileCall records whether the mic was already
 * muted before a SIM call, and endMobileCall uses that record so it unmutes only what it muted
 * itself. For video, changeShowView decides whether a new layout is needed, setRemoteAndLocalView
 * swaps the remote and local SurfaceViews between the big and small containers, and addSurfaceView
 * moves each surface into its container. Camera calls go to the conference call id when it is
 * nonzero, otherwise to the plain call id.
 */
package com.ixvovo.confmodule.module.metting.presenter

import android.content.Context
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent

import com.huawei.ecterminalsdk.base.TsdkMobileAuidoRoute
import com.hw.baselibrary.utils.LogUtil
import com.ixvovo.confmodule.manager.metting.CallMgr
import com.ixvovo.confmodule.manager.metting.MeetingMgr
import com.ixvovo.confmodule.manager.metting.VideoMgr
import com.ixvovo.confmodule.module.metting.contract.PointVoiceCallContract
import com.ixvovo.confmodule.module.metting.notification.CallFunc
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController
import com.ixvovo.confmodule.util.DeviceManager

class PointVoiceCallPresenter(
    var mView: PointVoiceCallContract.PointVoiceCallView,
    context: Context
) : PointVoiceCallContract.PointVoiceCallPresenter {

    /**
     * Counts the layouts changeShowView has applied. While it is 0, 1 or 2, every call lays out
     * again. From 3 on, a call with an unchanged localTop returns early.
     */
    private var isFirstInit=0
    /**
     * The last layout applied. True means the remote view is in the big container and the local
     * view is in the small one.
     */
    private var isTopLocal:Boolean=true;

    override fun showStreamDialog(isAudio: Boolean) {
        mView.showStreamDialog(isAudio)
    }


    override fun switchAudioRoute(): TsdkMobileAuidoRoute {
        return CallMgr.getInstance().switchAudioRoute()
    }

    override fun receivedMobileCall(isInit: Boolean) {
        LogUtil.zzz("receivedMobileCall,isInit:" + isInit)
        //独立的点对点
        CallMgr.getInstance().getTSdkCallByCallMgr()?.muteSpeaker(true)
            ?: let { LogUtil.zzz("sdk call is null") }

        val instance: CallFunc = CallFunc.getInstance()
        // On the first SIM call the mic is treated as unmuted before the call, so it gets muted
        // now and unmuted when the call ends.
        if (isInit) {
            DeviceManager.isSilentState = false
        } else {
            DeviceManager.isSilentState = instance.isMuteStatus()
        }
        LogUtil.i("SIM卡来电，麦克风状态,DeviceManager.isSilentState:" + DeviceManager.isSilentState)
        // If the mic was already muted it is left alone. Otherwise it is muted and CallFunc
        // records it. Both branches report the mic as muted to the view.
        if (DeviceManager.isSilentState) {//静音状态
            MeetingController.getInstance().isVoiceOpen=true
            mView.receivedMobileCallUpdateView(true)
        } else {
            CallMgr.getInstance().muteMic(CallMgr.getInstance().getCallId(), true)
            instance.setMuteStatus(true)
            MeetingController.getInstance().isVoiceOpen=true
            mView.receivedMobileCallUpdateView(true)
        }
    }

    override fun endMobileCall() {
        LogUtil.zzz("endMobileCall")
        //独立的点对点
        CallMgr.getInstance().getTSdkCallByCallMgr()?.muteSpeaker(false)
            ?: let { LogUtil.zzz("sdk call is null") }

        val instance: CallFunc = CallFunc.getInstance()
        // Unmutes the mic only if this presenter muted it in receivedMobileCall, so a mute the
        // user set before the SIM call survives.
        if (!DeviceManager.isSilentState) {
            CallMgr.getInstance().muteMic(CallMgr.getInstance().getCallId(), false)
            instance.setMuteStatus(false)
        }
        MeetingController.getInstance().isVoiceOpen=DeviceManager.isSilentState
        mView.endMobileCallUpdateView(DeviceManager.isSilentState)
    }
    /**
     * 静音
     * @param mCallID
     */
    fun muteCall(mCallID: Int) {
        val instance: CallFunc = CallFunc.getInstance()
        val isMuteStatus = instance.isMuteStatus()

        // Toggles the mute. CallFunc and the view change only when muteMic reports success. For
        // example, status false leads to muteMic(id, true); on success the status becomes true and
        // the view shows the mic muted.
        val muteMic = CallMgr.getInstance().muteMic(mCallID, !isMuteStatus)
        if (muteMic) {
            instance.setMuteStatus(!isMuteStatus)
            mView?.updateMicStatus(!isMuteStatus)
        }
    }

    override fun setAVCVideoContainer(
        remoteVideo: ViewGroup?,
        floatWindow: ViewGroup?,
        hideVideoView: ViewGroup?
    ) {
        // Re-applies the stored isTopLocal. Once isFirstInit passes 2, this path returns early in
        // changeShowView because the value is unchanged.
        if (remoteVideo != null) {
            changeShowView(remoteVideo, floatWindow, hideVideoView, isTopLocal)
        };

    }

    override fun setAutoRotation(any: Any?, b: Boolean, mOrientation: Int) {
        VideoMgr.getInstance().setAutoRotation(any, b, mOrientation)
    }

    /**
     * @param localTop 本地预览视频是否显示在顶层
     */
    override fun changeShowView(bigRemoteView: ViewGroup?, smallLocalView: ViewGroup?,hideVideoView: ViewGroup?, localTop: Boolean) {
        LogUtil.i("return,this.isTopLocal:"+isTopLocal+",isLocalTop:"+localTop+",isFirstInit:"+isFirstInit)
        // Example: with isFirstInit at 3 and localTop equal to isTopLocal, nothing is redrawn.
        if (isTopLocal==localTop&& isFirstInit>2){
            return
        }
        if (smallLocalView!!.getChildCount() > 0){
            val child = smallLocalView.getChildAt(0)
            val localVideoView =  VideoMgr.getInstance().getLocalVideoView()
        }
        LogUtil.i("this.isTopLocal:"+isTopLocal+",isTopLocal:"+localTop+",isFirstInit:"+isFirstInit)
        // The counter and the stored position change before the layout runs, so they are updated
        // even when setRemoteAndLocalView returns without a remote view.
        isFirstInit++;
        isTopLocal = localTop

        // bigRemoteView and hideVideoView must be non-null here, and smallLocalView was already
        // dereferenced above.
        setRemoteAndLocalView(bigRemoteView!!, smallLocalView,hideVideoView!!, localTop)
    }
    /**
     * 本地在顶层时远端显示在bigRemoteView、本地显示在smallLocalView，否则互换
     */
    private fun setRemoteAndLocalView(
        bigRemoteView: ViewGroup,
        smallLocalView: ViewGroup,
        hideVideoView: ViewGroup,
        isTopLocal: Boolean
    ) {
        LogUtil.i("setRemoteAndLocalView,isTopLocal:"+isTopLocal)
        // Both containers are emptied first, so a swapped surface is not left inside the other
        // container.
        bigRemoteView.removeAllViews()
        smallLocalView.removeAllViews()
        val remoteVideoView = VideoMgr.getInstance().getRemoteVideoView()
        val localVideoView = VideoMgr.getInstance().getLocalVideoView()
        val localHideView = VideoMgr.getInstance().getLocalHideView()
        // Without a remote view the layout stops, and both containers stay empty.
        if (remoteVideoView == null) {
            return
        }
        // The surface set to true with setZOrderMediaOverlay draws over the other surface. The
        // flag is set before the view is added because it takes effect when the surface is
        // attached.
        if (isTopLocal) { // true
            remoteVideoView.setZOrderMediaOverlay(false)
            localVideoView.setZOrderMediaOverlay(true)
            addSurfaceView(bigRemoteView, remoteVideoView)
            addSurfaceView(smallLocalView, localVideoView)
            // The hidden local view always goes into hideVideoView, whatever the orientation.
            addSurfaceView(hideVideoView, localHideView)
        } else {
            remoteVideoView.setZOrderMediaOverlay(true) //默认是在它的窗口之上，但仍在控制层之下
            localVideoView.setZOrderMediaOverlay(false) //设置false就是在主窗口之下了
            addSurfaceView(smallLocalView, remoteVideoView)
            addSurfaceView(bigRemoteView, localVideoView)
            addSurfaceView(hideVideoView, localHideView)
        }
    }

    fun getRemoteVideoView(): SurfaceView? {
        return VideoMgr.getInstance().getRemoteVideoView();
    }

    fun getLocalVideoView(): SurfaceView? {
        return VideoMgr.getInstance().getLocalVideoView();
    }


    /**
     * If the child has no parent it is added. If its parent is a different container, it is moved.
     * If it is already inside this container, it stays where it is.
     */
    private fun addSurfaceView(container: ViewGroup?, child: SurfaceView?) {
        if (child == null || container == null) {
            LogUtil.zzz("LocalHideView", "addSurfaceView view == null")
            return
        }
        val parent: ViewParent? = child.getParent()
        val surfaceContainer = parent as? ViewGroup
        child.setVisibility(View.GONE)
        if (surfaceContainer == null) {
            container.removeAllViews()
            container.addView(child)
        } else if (container !== surfaceContainer) {
            container.removeAllViews()
            // This removes all children of the old parent, not only the child being moved.
            surfaceContainer.removeAllViews()
            container.addView(child)
        }
        container.setVisibility(container.getVisibility())
        // The child is shown only when its container is visible, because its visibility is copied
        // from the container.
        child.setVisibility(container.getVisibility())
        LogUtil.zzz("localHideView 添加localHideView,container.isVisible:" + if (container.getVisibility() == View.VISIBLE) true else false)
    }

    override fun closeOrOpenCamera(close: Boolean,mCameraIndex:Int) {
        LogUtil.zzz("closeOrOpenCamera2:"+close)
        val meetingCallID = MeetingMgr.getInstance().getCurrentConferenceCallID()
        // Without a conference call nothing happens. Otherwise isVideoOpen is set before the
        // result is known and set again below on success.
        if (meetingCallID == 0) return
        MeetingController.getInstance().isVideoOpen=!close
        closeOrOpenCamera(close, meetingCallID,mCameraIndex)
    }

    override fun closeOrOpenCamera(close: Boolean, callID: Int,cameraIndex:Int) {
        LogUtil.zzz("closeOrOpenCamera1", close)
        try {
            val doIt : Boolean
            if (close) {
                doIt = CallMgr.getInstance().closeCamera(callID)
            } else {
                doIt = CallMgr.getInstance().openCamera(callID,cameraIndex)
                // The orientation is applied after any open attempt, even one that fails.
                VideoMgr.getInstance().setVideoOrient(callID,cameraIndex)
            }
            // The flag and the view are updated only when CallMgr reports success. Exceptions are
            // logged and leave the view unchanged.
            if (doIt) {
                MeetingController.getInstance().isVideoOpen=!close
                mView.updateCameraStatus(close)
            }
        } catch (e: Exception) {
            LogUtil.e("closeCallOrOpenLocalVideo: "+e.message)
        }
    }

    override fun closeOrOpenFloat(closeFloat: Boolean) {
        if (closeFloat) {
            mView.closeFloat()
        } else {
            mView.openFloat()
        }
    }

    override fun switchCamera() {
        val meetingCallID = MeetingMgr.getInstance().getCurrentConferenceCallID()
        val callId = CallMgr.getInstance().getCallId()
        LogUtil.i("switchCamera,meetingCallID:"+meetingCallID+",callId:"+callId)
        // The camera is not switched while video is closed.
        if (!MeetingController.getInstance().isVideoOpen){
            LogUtil.e("摄像头关闭之后不让切换")
            return
        }
        // The conference call id takes priority. If both ids are 0, the camera index is not
        // flipped. The index is flipped before switchCamera, so the new value is passed.
        if (meetingCallID == 0){
            if (callId!=0){
                MeetingController.getInstance().cameraIndex=!MeetingController.getInstance().cameraIndex
                CallMgr.getInstance().switchCamera(callId,MeetingController.getInstance().getCameraIndex())
            }
        } else{
            MeetingController.getInstance().cameraIndex=!MeetingController.getInstance().cameraIndex
            CallMgr.getInstance().switchCamera(meetingCallID,MeetingController.getInstance().getCameraIndex())
        }
    }

    override fun hangup() {

    }
}
