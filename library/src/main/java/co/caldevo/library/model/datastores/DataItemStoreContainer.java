package co.caldevo.library.model.datastores;

import android.net.Uri;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataItem;
import com.google.android.gms.wearable.DataItemBuffer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Holds at most one DataItemStore per path and routes incoming data items to the store registered
 * for each item's URI path.
 */
public class DataItemStoreContainer {
	
	private static final String TAG = DataItemStore.TAG + "."
			+ DataItemStoreContainer.class.getSimpleName();
	
	private final HashMap<String, DataItemStore> mStores = new HashMap<String, DataItemStore>();
	
	private static DataItemStoreContainer sInstance;

	public static DataItemStoreContainer getInstance() {
		if (sInstance == null) {
			synchronized (DataItemStoreContainer.class) {
				if (sInstance == null) {
					sInstance = new DataItemStoreContainer();
				}
			}
		}
		return sInstance;
	}

	private DataItemStoreContainer() {
	}

	/**
	 * Registers a {@link DataItemStore} to listen on a specific path.
	 * 
	 * @param store
	 *            The {@link DataItemStore} to register.
	 */
	public void addStore(DataItemStore store) {
		if (store == null) {
			return;
		}

		// The path is the map key, so a second store for the same path is rejected instead of
		// replacing the first one. A null store is ignored silently.
		if (mStores.containsKey(store.getPath())) {
			throw new IllegalArgumentException(String.format(Locale.US,
					"Store with path: %s is already registered.", 
					store.getPath()));
		}
		
		mStores.put(store.getPath(), store);
	}

	/**
	 * Returns a registered {@link DataItemStore} for the specified path.
	 * 
	 * @param path
	 *            The path of the {@link DataItemStore} to retrieve.
	 * @return The {@link DataItemStore} instance.
	 */
	public DataItemStore getStore(final String path) {
		return mStores.get(path);
	}

	/**
	 * Notifies all registered Stores to (re)load their data.
	 * 
	 * @param client
	 *            The {@link GoogleApiClient}.
	 */
	public void reloadAll(final GoogleApiClient client) {
		for (final DataItemStore store : mStores.values()) {
			store.reload(client);
		}
	}

	/**
	 * Updates all registered Stores with a new set of DataMaps.
	 * 
	 * @param dataItems
	 *            The {@link DataItemBuffer}.
	 */
	void updateStores(final DataItemBuffer dataItems) {
		// Items are grouped by path first, so each store gets one onNewDataMaps call with all of
		// its items. For example, three items on one path produce a single call with a list of
		// three.
		final HashMap<String, List<DataItem>> maps = new HashMap<String, List<DataItem>>();

		for (final DataItem dataItem : dataItems) {
			final Uri uri = dataItem.getUri();
			final String path = uri.getPath();

			addItem(path, dataItem, maps);
		}

		// The buffer is not read after this point. This overload closes it; the event overload
		// leaves closing to its caller.
		dataItems.close();

		updateStores(maps);
	}

	/**
	 * Updates all registered Stores with a new set of DataMaps.
	 * 
	 * @param dataEvents
	 *            The {@link DataEventBuffer}.
	 */
	void updateStores(final DataEventBuffer dataEvents) {
		final HashMap<String, List<DataItem>> maps = new HashMap<String, List<DataItem>>();

		for (final DataEvent event : dataEvents) {
			Log.d(TAG, "  Event type: " + event.getType());

			// Only changed items are forwarded. Other event types are logged and dropped.
			if (event.getType() == DataEvent.TYPE_CHANGED) {
				final DataItem dataItem = event.getDataItem();
				final String path = dataItem.getUri().getPath();

				Log.d(TAG, "  Event path: " + path);

				addItem(path, dataItem, maps);
			}
		}

		updateStores(maps);
	}

	private void updateStores(final HashMap<String, List<DataItem>> maps) {
		for (final Map.Entry<String, List<DataItem>> item : maps.entrySet()) {
			final DataItemStore store = getStore(item.getKey());
			// Paths with no registered store are skipped without error.
			if (store != null) {
				Log.d(TAG, "  Updating store: "
						+ store.getClass().getSimpleName());

				store.onNewDataMaps(item.getValue());
			}
		}
	}

	private static void addItem(final String path, final DataItem item,
			HashMap<String, List<DataItem>> items) {
		List<DataItem> list = items.get(path);
		if (list == null) {
			list = new ArrayList<DataItem>();
			items.put(path, list);
		}
		list.add(item);
	}

}
