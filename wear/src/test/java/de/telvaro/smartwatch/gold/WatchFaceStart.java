package de.telvaro.smartwatch.gold;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.wearable.watchface.CanvasWatchFaceService;
import android.support.wearable.watchface.WatchFaceHost;

import de.telvaro.smartwatch.gold.ui.GoldWatchService;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the watch face under Robolectric, its host here: the Application from the manifest, then
 * GoldWatchService shown by the watch-face host stand-in on a round 320 px screen. Writes
 * target/watch-face.png (interactive) and target/watch-face-ambient.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h320dp-round-mdpi")
public class WatchFaceStart {

    @Test
    public void start() throws IOException {
        GoldWatchService service = Robolectric.setupService(GoldWatchService.class);
        CanvasWatchFaceService.Engine engine = WatchFaceHost.show(service);
        shadowOf(Looper.getMainLooper()).idle();
        save(engine.getFrame(), "target/watch-face.png");

        engine.onAmbientModeChanged(true);
        save(engine.getFrame(), "target/watch-face-ambient.png");
    }

    private static void save(Bitmap frame, String file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
