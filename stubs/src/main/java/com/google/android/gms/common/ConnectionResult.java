package com.google.android.gms.common;

/**
 * Stand-in for Google Play services' connection result (Play services is a host program on the
 * device and is not served here). The stand-in data layer never fails to connect, so nothing
 * creates one.
 */
public class ConnectionResult {
}
