/*
 * Checks that a reload replaces uncommitted local changes with the committed data item, and that a
 * listener hears the first load as true and later ones as false.
 */
package de.telvaro.smartwatch.mobile.gold;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.common.api.GoogleApiClient;

import de.telvaro.smartwatch.mobile.gold.model.SettingsStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DataStoreTest extends PhoneTestBase {

    @Test
    public void committedValuesComeBackOnReloadAndListenersHearTheFirstLoad() {
        GoogleApiClient client = connectedClient();
        SettingsStore store = app.getSettingsStore();
        List<Boolean> heard = new ArrayList<>();
        store.registerListener(heard::add);

        store.setColor(SettingsStore.Color.BLUE);
        store.commit(client);
        idle();
        // Local only and never committed, so the reload below overwrites it with BLUE.
        store.setColor(SettingsStore.Color.RED);
        store.reload(client);
        idle();

        assertEquals(SettingsStore.Color.BLUE, store.getColor());
        assertEquals(Arrays.asList(true, false), heard);
    }
}
