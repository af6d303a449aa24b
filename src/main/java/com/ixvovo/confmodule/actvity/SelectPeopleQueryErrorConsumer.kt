/*
 * RxJava error consumer whose accept ignores every Throwable passed to it.
 */
package com.ixvovo.confmodule.actvity

import io.reactivex.functions.Consumer

private object SelectPeopleQueryErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {

    }
}
