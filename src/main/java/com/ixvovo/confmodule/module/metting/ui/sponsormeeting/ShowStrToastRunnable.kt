/*
 * Wraps ToastHelper.showShort for the given text so it can be posted as a Runnable.
 */
package com.ixvovo.confmodule.module.metting.ui.sponsormeeting

import com.hw.baselibrary.utils.ToastHelper

class ShowStrToastRunnable(val str: String) : Runnable {
    override fun run() {
        ToastHelper.showShort(str)

    }
}
