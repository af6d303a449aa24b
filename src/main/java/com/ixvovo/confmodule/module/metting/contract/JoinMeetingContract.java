package com.ixvovo.confmodule.module.metting.contract;

import com.hw.baselibrary.common.IBaseView;
import com.ixvovo.confmodule.bean.metting.ConfBaseInfo;

public interface JoinMeetingContract {
    /**
     * Two ways to join: with a known ConfBaseInfo, or as a reserved conference given account, call
     * password and conference password.
     */
    interface Presenter {

        /**
         * 加入普通会议
         *
         * @param confInfo confInfo
         */
        void joinConf(ConfBaseInfo confInfo);

        /**
         * 加入预约会议
         *
         * @param userAccount  userAccount
         * @param callPassword callPassword
         * @param confPwd      confPwd
         */
        void joinReserveConf(String userAccount, String callPassword, String confPwd);
    }

    interface View extends IBaseView {
        void showToast(int resId);
        void finish();
    }
}
