package co.caldevo.library.pedometer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the daily alarm that CaldeVoService sets and starts a new day of steps: the
 * pedometer's next reading becomes the day's start.
 */
public class StepCountReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.getSharedPreferences(Pedometer.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .remove(Pedometer.KEY_MIN_STEPS).apply();
    }
}
