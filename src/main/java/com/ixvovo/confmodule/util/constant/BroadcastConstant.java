/*
 * Holds the string keys that name the broadcast events used across the app, from login and instant
 * messaging to conference control, calls, data conferences, the enterprise address book and
 * minimised-window service state. A sender puts one of these strings on a broadcast as its action,
 * and a receiver listens for that same string. Only the string value links the two, so sharing it
 * through this single place keeps them in step. The class has no state or methods and needs no
 * call order. Every field is a constant initialised from a literal, so the compiler copies its
 * value into each class that reads it.
 */
package com.ixvovo.confmodule.util.constant;

/**
 * Never read through an instance: every member is static, and the implicit public constructor
 * builds an object with no fields. Because each value is a compile-time constant inlined into
 * callers, editing a string here takes effect in another class only once that class is compiled
 * again.
 */
public class BroadcastConstant {
    /**
     * Only this watch-related band constant sits above the login group, and it uses the bare app
     * prefix with no feature segment such as login, im or conf.
     */
    public static final String ACTION_BAND_CHANGED_WATCH = "com.isoftstone.cloundlink.bandChangedWatch";
    /**
     * 登录成功的BroadCast action
     */
    public static final String ACTION_LOGIN_SUCCESS = "com.isoftstone.cloundlink.login.success";
    /**
     * 登录失败的BroadCast action
     */
    public static final String ACTION_LOGIN_FAILED = "com.isoftstone.cloundlink.login.failed";
    /**
     * 第一次登录修改密码
     */
    public static final String ACTION_FIRST_CHANGE_PWD = "com.isoftstone.cloundlink.login.firstchangepwd";
    /**
     * 修改密码
     */
    public static final String ACTION_CHANGE_PWD = "com.isoftstone.cloundlink.login.changepwd";
    /**
     * 修改密码关闭
     */
    public static final String ACTION_CHANGE_PWD_CLOSE = "com.isoftstone.cloundlink.changepwdclose";
    /**
     * Forms a pair with the desk action on the next line; the two strings differ only in their
     * last segment, so a listener must name each one it wants.
     */
    public static final String ACTION_BACK_TO_APP = "com.isoftstone.cloundlink.backtoapp";
    public static final String ACTION_BACK_TO_DESK = "com.isoftstone.cloundlink.backtodesk";
    /**
     * Unlike the other address-book keys, this head-photo action is kept with the login group, but
     * it shares their eaddr segment.
     */
    public static final String ACTION_ENTERPRISE_GET_HEAD_SYS_PHOTO = "com.isoftstone.cloundlink.eaddr.getheadsysphoto";
    /**
     * im 登录结果广播
     */
    public static final String ACTION_LOGIN_IM = "com.isoftstone.cloundlink.im.imlogin";
    /**
     * im登录失败
     */
    public static final String ACTION_IM_LOGIN_ERROR = "com.isoftstone.cloundlink.im.loginerror";
    /**
     * 发送消息成功
     */
    public static final String ACTION_SEND_MESSAGE_SUCCESS = "com.isoftstone.cloundlink.im.sendmessagesuccess";
    /**
     * 发送消息失败
     */
    public static final String ACTION_SEND_MESSAGE_FAIL = "com.isoftstone.cloundlink.im.sendmessagefail";
    /**
     * 接收信息
     */
    public static final String ACTION_RECEIVE_SESSION_CHANGE = "com.isoftstone.cloundlink.im.messagereceive";

