package com.google.android.gms.wearable;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for Google Play services' listener service. An app declares its subclass in the
 * manifest with the action com.google.android.gms.wearable.BIND_LISTENER; the stand-in data layer
 * creates it and hands it each data change and message.
 */
public abstract class WearableListenerService extends Service {

    void attach(Context base) {
        attachBaseContext(base);
    }

    public void onDataChanged(DataEventBuffer dataEvents) {
    }

    public void onMessageReceived(MessageEvent messageEvent) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
