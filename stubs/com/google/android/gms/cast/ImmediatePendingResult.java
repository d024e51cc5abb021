/*
 * Part of the Cast SDK stand-in: a result that is ready at once and is handed to its callback on
 * the main thread's next turn, as Play services deliver results.
 */
package com.google.android.gms.cast;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;

import java.util.concurrent.TimeUnit;

class ImmediatePendingResult<R extends Result> extends PendingResult<R> {
    private final R mResult;
    private boolean mCanceled;

    ImmediatePendingResult(R result) {
        mResult = result;
    }

    @Override
    public R await() {
        return mResult;
    }

    @Override
    public R await(long time, TimeUnit unit) {
        return mResult;
    }

    @Override
    public void cancel() {
        mCanceled = true;
    }

    @Override
    public boolean isCanceled() {
        return mCanceled;
    }

    @Override
    public void setResultCallback(final ResultCallback<? super R> callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!mCanceled) {
                    callback.onResult(mResult);
                }
            }
        });
    }

    @Override
    public void setResultCallback(ResultCallback<? super R> callback, long time, TimeUnit unit) {
        setResultCallback(callback);
    }
}
