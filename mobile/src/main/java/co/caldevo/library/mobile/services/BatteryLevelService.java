/*
 * Started service that reads the phone battery level from the sticky ACTION_BATTERY_CHANGED
 * broadcast and writes it into the default store, which it commits over a Wearable
 * GoogleApiClient. The static startUpdates and stopUpdates methods store the on/off preference and
 * start or stop the service. A start intent registers the receiver and sends a first update; an
 * update-now intent sends at once whatever the throttle says. Battery broadcasts received between
 * those are dropped until 30 minutes have passed since the last sent update.
 */
package co.caldevo.library.mobile.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;
import android.util.Log;

import co.caldevo.library.mobile.SmartWatchMobileApplication;
import co.caldevo.library.mobile.SmartWatchPreferences;
import co.caldevo.library.mobile.model.DefaultStore;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

/**
 * Services receiving phone battery level and sending it to wear periodically.
 * Typically, no matter which battery level was set on your phone, update frequency is once in 30 minutes.
 */
public class BatteryLevelService extends Service {

    /**
     * 30 * 60 * 1000 = 1,800,000 ms.
     */
    private static final long MIN_UPDATE_INTERVAL = 30 * 60 * 1000; // Update every 30 min
    private static final String TAG = BatteryLevelService.class.getSimpleName();

    /**
     * Extra key that holds the reason code; an intent without it reads -1 and matches neither
     * case.
     */
    private static final String INTENT_ARG_REASON = "a";
    private static final int INTENT_REASON_START = 1;
    private static final int INTENT_REASON_UPDATE_NOW = 2;


    /**
     * Starting at 0 makes the first throttled check pass, so the first start intent always sends.
     */
    private long mLastUpdate = 0;
    private BroadcastReceiver mBatteryLevelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent batteryStatus) {
            onBatteryLevelChanged(batteryStatus, false);
        }
    };

    private GoogleApiClient mGoogleApiClient;
    private boolean mReceiverRegistered = false;

    /**
     * Starts this service and sends an update right away if it was not started before.
     */
    public static void startUpdates(Context context) {
        Log.d(TAG, "startUpdates() is called");
        SmartWatchPreferences p = SmartWatchMobileApplication.getMobileInstance().getPreferences();
        // Read before the flag is set to true, so the extra update-now intent is sent only when
        // checking goes from off to on.
        boolean wasStarted = p.isPhoneBatteryCheckingOn();
        p.setPhoneBatteryChecking(true);

        context.startService(createStartIntent(context));

        if (!wasStarted) {
            context.startService(createUpdateNowIntent(context));
        }
    }

    public static void stopUpdates(Context context) {
        Log.d(TAG, "stopUpdates() is called");
        SmartWatchPreferences p = SmartWatchMobileApplication.getMobileInstance().getPreferences();
        p.setPhoneBatteryChecking(false);

        // Stopping the service runs onDestroy, which unregisters the receiver and disconnects the
        // client.
        context.stopService(createStartIntent(context));
    }

    public static Intent createUpdateNowIntent(Context context) {
        return new Intent(context, BatteryLevelService.class).putExtra(INTENT_ARG_REASON, INTENT_REASON_UPDATE_NOW);
    }

    public static Intent createStartIntent(Context context) {
        return new Intent(context, BatteryLevelService.class).putExtra(INTENT_ARG_REASON, INTENT_REASON_START);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One client per service instance, shared by every command and disconnected in onDestroy.
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
        mGoogleApiClient.connect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as on a system restart of a sticky service, is ignored.
        if (intent != null) {
            IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

            int reason = intent.getIntExtra(INTENT_ARG_REASON, -1);
            switch (reason) {
                case INTENT_REASON_START:
                    Log.d(TAG, "received start intent");
                    // Registering for the sticky broadcast returns the last battery intent at
                    // once, so the current level is available without waiting.
                    Intent batteryStatus = registerReceiver(mBatteryLevelReceiver, ifilter); // Returns the sticky battery intent.
                    mReceiverRegistered = true;
                    onBatteryLevelChanged(batteryStatus, false);
                    break;
                case INTENT_REASON_UPDATE_NOW:
                    Log.d(TAG, "received update now intent");
                    Intent currentStatus = registerReceiver(mBatteryLevelReceiver, ifilter);
                    mReceiverRegistered = true;
                    // sendNow true skips the 30 minute throttle.
                    onBatteryLevelChanged(currentStatus, true);
                    break;
            }
        }
        // The base implementation's default return lets the system restart the service, possibly
        // with the null intent handled above.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mGoogleApiClient.disconnect();
        // A service started only with a null intent never registered the receiver.
        if (mReceiverRegistered) {
            unregisterReceiver(mBatteryLevelReceiver);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void onBatteryLevelChanged(Intent batteryStatus, boolean sendNow) {
        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Example: level 45 and scale 100 give 0.45; if either extra is missing the level is
        // reported as 1.
        float batteryPct = (level == -1 || scale == -1) ? 1 : level / (float) scale;

        // Example: last sent at t, broadcast at t + 10 min gives 600,000 ms ≤ 1,800,000, so it is
        // skipped; that change is dropped, not queued.
        if (!sendNow && System.currentTimeMillis() - mLastUpdate <= MIN_UPDATE_INTERVAL) {
            return; // Do not send update.
        }
        DefaultStore store = SmartWatchMobileApplication.getMobileInstance().getDefaultStore();

        store.setPhoneBatteryLevel(batteryPct);
        store.commit(mGoogleApiClient);

        // Set after every send, including update-now sends, so each send restarts the 30 minute
        // window.
        mLastUpdate = System.currentTimeMillis();
    }
}
