/*
 * RxJava error consumer that logs only the failure's message and otherwise swallows the error.
 */
package com.ixvovo.confmodule.module.metting.ui

import com.hw.baselibrary.utils.LogUtil

import io.reactivex.functions.Consumer

object QueryConfSubscribeErrorConsumer : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        LogUtil.i("getConfSitesBySmcConfId,error,:" + error.message)
    }
}
