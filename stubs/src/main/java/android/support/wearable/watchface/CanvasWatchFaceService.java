package android.support.wearable.watchface;

import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.WindowInsets;

/**
 * Stand-in for the Wear watch-face framework's canvas watch face service (a host program, not
 * rebuilt and not served here). Its engine keeps the visible and ambient flags that its callbacks
 * are given; invalidate() draws a frame through onDraw onto a bitmap of the screen's size, which
 * the host (WatchFaceHost) can read.
 */
public abstract class CanvasWatchFaceService extends Service {

    public abstract Engine onCreateEngine();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class Engine {

        private boolean mCreated;
        private boolean mVisible;
        private boolean mAmbient;
        private Bitmap mFrame;

        public void onCreate(SurfaceHolder holder) {
            mCreated = true;
        }

        public void onDestroy() {
            mCreated = false;
        }

        public void onVisibilityChanged(boolean visible) {
            mVisible = visible;
        }

        public void onApplyWindowInsets(WindowInsets insets) {
        }

        public void onPropertiesChanged(Bundle properties) {
        }

        public void onTimeTick() {
        }

        public void onAmbientModeChanged(boolean inAmbientMode) {
            mAmbient = inAmbientMode;
        }

        public void onInterruptionFilterChanged(int interruptionFilter) {
        }

        public void onDraw(Canvas canvas, Rect bounds) {
        }

        public void invalidate() {
            if (!mCreated) {
                return;
            }
            if (mFrame == null) {
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                mFrame = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
            }
            onDraw(new Canvas(mFrame), new Rect(0, 0, mFrame.getWidth(), mFrame.getHeight()));
        }

        public void postInvalidate() {
            new Handler(Looper.getMainLooper()).post(this::invalidate);
        }

        public boolean isVisible() {
            return mVisible;
        }

        public boolean isInAmbientMode() {
            return mAmbient;
        }

        public void setWatchFaceStyle(WatchFaceStyle style) {
        }

        /**
         * The last frame drawn, or null before the first.
         */
        public Bitmap getFrame() {
            return mFrame;
        }
    }
}
