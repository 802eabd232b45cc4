/*
 * Gives each test the Application object that Robolectric built from the manifest. Helpers drain
 * the main looper, connect a second client that plays the watch, and read or put data items
 * through that client. Connecting and data-layer results are posted to the main looper, so each
 * helper that uses the data layer ends with idle(), and its effect is visible once it returns.
 */
package de.telvaro.smartwatch.mobile.gold;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import co.caldevo.library.mobile.SmartWatchMobileApplication;
import co.caldevo.library.mobile.ui.ScaledDrawable;
import co.caldevo.library.model.datastores.DataItemStoreContainer;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import de.greenrobot.event.EventBus;
import de.telvaro.smartwatch.mobile.gold.base.SmartWatchApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs a test in the phone app as its manifest starts it. Robolectric keeps static fields between
 * tests, so the process-wide container, event bus and drawable cache are set back afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTestBase {

    protected SmartWatchApplication app;

    @Before
    public void setUpApp() {
        // The cast fails if the manifest declares any other application class.
        app = (SmartWatchApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void resetProcessState() {
        // The names must match the private fields exactly; after a rename, setStaticField throws
        // and every test fails in teardown.
        ReflectionHelpers.setStaticField(DataItemStoreContainer.class, "sInstance", null);
        // A new bus rather than null, so subscribers registered in one test never receive the next
        // test's events.
        ReflectionHelpers.setStaticField(SmartWatchMobileApplication.class, "BUS", new EventBus());
        ReflectionHelpers.setStaticField(ScaledDrawable.class, "instance", null);
    }

    protected static void idle() {
        // Runs the tasks that are due on the main looper, which is where posted callbacks and
        // service starts take effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A client of the data layer that plays the watch.
     */
    protected GoogleApiClient connectedClient() {
        GoogleApiClient client = new GoogleApiClient.Builder(app).addApi(Wearable.API).build();
        // connect() only posts its work, so the idle() below is what makes the client connected
        // before it is returned.
        client.connect();
        idle();
        return client;
    }

    /**
     * The data map at the path on the data layer, or null.
     */
    protected static DataMap dataItem(GoogleApiClient client, String path) {
        List<DataMap> maps = new ArrayList<>();
        Wearable.DataApi.getDataItems(client, new Uri.Builder().scheme("wear").path(path).build())
                .setResultCallback(items -> {
                    for (DataItem item : items) {
                        maps.add(DataMapItem.fromDataItem(item).getDataMap());
                    }
                });
        idle();
        // A path holds at most one item, so the first map found, or null if there is none, is the
        // answer.
        return maps.isEmpty() ? null : maps.get(0);
    }

    protected static void putDataItem(GoogleApiClient client, String path, Consumer<DataMap> values) {
        PutDataMapRequest request = PutDataMapRequest.create(path);
        // The caller fills the map before it is turned into a put request, because later changes
        // would not be sent.
        values.accept(request.getDataMap());
        Wearable.DataApi.putDataItem(client, request.asPutDataRequest());
        idle();
    }
}
