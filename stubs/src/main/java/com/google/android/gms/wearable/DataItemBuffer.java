package com.google.android.gms.wearable;

import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the buffer of data items that DataApi.getDataItems returns.
 */
public final class DataItemBuffer implements Iterable<DataItem> {

    private final List<DataItem> mItems;

    DataItemBuffer(List<DataItem> items) {
        mItems = items;
    }

    @Override
    public Iterator<DataItem> iterator() {
        return mItems.iterator();
    }

    public void close() {
        // The stand-in holds no native resources.
    }
}
