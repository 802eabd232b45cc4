package co.caldevo.library.ui;

import android.content.Context;
import android.graphics.PointF;

import java.util.Calendar;

/**
 * A watch face made of layers, drawn as a square of the larger side of its surface.
 */
public interface WatchFace {

    /**
     * ON is interactive, AMBIENT is dimmed, OFF is not visible.
     */
    enum WatchState {
        ON, AMBIENT, OFF
    }

    PointF getWatchFaceCenter();

    float getWatchFaceWidth();

    float getWatchFaceHeight();

    void invalidateWatchFace();

    void postInvalidateWatchFace();

    Context getContext();

    WatchState getWatchState();

    /**
     * Set to the time of the frame being drawn.
     */
    Calendar getCalendar();

    long getCurrentTime();

    ScaledDrawable getScaledDrawable();

    void addLayer(WatchFaceLayer watchFaceLayer);
}
