package com.google.android.gms.common.api;

/**
 * Stand-in for a Google Play services API token, such as Wearable.API, handed to
 * GoogleApiClient.Builder.addApi.
 */
public final class Api {
}
