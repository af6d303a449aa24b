/*
 * Defines the constants for video calls: frame-size codes, the code mapping between two frame-size
 * numberings, default rates, and display, mirror, camera and bandwidth codes. It also provides a
 * per-call settings object for the camera, rotation and playback. FRAME_SIZE codes serve directly
 * as row indexes into the two width/height tables, and FRAME_SIZE_MAP translates them into the
 * FAST_FRAME_SIZE numbering. The static setScreenRatio writes screenRatio, which every instance
 * shares. The instance derives its mirror type from its camera index.
 */
package com.hw.baselibrary.utils.voip.data;

import java.util.HashMap;

public class VideoCaps {

    public static final int INVALID_VALUE = -1;

    public static class CAPTURER_FUN_TYPE {
        // for camera capturer
        public static final int CAPTURER = 0;
        // for screen capture
        public static final int DATA = 1;
    }

    // the level and profile id
    public static class PROFILE_LEVEL_ID {

        /**
         * The values are fixed codes and are not ordered by resolution; for example, _4CIF_12FPS
         * is 22, which is below _4CIF_25FPS at 30.
         */
        public static final int _QCIF_15FPS = 10;

        public static final int _CIF_7FPS = 11;

        public static final int _CIF_15FPS = 12;

        public static final int _CIF_30FPS = 13;

        public static final int _4CIF_25FPS = 30;

        public static final int _720P_30FPS = 31;

        public static final int _4CIF_12FPS = 22;

    }

    public static class VideoMode {
        public static final int SMOOTH_PRI = 0;
        public static final int QUALITY_PRI = 1;
    }

    /**
     * In the FRAME_SIZE numbering, the default 11 is _720P and the minimum 3 is _QCIF.
     */
    public static final int DATA_DEFAULT_FRAMESIZE = 11;
    public static final int DATA_MIN_FRAMESIZE = 3;
    public static final int FRAME_RATE_MIN = 10;

    // Parameters of frame size
    public static class FRAME_SIZE {
        /**
         * Codes 1 to 15 are also row indexes into FRAME_SIZE_WIDTH_HEIGHT and
         * FRAME_SIZE_WIDTH_HEIGHT_16_9. For example, _CIF (6) gives {352, 288}, or {352, 192} at
         * 16:9. _MIN (0) hits the {0, 0} row. _MAX (16) equals the table length, so it only bounds
         * the range and is not a valid index.
         */
        public static final int _MIN = 0;
        public static final int _SQCIF = 1;
        public static final int _QQVGA = 2;
        public static final int _QCIF = 3;
        public static final int _QVGA = 4;
        public static final int _240P = 5;
        public static final int _CIF = 6;
        public static final int _360P = 7;
        public static final int _VGA = 8;
        public static final int _480P = 9;
        public static final int _4CIF = 10;
        public static final int _720P = 11;
        public static final int _4VGA = 12;
        public static final int _16CIF = 13;
        public static final int _1080P = 14;
        public static final int _16VGA = 15;
        public static final int _MAX = 16;
    }

    /**
     * Uses the same names as FRAME_SIZE but a different numbering, so a code must be converted
     * through FRAME_SIZE_MAP before it is used here.
     */
    public static class FAST_FRAME_SIZE {
        public static final int _SQCIF = 1;
        public static final int _QCIF = 2;
        public static final int _CIF = 3;
        public static final int _4CIF = 4;
        public static final int _16CIF = 5;
        public static final int _QQVGA = 6;
        public static final int _QVGA = 7;
        public static final int _VGA = 8;
        public static final int _720P = 9;
        public static final int _4VGA = 10;
        public static final int _1080P = 11;
        public static final int _16VGA = 12;
        public static final int _240P = 13;
        public static final int _360P = 14;
        public static final int _480P = 15;
    }


    // Frame Size mapping
    public static final HashMap<Integer, Integer> FRAME_SIZE_MAP = new HashMap<Integer, Integer>() {{
        // Each key is a FRAME_SIZE code and its value is the FAST_FRAME_SIZE code with the same
        // name. For example, FRAME_SIZE._QQVGA (2) maps to FAST_FRAME_SIZE._QQVGA (6). _MIN and
        // _MAX have no entry, so get returns null for them.
        put(1, 1);
        put(2, 6);
        put(3, 2);
        put(4, 7);
        put(6, 3);
        put(5, 13);
        put(7, 14);
        put(8, 8);
        put(10, 4);
        put(9, 15);
        put(11, 9);
        put(12, 10);
        put(13, 5);
        put(14, 11);
        put(15, 12);
    }};

