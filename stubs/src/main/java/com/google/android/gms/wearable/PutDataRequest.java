package com.google.android.gms.wearable;

/**
 * Stand-in for a request to put a data item at a path.
 */
public final class PutDataRequest {

    final String mPath;
    final DataMap mDataMap;

    PutDataRequest(String path, DataMap dataMap) {
        mPath = path;
        mDataMap = dataMap;
    }
}
