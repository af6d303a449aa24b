package com.ixvovo.confmodule.util;

/**
 * What the SVC watch request is for: the picture-in-picture, the minimised window, the shared
 * screen, or the gallery.
 */
public enum SvcWatchStatus {
    PIP_WATCH,
    MINI_WATCH,
    AUX_DATA,
    GALLERY_WATCH
}
