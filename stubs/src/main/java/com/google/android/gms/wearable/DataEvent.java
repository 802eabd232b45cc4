package com.google.android.gms.wearable;

/**
 * Stand-in for a Wearable data event: one data item put on the data layer.
 */
public final class DataEvent {

    public static final int TYPE_CHANGED = 1;

    private final DataItem mDataItem;

    DataEvent(DataItem dataItem) {
        mDataItem = dataItem;
    }

    public int getType() {
        return TYPE_CHANGED;
    }

    public DataItem getDataItem() {
        return mDataItem;
    }
}
