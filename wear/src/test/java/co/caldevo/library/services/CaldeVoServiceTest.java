/*
 * Checks the CaldeVoService hooks through RecordingFace, which logs each hook call as a string in
 * mCalls and counts draws of one layer. Each test starts the face with showFace, then drives one
 * input before comparing the log or the draw count. The battery comes from sticky broadcasts, the
 * steps from a Robolectric shadow step counter and the daily alarm, the weather from a data item
 * put by a connected client, and the redraws from idling the main looper.
 */
package co.caldevo.library.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.wearable.watchface.WatchFaceHost;
import android.view.WindowInsets;

import co.caldevo.library.model.DefaultStore;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.views.layers.BasicLayer;

import de.telvaro.smartwatch.gold.WatchTestBase;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

/**
 * The hooks that CaldeVoService offers any face, through a face that records them.
 */
public class CaldeVoServiceTest extends WatchTestBase {

    /**
     * Public and static so that Robolectric can construct it reflectively as a service.
     */
    public static class RecordingFace extends CaldeVoService {

        final List<String> mCalls = new ArrayList<>();
        int mDraws;

        @Override
        public void onCreate() {
            super.onCreate();
            // Counts every draw of the face. Draw counts stand in for frames in the refresh rate
            // test.
            getWatchFace().addLayer(new BasicLayer() {
                @Override
                public void onDraw(WatchFace watchFace, Canvas canvas) {
                    mDraws++;
                }
            });
        }

        @Override
        protected void onApplyWindowInsets(WindowInsets insets) {
        }

        @Override
        protected void onBatteryLevelChanged(float batteryLevel) {
            // The level arrives as a fraction, so a level of 57 out of 100 logs "battery 0.57".
            mCalls.add("battery " + batteryLevel);
        }

        @Override
        public void onStepCountReceived(int steps, int minSteps) {
            mCalls.add("steps " + steps + " " + minSteps);
        }

        @Override
        protected void onDefaultStoreUpdated(boolean loadedFirstValue, DefaultStore defaultStore) {
            mCalls.add("weather in " + defaultStore.getCity());
        }
    }

    private RecordingFace showFace() {
        RecordingFace face = Robolectric.setupService(RecordingFace.class);
        WatchFaceHost.show(face);
        idle();
        return face;
    }

    private void setBattery(int level) {
        // The hook's value is level / scale. With a scale of 100, the level reads directly as a
        // percentage.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
        idle();
    }

    @Test
    public void batteryLevelAndItsChangesReachTheHook() {
        RecordingFace face = showFace();
        // The battery is set before the request, so the first logged call shows that the request
        // delivers the current value at once.
        setBattery(57);

        face.requestBatteryLevelUpdates();
        assertEquals("battery 0.57", face.mCalls.get(0));

        setBattery(30);
        // Only the last entry is checked, so the test holds however many calls came before it.
        assertEquals("battery 0.3", face.mCalls.get(face.mCalls.size() - 1));
    }

    @Test
    public void pedometerReportsTheStepsOfTheDayThatTheDailyAlarmStarts() throws PendingIntent.CanceledException {
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(SensorManager.class));
        Sensor stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        // Added before the face starts, because Pedometer.enableListener registers nothing on a
        // device without a step counter.
        sensors.addSensor(stepCounter);
        RecordingFace face = showFace();

        face.requestPedometerUpdates(true);
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(AlarmManager.class);
        // The next scheduled alarm is taken to be the daily one that requestPedometerUpdates(true)
        // sets.
        PendingIntent dailyAlarm = shadowOf(alarmManager).peekNextScheduledAlarm().operation;
        assertNotNull(dailyAlarm);

        // At 1000 no day start is stored yet, so 1000 becomes it and logs "steps 1000 1000". At
        // 1200, 1200 is not below 1000, so the start stays and it logs "steps 1200 1000".
        for (float steps : new float[] {1000, 1200}) {
            // Events reach the pedometer by calling each registered listener directly.
            for (SensorEventListener listener : sensors.getListeners()) {
                listener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(stepCounter)
                        .setValues(new float[] {steps}).build());
            }
        }
        // Firing the alarm clears the stored day start, so the next reading, 1500, becomes it and
        // logs "steps 1500 1500".
        dailyAlarm.send();
        idle();
        for (SensorEventListener listener : sensors.getListeners()) {
            listener.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(stepCounter)
                    .setValues(new float[] {1500}).build());
        }

        assertEquals(List.of("steps 1000 1000", "steps 1200 1000", "steps 1500 1500"), face.mCalls);
    }

    @Test
    public void defaultStoreUpdateFromThePhoneReachesTheHook() {
        RecordingFace face = showFace();
        // Exactly one hook call is expected, and it carries the city read from the store.
        putDataItem(connectedClient(), "/weather", values -> values.putString("city", "Lisbon"));

        assertEquals(List.of("weather in Lisbon"), face.mCalls);
    }

    @Test
    public void refreshRateSetsTheTimedRedrawsWhileInteractive() {
        RecordingFace face = showFace();
        int draws = face.mDraws;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The third argument is a tolerance, so 14 to 16 draws in one simulated second pass, about
        // 15 frames a second while interactive.
        assertEquals(15, face.mDraws - draws, 1);

        face.setRefreshRate(CaldeVoService.RefreshRate.ONCE_PER_MINUTE);
        // Lets the new rate take effect before the baseline count is taken.
        idle();
        draws = face.mDraws;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // At once a minute, a further second brings no draw.
        assertEquals(0, face.mDraws - draws);
    }
}
