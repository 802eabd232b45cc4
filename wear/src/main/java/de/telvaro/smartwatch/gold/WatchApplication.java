/*
 * Creates the watch's settings store at construction and registers it with the inherited store
 * container.
 */
package de.telvaro.smartwatch.gold;

import co.caldevo.library.model.SmartWatchWearApplication;

import de.telvaro.smartwatch.gold.model.SettingsStore;

public class WatchApplication extends SmartWatchWearApplication {
    private SettingsStore mSettingsStore = new SettingsStore(this);

    public WatchApplication() {
        getStoreContainer().addStore(mSettingsStore);
    }

    public SettingsStore getSettingsStore() {
        // Looks the store up by its path in the container and casts the result.
        return (SettingsStore) getStoreContainer().getStore(SettingsStore.PATH);
    }
}
