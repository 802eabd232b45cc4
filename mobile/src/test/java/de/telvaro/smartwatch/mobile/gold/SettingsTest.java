/*
 * Opens the main activity and drives the Settings tab's preference list by position. Each test
 * checks what a click stores in the settings store, what is committed on the data layer, and what
 * the checkboxes show. The premium tests add one SKU to the billing catalogue before the screen
 * opens. With the SKU unbought, a dial click only files a purchase request; once it is marked
 * bought, the dials act as radio buttons. One test has a watch client put settings and expects the
 * open screen to follow.
 */
package de.telvaro.smartwatch.mobile.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ListView;

import co.caldevo.library.mobile.ui.preferences.PremiumPreferenceCategory;

import com.android.vending.billing.PlayStoreBilling;
import com.google.android.gms.common.api.GoogleApiClient;

import de.telvaro.smartwatch.mobile.gold.adapters.ColorListPreferenceAdapter;
import de.telvaro.smartwatch.mobile.gold.base.MainActivity;
import de.telvaro.smartwatch.mobile.gold.fragments.SettingsFragment;
import de.telvaro.smartwatch.mobile.gold.model.SettingsStore;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The Settings tab. Its list: 0 free category, 1 tourbillon, 2 hour indicators, 3 premium
 * category, 4 to 8 the dials from gold to pink.
 */
public class SettingsTest extends PhoneTestBase {

    /**
     * Must match the product the premium category looks up, or neither the price nor the bought
     * state is found.
     */
    private static final String SKU = "golden.watch.face.custom.colors";

    private SettingsFragment openSettings() {
        // setup() brings the activity to resumed, and idle() then lets the posted fragment work
        // finish before the fragments are searched.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            if (fragment instanceof SettingsFragment) {
                return (SettingsFragment) fragment;
            }
        }
        // Thrown as an AssertionError so that it reports as a test failure and not as an error.
        throw new AssertionError("no settings fragment");
    }

    private static Preference preference(SettingsFragment settings, int position) {
        // The root adapter flattens categories and their children, so category headers take
        // positions too: position 0 is the free header and position 1 is the tourbillon.
        return (Preference) settings.getPreferenceScreen().getRootAdapter().getItem(position);
    }

    private static void click(SettingsFragment settings, int position) {
        // No view and id 0 are passed, because the preference is picked by its position alone.
        settings.getListView().performItemClick(null, position, 0);
        idle();
    }

    private static boolean isChecked(SettingsFragment settings, int position) {
        // Throws ClassCastException at a category position such as 0 or 3.
        return ((CheckBoxPreference) preference(settings, position)).isChecked();
    }

    @Test
    public void freeSettingToggleIsStoredAndCommitted() {
        SettingsFragment settings = openSettings();
        assertEquals("Enable tourbillon", preference(settings, 1).getTitle());
        // The tourbillon starts on, so one click must turn it off.
        assertTrue(isChecked(settings, 1));

        click(settings, 1);

        assertFalse(app.getSettingsStore().isGearOn());
        // The default of true makes a missing key fail the test too.
        assertFalse(dataItem(connectedClient(), SettingsStore.PATH).getBoolean(SettingsStore.KEY_GEAR, true));
        assertFalse(isChecked(settings, 1));
    }

    @Test
    public void settingsFromTheWatchRebuildTheScreen() {
        SettingsFragment settings = openSettings();
        assertTrue(isChecked(settings, 2));

        GoogleApiClient watch = connectedClient();
        // A second client puts the settings item as the watch would; the screen must take it up
        // without being reopened.
        putDataItem(watch, SettingsStore.PATH, values -> {
            values.putBoolean(SettingsStore.KEY_HOUR_INDICATORS, false);
            // The colour travels as its enum ordinal, the same form the app commits.
            values.putInt(SettingsStore.KEY_COLOR, SettingsStore.Color.BLUE.ordinal());
        });

        assertFalse(isChecked(settings, 2));
        // Gold at position 4 loses its check and blue at 7 gains it, so the dials follow the
        // colour order from position 4.
        assertFalse(isChecked(settings, 4));
        assertTrue(isChecked(settings, 7));
    }

    @Test
    public void colourListRowsShowTheColourNames() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ColorListPreferenceAdapter adapter = new ColorListPreferenceAdapter(activity);

        // Position 1 of the adapter must show "Red", the colour after gold.
        View row = adapter.getView(1, null, new ListView(activity));

        assertEquals("Red", ((CheckedTextView) row).getText().toString());
    }

    @Test
    public void unboughtDialsOfferThePurchaseWhichEndsUnpaid() {
        // Added before the screen opens, so that the category can show the price in its summary.
        PlayStoreBilling.addProduct(app, SKU, "$1.99");
        SettingsFragment settings = openSettings();
        PremiumPreferenceCategory premium = (PremiumPreferenceCategory) preference(settings, 3);
        assertEquals("Premium dials. Buy all for:", premium.getTitle());
        assertEquals("$1.99", premium.getSummary());
        // A null convertView inflates a new header; button1 is the buy button, which stays visible
        // while the dials are unbought.
        View header = premium.getView(null, settings.getListView());
        assertEquals(View.VISIBLE, header.findViewById(android.R.id.button1).getVisibility());

        // Position 5 is the red dial.
        click(settings, 5);

        // The click only files the purchase request. The purchase ends unpaid, so gold stays both
        // stored and checked.
        assertEquals(Collections.singletonList(SKU), PlayStoreBilling.getPurchaseRequests(app));
        assertEquals(SettingsStore.Color.GOLD, app.getSettingsStore().getColor());
        assertTrue(isChecked(settings, 4));
        assertFalse(isChecked(settings, 5));
    }

    @Test
    public void boughtDialsActAsRadioButtonsAndCommitTheColour() {
        PlayStoreBilling.addProduct(app, SKU, "$1.99");
        // Marked bought before the screen opens, because the category reads the purchases when it
        // is built.
        PlayStoreBilling.markBoughtForTest(app, SKU);
        SettingsFragment settings = openSettings();
        PremiumPreferenceCategory premium = (PremiumPreferenceCategory) preference(settings, 3);
        assertEquals("Premium dials", premium.getTitle());
        View header = premium.getView(null, settings.getListView());
        // The buy button is hidden once the product is bought.
        assertEquals(View.GONE, header.findViewById(android.R.id.button1).getVisibility());

        click(settings, 5);

        assertEquals(SettingsStore.Color.RED, app.getSettingsStore().getColor());
        assertEquals(SettingsStore.Color.RED.ordinal(),
                dataItem(connectedClient(), SettingsStore.PATH).getInt(SettingsStore.KEY_COLOR, -1));
        assertFalse(isChecked(settings, 4));
        assertTrue(isChecked(settings, 5));
        // A bought dial must select the colour directly, without filing a purchase request.
        assertTrue(PlayStoreBilling.getPurchaseRequests(app).isEmpty());
    }
}
