package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Maps' CameraUpdate (see SupportMapFragment): the bounds to show. The
 * placeholder draws no map, so the padding around them is not kept.
 */
public final class CameraUpdate {

    private final LatLngBounds mBounds;

    CameraUpdate(LatLngBounds bounds) {
        mBounds = bounds;
    }

    public LatLngBounds getBounds() {
        return mBounds;
    }
}
