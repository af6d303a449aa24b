package com.ixvovo.confmodule.module.login.contract;

import com.hw.baselibrary.constant.Constants;

/**
 * Callback that receives a login event with a numeric status code and its description.
 */
public interface ILoginEventNotifyUI {

    /**
     * loginEvent
     *
     * @param loginUIEvent
     *            loginUIEvent
     * @param statusCode
     *            statusCode
     * @param statusDes
     *            statusDes
     */
    void onLoginEventNotify(Constants.LoginUIEvent loginUIEvent, int statusCode, String statusDes);

}