    // Default values for the soft phone
    public static final int FRAME_RATE_SOFT = 15;    // the soft frame rate
    public static final int DATA_RATE_SOFT = 384;    // the soft data rate
    public static final int FRAME_SIZE_SOFT = 10;    // the soft frame size    4CIF

    // Default values for the hard phone
    public static final int FRAME_RATE_HARD = 15;    // the hard frame rate
    public static final int DATA_RATE_HARD = 384;    // the hard data rate
    public static final int FRAME_SIZE_HARD = 10;    // the hard frame size    4CIF

    // the suggested parameter value for bfcp
    public static final int DATA_RATE_BFCP = 150;
    /**
     * The suggested BFCP rate of 150 sits at the bottom of the 150 to 300 range.
     */
    public static final int DATA_RATE_BFCP_MIN = 150;
    public static final int DATA_RATE_BFCP_MAX = 300;

    // number of CPU cores of a dual-core device
    public static final int DOUBLE_CPU_CORES = 2;

    // Width and height for each frame size
    public static final int[][] FRAME_SIZE_WIDTH_HEIGHT = {
            {0, 0},
            {128, 96},     // _SQCIF
            {160, 120},    // _QQVGA
            {176, 144},    // _QCIF
            {320, 240},    // _QVGA
            {320, 240},    // _240P
            {352, 288},    // _CIF
            {480, 360},    // _360P
            {640, 480},    // _VGA
            {640, 480},    // _480P
            {704, 576},    // _4CIF
            {1280, 720},   // _720P
            {1280, 960},   // _4VGA
            {1408, 1152},  // _16CIF
            {1920, 1080},  // _1080P
            {2560, 1920}   // _16VGA
    };

    // Width and height for each frame size at a 16:9 ratio
    public static final int[][] FRAME_SIZE_WIDTH_HEIGHT_16_9 = {
            {0, 0},
            {128, 80},     // _SQCIF
            {160, 96},     // _QQVGA
            {176, 96},     // _QCIF
            {320, 176},    // _QVGA
            {320, 176},    // _240P
            {352, 192},    // _CIF
            {480, 272},    // _360P
            {640, 368},    // _VGA
            {640, 368},    // _480P
            {704, 400},    // _4CIF
            {1280, 720},   // _720P
            {1280, 720},   // _4VGA
            {1408, 1152},  // _16CIF
            {1920, 1080},  // _1080P
            {2560, 1920}   // _16VGA
    };

    // frame rate
    public static class FrameRate {
        public static final int RATE_QUALITYPRI = 15;
        public static final int RATE_SMOOTHPRI = 30;
        public static final int RATE_BFCP = 3;
    }

    // PRIORITY RTP
    public static class PRIORITY_RTP {
        public static final int RTP = 1;
        public static final int SRTP = 2;
        public static final int AUTO = 3;
    }

    // the remote display type
    public static class DISPLAY_TYPE {
        public static final int DISPLAY_TYPE_STRETCH = 0;    // stretch
        public static final int DISPLAY_TYPE_BORDER = 1;     // border mode
        public static final int DISPLAY_TYPE_CLIPPING = 2;   // clipping mode
        public static final int DISPLAY_TYPE_NONE = 3;       // no black border, and not clip
    }

    // red rate for fec
    public static class FEC_INIT_RED_RATE {
        public static final int RED_RATE_VIDEO = 64;
        public static final int RED_RATE_DATA = 255;
    }

    // the following is the total bandwith
    public static class BAND_WIDTH {
        /**
         * The values are sequential indexes from 0 to 9; the number in each name is not the value
         * itself, so BW_1024 is passed as 2.
         */
        public static final int BW_512 = 0;
        public static final int BW_768 = 1;
        public static final int BW_1024 = 2;
        public static final int BW_1152 = 3;
        public static final int BW_1472 = 4;
        public static final int BW_1536 = 5;
        public static final int BW_1920 = 6;
        public static final int BW_2048 = 7;
        public static final int BW_2880 = 8;
        public static final int BW_3840 = 9;

    }

    // the camera mirror type
    public static class MIRROR_TYPE {
        public static final int MIRROR_NONE = 0;
        public static final int MIRROR_UP_DOWN = 1;
        public static final int MIRROR_LEFT_RIGHT = 2;
    }

    // the camera type
    public static class CAMERA_TYPE {
        public static final int CAMERA_BACK = 0;
        public static final int CAMERA_FRONT = 1;
    }

    /**
     * Static, so all instances share one value. It stays 0 until setScreenRatio receives two
     * nonzero sides, and after that it is 16 or 4.
     */
    public static int screenRatio = 0;

