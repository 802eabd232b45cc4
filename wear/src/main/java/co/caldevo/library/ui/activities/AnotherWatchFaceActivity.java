/*
 * Shows a layered watch face inside a plain activity view, with the activity lifecycle driving the
 * face state: resume sets ON, pause sets OFF. Each onDraw sizes the face as a square of the view's
 * larger side, sets the shared calendar to now, clears to black and draws the root compound layer.
 * While ON, it schedules the next frame. Layers added through getWatchFace().addLayer go into that
 * root layer. The root calls init on them when the view is attached to its window, and onDestroy
 * when the activity is destroyed. A layer added after attachment gets no init from this class.
 */
package co.caldevo.library.ui.activities;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;

import co.caldevo.library.ui.ScaledDrawable;
import co.caldevo.library.ui.WatchFace;
import co.caldevo.library.ui.WatchFaceLayer;
import co.caldevo.library.ui.views.layers.CompoundBasicLayer;

import java.util.Calendar;

/**
 * An activity that shows a watch face built from layers. The face is ON while the activity is
 * resumed, when it is redrawn 15 times a second, and OFF otherwise.
 */
public abstract class AnotherWatchFaceActivity extends Activity {

    /**
     * Integer division gives 66 ms. The delay counts from the end of each draw, so the rate stays
     * a little under 15 frames a second.
     */
    private static final long FRAME_DELAY = 1000 / 15;

    private ScaledDrawable mScaledDrawable;
    private WatchFaceView mWatchFace;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mScaledDrawable = ScaledDrawable.getInstance(this);
        mWatchFace = new WatchFaceView(this);
        setContentView(mWatchFace);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWatchFace.setWatchState(WatchFace.WatchState.ON);
    }

    @Override
    protected void onPause() {
        // Setting OFF first ends the redraw loop, since onDraw only posts the next frame while ON.
        // A frame that is already posted may still draw once.
        mWatchFace.setWatchState(WatchFace.WatchState.OFF);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Hands onDestroy to every added layer, in the order they were added.
        mWatchFace.mRootLayer.onDestroy(mWatchFace);
        super.onDestroy();
    }

    protected WatchFace getWatchFace() {
        return mWatchFace;
    }

    protected ScaledDrawable getScaledDrawable() {
        return mScaledDrawable;
    }

    private class WatchFaceView extends View implements WatchFace {

        /**
         * Keeps the default position of 0.5, 0.5, so the translation in its BasicLayer onDraw is
         * (0.5 - 0.5) * size = 0 and layers draw in view coordinates.
         */
        final CompoundBasicLayer mRootLayer = new CompoundBasicLayer();
        final Calendar mCalendar = Calendar.getInstance();
        final PointF mWatchCenter = new PointF();
        WatchFace.WatchState mWatchState = WatchFace.WatchState.OFF;
        /**
         * Stays 0 until the first onDraw, so width, height and centre read as zero before then.
         */
        float mSize;

        WatchFaceView(Context context) {
            super(context);
        }

        /**
         * The invalidate draws the new state at once. Switching to ON this way restarts the frame
         * loop.
         */
        void setWatchState(WatchFace.WatchState watchState) {
            mWatchState = watchState;
            mRootLayer.onWatchStateChanged(this, watchState);
            invalidate();
        }

        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();
            mRootLayer.init(this);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Like the watch face service: a square of the larger side.
            mSize = Math.max(getWidth(), getHeight());
            // For a 320 x 290 view, mSize is 320 and the centre is (160, 160), so the face runs 30
            // px past the bottom edge.
            mWatchCenter.set(mSize / 2f, mSize / 2f);
            // Set once per frame, so every layer in this frame reads the same time from
            // getCalendar and getCurrentTime.
            mCalendar.setTimeInMillis(System.currentTimeMillis());
            canvas.drawColor(Color.BLACK);
            mRootLayer.onDraw(this, canvas);
            if (mWatchState == WatchFace.WatchState.ON) {
                postInvalidateDelayed(FRAME_DELAY);
            }
        }

        @Override
        public PointF getWatchFaceCenter() {
            return mWatchCenter;
        }

        @Override
        public float getWatchFaceWidth() {
            return mSize;
        }

        @Override
        public float getWatchFaceHeight() {
            return mSize;
        }

        @Override
        public void invalidateWatchFace() {
            invalidate();
        }

        @Override
        public void postInvalidateWatchFace() {
            postInvalidate();
        }

        @Override
        public WatchFace.WatchState getWatchState() {
            return mWatchState;
        }

        @Override
        public Calendar getCalendar() {
            return mCalendar;
        }

        @Override
        public long getCurrentTime() {
            // Returns the time of the frame being drawn, not the clock at the moment of the call.
            return mCalendar.getTimeInMillis();
        }

        @Override
        public ScaledDrawable getScaledDrawable() {
            return mScaledDrawable;
        }

        @Override
        public void addLayer(WatchFaceLayer watchFaceLayer) {
            mRootLayer.addLayer(watchFaceLayer);
        }
    }
}
