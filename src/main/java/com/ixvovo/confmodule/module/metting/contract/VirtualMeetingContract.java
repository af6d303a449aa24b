/*
 * Pairs a presenter that registers a broadcast and sets a subject with a view reporting creation
 * failure, conference end or error codes.
 */
package com.ixvovo.confmodule.module.metting.contract;

import com.hw.baselibrary.common.IBaseView;

public interface VirtualMeetingContract {
    interface VirtualPresenter {
        void registbroadcast();
        void setSubject(String subject);
    }

    interface VirtualMeetingView extends IBaseView {
        void createFailed();
        void conf_end();
        void error_tip(String errorCode);
    }
}
