/*
 * Places the camera and shared-content video views from VideoMgr into the containers the meeting
 * screen supplies, and passes auto-rotation settings on to VideoMgr. Both views come from the
 * VideoMgr singleton rather than from this presenter, but they are placed by different rules: a
 * camera view that already has a parent is left where it is, while the shared-content view is
 * moved out of any other parent into the given container.
 */
package com.ixvovo.confmodule.module.metting.presenter;

import android.content.Context;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.ixvovo.confmodule.manager.metting.VideoMgr;
import com.ixvovo.confmodule.module.metting.contract.AuxMeetingFragmentContract;
import com.ixvovo.confmodule.module.metting.contract.BaseConfContract;

/**
 * <h2>功能：</h2>会议fragment主界面Presenter
 */
public class AuxMeetingFragmentPresenter extends BaseConfPresenter implements
         AuxMeetingFragmentContract.AuxMeetingFragmentPresenter {


    /**
     * 会议视图接口
     */
    AuxMeetingFragmentContract.AuxMeetingFragmentView mView;


    public AuxMeetingFragmentPresenter(BaseConfContract.BaseConfView view, Context context) {
        super(view, context);
    }


    @Override
    public void detachView() {
        super.detachView();
    }


    /**
     * 设置会议数据流视频容器
     *
     * @param cameraContainer 本地摄像头视频容器
     * @param auxContainer    会议数据流视频容器
     */
    @Override
    public void setDataVideoContainer(Context context, ViewGroup cameraContainer, ViewGroup auxContainer) {
        // Each container is optional, so a screen can show only the camera view, only the
        // shared-content view, or both.
        if (cameraContainer != null) {
            addCameraSurfaceView(cameraContainer, getLocalVideoView());
        }
        if (auxContainer != null) {
            addSurfaceView(auxContainer, getAuxDataVideoView());
        }
    }

    /**
     * 添加隐藏的视频窗口
     */
    private void addHideViewSurfaceView(ViewGroup container, SurfaceView surfaceView){
        // A null view means VideoMgr has nothing to show, so the container is left untouched.
        if (null == surfaceView) {
            return;
        }

        // removeAllViews empties the whole old parent, not only this view, and it runs even when
        // the old parent is the target container, so the view is removed and then added back.
        if (null != surfaceView.getParent()) {
            ViewGroup viewGroup = (ViewGroup) surfaceView.getParent();
            viewGroup.removeAllViews();
        }

        container.addView(surfaceView);
    }
    /**
     * 设置视频自动旋转开关
     *
     * @param enable    视频自动旋转开关enable
     * @param videoType 视频类型
     */
    @Override
    public void setAutoRotation(Object target, boolean enable, int videoType) {
        VideoMgr.getInstance().setAutoRotation(target, enable, videoType);
    }


    /**
     * 取近端摄像头
     *
     * @return SurfaceView
     */
    public SurfaceView getLocalVideoView() {
        return VideoMgr.getInstance().getLocalVideoView();
    }

    /**
     * 取数据共享辅流视频视图
     *
     * @return SurfaceView
     */
    public SurfaceView getAuxDataVideoView() {
        return VideoMgr.getInstance().getAuxDataView();
    }

    /**
     * 添加摄像头视频窗口，已有父容器时不做处理
     */
    private void addCameraSurfaceView(ViewGroup container, SurfaceView surfaceView) {
        if (null == surfaceView) {
            return;
        }

        // A camera view that is already attached anywhere, including in another container, stays
        // there and is not moved.
        if (null != surfaceView.getParent()) {
            return;
        }

        container.addView(surfaceView);
    }
    /**
     * 添加视频窗口
     *
     * @param container    视频容器
     * @param surfaceView 视频视图
     */
    private void addSurfaceView(ViewGroup container, SurfaceView surfaceView) {
        if (null == surfaceView) {
            return;
        }

        if (null != surfaceView.getParent()) {
            // If the view is already in this container, it is not touched again, which avoids
            // removing and re-adding it.
            if (container == surfaceView.getParent()) {
                return;
            }

            // Detaching works by clearing every child of the previous parent, so any sibling views
            // in that parent are removed along with this one.
            ViewGroup viewGroup = (ViewGroup) surfaceView.getParent();
            viewGroup.removeAllViews();
        }

        container.addView(surfaceView);
    }
}
