/*
 * Presenter contract that binds to and releases a view of type V.
 */
package com.hw.baselibrary.common

interface IPresenter<V : IBaseView> {
    fun attachView(mRootView: V)

    fun detachView()
}
