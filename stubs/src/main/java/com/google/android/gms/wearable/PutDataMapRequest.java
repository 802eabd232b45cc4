package com.google.android.gms.wearable;

/**
 * Stand-in for building a data item out of a data map.
 */
public final class PutDataMapRequest {

    private final String mPath;
    private final DataMap mDataMap = new DataMap();

    private PutDataMapRequest(String path) {
        mPath = path;
    }

    public static PutDataMapRequest create(String path) {
        return new PutDataMapRequest(path);
    }

    public DataMap getDataMap() {
        return mDataMap;
    }

    public PutDataRequest asPutDataRequest() {
        return new PutDataRequest(mPath, mDataMap);
    }
}