    /**
     * im登录成功
     */
    public static final String ACTION_IM_LOGIN_SUCCESS = "com.isoftstone.cloundlink.im.loginsuccess";
    /**
     * 查询联系人结果
     */
    public static final String ACTION_IM_SEARCH_CONTACT_RESULT = "com.isoftstone.cloundlink.im.searchcontactresult";
    /**
     * 好友状态变化
     */
    public static final String ACTION_IM_FRIEND_STATUS_CHANGE = "com.isoftstone.cloundlink.im.friendstatuschange";
    /**
     * 添加联系人请求
     */
    public static final String ACTION_IM_ADD_CONTACT_RESULT = "com.isoftstone.cloundlink.im.addcontactresult";
    /**
     * 删除联系人结果
     */
    public static final String ACTION_IM_DELETE_CONTACT_RESULT = "com.isoftstone.cloundlink.im.deletecontactresult";
    /**
     * 退出团队
     */
    public static final String ACTION_IM_CHAT_GROUP_LEAVE_RESULT = "com.isoftstone.cloundlink.im.chatgroupleaveresult";
    /**
     * 添加团队成员成功
     */
    public static final String ACTION_IM_CHAT_GROUP_ADD_MEMBER = "com.isoftstone.cloundlink.im.chatgroupaddmember";
    /**
     * 删除团队成员
     */
    public static final String ACTION_IM_CHAT_GROUP_DEL_MEMBER = "com.isoftstone.cloundlink.im.chatgroupdelmember";
    /**
     * 更新团队资料
     */
    public static final String ACTION_IM_CHAT_GROUP_UPDATE = "com.isoftstone.cloundlink.im.chatgroupupdate";
    /**
     * 创建团队
     */
    public static final String ACTION_IM_CHAT_GROUP_ADD = "com.isoftstone.cloundlink.im.chatgroupadd";
    /**
     * 解散团队
     */
    public static final String ACTION_IM_CHAT_GROUP_DISMISS = "com.isoftstone.cloundlink.im.chatgroupupdismiss";
    /**
     * 设置头像
     */
    public static final String ACTION_IM_SET_HEAD_PHOTO = "com.isoftstone.cloundlink.im.setheadphoto";
    /**
     * Sits among the IM keys and uses their im segment, and no other key here names a history
     * query.
     */
    public static final String ACTION_IM_QUERY_HISTORY = "com.isoftstone.cloundlink.im.queryhistory";

    /**
     * 用户信息变化消息响应
     */
    public static final String ACTION_IM_USER_INFO_CHANGE = "com.isoftstone.cloundlink.im.userinfochange";

    /**
     * 用户信息变化消息响应失败
     */
    public static final String ACTION_IM_USER_INFO_CHANGE_FAILED = "com.isoftstone.cloundlink.im.userinfochangefailed";

