package com.google.android.gms.location;

/**
 * Replacement for Google Play services' LocationRequest, which no registry serves. LocationClient
 * asks every enabled platform provider for updates at the interval, so the fastest interval and
 * the priority change nothing here.
 */
public final class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private long mInterval = 60 * 60 * 1000;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setInterval(long millis) {
        mInterval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        return this;
    }

    long getInterval() {
        return mInterval;
    }
}
