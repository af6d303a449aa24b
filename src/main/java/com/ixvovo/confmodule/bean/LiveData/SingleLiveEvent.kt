/*
 * A LiveData that hands each set or posted value to observers at most once: every write raises a
 * pending flag, and an observer delivers the value only if it clears that flag first.
 */
package com.ixvovo.confmodule.bean.LiveData

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 只能观察到一次
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {

    val mPending = AtomicBoolean(false)

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner, Observer {
            // Only the first observer to clear the flag gets the value; later observers, or one
            // subscribing after delivery, skip it.
            if (mPending.compareAndSet(true, false)) {
                observer.onChanged(it)
            }
        })
    }

    override fun setValue(t: T?) {
        mPending.set(true)
        super.setValue(t)
    }

    override fun postValue(value: T?) {
        mPending.set(true)
        super.postValue(value)
    }

    /**
     * Fires an event carrying null, which observers still receive because setValue raises the
     * flag.
     */
    fun call() {
        value = null
    }
}
