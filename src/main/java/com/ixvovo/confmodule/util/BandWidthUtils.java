/*
 * Turns a meeting bandwidth and a video count into a frame size and a per-stream bandwidth,
 * returned as an int array. A square side is chosen from bandwidth thresholds, then one side is
 * divided by 9/16 to stretch it to 16:9, and the stretched side comes first. The bandwidth share
 * is bandwidth divided by the count, plus 0.5, truncated.
 */
package com.ixvovo.confmodule.util;

import com.hw.baselibrary.utils.LogUtil;

/**
 * 带宽计算类
 */
public class BandWidthUtils {

    private static final float BW_1500 = 1500.0f;
    private static final float BW_512 = 512.0f;
    private static final float BW_1 = 1.0f;
    private static final float BW_0 = 0.0f;
    private static final float VIDEO_COUNT_DEFAULT = 2.0f;
    private static final float SCREEN_W_H_05625 = 9.0f / 16.0f;
    private static final float SCREEN_W_H_05 = 1.0f / 2.0f;
    private static final float P_720 = 720;
    private static final float P_360 = 360;
    private static final float P_180 = 180;
    private static final float P_90 = 90;
    private static final String TAG = "BandWidthUtils";

    public static int[] getPipVideoSize(int dataNumber, int bandwidth) {
        float bandwidthFloat = (float) bandwidth;
        float w, h;
        // Bandwidth 0 or below falls through to a side of 720 divided by the count. Example: 2000
        // with 2 streams gives side 720, so {1280, 720, 1000}.
        if (bandwidthFloat > BW_0) {
            if (bandwidthFloat > BW_1500) {
                w = h = P_720;
            } else {
                w = h = P_360;
            }
        } else {
            // Example: bandwidth 0 with 3 streams gives side 240, so {426, 240, 0}.
            w = h = P_720 / dataNumber;
            LogUtil.zzz(TAG, "getPipVideoSize()", "meeting bandwidth is empty");
        }

        h = h / SCREEN_W_H_05625;
        return new int[]{(int) h, (int) w, (int) (bandwidthFloat / dataNumber + 0.5f)};
    }

    public static int[] getGalleryVideoSize(int dataNumber, int bandwidth, boolean isMaster) {
        float bandwidthFloat = (float) bandwidth;
        float w, h;
        if (bandwidthFloat > BW_0) {
            // A count of exactly 1 takes this branch, so the later below-2 checks only match
            // counts of 0 or less.
            if (dataNumber == 1) {
                if (bandwidthFloat > BW_1500) {
                    w = h = P_720;
                } else {
                    w = h = P_360;
                }
            } else if (bandwidthFloat > BW_1500) {
                if (dataNumber < VIDEO_COUNT_DEFAULT) {
                    w = h = P_720;
                } else {
                    w = h = P_360;
                }
            } else {
                if (bandwidthFloat > BW_512) {
                    if (dataNumber < VIDEO_COUNT_DEFAULT) {
                        w = h = P_360;
                    } else {
                        w = h = P_180;
                    }
                } else {
                    if (dataNumber < VIDEO_COUNT_DEFAULT) {
                        w = h = P_180;
                    } else {
                        // Only the lowest band with several streams splits on isMaster. Example:
                        // bandwidth 400, 3 streams, not master gives side 90, so {160, 90, 133}.
                        if (isMaster)
                            w = h = P_180;
                        else
                            w = h = P_90;
                    }
                }
            }
        } else {
            w = h = P_720 / dataNumber;
            LogUtil.zzz(TAG, "getGalleryVideoSize()", "meeting bandwidth is empty");
        }

        h = h / SCREEN_W_H_05625;
        return new int[]{(int) h, (int) w, (int) (bandwidthFloat / dataNumber + 0.5f)};
    }

    /**
     * Order here is {width, height, bandwidth}, like the other methods. Dividing by BW_1 leaves
     * the bandwidth whole. A master stream gives {320, 180, bandwidth}.
     */
    public static int[] geAuxDataVideoSize(int bandwidth, boolean isMaster) {
        float bandwidthFloat = (float) bandwidth;
        float w, h;
        if (isMaster) {
            w = h = P_180;
        } else {
            // A non-master stream gives {160, 90, bandwidth}.
            w = h = P_90;
        }
        w = w / SCREEN_W_H_05625;
        return new int[]{(int) w, (int) h, (int) (bandwidthFloat / BW_1 + 0.5f)};
    }

    public static int[] getMiniVideoSize(int bandwidth) {
        // Always {640, 360, bandwidth} (width first, like the other sizes), whatever the bandwidth.
        return new int[]{(int) (P_360 / SCREEN_W_H_05625), (int) P_360, (int) (bandwidth / BW_1 + 0.5f)};
    }
}
