package com.google.android.gms.wearable;

import android.net.Uri;

/**
 * Stand-in for a Wearable data item: a path (in its URI) and the data map put there.
 */
public final class DataItem {

    private final Uri mUri;
    final DataMap mDataMap;

    DataItem(Uri uri, DataMap dataMap) {
        mUri = uri;
        mDataMap = dataMap;
    }

    public Uri getUri() {
        return mUri;
    }
}
