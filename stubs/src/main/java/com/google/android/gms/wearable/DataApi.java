package com.google.android.gms.wearable;

import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

/**
 * Stand-in for the Wearable data item API: items are stored by path.
 */
public interface DataApi {

    void putDataItem(GoogleApiClient client, PutDataRequest request);

    /**
     * The items whose path is the path of the given URI.
     */
    PendingResult<DataItemBuffer> getDataItems(GoogleApiClient client, Uri uri);
}
