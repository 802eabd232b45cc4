package co.caldevo.library.pedometer;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Reads the step counter sensor. The counter counts from the device's start, so the pedometer
 * keeps the reading at the start of the day (the first reading after StepCountReceiver's daily
 * alarm, or after a restart of the counter) and reports both.
 */
public class Pedometer implements SensorEventListener {

    public interface OnStepCountReceivedListener {

        /**
         * @param steps    the counter's reading
         * @param minSteps the reading at the start of the day; steps - minSteps were taken today
         */
        void onStepCountReceived(int steps, int minSteps);
    }

    static final String PREFERENCES_NAME = "pedometer";
    static final String KEY_MIN_STEPS = "min_steps";

    private final SensorManager mSensorManager;
    private final SharedPreferences mPreferences;
    private OnStepCountReceivedListener mListener;

    public Pedometer(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        mPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void setOnStepCountReceivedListener(OnStepCountReceivedListener listener) {
        mListener = listener;
    }

    /**
     * Does nothing on a device without a step counter.
     */
    public void enableListener() {
        Sensor stepCounter = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (stepCounter != null) {
            mSensorManager.registerListener(this, stepCounter, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void disableListener() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        int steps = (int) event.values[0];
        if (!mPreferences.contains(KEY_MIN_STEPS) || steps < mPreferences.getInt(KEY_MIN_STEPS, 0)) {
            mPreferences.edit().putInt(KEY_MIN_STEPS, steps).apply();
        }
        if (mListener != null) {
            mListener.onStepCountReceived(steps, mPreferences.getInt(KEY_MIN_STEPS, steps));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // nothing to do
    }
}
