/*
 * Connects the meeting list screen to its presenter: the presenter queries, sorts and joins
 * meetings, and the view receives sectioned lists, raw conference lists, TsdkVmrInfo details,
 * toasts, or a failure that ends in logout.
 */
package com.ixvovo.confmodule.module.metting.contract;

import android.content.Context;

import com.huawei.ecterminalsdk.base.TsdkVmrInfo;
import com.hw.baselibrary.common.IBaseView;
import com.ixvovo.confmodule.bean.metting.ConfBaseInfo;
import com.ixvovo.confmodule.bean.metting.MeetingSection;

import java.util.List;

public interface MeetingFragmentContract {
    interface MeetingListView extends IBaseView {


        // 刷新会议列表
        void updateMeetingList(List<MeetingSection> meetingInfoList);

        void showToast(int resId);

        void queryOrRefreshConfList(List<ConfBaseInfo> confListInfo);

        /**
         * Single callback for a list fetch error that also leads to logout.
         */
        void getConfListErrorAndLogout();

        void mVMRInfo(TsdkVmrInfo vmrInfo);
    }

    interface MeetingFragmentPresenter {
        void queryMeetingList(int type);

        void registerBroadcast();

        void joinConf(ConfBaseInfo confInfo);

        void joinReserveConf(String userAccount, String callPassword, String confPwd);

        void sortMeetingList(List<ConfBaseInfo> meetingInfoList, Context context);
    }
}
