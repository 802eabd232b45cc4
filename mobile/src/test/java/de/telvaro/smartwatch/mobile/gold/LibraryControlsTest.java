/*
 * Drives the library's watch type and shape preferences, the watch type dialog and the watchface
 * preview. Each test checks that the control writes its choice to the DefaultStore, commits it
 * under the "/weather" data item, and follows data items written through another client.
 */
package de.telvaro.smartwatch.mobile.gold;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.graphics.drawable.LayerDrawable;
import android.view.ViewGroup;

import co.caldevo.library.mobile.model.DefaultStore;
import co.caldevo.library.mobile.ui.dialogs.ChooseWatchTypeDialog;
import co.caldevo.library.mobile.ui.preferences.WatchShapePreference;
import co.caldevo.library.mobile.ui.preferences.WatchTypePreference;
import co.caldevo.library.mobile.ui.views.WatchfacePreview;
import co.caldevo.library.model.WatchModel;

import com.google.android.gms.common.api.GoogleApiClient;

import de.telvaro.smartwatch.mobile.gold.base.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LibraryControlsTest extends PhoneTestBase {

    @Test
    public void watchTypePreferenceStoresCommitsAndFollowsTheStore() {
        GoogleApiClient watch = connectedClient();
        // The preference gets its own client, while watch acts as the other side that reads and
        // writes the data item.
        WatchTypePreference preference = new WatchTypePreference(app, null, connectedClient());
        // No model is stored yet, so there is no summary.
        assertNull(preference.getSummary());

        // Calls the listener directly with a model key, as a list pick would.
        preference.getOnPreferenceChangeListener().onPreferenceChange(preference, WatchModel.MOTO_360.getKey());
        idle();
        assertEquals(WatchModel.MOTO_360, app.getDefaultStore().getWatchModel(null));
        assertEquals("moto_360", dataItem(watch, "/weather").getString(DefaultStore.KEY_WATCH_MODEL, null));

        // Written through the other client; the summary follows with the model's readable name.
        putDataItem(watch, "/weather", values -> values.putString(DefaultStore.KEY_WATCH_MODEL, "lg_g_watch_r"));
        assertEquals("LG G Watch R", preference.getSummary());
    }

    @Test
    public void watchShapePreferenceStoresCommitsAndFollowsTheStore() {
        GoogleApiClient watch = connectedClient();
        WatchShapePreference preference = new WatchShapePreference(app, null, connectedClient());
        // With nothing stored, the shape defaults to round.
        assertEquals("Circular", preference.getSummary());

        // The value "r" stores a rectangular shape, which the store, the data item and the summary
        // all show.
        preference.getOnPreferenceChangeListener().onPreferenceChange(preference, "r");
        idle();
        assertFalse(app.getDefaultStore().isWatchRound(true));
        assertFalse(dataItem(watch, "/weather").getBoolean(DefaultStore.KEY_IS_WATCH_ROUND, true));
        assertEquals("Rectangular", preference.getSummary());

        putDataItem(watch, "/weather", values -> values.putBoolean(DefaultStore.KEY_IS_WATCH_ROUND, true));
        assertEquals("Circular", preference.getSummary());
    }

    @Test
    public void chooseWatchTypeDialogStoresAndCommitsTheChoice() {
        // setup runs the activity through create, start and resume, so its client is connected in
        // onStart.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ChooseWatchTypeDialog dialog = new ChooseWatchTypeDialog();
        dialog.setGoogleApiClient(activity.getGoogleApiClient());
        dialog.setDefaultStore(app.getDefaultStore());
        dialog.show(activity.getFragmentManager(), "watch type");
        idle();

        AlertDialog alert = (AlertDialog) dialog.getDialog();
        // One row per WatchModel, in enum order, which lets the click below use the ordinal.
        assertEquals(WatchModel.values().length, alert.getListView().getAdapter().getCount());
        alert.getListView().performItemClick(null, WatchModel.SONY_SMARTWATCH_3.ordinal(), 0);
        idle();

        // The choice reaches both the local store and the data item read through a fresh client.
        assertEquals(WatchModel.SONY_SMARTWATCH_3, app.getDefaultStore().getWatchModel(null));
        assertEquals("sony_smartwatch_3",
                dataItem(connectedClient(), "/weather").getString(DefaultStore.KEY_WATCH_MODEL, null));
    }

    @Test
    public void watchfacePreviewShowsTheWatchAndTheFaceOfTheStoredShape() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WatchfacePreview preview = new WatchfacePreview(activity);
        preview.setGoogleApiClient(activity.getGoogleApiClient());
        // Only a rectangular face is set.
        preview.setRectWatchfaceRes("ic_watch");
        activity.addContentView(preview, new ViewGroup.LayoutParams(200, 200));
        idle();
        // Two layers: the watch and its face.
        assertEquals(2, ((LayerDrawable) preview.getDrawable()).getNumberOfLayers());

        // A round watch with no round face set shows none.
        putDataItem(connectedClient(), "/weather", values -> values.putString(DefaultStore.KEY_WATCH_MODEL, "moto_360"));
        assertNull(preview.getDrawable());
    }
}
