package com.google.android.gms.wearable;

/**
 * Stand-in for reading a data item's data map.
 */
public final class DataMapItem {

    private final DataMap mDataMap = new DataMap();

    private DataMapItem(DataItem item) {
        mDataMap.putAll(item.mDataMap);
    }

    public static DataMapItem fromDataItem(DataItem item) {
        return new DataMapItem(item);
    }

    /**
     * A copy: changing it leaves the item on the data layer as it is.
     */
    public DataMap getDataMap() {
        return mDataMap;
    }
}
