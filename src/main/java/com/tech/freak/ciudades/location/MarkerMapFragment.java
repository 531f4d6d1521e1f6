package com.tech.freak.ciudades.location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tech.freak.ciudades.R;

import java.util.HashMap;
import java.util.Map;

/**
 * A map that shows a set of markers.
 */
public class MarkerMapFragment extends SupportMapFragment {

    /**
     * Replaces the markers with one per entry, titled by its key, and moves the camera to hold
     * them all; the map needs at least one.
     */
    public void setMarkers(HashMap<String, LatLng> markers) {
        // Runs at once on the current map; the map must already be available.
        GoogleMap map = getMap();
        map.clear();
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        // Keys serve as titles, so two markers cannot share a title. A HashMap gives no order.
        for (Map.Entry<String, LatLng> marker : markers.entrySet()) {
            map.addMarker(new MarkerOptions().position(marker.getValue()).title(marker.getKey()));
            bounds.include(marker.getValue());
        }
        // The padding keeps edge markers off the border. This form of camera update needs the map
        // view already laid out.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds.build(),
                getResources().getDimensionPixelSize(R.dimen.map_padding)));
    }
}
