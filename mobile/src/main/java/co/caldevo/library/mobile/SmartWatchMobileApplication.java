/*
 * Application subclass for the phone side of the library, kept as a static singleton that the
 * static accessors and the event listener read. On creation it builds the weather store and adds
 * it to the shared store container, builds the OpenWeatherMap REST client, registers a listener on
 * the static event bus and loads the preferences. The listener reacts to network and wear-device
 * events by checking the weather, setting up its alarm, and asking the battery service for an
 * immediate update when battery checking is on. The getters return null until onCreate has run.
 */
package co.caldevo.library.mobile;

import co.caldevo.library.BasicSmartWatchApplication;
import co.caldevo.library.mobile.events.NetworkStatusChangedEvent;
import co.caldevo.library.mobile.events.WearDeviceAwakeEvent;
import co.caldevo.library.mobile.model.DefaultStore;
import co.caldevo.library.mobile.services.BatteryLevelService;
import co.caldevo.library.mobile.weather.OpenWeatherMapService;
import co.caldevo.library.mobile.weather.WeatherCheckingService;
import co.caldevo.library.model.datastores.DataItemStoreContainer;

import de.greenrobot.event.EventBus;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/**
 * The application class to be extended in the main phone project. It must be set
 * as the application class in the manifest file.
 */
public class SmartWatchMobileApplication extends BasicSmartWatchApplication {

    private final DataItemStoreContainer mStoreContainer = DataItemStoreContainer.getInstance();
    private DefaultStore mWeatherStore; // This store contains the weather data and is always a part of the mStoreContainer.
    private OpenWeatherMapService mWeatherService;
    private SmartWatchPreferences mPreferences;
    private static SmartWatchMobileApplication sInstance;

    private final RequestInterceptor mRequestInterceptor = new RequestInterceptor() {
        @Override
        public void intercept(RequestFacade request) {
            request.addHeader("x-api-key", "YOUR_OPENWEATHERMAP_API_KEY"); // API key for OpenWeatherMap service.
        }
    };

    /**
     * Returns the same object as getMobileInstance, typed as the base application class.
     */
    public static BasicSmartWatchApplication getInstance() {
        return SmartWatchMobileApplication.getMobileInstance();
    }

    /**
     * The framework constructs the application before any component runs, so sInstance is set
     * before the listener or a service reads it.
     */
    public SmartWatchMobileApplication() {
        sInstance = this;
    }

    public static SmartWatchMobileApplication getMobileInstance() {
        return sInstance;
    }

    @Override
    public boolean isWatch() {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The store is created in onCreate because it needs a Context; getDefaultStore returns
        // null before this.
        mWeatherStore = new DefaultStore(this);
        getStoreContainer().addStore(mWeatherStore);

        // The interceptor adds the x-api-key header to every request made through this adapter.
        // The system property points the service at another server, such as a local one.
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("openweathermap.endpoint", "https://api.openweathermap.org/"))
                .setRequestInterceptor(mRequestInterceptor)
                .build();
        mWeatherService = restAdapter.create(OpenWeatherMapService.class);
        // Fails application start at once rather than handing a null service to callers of
        // getWeatherService.
        if (mWeatherService == null) {
            throw new NullPointerException("Created null weather service.");
        }

        // The listener holds no reference to the application; its handlers read the static
        // sInstance.
        BUS.register(new EventListener());
        mPreferences = new SmartWatchPreferences(this);
    }

    public SmartWatchPreferences getPreferences() {
        return mPreferences;
    }

    public DataItemStoreContainer getStoreContainer() {
        return mStoreContainer;
    }

    public OpenWeatherMapService getWeatherService() {
        return mWeatherService;
    }

    public DefaultStore getDefaultStore() {
        return mWeatherStore;
    }

    public static EventBus getEventBus() {
        return BUS;
    }

    /**
     * Created when the class loads, so getEventBus and the register call in onCreate always see a
     * bus.
     */
    private static EventBus BUS = new EventBus();

    public static class EventListener {

        /**
         * Only a change to connected starts work; a disconnect event is ignored.
         */
        public void onEvent(NetworkStatusChangedEvent e) {
            if (e.isConnected()) {
                WeatherCheckingService.checkWeatherIfNeeded(sInstance);
                WeatherCheckingService.setupAlarmIfNeeded(sInstance);
            }

        }

        /**
         * Sent when the watch wakes, so the watch gets a fresh phone battery level without waiting
         * for the 30 minute throttle.
         */
        public void onEvent(WearDeviceAwakeEvent e) {
            WeatherCheckingService.setupAlarmIfNeeded(sInstance);

            startPhoneBatteryUpdates();
        }

        private void startPhoneBatteryUpdates() {
            SmartWatchMobileApplication app = SmartWatchMobileApplication.getMobileInstance();
            SmartWatchPreferences prefs = app.getPreferences();

            // Defaults to false, so no battery update is requested until checking has been
            // switched on.
            if (prefs.isPhoneBatteryCheckingOn()) {
                app.startService(BatteryLevelService.createUpdateNowIntent(app));
            }
        }
    }
}
