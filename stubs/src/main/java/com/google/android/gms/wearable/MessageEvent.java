package com.google.android.gms.wearable;

/**
 * Stand-in for a received Wearable message.
 */
public interface MessageEvent {

    String getPath();
}
