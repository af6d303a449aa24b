/*
 * An RxJava error consumer that logs the throwable's message at info level; it does not rethrow or
 * recover.
 */
package com.ixvovo.confmodule.module.metting.ui.sponsormeeting

import com.hw.baselibrary.utils.LogUtil
import io.reactivex.functions.Consumer

object QueryConfErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        LogUtil.i("getConfSitesBySmcConfId,error,:" + throwable.message)
    }
}
