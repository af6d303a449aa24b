/*
 * Gathers the conference and call entry points behind an eagerly built singleton. It joins by
 * access number or anonymously with a random code, books instant or scheduled conferences, lists
 * the user's conferences, sets the terminal's display name and starts point-to-point calls. The
 * join and call paths first check isCalling() and refuse while a meeting is active or minimized.
 * Work goes to MeetingMgr, CallMgr or the SDK's TsdkManager. Both join methods report success only
 * for a 0 result, and the booking and listing methods return the manager's code as is.
 */
package com.ixvovo.confmodule.inter;

import android.text.TextUtils;

import com.huawei.ecterminalsdk.base.TsdkConfAnonymousAuthType;
import com.huawei.ecterminalsdk.base.TsdkConfAnonymousJoinParam;
import com.huawei.ecterminalsdk.base.TsdkConfJoinParam;
import com.huawei.ecterminalsdk.base.TsdkConfMediaType;
import com.huawei.ecterminalsdk.base.TsdkTerminalLocalName;
import com.huawei.ecterminalsdk.models.TsdkManager;
import com.hw.baselibrary.constant.Constants;
import com.hw.baselibrary.utils.ConfigApp;
import com.hw.baselibrary.utils.LocContext;
import com.hw.baselibrary.utils.LogUtil;
import com.hw.baselibrary.utils.ToastHelper;
import com.hw.baselibrary.utils.sharedpreferences.EncryptedSPTool;
import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.bean.metting.BookConferenceInfo;
import com.ixvovo.confmodule.bean.metting.Member;
import com.ixvovo.confmodule.manager.login.LoginManger;
import com.ixvovo.confmodule.manager.metting.CallMgr;
import com.ixvovo.confmodule.manager.metting.MeetingMgr;
import com.ixvovo.confmodule.module.metting.ui.mettingcontroll.MeetingController;
import com.ixvovo.confmodule.util.constant.ConfConstant;

import java.util.List;

/***
 *@describe:华为设备呼叫点对点
 */
public class HuaweiCallImp {
    /**
     * Created at class load, so getInstance() needs no locking.
     */
    private static HuaweiCallImp callImp=new HuaweiCallImp();
    public static HuaweiCallImp getInstance(){
        return  callImp;
    }
    private  String TAG= HuaweiCallImp.class.getSimpleName();

