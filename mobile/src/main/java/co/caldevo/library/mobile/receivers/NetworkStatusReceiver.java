/*
 * Turns each connectivity broadcast it receives into a NetworkStatusChangedEvent on the
 * application's event bus. It reads the current state from the ConnectivityManager rather than
 * from the intent.
 */
package co.caldevo.library.mobile.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import co.caldevo.library.mobile.SmartWatchMobileApplication;
import co.caldevo.library.mobile.events.NetworkStatusChangedEvent;

/**
 * Receives the connectivity change broadcast and posts whether the phone is now connected.
 */
public class NetworkStatusReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when there is no active network, as in airplane mode, which posts false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        SmartWatchMobileApplication.getEventBus().post(
                new NetworkStatusChangedEvent(networkInfo != null && networkInfo.isConnected()));
    }
}
