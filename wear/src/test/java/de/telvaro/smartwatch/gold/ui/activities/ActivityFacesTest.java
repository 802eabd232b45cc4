/*
 * Opens the round and rectangle activities and draws each decor view into a bitmap to check the
 * face art. The round activity shows black corners, the gold background and the gear, and after a
 * /settings2 item from a phone client it redraws in the chosen colour. The rectangle activity
 * shows its own corner colour, the gold background and the seconds hand.
 */
package de.telvaro.smartwatch.gold.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import de.telvaro.smartwatch.gold.WatchTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h320dp-mdpi")
public class ActivityFacesTest extends WatchTestBase {

    private static final int FACE_AREA = 10000;

    /**
     * The activity must be set up first, because a decor view with zero width makes createBitmap
     * throw. idle runs pending layout and redraws before drawing.
     */
    private static Bitmap draw(Activity activity) {
        idle();
        View root = activity.getWindow().getDecorView();
        Bitmap frame = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(frame));
        return frame;
    }

    @Test
    public void roundFaceOpensDrawsAndFollowsTheSettings() {
        Activity activity = Robolectric.buildActivity(RoundGoldActivity.class).setup().get();
        Bitmap frame = draw(activity);
        assertEquals(Color.BLACK, frame.getPixel(0, 0));
        assertTrue(count(frame, GOLD_GEARS_BACKGROUND) > FACE_AREA);
        assertTrue(count(frame, GEAR_ONE) > 0);

        // Colour index 3 replaces the gold background with the colour counted below; draw idles
        // again, so the activity's update is in the new frame.
        putDataItem(connectedClient(), "/settings2", values -> values.putInt("color", 3));
        frame = draw(activity);
        assertEquals(0, count(frame, GOLD_GEARS_BACKGROUND));
        assertTrue(count(frame, Color.rgb(23, 43, 110)) > FACE_AREA);
    }

    @Test
    public void rectangleFaceOpensAndDrawsTheRectangularArt() {
        Bitmap frame = draw(Robolectric.buildActivity(RectangleGoldActivity.class).setup().get());
        assertEquals(Color.rgb(229, 207, 135), frame.getPixel(0, 0));
        assertTrue(count(frame, GOLD_GEARS_BACKGROUND) > FACE_AREA);
        assertTrue(count(frame, SECONDS_HAND) > 0);
    }
}
