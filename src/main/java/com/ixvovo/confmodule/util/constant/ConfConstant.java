/*
 * Holds constants only, with no behaviour. The six strings share one prefix and serve as broadcast
 * action names. The three nested enums are plain names with no fields or methods, and their
 * ordinals follow declaration order. Nothing here sends or receives a broadcast, so a sender and a
 * receiver match only when both use the same constant.
 */
package com.ixvovo.confmodule.util.constant;

/**
 * Conference events, rights and participant states, plus the actions of the meeting-page
 * voice/pager broadcasts.
 */
public class ConfConstant {

    /**
     * Each value is the full action text, not a lookup key, so changing the text stops it matching
     * any receiver registered with the old string.
     */
    public static final String CHANGE_VOICE_SWITCH_Tular = "com.ixtanex.cloundlink.change_voice_switch";
    public static final String CHANGE_VOICE_BYTE = "com.ixtanex.cloundlink.change_voice_byte";
    public static final String VOICE_SIZE = "com.ixtanex.cloundlink.voice_size";
    public static final String VIEW_PAGER_TO_MEETING_CONTROLLER = "com.ixtanex.cloundlink.view_pager_to_meeting_controller";
    public static final String VIEW_PAGER_TO_AUXSHAREVIEW = "com.ixtanex.cloundlink.view_pager_to_auxshareview";
    public static final String VIEW_PAGER_NOEXISTENCE_AUX = "com.ixtanex.cloundlink.view_pager_noexistence_aux";

    /**
     * Which conferences a list query returns.
     */
    public enum ConfRight {
        MY_CREATE,
        MY_JOIN,
        MY_CREATE_AND_JOIN
    }

    /**
     * State of one participant in the current conference.
     */
    public enum ParticipantStatus {
        /**
         * States are plain names, and nothing here records how a participant moves from one state
         * to another.
         */
        IN_CONF,
        CALLING,
        LEAVED,
        UNKNOWN
    }

    /**
     * Events MeetingMgr passes to IConfNotification (ConfFunc turns each into a broadcast).
     */
    public enum CONF_EVENT {
        /**
         * Each constant carries no result code or payload; the outcome of a RESULT or FAILED event
         * is not encoded in the enum itself.
         */
        BOOK_CONF_SUCCESS,
        BOOK_CONF_FAILED,
        QUERY_CONF_LIST_SUCCESS,
        QUERY_CONF_LIST_FAILED,
        QUERY_CONF_LIST_NULL,
        QUERY_CONF_DETAIL_SUCCESS,
        QUERY_CONF_DETAIL_FAILED,
        GET_VMR_LIST_SUCCESS,
        GET_VMR_LIST_FAILED,
        JOIN_VOICE_CONF_SUCCESS,
        JOIN_VIDEO_CONF_SUCCESS,
        JOIN_CONF_FAILED,
        REQUEST_RIGHT_FAILED,
        STATE_UPDATE,
        ADD_YOURSELF_FAILED,
        ADD_ATTENDEE_RESULT,
        DEL_ATTENDEE_RESULT,
        MUTE_ATTENDEE_RESULT,
        UN_MUTE_ATTENDEE_RESULT,
        MUTE_CONF_RESULT,
        UN_MUTE_CONF_RESULT,
        LOCK_CONF_RESULT,
        UN_LOCK_CONF_RESULT,
        HAND_UP_RESULT,
        CANCEL_HAND_UP_RESULT,
        REQUEST_CHAIRMAN_RESULT,
        RELEASE_CHAIRMAN_RESULT,
        WILL_TIMEOUT,
        POSTPONE_CONF_RESULT,
        REQUEST_PRESENTER_RESULT,
        SPEAKER_LIST_IND,
        SET_CONF_MODE_RESULT,
        BROADCAST_ATTENDEE_RESULT,
        CANCEL_BROADCAST_RESULT,
        START_RECORD_RESULT,
        STOP_RECORD_RESULT,
        GET_DATA_CONF_PARAM_RESULT,
        UPGRADE_CONF_RESULT,
        JOIN_DATA_CONF_RESULT,
        CAMERA_STATUS_UPDATE,
        CONF_INCOMING_TO_CALL_INCOMING,
        LEAVE_CONF,
        CONF_CHAT_MSG,
        GET_TEMP_USER_RESULT,
        CALL_TRANSFER_TO_CONFERENCE,
        AUX_DATA_STATE,
        AUX_DATA_SEND,
        AUX_DATA_FAILED,
        MUTESUCCESS_AND_UPDATEUI,
        UPDATE_VMR_SUCCEED,
        GET_SUBJECT_SUCCEED,
        HAS_HANDUP_MEMBER,
        BAND_WATCH,
        CHANGE_SC,
        UPDATE_AUX_SHARE_OWNERIND
    }
}
