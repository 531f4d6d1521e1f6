package com.google.android.gms.location;

import android.location.Location;

/**
 * Replacement for Google Play services' LocationListener, which no registry serves.
 */
public interface LocationListener {
    void onLocationChanged(Location location);
}
