/*
 * Places the local, remote and big SVC video SurfaceViews supplied by VideoMgr into the fragment's
 * containers. For AVC, changeShowView decides which container holds local and which holds remote
 * video, and sets Z-order so the view in the small container draws above the other. For SVC, the
 * local view goes into a visible local container and the big view into the main container. Every
 * attach goes through addSurfaceView, which first detaches the view from its previous parent,
 * since a view can have only one parent.
 */
package com.ixvovo.confmodule.module.metting.presenter;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.hw.baselibrary.utils.LogUtil;
import com.ixvovo.confmodule.manager.metting.VideoMgr;
import com.ixvovo.confmodule.module.metting.contract.RemoteFragmentContract;
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController;

public class RemoteFragmentPresenter implements RemoteFragmentContract.RemoteFragmentPresenter {
    /**
     * Counts layouts done by changeShowView; until it exceeds 2 the layout is rebuilt even when
     * the requested orientation is unchanged.
     */
    private int isFirstInit = 0;
    private boolean isTopLocal = true;//本地视频是否在上层容器中

    public RemoteFragmentPresenter() {

    }

    public void detachView() {

    }

    @Override
    public void setAVCVideoContainer(ViewGroup container, ViewGroup localContainer, ViewGroup topContainer) {
        if (container != null) {
            LogUtil.zzz("setAVCVideoContainer = remote local,unjoinconf:" + !MeetingController.getInstance().conferenceRight);
            LogUtil.zzz("setAVCVideoContainer = loccal");

            // Passes the stored orientation, so once isFirstInit is above 2 this call returns
            // without touching the containers.
            changeShowView(container, localContainer, isTopLocal);
        }
    }

    @Override
    public void setSVCVideoContainer(ViewGroup container, ViewGroup localContainer) {
        if (localContainer != null) {
            if (localContainer.getVisibility() == View.VISIBLE) {
                addSurfaceView(localContainer, VideoMgr.getInstance().getLocalVideoView());
            }
        }

        if (container != null) {
            // The big SVC view is attached only when conferenceRight or isHasMember is true;
            // otherwise the main container is left as it is.
            if (!MeetingController.getInstance().conferenceRight && !MeetingController.getInstance().isHasMember) {
                LogUtil.zzz("setSVCVideoContainer = loccal");

            } else {
                LogUtil.zzz("setSVCVideoContainer = remote");
                addSurfaceView(container, VideoMgr.getInstance().getSvcBigView());
            }
        }
    }

    /**
     * 把本地视频添加到指定容器
     *
     * @param larsmallContainer
     */
    public void setSVCVideoContainer(ViewGroup larsmallContainer) {
        if (larsmallContainer != null) {
            addSurfaceView(larsmallContainer, getLocalVideoView());
        }
    }

    public void removeSvcVideo() {
        removeSurfaceView(VideoMgr.getInstance().getSvcBigView());
    }

    /**
     * 屏幕旋转
     *
     * @param context
     * @param isPortrait
     * @param window
     */
    @Override
    public void setAutoRotation(Object context, boolean isPortrait, int window) {
        VideoMgr.getInstance().setAutoRotation(context, isPortrait, window);
    }

    public SurfaceView getRemoteVideoView() {
        return VideoMgr.getInstance().getRemoteVideoView();
    }

    public SurfaceView getLocalVideoView() {
        return VideoMgr.getInstance().getLocalVideoView();
    }

    /**
     * The checks run in a fixed order. A null child returns at once, and a child already in the
     * target stays put. Otherwise the old parent is emptied with removeAllViews, which also drops
     * any other children it holds. A null target then leaves the child detached.
     */
    private void addSurfaceView(ViewGroup vGroup, SurfaceView child) {
        if (child == null) {
            LogUtil.zzz("child == null");
            return;
        }
        if (child.getParent() != null) {
            ViewGroup surfaceParent = (ViewGroup) child.getParent();

            if (vGroup == surfaceParent) {
                LogUtil.zzz("vGroup == container");
                return;
            } else {
                surfaceParent.removeAllViews();
            }
        }

        if (vGroup == null) {
            LogUtil.zzz("container == null");
            return;
        }
        vGroup.addView(child);
    }

    /**
     * Same detach-then-add as addSurfaceView but without the same-parent check, so a child already
     * in vGroup is removed and added again.
     */
    private void addHideSurfaceView(ViewGroup vGroup, SurfaceView child) {
        if (child == null) {
            return;
        }
        if (child.getParent() != null) {
            ViewGroup surfaceParent = (ViewGroup) child.getParent();
            surfaceParent.removeAllViews();
        }

        if (vGroup == null) {
            return;
        } else {
            vGroup.addView(child);
        }
    }

    public void removeSurfaceView(SurfaceView v) {
        if (v == null)
            return;
        if (v.getParent() != null) {
            ViewGroup surfaceParent = (ViewGroup) v.getParent();
            surfaceParent.removeAllViews();
        }

    }

    /**
     * 切换本地视频和远端视频所在的容器
     *
     * @param container           远端布局
     * @param translationRelative 动态布局
     * @param isTopLocal          本地视频是否在上面
     */
    @Override
    public void changeShowView(ViewGroup container, ViewGroup translationRelative, boolean isTopLocal) {
        // For example, three calls with true run with isFirstInit at 0, 1 and 2 and each rebuilds;
        // a fourth call with true returns here, while a call with false still rebuilds.
        if (this.isTopLocal == isTopLocal && isFirstInit > 2) {
            LogUtil.i("return,this.isTopLocal:" + this.isTopLocal + ",isTopLocal:" + isTopLocal + ",isFirstInit:" + isFirstInit);
            return;
        }
        if (translationRelative.getChildCount() > 0) {
            View local = translationRelative.getChildAt(0);
            View local2 = VideoMgr.getInstance().getLocalVideoView();
        }
        LogUtil.i("this.isTopLocal:" + this.isTopLocal + ",isTopLocal:" + isTopLocal + ",isFirstInit:" + isFirstInit);
        isFirstInit++;
        this.isTopLocal = isTopLocal;
        setRemoteAndLocalView(container, translationRelative, isTopLocal);

    }

    private void setRemoteAndLocalView(ViewGroup container, ViewGroup translationRelative, boolean local_top) {
        // Both containers are cleared first, so if either view is null both stay empty.
        container.removeAllViews();
        translationRelative.removeAllViews();
        SurfaceView remoteView = VideoMgr.getInstance().getRemoteVideoView();
        SurfaceView localView = VideoMgr.getInstance().getLocalVideoView();


        if (remoteView == null || localView == null)
            return;
        // The view placed in the small container gets setZOrderMediaOverlay(true) so it draws over
        // the full-size one; the two views swap containers and Z-order when local_top is false.
        if (local_top) {
            remoteView.setZOrderMediaOverlay(false);
            localView.setZOrderMediaOverlay(true);
            addSurfaceView(container, remoteView);
            addSurfaceView(translationRelative, localView);
        } else {
            remoteView.setZOrderMediaOverlay(true);
            localView.setZOrderMediaOverlay(false);
            addSurfaceView(translationRelative, remoteView);
            addSurfaceView(container, localView);
        }
    }
}