    /**
     * One of three separate outcome keys for fetching the conference list, with the null case on
     * the next line and the result key further down. A listener that needs every outcome must
     * register all three.
     */
    public static final String ACTION_GET_CONF_LIST_FAILED = "com.isoftstone.cloundlink.conf.get_conf_list_failed";
    public static final String ACTION_GET_CONF_LIST_NULL = "com.isoftstone.cloundlink.conf.get_conf_list_null";
    /**
     * Names the broadcast for the outcome of extending a conference, under the shared conf
     * segment.
     */
    public static final String ACTION_POSTPONE_CONF_RESULT = "com.isoftstone.cloundlink.conf.postponeconfresult";
    /**
     * Locking and unlocking each have their own key, so a view that follows the lock state needs
     * both, and the meeting-lock event further down as well.
     */
    public static final String ACTION_LOCK_CONF_RESULT = "com.isoftstone.cloundlink.conf.lockconfresult";
    public static final String ACTION_UN_LOCK_CONF_RESULT = "com.isoftstone.cloundlink.conf.unlockconfresult";
    /**
     * Whole-conference mute and mute of a single attendee have separate keys, and each has its own
     * unmute partner below.
     */
    public static final String ACTION_MUTE_CONF_RESULT = "com.isoftstone.cloundlink.conf.muteconfresult";
    public static final String ACTION_MUTE_ATTENDEE_RESULT = "com.isoftstone.cloundlink.conf.muteattendeeresult";
    /**
     * Unlike its mute neighbours, this value has no conf segment, which matters to any code that
     * matches on prefix rather than on the whole string.
     */
    public static final String ACTION_MUTESUCCESS_AND_UPDATEUI = "com.isoftstone.cloundlink.mutesuccessandupdateui";
    public static final String ACTION_UN_MUTE_CONF_RESULT = "com.isoftstone.cloundlink.conf.unmuteconfresult";
    public static final String ACTION_UN_MUTE_ATTENDEE_RESULT = "com.isoftstone.cloundlink.conf.unmuteattendeeresult";
    /**
     * Completes the list outcomes begun with the failed and null keys above.
     */
    public static final String ACTION_GET_CONF_LIST_RESULT = "com.isoftstone.cloundlink.conf.getconflistresult";
    public static final String ACTION_GET_CONF_DETAIL_RESULT = "com.isoftstone.cloundlink.conf.getconfdetailresult";
    /**
     * Kept apart from the detail key on the line above, so each fetch result reaches only its own
     * listeners.
     */
    public static final String ACTION_GET_CONF_SUBSCRIBE_RESULT = "com.isoftstone.cloundlink.conf.getconfsubscriberesult";
    public static final String ACTION_ADD_ATTENDEE_RESULT = "com.isoftstone.cloundlink.conf.addattendeeresult";
    public static final String ACTION_ADD_SELF_RESULT = "com.isoftstone.cloundlink.conf.addselfresult";
    public static final String ACTION_DEL_ATTENDEE_RESULT = "com.isoftstone.cloundlink.conf.delattendeeresult";
    /**
     * Has no dotted prefix at all, unlike most keys here, so it must be used exactly as written.
     */
    public static final String ACTION_SPONSOR_MEETING_BROAD_MEMBER_CANCEL = "sponsor_meeting_broad_member_cancel";
    public static final String ACTION_ACCESS_RESERVED_CONF = "com.isoftstone.cloundlink.conf.accessreservedconf";
    /**
     * Broadcasting an attendee and cancelling that broadcast report on separate keys, and the
     * watch result on the following lines is separate again.
     */
    public static final String ACTION_BROADCAST_ATTENDEE_CONF_RESULT = "com.isoftstone.cloundlink.conf.broadcastattendeeconfresult";
    public static final String ACTION_CANCEL_BROADCAST_CONF_RESULT = "com.isoftstone.cloundlink.conf.cancelbroadcastconfresult";
    public static final String ACTION_WATCH_ATTENDEE_CONF_RESULT = "com.isoftstone.cloundlink.conf.watchattendeeconfresult";
    /**
     * Requesting and releasing the chairman role are reported on two keys, and the presenter
     * request has a third.
     */
    public static final String ACTION_REQUEST_CHAIRMAN_RESULT = "com.isoftstone.cloundlink.conf.requestchairmanresult";
    public static final String ACTION_RELEASE_CHAIRMAN_RESULT = "com.isoftstone.cloundlink.conf.releasechairmanresult";
    public static final String ACTION_REQUEST_PRESENTER_RESULT = "com.isoftstone.cloundlink.conf.requestpesenterresult";
    /**
     * Raising and lowering a hand each get a result key, and a separate key further down signals
     * that some member has a hand up.
     */
    public static final String ACTION_HAND_UP_RESULT = "com.isoftstone.cloundlink.conf.handupresult";
    public static final String ACTION_CANCEL_HAND_UP_RESULT = "com.isoftstone.cloundlink.conf.cancelhandupresult";
    public static final String ACTION_UPGRADE_CONF_RESULT = "com.isoftstone.cloundlink.conf.upgradeconfresult";
    public static final String ACTION_DIVERT_RESULT = "com.isoftstone.cloundlink.conf.divertresult";
    public static final String ACTION_BLD_TRANSFER_RESULT = "com.isoftstone.cloundlink.conf.bldtransferresult";
    public static final String ACTION_HOLD_CALL_RESULT = "com.isoftstone.cloundlink.conf.holdcallresult";
    /**
     * Booking reports failure and success on distinct strings; the success string ends in
     * bookconfresult.
     */
    public static final String ACTION_BOOK_CONF_FAILED = "com.isoftstone.cloundlink.conf.bookconffail";
    public static final String ACTION_BOOK_CONF_SUCCESS = "com.isoftstone.cloundlink.conf.bookconfresult";

