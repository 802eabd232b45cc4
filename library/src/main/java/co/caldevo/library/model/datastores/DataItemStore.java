package co.caldevo.library.model.datastores;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.Wearable;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed values kept under one data layer path and shared by the phone and the watch. Changes stay
 * local until {@link #commit(GoogleApiClient)} puts them on the data layer; values that arrive
 * from the data layer replace the local ones and are announced to the listeners.
 */
public abstract class DataItemStore {

	public static final String TAG = "DataItemStore";

	/**
	 * Told each time the store takes values from the data layer.
	 */
	public interface DataItemStoreListener {

		/**
		 * @param loadedFirstValue
		 *            true for the first values the store takes from the data layer, false for
		 *            later ones.
		 */
		void onDataItemStoreUpdated(boolean loadedFirstValue);
	}

	private final List<DataItemStoreListener> mListeners = new ArrayList<DataItemStoreListener>();

	private DataMap mValues = new DataMap();

	private boolean mLoaded = false;

	/**
	 * The context is not used while the store is built, so an application may build its stores
	 * in field initializers.
	 */
	public DataItemStore(final Context context) {
	}

	/**
	 * @return The data layer path of this store, such as "/weather".
	 */
	public abstract String getPath();

	/**
	 * Puts all values as one data item at this store's path.
	 */
	public void commit(final GoogleApiClient client) {
		final PutDataMapRequest request = PutDataMapRequest.create(getPath());
		request.getDataMap().putAll(mValues);
		Wearable.DataApi.putDataItem(client, request.asPutDataRequest());
	}

	/**
	 * Reads this store's data item back from the data layer; the container hands it to the store.
	 */
	public void reload(final GoogleApiClient client) {
		final Uri uri = new Uri.Builder().scheme("wear").path(getPath()).build();
		Wearable.DataApi.getDataItems(client, uri).setResultCallback(
				new ResultCallback<DataItemBuffer>() {
					@Override
					public void onResult(final DataItemBuffer dataItems) {
						DataItemStoreContainer.getInstance().updateStores(dataItems);
					}
				});
	}

	public void registerListener(final DataItemStoreListener listener) {
		if (!mListeners.contains(listener)) {
			mListeners.add(listener);
		}
	}

	public void unregisterListener(final DataItemStoreListener listener) {
		mListeners.remove(listener);
	}

	/**
	 * Takes the values of the data items at this store's path and tells the listeners.
	 */
	void onNewDataMaps(final List<DataItem> dataItems) {
		for (final DataItem dataItem : dataItems) {
			mValues = DataMapItem.fromDataItem(dataItem).getDataMap();
		}
		final boolean loadedFirstValue = !mLoaded;
		mLoaded = true;
		// A copy, since a listener may unregister itself while it is told.
		for (final DataItemStoreListener listener : new ArrayList<DataItemStoreListener>(mListeners)) {
			listener.onDataItemStoreUpdated(loadedFirstValue);
		}
	}

	protected void remove(final String key) {
		mValues.remove(key);
	}

	protected boolean containsKey(final String key) {
		return mValues.containsKey(key);
	}

	protected void putString(final String key, final String value) {
		mValues.putString(key, value);
	}

	protected String getString(final String key) {
		return getString(key, null);
	}

	protected String getString(final String key, final String defaultValue) {
		return mValues.getString(key, defaultValue);
	}

	protected void putInt(final String key, final int value) {
		mValues.putInt(key, value);
	}

	protected int getInt(final String key, final int defaultValue) {
		return mValues.getInt(key, defaultValue);
	}

	protected void putLong(final String key, final long value) {
		mValues.putLong(key, value);
	}

	protected long getLong(final String key, final long defaultValue) {
		return mValues.getLong(key, defaultValue);
	}

	protected void putFloat(final String key, final float value) {
		mValues.putFloat(key, value);
	}

	protected float getFloat(final String key, final float defaultValue) {
		return mValues.getFloat(key, defaultValue);
	}

	protected void putDouble(final String key, final double value) {
		mValues.putDouble(key, value);
	}

	protected double getDouble(final String key, final double defaultValue) {
		return mValues.getDouble(key, defaultValue);
	}

	protected void putBoolean(final String key, final boolean value) {
		mValues.putBoolean(key, value);
	}

	protected boolean getBoolean(final String key, final boolean defaultValue) {
		return mValues.getBoolean(key, defaultValue);
	}
}
