// Stand-in for the vendor SDK's video renderer factory: plain SurfaceViews, numbered in creation order.
package com.huawei.videoengine;

import android.content.Context;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class ViERenderer {
    private static final List<SurfaceView> SURFACES = new ArrayList<>();
    private static SurfaceView localRenderer;

    public static synchronized SurfaceView createLocalRenderer(Context context) {
        localRenderer = createRenderer(context, true);
        return localRenderer;
    }

    public static synchronized SurfaceView createRenderer(Context context, boolean useOpenGles) {
        SurfaceView view = new SurfaceView(context);
        SURFACES.add(view);
        return view;
    }

    /** The render index the SDK's window calls take, or -1 for an unknown view. */
    public static synchronized int getIndexOfSurface(SurfaceView view) {
        return SURFACES.indexOf(view);
    }

    public static synchronized void freeLocalRenderResource() {
        localRenderer = null;
    }

    public static synchronized void setAllSurfaceNull() {
        SURFACES.clear();
        localRenderer = null;
    }
}
