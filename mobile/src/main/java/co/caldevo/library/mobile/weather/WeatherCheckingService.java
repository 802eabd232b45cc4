/*
 * Runs one weather check per start. It reads the last network location, asks OpenWeatherMap for
 * the current weather in metric units, copies city, condition, icon, temperature and time into the
 * DefaultStore, and commits it through a Wearable client that lives as long as the service. The
 * hourly alarm and checkWeatherIfNeeded only start the service, and each start ends itself with
 * stopSelf on its own start id.
 */
package co.caldevo.library.mobile.weather;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.IBinder;
import android.util.Log;

import co.caldevo.library.mobile.SmartWatchMobileApplication;
import co.caldevo.library.mobile.model.DefaultStore;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Asks OpenWeatherMap for the weather at the phone's last known location and stores it in the
 * DefaultStore, which is committed to the watch. Works only while weather updates are on.
 */
public class WeatherCheckingService extends Service {

    private static final String TAG = WeatherCheckingService.class.getSimpleName();

    private GoogleApiClient mGoogleApiClient;

    public static void checkWeatherIfNeeded(Context context) {
        if (isWeatherUpdatesOn()) {
            context.startService(new Intent(context, WeatherCheckingService.class));
        }
    }

    /**
     * Sets a repeating alarm that checks the weather now and then every hour, unless it is set.
     */
    public static void setupAlarmIfNeeded(Context context) {
        if (!isWeatherUpdatesOn()) {
            return;
        }
        Intent intent = new Intent(context, WeatherCheckingService.class);
        // FLAG_NO_CREATE returns null when no matching PendingIntent exists, so the alarm is set
        // only once; later calls find the one the alarm holds.
        if (PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_NO_CREATE) == null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            // RTC does not wake the device, and the first check fires right away, since the
            // trigger time is now.
            alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(),
                    AlarmManager.INTERVAL_HOUR, PendingIntent.getService(context, 0, intent, 0));
        }
    }

    private static boolean isWeatherUpdatesOn() {
        return SmartWatchMobileApplication.getMobileInstance().getPreferences().isWeatherUpdatesOn();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Wearable.API).build();
        // Connected once for the service's life and disconnected in onDestroy; the success
        // callback commits through it.
        mGoogleApiClient.connect();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        // The setting is checked again because an alarm set earlier keeps firing after weather
        // updates are turned off, and without a location there is nothing to ask for.
        if (!isWeatherUpdatesOn() || location == null) {
            // Stopping by start id leaves the service running if a newer start has arrived in the
            // meantime.
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        final SmartWatchMobileApplication app = SmartWatchMobileApplication.getMobileInstance();
        app.getWeatherService().getCurrentWeather(location.getLatitude(), location.getLongitude(), "metric",
                new Callback<OpenWeatherMapService.CurrentWeather>() {
                    @Override
                    public void success(OpenWeatherMapService.CurrentWeather weather, Response response) {
                        DefaultStore store = app.getDefaultStore();
                        store.setCity(weather.name);
                        store.setCondition(weather.weather.get(0).main);
                        store.setWeatherIcon(weather.weather.get(0).icon);
                        store.setTemperature(weather.main.temp);
                        // The API gives seconds since the epoch and this value is multiplied into
                        // milliseconds: dt 1,400,000,000 becomes 1,400,000,000,000.
                        store.setForecastDate(weather.dt * 1000);
                        store.commit(mGoogleApiClient);
                        stopSelf(startId);
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        // A failed request is only logged; the next alarm tries again.
                        Log.w(TAG, "Weather check failed: " + error.getMessage());
                        stopSelf(startId);
                    }
                });
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        mGoogleApiClient.disconnect();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
