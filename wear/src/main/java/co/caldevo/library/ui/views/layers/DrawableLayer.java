package co.caldevo.library.ui.views.layers;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;

import co.caldevo.library.ui.WatchFace;

/**
 * Draws a drawable at its own size, centred on the layer's position and turned by
 * getRotation(). In ambient mode the dimmed drawable, where one is set, is drawn in its place.
 */
public class DrawableLayer extends BasicLayer {

    private Drawable mDrawable;
    private Drawable mDimmedDrawable;

    public void setDrawable(Drawable drawable) {
        mDrawable = drawable;
    }

    public void setDimmedDrawable(Drawable dimmedDrawable) {
        mDimmedDrawable = dimmedDrawable;
    }

    @Override
    public void onDraw(WatchFace watchFace, Canvas canvas) {
        super.onDraw(watchFace, canvas);
        Drawable drawable = mDrawable;
        if (watchFace.getWatchState() == WatchFace.WatchState.AMBIENT && mDimmedDrawable != null) {
            drawable = mDimmedDrawable;
        }
        if (drawable != null) {
            PointF center = watchFace.getWatchFaceCenter();
            float halfWidth = drawable.getIntrinsicWidth() / 2f;
            float halfHeight = drawable.getIntrinsicHeight() / 2f;
            canvas.rotate(getRotation(watchFace), center.x, center.y);
            drawable.setBounds((int) (center.x - halfWidth), (int) (center.y - halfHeight),
                    (int) (center.x + halfWidth), (int) (center.y + halfHeight));
            drawable.draw(canvas);
        }
    }

    /**
     * @return Degrees clockwise; 0 draws the drawable upright.
     */
    protected float getRotation(WatchFace watchFace) {
        return 0f;
    }
}
