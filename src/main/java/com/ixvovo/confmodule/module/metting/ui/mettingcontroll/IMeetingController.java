/*
 * Base contract for meeting controllers: each receives a theme as an int.
 */
package com.ixvovo.confmodule.module.metting.ui.mettingcontroll;

public interface IMeetingController {

    void theme(int theme);

}
