/*
 * Shared setup for watch-app tests. Each test gets the running WatchApplication and advances the
 * main looper with idle so that posted work runs. It plays the phone through a connected
 * GoogleApiClient that puts data items, and it judges drawn frames by counting pixels of one exact
 * colour. After each test, the static sInstance fields of DataItemStoreContainer and
 * ScaledDrawable are set to null, so the next test starts without the previous test's container or
 * drawables.
 */
package de.telvaro.smartwatch.gold;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import co.caldevo.library.model.datastores.DataItemStoreContainer;
import co.caldevo.library.ui.ScaledDrawable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs a test in the watch app as its manifest starts it. Robolectric keeps static fields between
 * tests, so the process-wide container and drawable cache are set back afterwards. Colours are
 * those of the placeholder art.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class WatchTestBase {

    /**
     * Compared as exact ARGB ints in count, so antialiased edge pixels of a nearby shade are not
     * counted.
     */
    protected static final int GOLD_GEARS_BACKGROUND = Color.rgb(159, 131, 41);
    protected static final int GEAR_ONE = Color.rgb(181, 166, 66);
    protected static final int SECONDS_HAND = Color.rgb(192, 0, 0);

    protected WatchApplication app;

    @Before
    public void setUpApp() {
        app = (WatchApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void resetProcessState() {
        // The field is named as a string, so renaming it in the library class breaks this reset.
        ReflectionHelpers.setStaticField(DataItemStoreContainer.class, "sInstance", null);
        ReflectionHelpers.setStaticField(ScaledDrawable.class, "sInstance", null);
    }

    protected static void idle() {
        // Runs the tasks already due on the main looper, so data-layer deliveries and redraws
        // posted there finish before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A client of the data layer that plays the phone.
     */
    protected GoogleApiClient connectedClient() {
        // The client is built on the app context, so it runs in the same process as the watch code
        // it talks to.
        GoogleApiClient client = new GoogleApiClient.Builder(app).addApi(Wearable.API).build();
        client.connect();
        // Lets any work the connection posted to the main looper run before the client is used.
        idle();
        return client;
    }

    protected static void putDataItem(GoogleApiClient client, String path, Consumer<DataMap> values) {
        PutDataMapRequest request = PutDataMapRequest.create(path);
        // The consumer fills the map held by the request, so it must run before asPutDataRequest.
        values.accept(request.getDataMap());
        Wearable.DataApi.putDataItem(client, request.asPutDataRequest());
        idle();
    }

    protected static int count(Bitmap frame, int color) {
        // Reads the pixels in row order with a stride equal to the width; a 320 by 320 frame gives
        // 102400 entries.
        int[] pixels = new int[frame.getWidth() * frame.getHeight()];
        frame.getPixels(pixels, 0, frame.getWidth(), 0, 0, frame.getWidth(), frame.getHeight());
        int count = 0;
        for (int pixel : pixels) {
            // Alpha is part of the match, so a half-transparent pixel of the same colour does not
            // count.
            if (pixel == color) {
                count++;
            }
        }
        return count;
    }
}
