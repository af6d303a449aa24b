/*
 * Joins a conference by access number and password through MeetingMgr, and drives the join
 * screen's loading indicator and toasts from two sources: the synchronous join result and the
 * broadcasts that arrive later. The receiver is registered in the constructor and stays active
 * until detachView is called. A successful join is seen only through the conference-connected
 * broadcast, which hides loading and finishes the screen.
 */
package com.ixvovo.confmodule.module.metting.presenter;

import com.huawei.ecterminalsdk.base.TsdkConfJoinParam;
import com.hw.baselibrary.utils.LogUtil;
import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.bean.metting.ConfBaseInfo;
import com.ixvovo.confmodule.manager.login.LoginManger;
import com.ixvovo.confmodule.manager.metting.MeetingMgr;
import com.ixvovo.confmodule.module.metting.contract.JoinMeetingContract;
import com.ixvovo.confmodule.receiver.LocalBroadcast;
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver;

public class JoinMeetingPresenter implements JoinMeetingContract.Presenter {

    private String[] broadcastNames = new String[]{
            "com.huawei.join_meeting_overtime",
            "com.huawei.opensdk.conf.conf_call_failed",
            "com.huawei.opensdk.conf.confcallconnected",
            "com.huawei.opensdk.call.end",
    };

    /**
     * Each case hides the loading indicator first, so every failure, timeout, success or end ends
     * the waiting state.
     */
    private LocalBroadcastReceiver receiver = new LocalBroadcastReceiver() {
        @Override
        public void onReceive(String broadcastName, Object data) {
            switch (broadcastName) {
                case "com.huawei.opensdk.conf.conf_call_failed":
                    // 呼叫失败，隐藏loading
                    mView.hideLoading();
                    // Two specific codes select the authentication and network messages; a null
                    // code or any other code gets the generic join-failure toast.
                    if (data != null && (int) data == 67108876) {
                        mView.showToast(R.string.cloudLink_login_auth_Fail);
                    } else if (data != null && (int) data == 50331678) {
                        mView.showToast(R.string.cloudLink_contacts_networkError);
                    } else {
                        mView.showToast(R.string.cloudLink_meeting_joinMeetingFail);
                    }
                    break;
                case "com.huawei.join_meeting_overtime":
                    // 接通超时
                    mView.hideLoading();
                    mView.showToast(R.string.cloudLink_meeting_joinMeetingFail);
                    break;
                case "com.huawei.opensdk.conf.confcallconnected":
                    // 呼叫成功
                    mView.hideLoading();
                    // Connecting is treated as success, so the join screen closes itself.
                    mView.finish();
                    break;

                case "com.huawei.opensdk.call.end":
                    // 会议结束，隐藏loading
                    mView.hideLoading();
                    break;
            }
        }
    };

    private JoinMeetingContract.View mView;

    public JoinMeetingPresenter(JoinMeetingContract.View view) {
        mView = view;
        // Registering in the constructor means broadcasts raised during the join are caught; the
        // owner must call detachView to release the receiver.
        LocalBroadcast.getInstance().registerBroadcast(receiver, broadcastNames);
    }

    @Override
    public void joinReserveConf(String confId, String confAccessNumber, String confPwd) {
        // Loading is hidden here only when the call fails at once; otherwise the broadcasts above
        // hide it. confId is not passed to the join request.
        mView.showLoading();

        TsdkConfJoinParam conf = new TsdkConfJoinParam();
        conf.setAccessNumber(confAccessNumber);
        conf.setConfPassword(confPwd);
        int result = MeetingMgr.getInstance().joinConf(conf, true, LoginManger.getInstance().getTerminal());
        if (result != 0) {
            mView.hideLoading();
        }
    }

    @Override
    public void joinConf(ConfBaseInfo confBaseInfo) {
        // Uses the guest password from the meeting info. This path never shows loading itself, so
        // hideLoading on failure only matters if the caller showed it.
        TsdkConfJoinParam conf = new TsdkConfJoinParam();
        conf.setAccessNumber(confBaseInfo.getAccessNumber());
        conf.setConfPassword(confBaseInfo.getGuestPwd());
        int result = MeetingMgr.getInstance().joinConf(conf, true, LoginManger.getInstance().getTerminal());
        LogUtil.zzz("加入会议", "加入会议结果：" + result);
        // This is the same code the receiver maps to the network-error toast; any other nonzero
        // result gets the generic join-failure toast.
        if (result == 50331678) {
            LogUtil.e(SponsorMeetingPresenter.class.getSimpleName(), "network join meeting fail");
            mView.showToast(R.string.cloudLink_contacts_networkError);
            mView.hideLoading();
        } else if (result != 0) {
            LogUtil.e(SponsorMeetingPresenter.class.getSimpleName(), "join meeting fail");
            mView.showToast(R.string.cloudLink_meeting_joinMeetingFail);
            mView.hideLoading();
        }
    }

    /**
     * Must be called when the screen goes away, because the constructor registered the receiver.
     */
    public void detachView() {
        LocalBroadcast.getInstance().unRegisterBroadcast(receiver, broadcastNames);
    }
}
