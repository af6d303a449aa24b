/*
 * Gathers app-wide constants: string keys, integer message, state and request codes, bit masks,
 * and nested interfaces and enums that group related values. Other code reads these values
 * directly, since the file holds no logic. Most fields are final compile-time constants, but a few
 * are plain mutable statics shared across the whole process.
 */
package com.hw.baselibrary.constant;

/**
 * Six static fields here are not final (AUTH_TYPE, IS_SHOW_PARTICIPANTS, IS_NO_STREAM_DURATION,
 * TEMP_CONF_INFO, WATCH_ATTENDEE_REQUEST_CODE, LOGIN_ACCOUNT). Any code can reassign them and
 * every reader in the process then sees the new value. Because they are not constants, they cannot
 * be used as switch case labels.
 */
public class Constants {

    /**
     * Receiving of mobile call
     */
    public final static int RECEIVED_MOBILE_CALL = 200;
    /**
     * End of mobile call
     */
    public final static int END_MOBILE_CALL = 201;

    /**
     * REFUSE_OPEN_VIDEO (23) belongs to the same run of int codes as OPEN_VIDEO (21) and
     * UPDATE_VIDEO_STATUS (22). A new code in this family must not repeat one of these values, or
     * a single comparison could no longer tell the two apart.
     */
    public final static int REFUSE_OPEN_VIDEO = 23;


    /**
     * 安全参数
     */
    public static final String SERVER_PORT = "5061";               //服务器端口

    /**
     * 安全相关常量
     */
    public interface SecurityConstant {

        //srtp状态
        int SRTP_MODE = 1;                          //开启SRTP加密

        //Bfcp传输方式
        int BFCP_TRANSPORT_MODE = 7;
        /**
         * Each transport value is a single bit (1, 2 or 4), so values can be combined with bitwise
         * OR.
         */
        int BFCP_TRANSPORT_UDP = 1;               //Bfcp传输方式为udp
        int BFCP_TRANSPORT_TCP = 2;               //Bfcp传输方式为tcp
        int BFCP_TRANSPORT_TLS = 4;               //Bfcp传输方式为tls
        /**
         * AUTO is 7 = 1 | 2 | 4, the union of the UDP, TCP and TLS bits, and it equals
         * BFCP_TRANSPORT_MODE.
         */
        int BFCP_TRANSPORT_AUTO = 7;             //Bfcp传输方式为自适应
    }

    /**
     * 区分权限
     */
    public static String AUTH_TYPE = "auth_type";
    /**
     * The key is the string value, not the constant name. Renaming a constant has no effect, but
     * changing its text loses anything already keyed by the old text.
     */
    public final static String LOGIN_SERVER_ADDRESS = "login_server_address";
    public final static String LOGIN_SERVER_PROXY_SWITCH_STATE =
            "login_server_proxy_switch_state";

    public final static String LOGIN_SERVER_SECRET_SWITCH_STATE =
            "login_server_secret_switch_state";

    public final static String LOGIN_SERVER_TLS_MODE_SWITCH_STATE =
            "login_server_TLS_mode_switch_state";

