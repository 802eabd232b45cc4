package co.caldevo.library.ui.views.layers;

import android.graphics.Canvas;

import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.WatchFaceLayer;

/**
 * A layer placed on the face: its position is a fraction of the face's width and height, and the
 * face centre is its default. onDraw moves the canvas so that drawing about the face centre lands
 * at the position; the compound layer that holds it restores the canvas afterwards.
 */
public class BasicLayer implements WatchFaceLayer {

    private boolean mVisible = true;
    private boolean mVisibleWhenDimmed = true;
    private float mX = 0.5f;
    private float mY = 0.5f;

    @Override
    public void init(WatchFace watchFace) {
        // nothing to do
    }

    @Override
    public void onDestroy(WatchFace watchFace) {
        // nothing to do
    }

    @Override
    public void onWatchStateChanged(WatchFace watchFace, WatchFace.WatchState watchState) {
        // nothing to do
    }

    @Override
    public void onDraw(WatchFace watchFace, Canvas canvas) {
        canvas.translate((mX - 0.5f) * watchFace.getWatchFaceWidth(), (mY - 0.5f) * watchFace.getWatchFaceHeight());
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    @Override
    public boolean isVisibleWhenDimmed() {
        return mVisibleWhenDimmed;
    }

    public void setVisibleWhenDimmed(boolean visibleWhenDimmed) {
        mVisibleWhenDimmed = visibleWhenDimmed;
    }

    /**
     * @param x fraction of the face width, 0 at the left edge
     * @param y fraction of the face height, 0 at the top edge
     */
    public void setPosition(float x, float y) {
        mX = x;
        mY = y;
    }
}
