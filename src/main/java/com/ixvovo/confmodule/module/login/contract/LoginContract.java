/*
 * Pairs a login view, which shows toasts by resource id, a password-change dialog, success or an
 * exception, with a presenter that logs in or joins conferences.
 */
package com.ixvovo.confmodule.module.login.contract;

import com.hw.baselibrary.common.IBaseView;

public interface LoginContract {

    interface View extends IBaseView {
        void showToast(int toastResId);

        void showChangePWDialog();

        void loginSuccess();

        void loginException();
    }

    interface Presenter {
        void login(String company, String account);

        void joinConference(String confId, String pwd, String siteName);
    }
}
