/*
 * Declares only the call event names as one nested enum with no fields or methods. Ordinals follow
 * declaration order, so inserting a constant shifts the ordinal of every constant after it.
 */
package com.ixvovo.confmodule.util.constant;

/**
 * Call events CallMgr passes to ICallNotification (CallFunc turns each into a broadcast or a
 * screen).
 */
public class CallConstant {

    public enum CallEvent {
        CALL_COMING,
        CALL_GOING,
        CALL_CONNECTED,
        CALL_ENDED,
        CALL_ENDED_FAILED,
        PLAY_RING_BACK_TONE,
        OPEN_VIDEO,
        CLOSE_VIDEO,
        ADD_LOCAL_VIEW,
        DEL_LOCAL_VIEW,
        RECEIVED_REMOTE_ADD_VIDEO_REQUEST,
        REMOTE_REFUSE_ADD_VIDEO_SREQUEST,
        RTP_CREATED,
        DEVICE_CHANGED,
        REFRESH_ROUTE,
        AUDIO_HOLD_SUCCESS,
        AUDIO_HOLD_FAILED,
        VIDEO_HOLD_SUCCESS,
        VIDEO_HOLD_FAILED,
        UN_HOLD_SUCCESS,
        UN_HOLD_FAILED,
        DIVERT_FAILED,
        BLD_TRANSFER_SUCCESS,
        BLD_TRANSFER_FAILED,
        SESSION_MODIFIED
    }
}
