/*
 * Extends the shared conference view with participant-screen updates: mute, add-attendee and
 * upgrade buttons, speaker names and lists, the auxiliary-share owner, tips and the conference
 * type icon. The presenter acts on one Member per call for calling, hanging up, muting, deleting,
 * broadcasting and watching, and returns a boolean from each of these and from recording.
 */
package com.ixvovo.confmodule.module.metting.contract;

import com.huawei.ecterminalsdk.base.TsdkAttendeeBaseInfo;
import com.huawei.ecterminalsdk.base.TsdkConfSpeaker;
import com.hw.baselibrary.constant.Constants;
import com.ixvovo.confmodule.bean.metting.ConfBaseInfo;
import com.ixvovo.confmodule.bean.metting.Member;

import java.util.List;

/**
 * 功能 ：普通会议
 */
public interface ParticipantContract {
    interface ParticipantPresenter {

        // 呼叫与会者
        boolean callMember(Member member);

        // 挂断与会者
        boolean hangupMember(Member member);

        // 闭音
        boolean muteMember(boolean isMute, Member member);

        // 删除
        boolean deleteMember(Member member);

        // 广播
        boolean broadcastAttendee(boolean isBroadcast, Member member);

        // 观看
        boolean watchMember(boolean isWatch, Member member);

        // 录制会议
        boolean recordConf(boolean isStart);

        void showAllText(String allConf);

        void copyConfInfo(String pwd);
    }

    interface ParticipantView extends BaseConfContract.BaseConfView {

        void setAuxState(Boolean auxstate);

        void updateMuteButton(boolean isMute);

        void updateAddAttendeeButton(boolean isChairMan);

        void updateUpgradeConfBtn(boolean isCloseUpgradeConf);

        void updateParView(boolean isClick);

        // 更新正在讲话的与会者的名字
        void updateSpeaker(String[] speaker, boolean showSpeaker);

        void notifySpeakerList(List<TsdkConfSpeaker> speakerList, int sizeOfConfSpeakerList);  //刷新发言人列表

        /**
         * Redeclares the inherited list refresh with the same signature, so one implementation
         * satisfies both.
         */
        void refreshMemberList(List<Member> memberList);

        void refreshMemberList(boolean isRefreshList);

        void setTipContent(String value);

        void updateAuxShareOwnerInd(TsdkAttendeeBaseInfo baseInfo);

        /**
         * Same signature as the inherited handleChairmanResult, so one implementation serves both
         * despite the different parameter names.
         */
        void handleChairmanResult(Constants.ParticipantEvent requestChair, String requestChair1, int releaseChair);

        void toBack();

        void endConf();

        void updateConfTypeIcon(ConfBaseInfo confInfo);
    }
}
