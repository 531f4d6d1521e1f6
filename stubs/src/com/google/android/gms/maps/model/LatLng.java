package com.google.android.gms.maps.model;

/**
 * Replacement for Google Maps' LatLng, which no registry serves: a point in degrees.
 */
public final class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        // Kept unclamped and unwrapped, unlike Google Maps' LatLng.
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