    /**
     * Both flags are ignored, and every field keeps its declared initial value.
     */
    public VideoCaps(boolean firstFlag, boolean secondFlag) {
    }

    /**
     * Divides the longer side by the shorter one, so the orientation does not change the outcome.
     * A ratio above about 1.56 gives 16, and anything else gives 4. For example, 1920x1080 gives
     * 1.78, which is 16, and 1024x768 gives 1.33, which is 4.
     */
    public static void setScreenRatio(int width, int height) {
        // A zero side would make the float division give Infinity or NaN, so the method returns
        // early and the previous screenRatio is kept.
        if (0 == height || 0 == width) {
            return;
        }

        float ratio = 0;
        if (width > height) {
            ratio = (float) width / (float) height;
        } else {
            ratio = (float) height / (float) width;
        }

        if ((ratio - 1.5555556f) > 0) {
            screenRatio = 16;
        } else {
            screenRatio = 4;
        }

    }

    public int getCameraIndex() {
        return cameraIndex;
    }

    public void setCameraIndex(int cameraIndex) {
        this.cameraIndex = cameraIndex;
    }

    public int getCameraRotation() {
        return cameraRotation;
    }

    public void setCameraRotation(int cameraRotation) {
        this.cameraRotation = cameraRotation;
    }

    public int getPlaybackLocal() {
        return playbackLocal;
    }

    public void setPlaybackLocal(int playbackLocal) {
        this.playbackLocal = playbackLocal;
    }

    public int getPlaybackRemote() {
        return playbackRemote;
    }

    public void setPlaybackRemote(int playbackRemote) {
        this.playbackRemote = playbackRemote;
    }

    /**
     * A front camera (1) gives MIRROR_LEFT_RIGHT (2). Any other index, including the back camera
     * (0), gives MIRROR_NONE, so MIRROR_UP_DOWN is never returned.
     */
    public int getMirrorType() {
        // When the video capture device is front, it is mirrored
        return (CAMERA_TYPE.CAMERA_FRONT == cameraIndex) ? MIRROR_TYPE.MIRROR_LEFT_RIGHT
                : MIRROR_TYPE.MIRROR_NONE;
    }

    /**
     * No method of this class assigns totalBandWidth, so this always returns its initial 0.
     */
    public int getTotalBandWidth() {
        return totalBandWidth;
    }

    public int getRemoteRoate() {
        return remoteRoate;
    }

    public void setRemoteRoate(int remoteRoate) {
        this.remoteRoate = remoteRoate;
    }

    public int getLocalRoate() {
        return localRoate;
    }

    public void setLocalRoate(int localRoate) {
        this.localRoate = localRoate;
    }

    /**
     * encodeFramesize has no setter, so this always returns 11, which is FRAME_SIZE._720P.
     */
    public int getEncodeFramesize() {
        return encodeFramesize;
    }

    public void setIsVideoPreview(boolean isVideoPreview) {
        this.isVideoPreview = isVideoPreview;
    }

    public boolean isCloseLocalCamera() {
        return isCloseLocalCamera;
    }

    /**
     * The parameter is a boxed Boolean, so passing null throws NullPointerException when it is
     * unboxed into the primitive field.
     */
    public void setIsCloseLocalCamera(Boolean isCloseLocalCamera) {
        this.isCloseLocalCamera = isCloseLocalCamera;
    }

    public boolean isLand() {
        return isLand;
    }

    public void setLand(boolean land) {
        isLand = land;
    }

    /**
     * Returns the border-mode code for every instance, since no field stores a display type.
     */
    public int getDisplayType() {
        return DISPLAY_TYPE.DISPLAY_TYPE_BORDER;
    }

    private boolean isLand = true;    // whether the phone is in landscape

    private int totalBandWidth = 0; // the rate for encode

    /**
     * Compared with CAMERA_TYPE.CAMERA_FRONT in getMirrorType, so the value set here decides the
     * mirroring.
     */
    private int cameraIndex = CAMERA_TYPE.CAMERA_BACK; // the camera id about front or back

    private int cameraRotation = 0;

    private int playbackLocal = 255; // local preview
    private int playbackRemote = 255; // remote preview

    private int encodeFramesize = 11;

    private boolean isVideoPreview = false;

    private int remoteRoate = 0;

    private int localRoate = 0;

    private boolean isCloseLocalCamera = false;    // Whether the local camera is closed



    /**
     * A mutable width and height pair with no validation: negative or zero sizes are stored as
     * given.
     */
    public static class VideoViewRect {
        private int width;
        private int height;

        public VideoViewRect(int width, int height) {

            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }
    }
}
