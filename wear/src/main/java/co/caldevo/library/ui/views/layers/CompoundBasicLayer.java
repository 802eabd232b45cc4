/*
 * Groups layers behind one layer so that a face's root can hold them all. Each lifecycle call goes
 * to the children in the order they were added. onDraw first applies the compound's own offset,
 * then draws each visible child, skipping children that are hidden when dimmed while the face is
 * AMBIENT. The compound's own visibility flags are checked by whatever holds it, not here.
 */
package co.caldevo.library.ui.views.layers;

import android.graphics.Canvas;

import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.WatchFaceLayer;

import java.util.ArrayList;
import java.util.List;

/**
 * A layer made of layers: it hands each call on to them in the order they were added, and draws
 * only those that are visible in the face's state.
 */
public class CompoundBasicLayer extends BasicLayer {

    /**
     * The same layer added twice is called twice per pass.
     */
    private final List<WatchFaceLayer> mLayers = new ArrayList<WatchFaceLayer>();

    public void addLayer(WatchFaceLayer layer) {
        mLayers.add(layer);
    }

    @Override
    public void init(WatchFace watchFace) {
        for (WatchFaceLayer layer : mLayers) {
            layer.init(watchFace);
        }
    }

    @Override
    public void onDestroy(WatchFace watchFace) {
        for (WatchFaceLayer layer : mLayers) {
            layer.onDestroy(watchFace);
        }
    }

    @Override
    public void onWatchStateChanged(WatchFace watchFace, WatchFace.WatchState watchState) {
        for (WatchFaceLayer layer : mLayers) {
            layer.onWatchStateChanged(watchFace, watchState);
        }
    }

    @Override
    public void onDraw(WatchFace watchFace, Canvas canvas) {
        super.onDraw(watchFace, canvas);
        boolean dimmed = watchFace.getWatchState() == WatchFace.WatchState.AMBIENT;
        for (WatchFaceLayer layer : mLayers) {
            if (layer.isVisible() && (!dimmed || layer.isVisibleWhenDimmed())) {
                // Restoring to the saved count undoes every translate and rotate the child made,
                // even saves it left open, so one child never shifts the next.
                int saveCount = canvas.save();
                layer.onDraw(watchFace, canvas);
                canvas.restoreToCount(saveCount);
            }
        }
    }
}
