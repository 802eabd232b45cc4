package com.google.android.gms.common.api;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Play services' pending result. The stand-in data layer sets the result once
 * the client is connected; the callback gets it on the main thread, whichever comes first.
 */
public class PendingResult<R> {

    private R mResult;
    private boolean mReady;
    private ResultCallback<R> mCallback;

    public void setResultCallback(ResultCallback<R> callback) {
        mCallback = callback;
        deliver();
    }

    /**
     * Called by the stand-in data layer when the result is computed.
     */
    public void setResult(R result) {
        mResult = result;
        mReady = true;
        deliver();
    }

    private void deliver() {
        if (mReady && mCallback != null) {
            final ResultCallback<R> callback = mCallback;
            final R result = mResult;
            mCallback = null;
            new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
        }
    }
}
