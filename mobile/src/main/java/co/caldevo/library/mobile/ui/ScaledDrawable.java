/*
 * Loads drawables whose resource names start with a prefix for the screen's size class, so each
 * size class can have its own artwork. The size class is worked out once, from the display
 * metrics, when the object is built, and getInstance shares one object built from the application
 * context.
 */
package co.caldevo.library.mobile.ui;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

public class ScaledDrawable {
	
	private String mPackageName;
	private ScreenSize mScreenSize;
	private Resources mResources;

	private Drawable mWatch;
	
	private static ScaledDrawable instance;

	public static ScaledDrawable getInstance(Context context) {
		if (instance == null) {
			synchronized (ScaledDrawable.class) {
				if (instance == null) {
					instance = new ScaledDrawable(context.getApplicationContext());
				}
			}
		}
		return instance;
	}
	
	public ScaledDrawable(Context context) {
		mResources = context.getResources();
		mPackageName = context.getPackageName();

		DisplayMetrics dm = mResources.getDisplayMetrics();
		mScreenSize = ScreenSize.getScreenSize(dm.widthPixels, dm.heightPixels);
	}

	public Drawable getIcWatch() {
		// The first load is cached, so later calls return the same Drawable object.
		if (mWatch == null) {
			mWatch = getDrawable("ic_watch");
		}
		return mWatch;
	}
	
	public Drawable getDrawable(String name) {
		// The name is prefix, underscore, name: "ic_watch" on a MEDIUM screen looks up
		// "m_ic_watch".
		int imageResource = mResources.getIdentifier(mScreenSize.getResourcePrefix() + "_" + name, "drawable", mPackageName);
		return mResources.getDrawable(imageResource); 
	}

	private enum ScreenSize {
		SMALL("s"), MEDIUM("m"), LARGE("l"), XLARGE("xl"), XXLARGE("xxl");

		private String resourcePrefix;

		ScreenSize(String resourcePrefix) {
			this.resourcePrefix = resourcePrefix;
		}

		/**
		 * @return the resourcePrefix
		 */
		public String getResourcePrefix() {
			return resourcePrefix;
		}

		public static ScreenSize getScreenSize(int width, int height) {
			// Orientation does not matter: the shorter side is tested as width, the longer as
			// height.
			int w = Math.min(width, height);
			int h = Math.max(width, height);

			// A 720x1280 screen fails SMALL, MEDIUM and LARGE, and also fails XLARGE because 1280
			// is not below 1280, so it is XXLARGE.
			return w < 240 && h < 432 ? SMALL : w < 320 && h < 480 ? MEDIUM
					: w < 480 && h < 854 ? LARGE : w < 800 && h < 1280 ? XLARGE
							: XXLARGE;
		}

	}
}
