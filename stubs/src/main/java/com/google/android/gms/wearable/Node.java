package com.google.android.gms.wearable;

/**
 * Stand-in for a Wearable node: one connected client of the data layer.
 */
public interface Node {

    String getId();
}