    /**
     * CONSTANTSV2_ZERO through CONSTANTSV2_TEN are named ints equal to the number in their names,
     * 0 through 10.
     */
    public static final int CONSTANTSV2_ZERO = 0;
    public static final int CONSTANTSV2_ONE = 1;
    public static final int CONSTANTSV2_TWO = 2;
    public static final int CONSTANTSV2_THREE = 3;
    public static final int CONSTANTSV2_FOUR = 4;
    public static final int CONSTANTSV2_FIVE = 5;
    public static final int CONSTANTSV2_SIX = 6;
    public static final int CONSTANTSV2_SEVEN = 7;
    public static final int CONSTANTSV2_EIGHT = 8;
    public static final int CONSTANTSV2_NINE = 9;
    public static final int CONSTANTSV2_TEN = 10;
    /**
     * 延时接口调用时间
     */
    public static final int DELAY_MILLIS_100 = 100;
    /**
     * Each DELAY_MILLIS value equals the number in its name; for example, DELAY_MILLIS_500 is 500.
     * Changing a value therefore also needs a rename to keep the two in step.
     */
    public static final int DELAY_MILLIS_500 = 500;
    public static final int DELAY_MILLIS_600 = 600;
    public static final int DELAY_MILLIS_1000 = 1000;
    public static final int DELAY_MILLIS_1500 = 1500;
    /**
     * 延时接口调用时间
     */
    public static final int DELAY_MILLIS_2000 = 2000;
    public static final String SPACE_STRING = " ";
    /**
     * 查询结束时间，如果用户未设置结束时间，默认设置的时间
     */
    public final static String QUERY_END_TIME = "2037-12-31 23:59:59";
    public final static String ALL_TEXT = "all_text";
    /**
     * 名称输入最长字符
     */
    public final static int NAME_CHARACTER_LENGTH_192 = 192;
    public final static String IS_GUEST_SWITCH_OPEN = "is_guest_switch_open";
    public final static String IS_AUTO_JUMP = "isAutoJump";
    public final static int AUDIT_DIR = 101;
    public final static String IS_CHAIRMAN_SWITCH_OPEN = "is_chairman_switch_open";
    /**
     * 未登录进入会议
     */
    public final static String JOIN_MEETING_NOLOGIN = "join_meeting_nologin";
    /**
     * 是否正在未登录进入会议
     */
    public final static String JOIN_MEETING_NOLOGIN_ING = "join_meeting_nologin_ing";
    public static final int NET_LEVEL_MIN_TOAST = 3;
    public static final int NET_LEVEL_MIN_TOAST_INTERVAL = 30000;
    public static final String IS_VMR = "is_vmr";
    /**
     * 是否是2.0vmr会议
     */
    public static final String IS_VMR_2_ID = "is_vmr_2.0_id";
    /**
     * 是否是3.0vmr会议
     */
    public static final String IS_VMR_3_ID = "is_vmr_3.0_id";
    public static final String VMR_CONF_ID = "vmr_conf_id";
    public static final String VMR_ACCESSNUMBER = "vmr_acceddnumber";
    public static final String VMR_CHAIRMANPWD = "vmr_chairmanpwd";
    public static final String VMR_GUESTPWD = "vmr_guestpwd";
    /**
     * VMR 呼叫号码
     */
    public static final String VMR_SIP_NUMBER = "vmr_sip_number";
    public static final String CONF_LIST_DATA = "conf_list_data";

    /**
     * 联系人详情拨打标识
     */
    public final static String DIAL = "dial";

    /**
     * The parameter to determine whether to accept or reject the recording
     */
    public final static String IS_RECEIVING_RING = "is_receiving_ring";
    /**
     * The parameter to determine whether the recording is silent
     */
    public final static String IS_VIBRATION = "is_vibration";
    /**
     * Parameter identifying whether accompanying sound is turned off
     */
    public final static String IS_CLOSE_AUX = "is_close_aux";
    /**
     * Voice call number
     */
    public final static String VOICE_CALL_NUM = "voice_call_num";
    /**
     * video call number
     */
    public final static String VIDEO_CALL_NUM = "video_call_num";

    /**
     * The meeting is temporary
     */
    public final static String CONF_TEMPORARY = "conf_temporary";
    /**
     * Number of people on the conference page
     */
    public final static String CONF_IS_CONNECT = "conf_is_connect";

    /**
     * SharedPreferences存储值
     */
    public final static String MEETING_CHAIRMAN = "meeting_chairman";
    /**
     * Displays a list of participants
     */
    public static boolean IS_SHOW_PARTICIPANTS = false;
    /**
     * 是否显示没有注册弹窗标识
     */
    public final static String SHOW_NO_NET_DIALOG_INFO =
            "showNoNetDialogInfo";
    /**
     * 是否同意主持人密码有限制
     */
    public final static String IS_AGREE_RISK_CHAIRMAN_PWD_WARNING =
            "isAgreeRiskChairmanPwd";
    /**
     * 是否同意访客密码严格2次随机
     */
    public final static String IS_AGREE_RISK_GUEST_PWD_RANDOM_WARNING =
            "isAgreeRiskGuestPwdRandomWarning";
    /**
     * 是否同意访客密码随机
     */
    public final static String IS_AGREE_RISK_GUEST_PWD_WARNING =
            "isAgreeRiskGuestPwd";
    /**
     * 是否同意个人会议id密码为空
     */
    public final static String IS_AGREE_RISK_PERSONAL_ID_WARNING =
            "isAgreeRiskPersonalId";
    /**
     * 没有音频流的持续时间
     */
    public static String IS_NO_STREAM_DURATION =
            "is_no_steam_duration";
    /**
     * 临时会议信息
     */
    public static String TEMP_CONF_INFO= "";

    /**
     * These message codes are 10, 12, 13, 14, 15 and 16, plus 20 to 23 elsewhere, and all of them
     * are distinct, so one switch can handle them together. UPDATE_CALL_CONNECT (14) is declared
     * before CALL_UPDATE_VOICE (13), so the declaration order is not numeric order.
     */
    public final static int UPDATE_VOICE = 10;
    public final static int UPDATE_CONF_CONNECT = 12;
    public final static int UPDATE_CALL_CONNECT = 14;
    public final static int CALL_UPDATE_VOICE = 13;
    public final static int CALL_VOICE_GOING = 15;
    public final static int CALL_VIDEO_GOING = 16;
    public final static int UPDATE_VIDEO_STATUS = 22;

