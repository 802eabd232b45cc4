/*
 * Runs the phone app's background services under Robolectric and checks what each one stores and
 * puts on the data layer: the battery service, the reply to a watch-awake message, and the weather
 * check that follows a connectivity broadcast. A local weather server runs once for the whole
 * class, and its endpoint is handed over through a system property. Robolectric only records the
 * services the app asks to start, so runNextStartedService takes the next recorded start intent,
 * runs that service by hand and then drains the main looper.
 */
package de.telvaro.smartwatch.mobile.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.BatteryManager;

import co.caldevo.library.mobile.model.DefaultStore;
import co.caldevo.library.mobile.services.BatteryLevelService;
import co.caldevo.library.mobile.weather.WeatherCheckingService;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.Wearable;

import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.openweathermap.LocalWeatherServer;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

public class PhoneServicesTest extends PhoneTestBase {

    private static LocalWeatherServer sWeatherServer;

    @BeforeClass
    public static void startWeatherServer() throws IOException {
        sWeatherServer = LocalWeatherServer.start();
        // Set before any test runs and cleared in stopWeatherServer, so the endpoint does not
        // outlive this class in a shared JVM.
        System.setProperty("openweathermap.endpoint", sWeatherServer.getEndpoint());
    }

    @AfterClass
    public static void stopWeatherServer() {
        System.clearProperty("openweathermap.endpoint");
        sWeatherServer.stop();
    }

    private void setBattery(int level) {
        // Sent as a sticky broadcast, so a receiver that registers after this call still gets it.
        // A level of 45 on a scale of 100 is what the battery test expects back as 0.45.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, 100));
    }

    /**
     * Runs the service as the system does for the next service start the app asked for.
     */
    private void runNextStartedService(Class<? extends android.app.Service> serviceClass) {
        Intent intent = shadowOf(app).getNextStartedService();
        // Fails the test instead of running the wrong service when the next queued start is for
        // another class. If nothing was queued, intent is null and this throws.
        assertEquals(serviceClass.getName(), intent.getComponent().getClassName());
        // Flags 0 and start id 1, as for a service's first start.
        Robolectric.buildService(serviceClass, intent).create().startCommand(0, 1);
        idle();
    }

    @Test
    public void batteryServiceCommitsThePhoneBatteryLevel() {
        setBattery(45);
        BatteryLevelService.startUpdates(app);
        runNextStartedService(BatteryLevelService.class);

        // 45 / 100 = 0.45 with a tolerance of 1e-6. The default of -1 would show that nothing was
        // stored.
        assertEquals(0.45f, app.getDefaultStore().getPhoneBatteryLevel(-1), 1e-6);
        // The phone battery level is expected inside the item at the /weather path, not at a path
        // of its own.
        DataMap item = dataItem(connectedClient(), "/weather");
        assertEquals(0.45f, item.getFloat(DefaultStore.KEY_PHONE_BATTERY_LEVEL, -1), 1e-6);
    }

    @Test
    public void batteryServiceRestartedWithoutAnIntentStopsCleanly() {
        ServiceController<BatteryLevelService> service = Robolectric.buildService(BatteryLevelService.class).create();
        // A null intent, which Android passes when it restarts a sticky service. The test only
        // requires that this does not throw and that stopping afterwards leaves the preference
        // off.
        service.get().onStartCommand(null, 0, 1);
        BatteryLevelService.stopUpdates(app);
        service.destroy();

        assertFalse(app.getPreferences().isPhoneBatteryCheckingOn());
    }

    @Test
    public void watchAwakeMessageSetsUpTheWeatherAlarmAndAsksForTheBattery() {
        app.getPreferences().setWeatherUpdates(true);
        app.getPreferences().setPhoneBatteryChecking(true);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(AlarmManager.class));
        // Checked first, so the later assertNotNull proves that the message scheduled the alarm.
        assertNull(alarms.peekNextScheduledAlarm());

        GoogleApiClient watch = connectedClient();
        Wearable.MessageApi.sendMessage(watch, "phone", "/watch_awake", null);
        idle();

        assertNotNull(alarms.peekNextScheduledAlarm());
        Intent battery = shadowOf(app).getNextStartedService();
        // Bundle has no value-based equals, so the extras are compared through their string form.
        assertEquals(BatteryLevelService.createUpdateNowIntent(app).getExtras().toString(),
                battery.getExtras().toString());
    }

    @Test
    public void networkConnectWithWeatherOnStoresAndCommitsTheLocalWeather() throws InterruptedException {
        app.getPreferences().setWeatherUpdates(true);
        // Granted so that the last known network location set below can be read.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(52.5);
        location.setLongitude(13.4);
        shadowOf((LocationManager) app.getSystemService(LocationManager.class))
                .setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);

        // The broadcast reaches its receiver only when the looper is drained, and that receiver
        // queues the weather service start.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        runNextStartedService(WeatherCheckingService.class);
        DefaultStore store = app.getDefaultStore();
        // The city shows up only after work that a single idle() does not finish, so this waits at
        // most 100 × 50 ms = 5 s, draining the main looper on each pass.
        for (int i = 0; i < 100 && store.getCity() == null; i++) {
            Thread.sleep(50);
            idle();
        }

        assertEquals("Place 52.50 13.40", store.getCity());
        assertEquals("Clear", store.getCondition());
        assertEquals("01d", store.getWeatherIcon());
        // 30 - 52.5 / 2 = 3.75, the value the local server is expected to answer for this
        // latitude.
        assertEquals(30 - 52.5 / 2, store.getTemperature(), 0.01);
        assertEquals("Place 52.50 13.40", dataItem(connectedClient(), "/weather").getString("city", null));
    }
}
