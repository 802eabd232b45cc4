package co.caldevo.library.model.datastores;

import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.WearableListenerService;

/**
 * Hands each batch of data layer changes to the process's {@link DataItemStoreContainer}, so a
 * data item that the other device commits reaches the store of its path. Declare it in the
 * manifest with the action com.google.android.gms.wearable.BIND_LISTENER.
 */
public class DataLayerListenerService extends WearableListenerService {

	@Override
	public void onDataChanged(final DataEventBuffer dataEvents) {
		DataItemStoreContainer.getInstance().updateStores(dataEvents);
	}
}
