/*
 * Presenter for a virtual meeting screen. It holds a BookConferenceInfo whose subject is set
 * through setSubject, and listens on the local broadcast bus for two actions that it turns into
 * view calls. registbroadcast must be called before any action is received, and detachView
 * unregisters the same receiver and action names.
 */
package com.ixvovo.confmodule.module.metting.presenter;

import android.content.Context;

import com.ixvovo.confmodule.R;
import com.ixvovo.confmodule.bean.metting.BookConferenceInfo;
import com.ixvovo.confmodule.bean.metting.CallInfo;
import com.ixvovo.confmodule.bean.metting.Member;
import com.ixvovo.confmodule.module.metting.contract.VirtualMeetingContract;
import com.ixvovo.confmodule.receiver.LocalBroadcast;
import com.ixvovo.confmodule.receiver.LocalBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;

public class VirtualMeetingPresenter implements VirtualMeetingContract.VirtualPresenter {
    private VirtualMeetingContract.VirtualMeetingView mVirtualMeetingView;
    private final BookConferenceInfo bookConferenceInfo;
    private final List<Member> memberList;
    /**
     * Shared by register and unregister so both always use the same action list.
     */
    private String[] broadcastNames = new String[]{"meeting_destory", "com.huawei.opensdk.call.end"};
    private Context mContext;

    public VirtualMeetingPresenter(VirtualMeetingContract.VirtualMeetingView mView, Context context) {
        mVirtualMeetingView = mView;
        mContext = context;
        memberList = new ArrayList<>();
        bookConferenceInfo = new BookConferenceInfo();

    }

    public void detachView() {
        LocalBroadcast.getInstance().unRegisterBroadcast(receiver, broadcastNames);
    }


    @Override
    public void setSubject(String subject) {
        bookConferenceInfo.setSubject(subject);
    }


    @Override
    public void registbroadcast() {
        LocalBroadcast.getInstance().registerBroadcast(receiver, broadcastNames);
    }

    /**
     * A call-end with reason 50331648 shows the "conference info not found" error; any other
     * reason, and any "meeting_destory" whatever its payload, ends the conference on the view.
     * Other actions are ignored.
     */
    LocalBroadcastReceiver receiver = new LocalBroadcastReceiver() {
        @Override
        public void onReceive(String action, Object object) {
            switch (action) {
                case "com.huawei.opensdk.call.end":
                    // The call-end payload must be a non-null CallInfo, since it is cast and read
                    // directly.
                    CallInfo callInfo = (CallInfo)object;
                    if (callInfo.getReasonCode() == 50331648) {//会议信息不存在或者过期
                        mVirtualMeetingView.error_tip(mContext.getString(R.string.cloudLink_meeting_confInfoNotFound));
                    } else {
                        mVirtualMeetingView.conf_end();
                    }
                    break;
                case "meeting_destory":
                    mVirtualMeetingView.conf_end();
                    break;
            }
        }
    };


}
