/*
 * Checks that a data item reaches only the store for its path. An item on an unknown path leaves
 * the settings listener silent. An item on /settings2 sets the colour, notifies the listener once
 * with true, and leaves the weather store's city null.
 */
package de.telvaro.smartwatch.gold.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.android.gms.common.api.GoogleApiClient;

import de.telvaro.smartwatch.gold.WatchTestBase;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class DataStoreRoutingTest extends WatchTestBase {

    @Test
    public void itemsReachTheStoreOfTheirPathAndOthersArePassedOver() {
        SettingsStore settings = app.getSettingsStore();
        List<Boolean> heard = new ArrayList<>();
        // Each value the listener receives is appended, so the list size is the number of
        // notifications.
        settings.registerListener(heard::add);
        GoogleApiClient phone = connectedClient();

        putDataItem(phone, "/elsewhere", values -> values.putInt("color", 2));
        assertEquals(0, heard.size());

        putDataItem(phone, "/settings2", values -> values.putInt("color", 4));
        assertEquals(SettingsStore.Color.PINK, settings.getColor());
        assertEquals(List.of(true), heard);
        assertNull(app.getWeatherStore().getCity());
    }
}