    /**
     * Part of the conf group, so any listener for video view changes must register for this exact
     * string.
     */
    public static final String ACTION_REFRESH_SVC_VIEW = "com.isoftstone.cloundlink.conf.refreshsvcview";
    public static final String ACTION_OPEN_VIDEO = "com.isoftstone.cloundlink.conf.openvideo";
    public static final String ACTION_GET_TEMP_USER_RESULT = "com.isoftstone.cloundlink.conf.gettempuserresult";
    /**
     * Call failure for a conference has its own key, apart from the voice and video join success
     * keys below it.
     */
    public static final String ACTION_CONF_CALL_FAILED = "com.isoftstone.cloundlink.conf.conf_call_failed";
    /**
     * Video and voice access success use separate strings that differ only in one word, so a
     * screen that handles both joins must register each.
     */
    public static final String ACTION_JOIN_ACCESS_VIDEO_CONF_SUCCESS = "com.isoftstone.cloundlink.conf.join_access_video_conf_success";
    public static final String ACTION_JOIN_ACCESS_VOICE_CONF_SUCCESS = "com.isoftstone.cloundlink.conf.join_access_voice_conf_success";
    public static final String ACTION_REQUEST_CONF_RIGHT_RESULT = "com.isoftstone.cloundlink.conf.requestconfrightresult";
    /**
     * Starting and stopping recording report on separate keys.
     */
    public static final String ACTION_START_RECORD_RESULT = "com.isoftstone.cloundlink.conf.startrecordresult";
    public static final String ACTION_STOP_RECORD_RESULT = "com.isoftstone.cloundlink.conf.stoprecordresult";
    /**
     * These three strings share the bare app prefix and differ only in their final part, so each
     * must be registered on its own.
     */
    public static final String ACTION_SC = "com.isoftstone.cloundlink.sc";
    public static final String ACTION_CHANGE_SC = "com.isoftstone.cloundlink.change_sc";
    public static final String ACTION_SCCHANGEREFRESH = "com.isoftstone.cloundlink.scchangerefresh";
    /**
     * The field name says update while the string says loguploading; receivers match the string,
     * not the field name.
     */
    public static final String ACTION_LOG_UPDATE = "com.isoftstone.cloundlink.loguploading";
    /**
     * Sits next to the plain duration key below, and the two strings differ only by the word
     * stream.
     */
    public static final String ACTION_NO_STREAM_DURATION = "com.isoftstone.cloundlink.nostreamduration";
    public static final String ACTION_NO_DURATION = "com.isoftstone.cloundlink.noduration";
    /**
     * Despite the name, the string ends in networkstate, and that string is what a listener has to
     * match.
     */
    public static final String ACTION_NET_WORK_IS_CONNECT = "com.isoftstone.cloundlink.networkstate";
    /**
     * Meeting-lock events use this evt-prefixed key, not the lock result keys in the conf group.
     */
    public static final String ACTION_EVT_MEETING_LOCK = "com.isoftstone.cloundlink.evt_meeting_lock";

    /**
     * Works with the three subtitle keys that follow, but has no separate comment of its own.
     */
    public static final String ACTION_MEETING_SUBTITLE_SWITCH = "com.isoftstone.cloundlink.evt_meeting_subtitle_switch";
    public static final String ACTION_EVT_MEETING_SUBTITLE_ENABLE = "com.isoftstone.cloundlink.evt_meeting_subtitle_enable";      //是否允许开启字幕
    public static final String ACTION_EVT_MEETING_SUBTITLE_STATUS = "com.isoftstone.cloundlink.evt_meeting_subtitle_status";      //开启或关闭字幕，成功或失败的回调
    public static final String ACTION_EVT_MEETING_SUBTITLE_INFO = "com.isoftstone.cloundlink.evt_meeting_subtitle_info";      //开启字幕成功后，返回的url等信息

    /**
     * Shares the evt naming with the meeting keys above, under the bare app prefix.
     */
    public static final String ACTION_EVT_LOCK_SCREEN_NOTIFICATION = "com.isoftstone.cloundlink.evt_lock_screen_notification";

