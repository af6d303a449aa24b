/*
 * Wraps an RxJava observer around a response wrapper. onNext sends a success flag of exactly 1 to
 * onSuccess with the payload, and any other value to onError with the wrapper's message. Stream
 * errors reach the same onError with a null wrapper. The framework callbacks are final, so
 * subclasses implement onSuccess and may override the two-argument onError.
 */
package com.hw.baselibrary.net;

import android.text.TextUtils;

import com.hw.baselibrary.common.BaseDataNoListZhiZhen;
import com.hw.baselibrary.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;

public abstract class CustomObserver<T> implements Observer<BaseDataNoListZhiZhen<T>> {

    private Disposable mDisposable;

    @Override
    public final void onSubscribe(Disposable d) {
        mDisposable = d;
    }

    /**
     * Cancels the running request, for example when the owning screen closes.
     */
    public void dispose() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
    @Override
    public final void onNext(BaseDataNoListZhiZhen<T> data) {
        try {
            if (data.getSuccess() == 1) {
                onSuccess(data, data.getData());
            } else {
                onError(data, data.getMessage());
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e("数据异常 " + e.getMessage());
        }

    }

    @Override
    public final void onError(Throwable e) {
        try {
            e.printStackTrace();
            // Other errors pass e.getMessage(), which may be null.
            if (e instanceof ConnectException) {
                onError(null, "连接服务器失败");
            } else {
                onError(null, e.getMessage());
            }
        } catch (Exception e1) {
            e1.printStackTrace();
            LogUtil.e("数据异常 " + e1.getMessage());
        }
    }

    @Override
    public final void onComplete() {

    }

    public abstract void onSuccess(BaseDataNoListZhiZhen data, T userInfo);

    /**
     * The base version has no effect for any message; override it to react to failures.
     */
    public void onError(BaseDataNoListZhiZhen data, String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }

    }

}
