/*
 * Keeps a static reference to itself and, on creation, registers the app's settings store with the
 * store container.
 */
package de.telvaro.smartwatch.mobile.gold.base;

import co.caldevo.library.mobile.SmartWatchMobileApplication;

import de.telvaro.smartwatch.mobile.gold.model.SettingsStore;

public class SmartWatchApplication extends SmartWatchMobileApplication {

    private static SmartWatchApplication sInstance;

	public static SmartWatchMobileApplication getMobileInstance() {
		return getInstance();
	}

	public static SmartWatchApplication getInstance() {
        return sInstance;
    }
	
	/**
	 * getInstance returns null until the platform constructs the application.
	 */
	public SmartWatchApplication() {
		sInstance = this;
	}
	
	private SettingsStore mSettingsStore;

    @Override
    public void onCreate() {
        // The store is registered before the superclass onCreate runs, so it is already in the
        // container at that point.
        mSettingsStore = new SettingsStore(this);

        getStoreContainer().addStore(mSettingsStore);
        
        super.onCreate();
    }

    public SettingsStore getSettingsStore() {
        return mSettingsStore;
    }

}