    /**
     * POP_IS_CHAIRMAN sets bits 8, 4 and 0: 256 | 16 | 1 = 273.
     */
    public final static int POP_IS_CHAIRMAN = 1 << 8 | 1 << 4 | 1 << 0;
    /**
     * POP_IS_NOT_CHAIRMAN is bit 12 alone (4096), so it shares no bit with the other two masks.
     */
    public final static int POP_IS_NOT_CHAIRMAN = 1 << 12;
    /**
     * POP_CALL_VIDEO is 256 | 1 = 257, a subset of POP_IS_CHAIRMAN. Any value containing all bits
     * of POP_IS_CHAIRMAN also contains all of POP_CALL_VIDEO, and the two masks differ only in bit
     * 4.
     */
    public final static int POP_CALL_VIDEO = 1 << 8 | 1 << 0;

    /**
     * This code is not final, so a reassignment affects every reader. Its value, 1004, does not
     * collide with the PermissionConstant request codes.
     */
    public static int WATCH_ATTENDEE_REQUEST_CODE = 1004;
    public static final String CAMERA_INDEX = "camera_index";
    public final static String HOWL_AUTO_MUTE = "howl_auto_mute";
    public static final int OPEN_VIDEO = 21;
    /**
     * 用户名称或IP号
     */
    public static String LOGIN_ACCOUNT = "login_account";
    /**
     * 视频转换语音后更新会议列表信息
     */
    public final static int CALL_UPGRADE_ACTION = 20;

    /**
     * Interface fields are implicitly public static final, so each entry is a compile-time string
     * constant. Several keys use mixed case and must be matched exactly.
     */
    public interface MettingParams {
        String IS_HAS_AUX = "isHasAux";
        String IS_SVC = "isSVC";
        String IS_CONF = "isConf";
        String ssrcTableStart = "ssrcTableStart";
        String CALL_INFO = "call_info";
        String CONF_DURATION_TIME = "CONF_DURATION_TIME";
        String VOICE_JOIN_TYPE = "VOICE_JOIN_TYPE";
        String CONF_ID = "CONF_ID";
        String CONF_NAME = "CONF_NAME";
        String PEER_NUMBER = "PEER_NUMBER";
        String IS_MINI_BACK = "isMiniback";
        String IS_AUX_BACK = "isAuxBack";
        String IS_MUTE = "isMute";
        String CALL_ID = "CALL_ID";
        String IS_CALLING_SHOW = "IS_CALLING_SHOW";
        String IS_VIDEO_CONF = "IS_VIDEO_CONF";
        String CALL_VIDEO_TO_VOICE = "call_video_to_voice";
        String IS_OPEN_CAMERA = "IS_OPEN_CAMERA";
        String MY_CONF_INFO = "MY_CONF_INFO";
        /**
         * This field has the same text as the outer Constants.CONF_TEMPORARY, so both names
         * address one key.
         */
        String CONF_TEMPORARY = "conf_temporary";
        String SPONSOR_MEETING_CONFID = "SponsorMeetingConfID";
        String SPONSOR_MEETING_IS_VOICE_TO_VIDEO_FORM_MINIMIZE =
                "is_voice_to_video_form_minimize";
        /**
         * 语音显示名称
         */
        String SPONSOR_MEETING_VOICE_DISPLAY_NAME = "voice_display_name";
        /**
         * 语音号码
         */
        String SPONSOR_MEETING_VOICE_NUMBER = "voice_number";
        /**
         * 主叫的名称
         */
        String CALLED_NAME = "called_name";
        /**
         * 区分即时会议和预约会议
         */
        String METTING_TYPE = "metting_type";
        String WATCH_MEMBER = "watchMember";
    }
    /**
     * 组织结构成员选择状态，在组织结构选择成员时使用
     **/
    public interface SelectPeopleStatus {
        /**
         * 搜索列表所有成员
         */
        int TYPE_ALL_PEOPLE = 0;
        /**
         * 搜索到的成员
         */
        int TYPE_SEARCH_PEOPLE = 1;
        /**
         * 选中的成员
         */
        int TYPE_SELECTED_PEOPLE = 2;
    }
    /**
     * 区分影子用户类型
     **/
    public interface UserType {
        /**
         * UserType.LOGIN_ACCOUNT and UserType.AUTH_TYPE hold the same text as the outer fields of
         * the same name. The outer ones are mutable, so reassigning them would make the two pairs
         * diverge.
         */
        String USER_TYPE = "user_type";
        String SERVICE_TYPE = "service_type";
        /**
         * 区分登录账号
         */
        String LOGIN_ACCOUNT = "login_account";
        /**
         *  区分用户权限
         */
        String AUTH_TYPE = "auth_type";
        String IS_LOGOUT = "is_logout";
        int SERVICE_TYPE_VALUE = 4;
        int AUTH_TYPE_VALUE = 2;
        String SIPNUMBER = "sipnumber";
        String MINE_USER_NAME = "mine_user_name";
    }

