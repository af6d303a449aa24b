/*
 * Attaches the shared video SurfaceViews held by VideoMgr into containers supplied by the caller,
 * and detaches them again. There are three kinds of view: the local camera view, a hidden local
 * view and the list of remote SVC views. Every attach goes through addSurfaceView or
 * addHideSurfaceView, which first take the view out of its current parent, because an Android view
 * can have only one parent. Detaching empties the view's whole parent with removeAllViews, so any
 * other child in that container goes too. The presenter keeps no state of its own; VideoMgr owns
 * the views.
 */
package com.ixvovo.confmodule.module.metting.ui.sponsormeeting;

import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ixvovo.confmodule.manager.metting.VideoMgr;

import java.util.ArrayList;

/**
 * 描述 SVC视频
 */
public class SVCVideoFragmentPresenter implements SVCVideoFragmentContract.SVCVideoFragmentPresenter {

    @Override
    public void setVideoContainer(ViewGroup view, ViewGroup local1, ViewGroup svc2, ViewGroup svc3, ViewGroup svc4, ViewGroup hide1) {

        // Remote views are placed by list position: index 0 goes to svc2, 1 to svc3 and 2 to svc4.
        // A list of five views places only the first three.
        ArrayList<SurfaceView> lists = getSvcRemoteVideoView();
        if (local1 != null) {
            // local1 and view both receive the same local view. When both are non-null, the later
            // attach into view pulls it out of local1, so it ends up in view.
            addSurfaceView(local1, VideoMgr.getInstance().getLocalVideoView());
        }
        if (lists != null && lists.size() > 0) {
            for (int i = 0; i < lists.size(); i++) {
                switch (i) {
                    case 0:
                        addSurfaceView(svc2, lists.get(i));
                        break;
                    case 1:
                        addSurfaceView(svc3, lists.get(i));
                        break;
                    case 2:
                        addSurfaceView(svc4, lists.get(i));
                        break;
                    default:
                        break;
                }
            }
        }
        if (view != null) {
            addSurfaceView(view, getLocalVideoView());
        }
        if (hide1 != null) {
            addHideSurfaceView(hide1, getHideVideoView());
        }

    }

    /**
     * Works like the six-container version without remote views; when both are given, the local
     * view ends up in localMb.
     */
    public void setVideoContainer(ViewGroup localMb, ViewGroup local1, ViewGroup hide1) {
        if (local1 != null) {
            addSurfaceView(local1, VideoMgr.getInstance().getLocalVideoView());
        }
        if (localMb != null) {
            addSurfaceView(localMb, getLocalVideoView());
        }
        if (hide1 != null) {
            addHideSurfaceView(hide1, getHideVideoView());
        }
    }

    /**
     * clearLocGroup always runs first. The local view is detached only when isRemove is true,
     * while every remote SVC view is detached in both cases.
     */
    public void removeVideo(boolean isRemove) {
        ArrayList<SurfaceView> lists = getSvcRemoteVideoView();
        VideoMgr.getInstance().clearLocGroup();
        if (isRemove) {
            removeSurfaceView(VideoMgr.getInstance().getLocalVideoView());
        }
        if (lists != null && lists.size() > 0) {
            for (int i = 0; i < lists.size(); i++) {
                removeSurfaceView(lists.get(i));
            }
        }
    }


    @Override
    public void setVideoContainer(ViewGroup viewParent) {
        if (viewParent != null) {
            addSurfaceView(viewParent, getLocalVideoView());
        }
    }

    /**
     * svcIndex must be a valid position in VideoMgr's SVC view list, or get throws.
     */
    public void setVideoContainer(ViewGroup viewParent, int svcIndex) {
        addSurfaceView(viewParent, getSvcRemoteVideoView().get(svcIndex));
    }

    @Override
    public void setAutoRotation(Object instance, boolean enabled, int direct) {
        VideoMgr.getInstance().setAutoRotation(instance, enabled, direct);
    }

    /**
     * 取消视频绑定
     */
    @Override
    public void setVideoCancel(FrameLayout layout1, FrameLayout layout2, FrameLayout layout3, FrameLayout layout4) {
        if (layout1 != null) {
            layout1.removeAllViews();
        }
        if (layout2 != null) {
            layout2.removeAllViews();
        }
        if (layout3 != null) {
            layout3.removeAllViews();
        }
        if (layout4 != null) {
            layout4.removeAllViews();
        }
    }


    /**
     * 获取隐藏view
     */
    public SurfaceView getHideVideoView() {
        return VideoMgr.getInstance().getLocalHideView();
    }

    /**
     * 获取本地摄像视图
     */
    public SurfaceView getLocalVideoView() {
        return VideoMgr.getInstance().getLocalVideoView();
    }

    /**
     * 获取svc方式所有视频视图
     */
    public ArrayList<SurfaceView> getSvcRemoteVideoView() {
        return VideoMgr.getInstance().getSvcViewList();
    }

    @Override
    public void addSurfaceView(ViewGroup viewParent, SurfaceView videoView) {
        // The view leaves its old parent before viewParent is null-checked, so a null container
        // still detaches it. A view already inside viewParent is left in place, which avoids a
        // remove and re-add.
        if (videoView == null) {
            return;
        }
        if (videoView.getParent() != null) {
            ViewGroup parent = (ViewGroup) videoView.getParent();
            if (parent == viewParent) {
                return;
            } else {
                // This clears every child of the old parent, not just this view.
                parent.removeAllViews();
            }
        }
        if (viewParent == null) {
            return;
        }
        viewParent.addView(videoView);
    }

    /**
     * Unlike addSurfaceView, there is no same-parent shortcut: a view already in viewParent has
     * that parent emptied and is added back.
     */
    public void addHideSurfaceView(ViewGroup viewParent, SurfaceView videoView) {
        if (videoView == null) {
            return;
        }
        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeAllViews();
        }
        if (viewParent == null) {
            return;
        }
        viewParent.addView(videoView);
    }

    /**
     * A null view, or one with no parent, leaves everything unchanged.
     */
    public void removeSurfaceView(SurfaceView videoView) {
        if (videoView == null) {
            return;
        }
        if (videoView.getParent() != null) {
            ((ViewGroup) videoView.getParent()).removeAllViews();
        }
    }

}
