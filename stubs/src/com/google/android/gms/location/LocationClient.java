package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.HashMap;
import java.util.Map;

/**
 * Replacement for Google Play services' LocationClient, which no registry serves: it hands on to
 * the platform's LocationManager. connect() reports onConnected on the main thread.
 */
public class LocationClient {

    private final LocationManager mLocationManager;
    private final GooglePlayServicesClient.ConnectionCallbacks mCallbacks;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final Map<LocationListener, android.location.LocationListener> mListeners = new HashMap<>();
    private boolean mConnected;

    /**
     * connectionFailedListener is never kept or called.
     */
    public LocationClient(Context context, GooglePlayServicesClient.ConnectionCallbacks callbacks,
                          GooglePlayServicesClient.OnConnectionFailedListener connectionFailedListener) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mCallbacks = callbacks;
    }

    public void connect() {
        mConnected = true;
        mMainHandler.post(() -> {
            if (mConnected) {
                mCallbacks.onConnected(null);
            }
        });
    }

    public void disconnect() {
        for (android.location.LocationListener listener : mListeners.values()) {
            mLocationManager.removeUpdates(listener);
        }
        mListeners.clear();
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    /**
     * The newest fix that any enabled provider holds, or null.
     */
    public Location getLastLocation() {
        Location last = null;
        for (String provider : mLocationManager.getProviders(true)) {
            Location location = mLocationManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime())) {
                last = location;
            }
        }
        return last;
    }

    public void requestLocationUpdates(LocationRequest request, LocationListener listener) {
        removeLocationUpdates(listener);
        android.location.LocationListener platformListener = listener::onLocationChanged;
        mListeners.put(listener, platformListener);
        // Each enabled provider reports on its own, so the listener may get fixes from several
        // providers rather than one fused stream; providers enabled after this call are not asked.
        for (String provider : mLocationManager.getProviders(true)) {
            mLocationManager.requestLocationUpdates(provider, request.getInterval(), 0,
                    platformListener, Looper.getMainLooper());
        }
    }

    public void removeLocationUpdates(LocationListener listener) {
        android.location.LocationListener platformListener = mListeners.remove(listener);
        if (platformListener != null) {
            mLocationManager.removeUpdates(platformListener);
        }
    }
}
