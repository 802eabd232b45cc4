/*
 * Shows GoldWatchService through the watch-face host and judges the engine's frames by pixel
 * counts. On a round screen the corners stay black, and the gold background, gear and seconds hand
 * appear. Ambient mode replaces them with a dark grey face. A rectangular screen fills its corner
 * with its own art colour. Settings put from a phone client change the next frame, and turning the
 * face on sends /watch_awake to the phone.
 */
package de.telvaro.smartwatch.gold.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceHost;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.Wearable;

import de.telvaro.smartwatch.gold.WatchTestBase;
import de.telvaro.smartwatch.gold.model.SettingsStore;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GoldWatchServiceTest extends WatchTestBase {

    /**
     * Threshold for colour that fills much of the face: 10000 pixels, about a tenth of the 102400
     * pixels of a 320 by 320 mdpi frame.
     */
    private static final int FACE_AREA = 10000;

    private CanvasWatchFaceService.Engine showFace() {
        CanvasWatchFaceService.Engine engine = WatchFaceHost.show(Robolectric.setupService(GoldWatchService.class));
        // Lets the engine's first draw and any setup posted to the main looper finish before the
        // frame is read.
        idle();
        return engine;
    }

    @Test
    @Config(qualifiers = "w320dp-h320dp-round-mdpi")
    public void roundFaceDrawsTheGearStackAndDimsItInAmbientMode() {
        CanvasWatchFaceService.Engine engine = showFace();
        Bitmap frame = engine.getFrame();
        // The corner pixel lies outside the round face, so it stays black.
        assertEquals(Color.BLACK, frame.getPixel(0, 0));
        assertTrue(count(frame, GOLD_GEARS_BACKGROUND) > FACE_AREA);
        assertTrue(count(frame, GEAR_ONE) > 0);
        assertTrue(count(frame, SECONDS_HAND) > 0);

        engine.onAmbientModeChanged(true);
        frame = engine.getFrame();
        // In ambient mode the face is drawn in this dark grey, and the gold colours and the red
        // hand drop to zero.
        assertTrue(count(frame, Color.rgb(32, 32, 32)) > FACE_AREA);
        assertEquals(0, count(frame, GOLD_GEARS_BACKGROUND));
        assertEquals(0, count(frame, GEAR_ONE));
        assertEquals(0, count(frame, SECONDS_HAND));
    }

    @Test
    @Config(qualifiers = "w320dp-h320dp-notround-mdpi")
    public void rectangularFaceDrawsTheRectangularArt() {
        Bitmap frame = showFace().getFrame();
        assertEquals(Color.rgb(229, 207, 135), frame.getPixel(0, 0));
        assertTrue(count(frame, GOLD_GEARS_BACKGROUND) > FACE_AREA);
    }

    @Test
    @Config(qualifiers = "w320dp-h320dp-round-mdpi")
    public void settingsFromThePhoneChangeTheNextFrame() {
        CanvasWatchFaceService.Engine engine = showFace();
        // As the phone's settings store commits them.
        putDataItem(connectedClient(), "/settings2", values -> {
            values.putInt("color", SettingsStore.Color.RED.ordinal());
            values.putBoolean("gear2", false);
        });

        // The changed settings show only in a frame drawn after the change, so a redraw is
        // requested before reading the frame.
        engine.invalidate();
        Bitmap frame = engine.getFrame();
        assertTrue(count(frame, Color.rgb(178, 34, 34)) > FACE_AREA);
        // With gear2 set to false, no pixel keeps the GEAR_ONE colour.
        assertEquals(0, count(frame, GEAR_ONE));
    }

    @Test
    public void turningOnSendsWatchAwakeToTheConnectedNode() {
        GoogleApiClient phone = connectedClient();
        List<String> paths = new ArrayList<>();
        // The listener sits on the phone client, so it records the path of each message the watch
        // sends to its connected node.
        Wearable.MessageApi.addListener(phone, event -> paths.add(event.getPath()));

        CanvasWatchFaceService.Engine engine = showFace();
        idle();
        assertEquals(List.of("/watch_awake"), paths);

        engine.onAmbientModeChanged(true);
        // Entering ambient mode sends nothing. Leaving it counts as turning on again, which adds
        // the second /watch_awake.
        engine.onAmbientModeChanged(false);
        idle();
        assertEquals(List.of("/watch_awake", "/watch_awake"), paths);
    }
}
