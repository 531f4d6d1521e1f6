package com.google.android.gms.maps;

/**
 * Stand-in for Google Maps' UiSettings (see SupportMapFragment): the placeholder has no controls,
 * so the settings change nothing.
 */
public final class UiSettings {

    public void setMyLocationButtonEnabled(boolean enabled) {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }
}