    /**
     * The string ends in video_switch_notify rather than matching the field name, and receivers
     * see only the string.
     */
    public static final String ACTION_EVT_VIDEO_STOP = "com.isoftstone.cloundlink.evt_video_switch_notify";
    public static final String ACTION_CONF_BASE_INFO = "com.isoftstone.cloundlink.conf.confbaseinfo";
    /**
     * The call lifecycle keys from here on use a call segment: incoming, outgoing, connected and
     * ended each have their own string.
     */
    public static final String ACTION_CALL_COMING = "com.isoftstone.cloundlink.call.call_coming";
    public static final String ACTION_CALL_GOING = "com.isoftstone.cloundlink.call.call_going";
    public static final String ACTION_CALL_CONNECTED = "com.isoftstone.cloundlink.call.call_connected";
    public static final String ACTION_CALL_END = "com.isoftstone.cloundlink.call.end";
    /**
     * Extends the call end string with a service suffix, so listeners for the plain end key do not
     * receive this one when matching the whole string.
     */
    public static final String ACTION_CALL_END_SERVICE = "com.isoftstone.cloundlink.call.end.service";
    /**
     * These three call-state keys use underscores and no call segment, unlike the call lifecycle
     * keys just above.
     */
    public static final String ACTION_CALL_STATE_RINGING = "com.isoftstone.cloundlink.call_state_ringing";
    public static final String ACTION_CALL_STATE_OFFHOOK = "com.isoftstone.cloundlink.call_state_offhook";
    public static final String ACTION_CALL_STATE_IDLE = "com.isoftstone.cloundlink.call_state_idle";
    /**
     * Adding and removing the local view are reported separately, and a listener needs both to
     * keep the preview in step.
     */
    public static final String ACTION_ADD_LOCAL_VIEW = "com.isoftstone.cloundlink.call.addlocalview";
    public static final String ACTION_DEL_LOCAL_VIEW = "com.isoftstone.cloundlink.call.dellocalview";
    /**
     * Adds a failed suffix to the call end string, so it remains a distinct key.
     */
    public static final String ACTION_CALL_END_FAILED = "com.isoftstone.cloundlink.call.end.failed";
    public static final String ACTION_CALL_UPGRADE_ACTION = "com.isoftstone.cloundlink.call.upgrade";
    public static final String ACTION_CALL_ROUTE_CHANGE = "com.isoftstone.cloundlink.call.route.change";
    public static final String ACTION_CONF_AUDIT_DIR = "com.isoftstone.cloundlink.call.confauditdir";
    public static final String ACTION_VIDEO_TO_AUDIO = "com.isoftstone.cloundlink.call.videoswitchaudio";
    public static final String ACTION_CALL_MEDIA_CONNECTED = "com.isoftstone.cloundlink.call.mediaconnected";
    /**
     * Under the conf segment even though it concerns turning an incoming conference into a call,
     * which matters for any prefix-based grouping.
     */
    public static final String ACTION_CONF_INCOMING_TO_CALL_INCOMING = "com.isoftstone.cloundlink.conf.conftocall";
    public static final String ACTION_CALL_TRANSFER_TO_CONFERENCE = "com.isoftstone.cloundlink.conf.calltransfertoconference";
    public static final String ACTION_WILL_TIMEOUT = "com.isoftstone.cloundlink.conf.willtimeout";
    /**
     * Starts the data conference keys; the parameter key and the one after it carry separate
     * events.
     */
    public static final String ACTION_CONF_INFO_PARAM = "com.isoftstone.cloundlink.conf.dataconfparam";
    public static final String ACTION_GET_DATA_CONF_PARAM_RESULT = "com.isoftstone.cloundlink.conf.getdataconfparamresult";
    public static final String ACTION_DATA_CONF_USER_LEAVE = "com.isoftstone.cloundlink.conf.dataconfuserleave";
    /**
     * The value is spelled with date, and it has to be used exactly that way wherever it is
     * matched.
     */
    public static final String ACTION_DATE_CONFERENCE_START_SHARE_STATUS = "com.isoftstone.cloundlink.conf.dateconferencestartsharestatus";
    public static final String ACTION_DATA_CONFERENCE_USER_JOIN = "com.isoftstone.cloundlink.conf.dataconferenceuserjoin";
    public static final String ACTION_DATA_CONFERENCE_GET_DEVICE_INFO_RESULT = "com.isoftstone.cloundlink.conf.dataconferencegetdeviceinforesult";
    public static final String ACTION_DATA_CONFERENCE_EXTEND_DEVICE_INFO = "com.isoftstone.cloundlink.conf.dataconferenceextenddeviceinfo";
    /**
     * Uses the same date spelling as the share-status key, so copies must follow the string
     * exactly.
     */
    public static final String ACTION_DATE_CONFERENCE_AUX_DATA_STATE = "com.isoftstone.cloundlink.conf.dateconferenceauxdatastate";
    public static final String ACTION_DATE_CONFERENCE_CHAT_MSG = "com.isoftstone.cloundlink.conf.dateconferencechatmsg";
    public static final String ACTION_DATA_CONFERENCE_HOST_CHANGE_IND = "com.isoftstone.cloundlink.conf.dataconferencehostchangeind";
    public static final String ACTION_DATA_CONFERENCE_PRESENTER_CHANGE_IND = "com.isoftstone.cloundlink.conf.dataconferencepresenterchangeind";
    /**
     * Reports joining the data conference, separate from the user join key above, which names a
     * different event.
     */
    public static final String ACTION_DATA_CONFERENCE_JOIN_RESULT = "com.isoftstone.cloundlink.conf.dataconferencejoinresult";
    public static final String ACTION_DATA_CONFERENCE_CAMERA_STATUS_UPDATE = "com.isoftstone.cloundlink.conf.dataconferencecamerastatusupdate";
    /**
     * Sending auxiliary data and its failure are two keys, and two more aux keys appear further
     * down.
     */
    public static final String ACTION_CONF_AUX_DATA_SEND = "com.isoftstone.cloundlink.conf.auxdatasend";
    public static final String ACTION_CONF_AUX_DATA_FAILED = "com.isoftstone.cloundlink.conf.auxdatafailed";
    public static final String ACTION_COMPT_MSG_VIDEO_ON_NOTIFY = "com.isoftstone.cloundlink.conf.comptmsgvideoonnotify";
    /**
     * Querying and verifying the conference password are distinct events, each with its own
     * listeners.
     */
    public static final String ACTION_QUERY_CONF_PWD = "com.isoftstone.cloundlink.query_conf_pwd";
    public static final String ACTION_VERIFY_CONF_PWD = "com.isoftstone.cloundlink.verify_conf_pwd";
    public static final String ACTION_GET_VMR_LIST_RESULT = "com.isoftstone.cloundlink.conf.getvmrlistresult";
    /**
     * The finish-sponsor key below is this same string plus a suffix, so under whole-string
     * matching the two never stand in for each other.
     */
    public static final String ACTION_JOIN_CONF_SUCESSS = "com.isoftstone.cloundlink.joinconfsuccess";
    public static final String ACTION_CREATE_SELF_CONF_SUCCESS = "com.isoftstone.cloundlink.conf.createselfconf";
    public static final String ACTION_JOIN_CONF_SUCCESS_FINISH_SPONSOR = "com.isoftstone.cloundlink.joinconfsuccess__FINISH_SPONSOR";
    /**
     * Carries a prefix unlike every other key here, and it is used exactly as written.
     */
    public static final String ACTION_JOIN_MEETING_OVERTIME = "com.huawei.join_meeting_overtime";
    public static final String ACTION_CONF_OPTION_SUCCESS = "com.isoftstone.cloundlink.conf.option.successs";
    /**
     * Is the VMR list key above with fail added, so the two stay separate.
     */
    public static final String ACTION_GET_VMR_LIST_FAIL = "com.isoftstone.cloundlink.conf.getvmrlistresultfail";
    public static final String ACTION_SET_CONF_MODE_RESULT = "com.isoftstone.cloundlink.conf.setconfmoderesult";
    public static final String ACTION_CONF_CALL_CONNECTED = "com.isoftstone.cloundlink.conf.confcallconnected";
    public static final String ACTION_CONF_CALL_ANSWERED = "com.isoftstone.cloundlink.conf.confcallanswered";
    public static final String ACTION_CLOSE_ACTIVITY = "com.isoftstone.cloundlink.closeactivity";
    /**
     * Leaving a conference and the conference ending are reported on different keys, so a screen
     * that closes on both must listen to both.
     */
    public static final String ACTION_CONF_MSG_ON_CONFERENCE_LEAVE = "com.isoftstone.cloundlink.conf.confmsgonconferenceleave";
    public static final String ACTION_CONF_MSG_ON_CONFERENCE_TERMINATE = "com.isoftstone.cloundlink.conf.confmsgonconferenceterminate";
    public static final String ACTION_GET_CONF_END = "com.isoftstone.cloundlink.conf.getconfend";
    public static final String ACTION_CONF_STATE_UPDATE = "com.isoftstone.cloundlink.conf.confstateupdate";
    public static final String ACTION_CALL_DEVICES_STATUS_CHANGE = "com.isoftstone.cloundlink.call.devices.status.change";
    public static final String ACTION_UPDATE_HOST_INFO = "com.isoftstone.cloundlink.conf.updatehostinfo";
    public static final String ACTION_GET_CONF_CONNECTED = "com.isoftstone.cloundlink.conf.getconfconnected";
    /**
     * Ends in ctrlOperation with mixed case, which every use must copy exactly, since String
     * equality is case-sensitive.
     */
    public static final String ACTION_CONF_CTRL_OPERATION_RESULT = "com.isoftstone.cloundlink.conf.ctrlOperation";
    public static final String ACTION_NEED_UPDATE_MUTE_STATE = "com.isoftstone.cloundlink.need_update_mute_state";
    /**
     * These two keys use a nested call.hwcloudlink segment for watching an attendee and for
     * logout, while the general logout key further down uses the login segment instead.
     */
    public static final String ACTION_HWCLOUDLINK_WATCH_ATTENDEE = "com.isoftstone.cloundlink.call.hwcloudlink.watchattendee";
    public static final String ACTION_HWCLOUDLINK_LOGOUT = "com.isoftstone.cloundlink.call.hwcloudlink.logout";
    public static final String ACTION_SESSION_MODIFIED_RESULT = "com.isoftstone.cloundlink.conf.sessionmodifiedresult";
    /**
     * Uses a meeting_get_subject suffix under the bare prefix, not the conf segment.
     */
    public static final String ACTION_GET_SUBJECT_SUCCEED = "com.isoftstone.cloundlink.meeting_get_subject";
    /**
     * Stop and failure of auxiliary sharing use this pair under the bare prefix, apart from the
     * conf aux keys above.
     */
    public static final String ACTION_AUX_STOP = "com.isoftstone.cloundlink.action_aux_stop";
    public static final String ACTION_AUX_FAILED = "com.isoftstone.cloundlink.aux_failed";
    public static final String ACTION_ENTERPRISE_GET_SELF_RESULT = "com.isoftstone.cloundlink.eaddr.getselfresult";
    /**
     * The address-book lookups report three outcomes each on their own key: null, result and
     * failed, for departments here and for contacts below.
     */
    public static final String ACTION_ENTERPRISE_GET_DEPARTMENT_NULL = "com.isoftstone.cloundlink.eaddr.getdepartmentnull";
    public static final String ACTION_ENTERPRISE_GET_DEPARTMENT_RESULT = "com.isoftstone.cloundlink.eaddr.getdepartmentresult";
    public static final String ACTION_ENTERPRISE_GET_DEPARTMENT_FAILED = "com.isoftstone.cloundlink.eaddr.getdepartmentfailed";
    public static final String ACTION_ENTERPRISE_GET_CONTACT_NULL = "com.isoftstone.cloundlink.eaddr.getcontactnull";
    public static final String ACTION_ENTERPRISE_GET_CONTACT_RESULT = "com.isoftstone.cloundlink.eaddr.getcontactresult";
    public static final String ACTION_ENTERPRISE_GET_CONTACT_FAILED = "com.isoftstone.cloundlink.eaddr.getcontactfailed";
    public static final String ACTION_REFRESH_TEAM_MEMBER = "com.isoftstone.cloundlink.im.refreshteammember";
    /**
     * Own-photo results and the default and failed head-photo keys are separate from the
     * system-photo key near the top.
     */
    public static final String ACTION_ENTERPRISE_GET_SELF_PHOTO_RESULT = "com.isoftstone.cloundlink.eaddr.getselfphotoresult";
    public static final String ACTION_ENTERPRISE_GET_HEAD_DEF_PHOTO = "com.isoftstone.cloundlink.eaddr.getheaddefphoto";
    public static final String ACTION_ENTERPRISE_GET_HEAD_PHOTO_FAILED = "com.isoftstone.cloundlink.eaddr.getheadphotofailed";
    /**
     * Two refresh keys exist: one under the bare prefix and the next under the login segment, and
     * they are different strings.
     */
    public static final String ACTION_REFRESH_MEETINGS_LIST = "com.isoftstone.cloundlink.refresh_meetings_list";
    public static final String ACTION_REFRESH_MEETINGS = "com.isoftstone.cloundlink.login.refreshmeetings";
    public static final String ACTION_LOGOUT = "com.isoftstone.cloundlink.login.logout";
    /**
     * Authentication failure has its own key beside logout and the login failure key near the top.
     */
    public static final String ACTION_AUTH_FAILED = "com.isoftstone.cloundlink.login.authfailed";
    public static final String ACTION_MODIFY_GROUP_MEMBER = "com.isoftstone.cloundlink.im.modifygroupmember";
    public static final String ACTION_CHECKINRESULT = "com.isoftstone.cloundlink.checkinresult";
    public static final String ACTION_REFRESH_GROUP_MEMBER = "com.isoftstone.cloundlink.im.refreshgroupmember";
    public static final String ACTION_QUERY_GROUP_MEMBER = "com.isoftstone.cloundlink.im.querygroupmember";
    public static final String ACTION_SET_STATUS = "com.isoftstone.cloundlink.im.modifygroupmember";
    /**
     * Ends in updateVmrSucceed with mixed case, to be matched exactly.
     */
    public static final String ACTION_CONF_UPDATE_VMR_SUCCEED = "com.isoftstone.cloundlink.conf.updateVmrSucceed";
    /**
     * Like the sponsor keys, this value has no dotted prefix.
     */
    public static final String ACTION_SESSION_MODIFIED_REFRESH = "session_modified_refresh";
    public static final String ACTION_CREATE_GROUP_RESULT = "com.isoftstone.cloundlink.im.creategroupresult";
    public static final String ACTION_DOWNLOAD_PROCESS = "com.isoftstone.cloundlink.im.downloadprocess";
    public static final String ACTION_DOWNLOAD_FINISH = "com.isoftstone.cloundlink.im.downloadfinish";
    /**
     * Starting and stopping the before-service are separate keys that differ only in their first
     * word.
     */
    public static final String ACTION_START_BEFORE_SERVICE = "com.isoftstone.cloundlink.start_before_service";
    public static final String ACTION_STOP_BEFORE_SERVICE = "com.isoftstone.cloundlink.stop_before_service";
    /**
     * The only value with an uppercase suffix, and case must be kept in every use.
     */
    public static final String ACTION_UPDATE_SERVER_NET_LEVEL = "com.isoftstone.cloundlink.UPDATE_SERVER_NET_LEVEL";
    public static final String ACTION_HAS_HANDUP_MEMBER = "com.isoftstone.cloundlink.has_handup_member";
    /**
     * Another key with no dotted prefix.
     */
    public static final String ACTION_SPONSOR_MEETING_REFLUSHED = "sponsor_meeting_reflushed";
    /**
     * Mixed-case suffix, so it must be matched exactly as written.
     */
    public static final String ACTION_REFUSE_OPEN_VIDEO = "com.isoftstone.cloundlink.RefuseOpenVideo";
    public static final String ACTION_FLOAT_VISIBILITY = "com.isoftstone.cloundlink.float_visibility";
    public static final String ACTION_SPEAKER_LIST_IND = "com.isoftstone.cloundlink.conf.speakerlistind";
    /**
     * Mixed-case suffix like the video-refusal key.
     */
    public static final String ACTION_GET_USER_INFO_RESULT = "com.isoftstone.cloundlink.GetUserInfoResult";
    /**
     * The three minimise-service keys cover video to voice, voice to video and opening video. The
     * middle one spells Service with a capital letter, so only the exact string matches.
     */
    public static final String ACTION_MINIMIZE_SERVICE_VIDEO_TO_VOICE = "com.isoftstone.cloundlink.minimize_service_video_to_voice";
    public static final String ACTION_MINIMIZE_SERVICE_VOICE_TO_VIDEO = "com.isoftstone.cloundlink.minimize_Service_voice_to_video";
    public static final String ACTION_MINIMIZE_SERVICE_OPEN_VIDEO = "com.isoftstone.cloundlink.minimize_service_open_video";
}
