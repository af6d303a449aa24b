/*
 * An RxJava error consumer whose accept does nothing with any Throwable, null included.
 */
package com.ixvovo.confmodule.actvity

import io.reactivex.functions.Consumer

// 查询出错时不做处理
internal object IgnoreErrorConsumer : Consumer<Throwable?> {
    override fun accept(e: Throwable?) {
    }
}
