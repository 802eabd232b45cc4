package de.telvaro.smartwatch.mobile.gold;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import de.telvaro.smartwatch.mobile.gold.base.MainActivity;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the phone app under Robolectric, its host here: the Application from the manifest, then
 * MainActivity shown on a phone-sized screen. Writes target/phone-watchface.png (the Watchface
 * tab) and target/phone-settings.png (the Settings tab).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PhoneAppStart {

    @Test
    public void start() throws IOException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screenshot(activity, "target/phone-watchface.png");

        activity.getActionBar().setSelectedNavigationItem(1);
        // The pager scrolls to the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screenshot(activity, "target/phone-settings.png");
    }

    private static void screenshot(MainActivity activity, String file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