    /**
     * These codes are unique only within their own group. The create-page choices 0 and 1 overlap
     * VOICE_CONF_COMING (1), while the call and conference state codes cover 1 to 12 with no
     * repeats.
     */
    public interface ConfConstant {
        /**
         * 创建会议页面选择创建创建音频会议
         */
        int CREATE_CONF_TYPE_SELECT_AUDIO_CONF = 0;
        /**
         * 创建会议页面选择创建创建视频会议
         */
        int CREATE_CONF_TYPE_SELECT_VIDEO_CONF = 1;
        /**
         * Audio meeting to be started
         */
        int VOICE_CONF_COMING = 1;
        /**
         * Audio conference in progress
         */
        int VOICE_CONF_ING = 2;
        /**
         * Video conference in progress
         */
        int VIDEO_CONF_ING = 3;
        /**
         * Video conference to be held
         */
        int VIDEO_CONF_COMING = 4;
        /**
         * Make IP call
         */
        int POINT_CALL = 5;
        /**
         * Accept IP call
         */
        int POINT_CALLED = 6;
        /**
         * The IP voice conference is in place
         */
        int POINT_CONNECTED = 7;
        /**
         * Make IP video call
         */
        int POINT_VIDEO = 8;
        /**
         * Accept IP video call
         */
        int POINT_VIDEOED = 9;

        /**
         * voice conference call
         */
        int POINT_VOICE_CALLING = 12;

        int VOICE_LIST_JOIN = 11;
        int VOICE_ACCESS_CONF_ING = 10;

    }

    /**
     * Ordinals follow declaration order, so inserting a constant shifts the ordinal() of every
     * later one.
     */
    public enum LoginUIEvent {
        /**
         * VOIP登录成功状态
         **/
        VOIP_LOGIN_SUCCESS,
        /**
         * 登录失败状态
         **/
        LOGIN_FAILED,
        /**
         * 认证失败状态
         **/
        AUTH_FAILED,
        /**
         * 检测防火墙状态
         **/
        FIREWALL_DETECT_FAILED,
        /**
         * 构建存储对象失败
         */
        BUILD_STG_FAILED,
        /**
         * 登出状态
         **/
        LOGOUT,
        FIRST_CHANGE_PWD,
        CHANGE_PWD,
    }

    /**
     * 用于适配器中判断当前添加或者删除按钮是否显示，只在用户权限时使用
     **/
    public interface AdapterConstant {
        /**
         * 用户数据
         */
        int TYPE_USER_BEAN = 0;
        /**
         * 组织结构数据
         */
        int TYPE_ORGAN_BEAN = 1;
        /**
         * 用于创建快速会议列表添加选人按钮显示
         */
        int ADD_ID = -1;
    }

    /**
     * PERMISSION_DEFAULT (-1) is a third state, distinct from granted (1) and denied (0), so an
     * unset value can be told apart from both.
     */
    public interface PermissionConstant {
        int PERMISSION_GRANTED = 1;
        int PERMISSION_DENIED = 0;
        int PERMISSION_DEFAULT = -1;
        /**
         * The request codes 0 and 3 to 8 are all distinct.
         */
        int REQUEST_CODE_READ_PHONE_STATE = 0;
        int REQUEST_CODE_AUDIO = 3;
        int REQUEST_CODE_CAMERA = 4;
        int REQUEST_CODE_WRITE_STORAGE = 5;
        int REQUEST_CODE_AUDIO_VIDEO = 6;
        int REQUEST_CODE_READ_STORAGE = 7;
        int REQUEST_CODE_WRITE_STORAGE_FOR_UPGRADE_APK = 8;
        String SHARED_PREFERENCE_NAME = "sp_permission";
    }

    /**
     * Lists the four outcomes: success or failure, first of requesting and then of releasing the
     * chairman role.
     */
    public enum ParticipantEvent {
        REQUEST_CHAIRMAN_SUCCESS,
        REQUEST_CHAIRMAN_FAILED,
        RELEASE_CHAIRMAN_FAILED,
        RELEASE_CHAIRMAN_SUCCESS
    }
}
