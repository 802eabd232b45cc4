package co.caldevo.library.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * Loads drawables drawn for a 320 px face and scales them to the screen, whose larger side is the
 * face size.
 */
public class ScaledDrawable {

    private static final float FACE_SIZE = 320f;

    private static ScaledDrawable sInstance;

    private final Resources mResources;
    private final float mScale;

    /**
     * Uses the application context, so the shared instance keeps no service or activity alive.
     */
    public static synchronized ScaledDrawable getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ScaledDrawable(context.getApplicationContext());
        }
        return sInstance;
    }

    private ScaledDrawable(Context context) {
        mResources = context.getResources();
        DisplayMetrics metrics = mResources.getDisplayMetrics();
        mScale = Math.max(metrics.widthPixels, metrics.heightPixels) / FACE_SIZE;
    }

    public Drawable getScaledDrawable(int id) {
        Bitmap bitmap = BitmapFactory.decodeResource(mResources, id);
        int width = Math.max(1, Math.round(bitmap.getWidth() * mScale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * mScale));
        return new BitmapDrawable(mResources, Bitmap.createScaledBitmap(bitmap, width, height, true));
    }

    /**
     * The drawable tinted with the colour, which keeps its shading.
     */
    public Drawable getScaledDrawableWithColor(int id, int color) {
        Drawable drawable = getScaledDrawable(id);
        drawable.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
        return drawable;
    }
}