    /**
     * 会议接入码 入会
     */
    public boolean joinConf(String callNumber, String confPwd, boolean isVideo) {
        //如果正在通话中
        if (isCalling()) {
            ToastHelper.INSTANCE.showShort(LocContext.getString(R.string.cloudLink_meeting_isMeeting));
            return false;
        }
        // Resets the stored no-stream flag to false before every access-number join.
        EncryptedSPTool.putBoolean(Constants.IS_NO_STREAM_DURATION,false);
        // Sets the terminal's local name to the logged-in display name before joining.
        changeUserName(ConfigApp.INSTANCE.getDisplayName());
        String confNumber;
        if(TextUtils.isEmpty(confPwd)) {
            confNumber = callNumber;
        }else {
            // Example: number 123456 with password 7890 becomes 123456*7890; an empty or null
            // password leaves the number alone.
            confNumber = callNumber+ "*" +confPwd;
        }
        TsdkConfJoinParam param = new TsdkConfJoinParam();
        // With a configured prefix of 9 the example above is dialled as 9123456*7890.
        param.setAccessNumber(ConfigApp.INSTANCE.getCallPrefix() + confNumber);//会议号加拨
        param.setConfPassword("");//包含在accessNumber中
        LogUtil.i("joinConf,callNumber:" + callNumber);
        // Returns true only when MeetingMgr reports 0.
        int result = MeetingMgr.getInstance().joinConf(param, isVideo, LoginManger.getInstance().getTerminal());
        return result == 0;
    }
    public boolean isCalling() {
        // A minimized meeting counts as busy, so a new join or call is refused even while the
        // meeting view is hidden.
        return MeetingController.getInstance().isMinimize() || MeetingController.getInstance().isCalling();
    }
    /**
     * 匿名入会
     * @param smcUrl    地址
     * @param authRandom    验证码
     * @param userName  用户名
     */
    public boolean joinConferenceByAnonymous(String smcUrl, String authRandom, String userName) {
        //如果正在通话中
        if (isCalling()) {
            LogUtil.i("joinConferenceByAnonymous isCalling");
            return false;
        }
        // The local IP is set before the join request is built.
        HuaweiLoginImp.getInstance().setLocalIp();
        TsdkConfAnonymousJoinParam anonymousParam = new TsdkConfAnonymousJoinParam();
        anonymousParam.setServerAddr(smcUrl);
        // 匿名加入类型
        anonymousParam.setAuthType(TsdkConfAnonymousAuthType.TSDK_E_CONF_ANONYMOUS_AUTH_RANDOM);
        anonymousParam.setRandom(authRandom);
        anonymousParam.setSmcVersion(1);
        anonymousParam.setDisplayName(userName);
        LogUtil.zzz(TAG,"anonymousParam:" + anonymousParam.toString());

        // Without an SDK manager instance no join is attempted and false is returned; otherwise
        // only a 0 code counts as success.
        if(TsdkManager.getInstance() != null) {
            int retCode = TsdkManager.getInstance().getConferenceManager().joinConferenceByAnonymous(anonymousParam);
            LogUtil.zzz(TAG,"join anonymous conference result:" + retCode);
            return retCode == 0;
        }
        return false;
    }
    /**
     * 会议预约接口
     */
    public int createConf(String subject,
                          boolean isVideo,
                          String chairManPwd,
                          String confPwd,
                          List<Member> mems) {
        BookConferenceInfo bookConf = new BookConferenceInfo();
        // Video maps to video-plus-data media, anything else to voice-plus-data.
        TsdkConfMediaType mediaType =
                isVideo ? TsdkConfMediaType.TSDK_E_CONF_MEDIA_VIDEO_DATA
                        : TsdkConfMediaType.TSDK_E_CONF_MEDIA_VOICE_DATA;

        // 会议主题
        bookConf.setSubject(subject);
        // 会议时间信息设置
        bookConf.setDuration(120);                                // 时长，单位：分钟
        // 会议媒体类型
        bookConf.setMediaType(mediaType);
        bookConf.setTimeZoneId(58);                               // 时区标识， 多时区会议时作为开始时间标准，默认为网真时区标识，具体时区标识请参考TsdkCloudBookConfTimeZoneId
        bookConf.setInstantConference(true);                     // 会议性质(true：即时会议 false：预约会议)
        bookConf.setChairmanPwd(chairManPwd);                // 主持人密码
        bookConf.setConfPassword(confPwd);   // 与会者密码
        bookConf.setMemberList(mems);                            // 与会者列表

        // The manager's code is logged and returned unchanged for the caller to interpret.
        int result = MeetingMgr.getInstance().bookConference(bookConf);
        LogUtil.i("createConfsdk" + ",result:" + result);
        return result;
    }
    /**
     * 会议预约接口
     */
    public int bookConf(String subject,
                        boolean isVideo,
                        String startTime,
                        String duration,
                        String chairManPwd,
                        String confPwd,
                        List<Member> mems) {
        BookConferenceInfo bookConf = new BookConferenceInfo();
        TsdkConfMediaType mediaType =
                isVideo ? TsdkConfMediaType.TSDK_E_CONF_MEDIA_VIDEO_DATA
                        : TsdkConfMediaType.TSDK_E_CONF_MEDIA_VOICE_DATA;

        // 会议主题
        bookConf.setSubject(subject);
        // 会议时间信息设置
        bookConf.setStartTime(startTime);
        // duration must be a decimal integer string; anything else makes parseInt throw
        // NumberFormatException before the booking is sent.
        bookConf.setDuration(Integer.parseInt(duration));                                // 时长，单位：分钟
        // 会议媒体类型
        bookConf.setMediaType(mediaType);
        bookConf.setTimeZoneId(58);                               // 时区标识， 多时区会议时作为开始时间标准，默认为网真时区标识，具体时区标识请参考TsdkCloudBookConfTimeZoneId
        // Unlike createConf, this books a scheduled conference using the caller's start time
        // string and duration.
        bookConf.setInstantConference(false);                     // 会议性质(true：即时会议 false：预约会议)
        bookConf.setChairmanPwd(chairManPwd);                // 主持人密码
        bookConf.setConfPassword(confPwd);   // 与会者密码
        bookConf.setMemberList(mems);                            // 与会者列表

       return MeetingMgr.getInstance().bookConference(bookConf);
    }
    /**
     * 查询用户 会议列表
     */
    public int queryConfList(int listCount) {
        // Asks for conferences the user created or joined; listCount is passed through as the
        // requested count.
        return MeetingMgr.getInstance().queryMyConfList(ConfConstant.ConfRight.MY_CREATE_AND_JOIN, listCount);
    }

    /**
     * 修改用户名称
     * @param name
     */
    public static void changeUserName(String name) {
        TsdkTerminalLocalName tsdkTerminalLocalName = new TsdkTerminalLocalName();
        tsdkTerminalLocalName.setLocalName(name);
        // Does nothing when the SDK manager is unavailable; the SDK's return code is only logged,
        // so callers never see a failure.
        if (TsdkManager.getInstance() != null) {
            int retCode = TsdkManager.getInstance().setConfigParam(tsdkTerminalLocalName);
            LogUtil.zzz("onEvtGetUserInfoResult", "",retCode);
        }
    }
    /******************************点对点通话*******************************/
    /**
     * 设备呼叫
     */
    public boolean callSite(String callNumber, boolean isCanVideo, String callMember) {
        // When a meeting or call is already active, a toast is shown and no call is started.
        boolean isCalling = isCalling();
        if (isCalling) {
            //当前是否发起通话
            ToastHelper.INSTANCE.showShort(LocContext.getString(R.string.cloudLink_meeting_isMeeting));
            return false;
        }
        // CallMgr receives the number, video flag and member string exactly as given.
        int result = CallMgr.getInstance().startCall(callNumber, isCanVideo, callMember);
        return result != 0;
    }
}
