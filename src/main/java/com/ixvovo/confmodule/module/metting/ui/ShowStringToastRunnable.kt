/*
 * Runnable that shows a short toast with the given text.
 */
package com.ixvovo.confmodule.module.metting.ui

import com.hw.baselibrary.utils.ToastHelper

class ShowStringToastRunnable(val text: String) : Runnable{
    override fun run() {
        ToastHelper.showShort(text)
    }

}
