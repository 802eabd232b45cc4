/*
 * Draws a preview of a watchface laid over a picture of the selected watch model, read from the
 * shared DefaultStore. The image is built from two drawable names set by the caller, one for round
 * and one for rectangular watches, and the model's shape picks between them. The first build is
 * posted so it runs after construction, once the setters have had a chance to supply those names.
 * While the view is attached to a window, it listens to the store and rebuilds on each update.
 */
package co.caldevo.library.mobile.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import co.caldevo.library.mobile.SmartWatchMobileApplication;
import co.caldevo.library.mobile.model.DefaultStore;
import co.caldevo.library.mobile.ui.ScaledDrawable;
import co.caldevo.library.model.WatchModel;
import co.caldevo.library.model.datastores.DataItemStore;

import com.google.android.gms.common.api.GoogleApiClient;

public class WatchfacePreview extends ImageView {
	private DefaultStore mDefaultStore;
	private GoogleApiClient mApiClient;
	private WatchModel mWatchModel;
	private String mRoundWatchfaceRes;
	private String mRectWatchfaceRes;

	private DataItemStore.DataItemStoreListener mStoreListener = new DataItemStore.DataItemStoreListener() {
		@Override
		public void onDataItemStoreUpdated(final boolean loadedFirstValue) {
			// Re-reads the model on each store update, using the same fallback argument as init,
			// and then redraws.
			mWatchModel = mDefaultStore
					.getWatchModel(WatchModel.SAMSUNG_GEAR_LIVE);
			setupImage();
		}
	};

	public WatchfacePreview(Context context) {
		super(context);
		init();
	}

	public WatchfacePreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public WatchfacePreview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setGoogleApiClient(final GoogleApiClient apiClient) {
		this.mApiClient = apiClient;
	}

	public void setRoundWatchfaceRes(final String roundWatchfaceRes) {
		this.mRoundWatchfaceRes = roundWatchfaceRes;
	}

	public void setRectWatchfaceRes(final String rectWatchfaceRes) {
		this.mRectWatchfaceRes = rectWatchfaceRes;
	}

	private void init() {
		this.mDefaultStore = SmartWatchMobileApplication.getMobileInstance()
				.getDefaultStore();
		this.mWatchModel = mDefaultStore
				.getWatchModel(WatchModel.SAMSUNG_GEAR_LIVE);

		setScaleType(ScaleType.CENTER_INSIDE);
		// Posting defers setupImage to the view's message queue, after the constructor has
		// returned and the caller can set the resource names.
		post(new Runnable() {
			@Override
			public void run() {
				setupImage();
			}
		});
	}

	private void setupImage() {
		final String watchfaceDrawable;
		if (this.mWatchModel.isRound()) {
			watchfaceDrawable = this.mRoundWatchfaceRes;
		} else {
			watchfaceDrawable = this.mRectWatchfaceRes;
		}

		// A null or empty name clears the image rather than showing a watch without a face.
		if (TextUtils.isEmpty(watchfaceDrawable)) {
			setImageDrawable(null);
		} else {
			final ScaledDrawable scaledDrawable = ScaledDrawable.getInstance(getContext());
			// Layer order matters here: the watch picture is drawn first and the watchface on top
			// of it.
			setImageDrawable(new LayerDrawable(new Drawable[] {
					scaledDrawable.getDrawable(getWatchDrawableRes(this.mWatchModel)),
					scaledDrawable.getDrawable(watchfaceDrawable) }));
		}
	}

	private String getWatchDrawableRes(final WatchModel watchModel) {
		final String result;
		switch (watchModel) {
		case ASUS_ZENWATCH:
			result = "ic_asus_zen_watch";
			break;
		case LG_G_WATCH:
			result = "ic_lg_g_watch";
			break;
		case LG_G_WATCH_R:
			result = "ic_lg_g_watch_r";
			break;
		case MOTO_360:
			result = "ic_moto_360";
			break;
		case SAMSUNG_GEAR_LIVE:
			result = "ic_samsung_gear";
			break;
		case SONY_SMARTWATCH_3:
			result = "ic_sony_3";
			break;
		// Models not listed fall back to the same drawable as the model that init uses as its
		// fallback.
		default:
			result = "ic_samsung_gear";
			break;
		}
		return result;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// An API client must be set before the view is attached, or this throws.
		if (mDefaultStore == null || mApiClient == null) {
			throw new IllegalStateException(
					"GoogleApiClient and DefaultStore must be set.");
		}
		mDefaultStore.registerListener(mStoreListener);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Unregistering on detach stops the store from reaching this view through the listener
		// after it leaves the window.
		mDefaultStore.unregisterListener(mStoreListener);
	}

}
