package com.google.android.gms.maps;

import android.location.Location;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap (see SupportMapFragment): it keeps the map type, the
 * my-location flag, the markers and the camera that moveCamera last set. It has no location
 * layer of its own, so getMyLocation() is null.
 */
public final class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    private int mMapType = MAP_TYPE_NORMAL;
    private boolean mMyLocationEnabled;
    private final UiSettings mUiSettings = new UiSettings();
    private final List<MarkerOptions> mMarkers = new ArrayList<>();
    private CameraUpdate mCamera;

    public int getMapType() {
        return mMapType;
    }

    public void setMapType(int type) {
        mMapType = type;
    }

    public boolean isMyLocationEnabled() {
        return mMyLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
    }

    public Location getMyLocation() {
        return null;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void clear() {
        mMarkers.clear();
    }

    public void addMarker(MarkerOptions options) {
        // Returns nothing, where Google Maps returns the new Marker.
        mMarkers.add(options);
    }

    public List<MarkerOptions> getMarkers() {
        return mMarkers;
    }

    public void moveCamera(CameraUpdate update) {
        mCamera = update;
    }

    public CameraUpdate getCamera() {
        return mCamera;
    }
}
