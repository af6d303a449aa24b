/*
 * Wraps ToastHelper.showShort for the given resId so it can be posted as a Runnable.
 */
package com.ixvovo.confmodule.module.metting.ui.sponsormeeting

import com.hw.baselibrary.utils.ToastHelper

class ShowResIdToastRunnable(val resId: Int) : Runnable {
    override fun run() {
        ToastHelper.showShort(resId)
    }
}
