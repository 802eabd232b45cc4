package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services' client (Play services is a host program on the device and
 * is not served here). connect() always succeeds: on the main thread it marks the client
 * connected, carries out the calls made on it before, then reports onConnected.
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult result);
    }

    private final Context mContext;
    private final List<ConnectionCallbacks> mCallbacks;
    private final List<Runnable> mPendingCalls = new ArrayList<>();
    private boolean mConnected;

    private GoogleApiClient(Builder builder) {
        mContext = builder.mContext;
        mCallbacks = builder.mCallbacks;
    }

    public void connect() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mConnected) {
                return;
            }
            mConnected = true;
            List<Runnable> calls = new ArrayList<>(mPendingCalls);
            mPendingCalls.clear();
            for (Runnable call : calls) {
                call.run();
            }
            for (ConnectionCallbacks callbacks : mCallbacks) {
                callbacks.onConnected(null);
            }
        });
    }

    public void disconnect() {
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * The context the client was built with; used by the stand-in data layer.
     */
    public Context getContext() {
        return mContext;
    }

    /**
     * Runs an API call now if the client is connected, else once it connects.
     */
    public void whenConnected(Runnable call) {
        if (mConnected) {
            call.run();
        } else {
            mPendingCalls.add(call);
        }
    }

    public static class Builder {

        private final Context mContext;
        private final List<ConnectionCallbacks> mCallbacks = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            mCallbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            // The stand-in's connections never fail.
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
