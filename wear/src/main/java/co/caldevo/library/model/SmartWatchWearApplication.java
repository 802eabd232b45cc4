/*
 * Application class that owns the shared data-store container, the DefaultStore and the
 * preferences used by the watch face, and exposes itself through a static instance. The static
 * instance is set in the constructor, but the weather store and preferences are only created in
 * onCreate, so their getters return null before then. onCreate also adds the weather store to the
 * container.
 */
package co.caldevo.library.model;

import co.caldevo.library.BasicSmartWatchApplication;
import co.caldevo.library.model.datastores.DataItemStoreContainer;

public class SmartWatchWearApplication extends BasicSmartWatchApplication {

    private static SmartWatchWearApplication sInstance;

    private final DataItemStoreContainer mStoreContainer;

    private DefaultStore mWeatherStore;

    private SmartWatchPreferences mPreferences;

    public SmartWatchWearApplication() {
        mStoreContainer = DataItemStoreContainer.getInstance();

        sInstance = this;
    }

    public static SmartWatchWearApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mPreferences = new SmartWatchPreferences(sInstance);
        mWeatherStore = new DefaultStore(this);
        getStoreContainer().addStore(mWeatherStore);
    }

    public DataItemStoreContainer getStoreContainer() {
        return mStoreContainer;
    }

    public DefaultStore getWeatherStore() {
        return mWeatherStore;
    }

    public SmartWatchPreferences getPreferences() {
        return mPreferences;
    }

    @Override
    public boolean isWatch() {
        return true;
    }
}
