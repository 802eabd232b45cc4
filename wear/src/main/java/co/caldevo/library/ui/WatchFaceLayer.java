package co.caldevo.library.ui;

import android.graphics.Canvas;

/**
 * One layer of a watch face; layers are drawn in the order they were added.
 */
public interface WatchFaceLayer {

    void init(WatchFace watchFace);

    void onDestroy(WatchFace watchFace);

    void onWatchStateChanged(WatchFace watchFace, WatchFace.WatchState watchState);

    void onDraw(WatchFace watchFace, Canvas canvas);

    /**
     * A hidden layer is never drawn.
     */
    boolean isVisible();

    /**
     * A layer that is not visible when dimmed is not drawn in ambient mode.
     */
    boolean isVisibleWhenDimmed();
}
