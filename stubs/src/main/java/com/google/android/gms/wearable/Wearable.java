package com.google.android.gms.wearable;

import com.google.android.gms.common.api.Api;

/**
 * Stand-in for Google Play services' Wearable entry point (the phone-watch link is a host program
 * and a device, not served here). Its three APIs are one in-memory data layer for the process.
 */
public final class Wearable {

    public static final Api API = new Api();
    public static final DataApi DataApi = DataLayer.INSTANCE;
    public static final NodeApi NodeApi = DataLayer.INSTANCE;
    public static final MessageApi MessageApi = DataLayer.INSTANCE;

    private Wearable() {
    }
}
