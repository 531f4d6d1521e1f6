package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for Google Maps' SupportMapFragment (Google Play services are not served, and a map
 * renderer is not rebuilt): its view is a plain placeholder, and its GoogleMap keeps what the app
 * sets on it.
 */
public class SupportMapFragment extends Fragment {

    private final GoogleMap mMap = new GoogleMap();

    public final GoogleMap getMap() {
        // Never null, even before the view exists, unlike Google Maps.
        return mMap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView placeholder = new TextView(getActivity());
        placeholder.setText("Mapa");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.DKGRAY);
        placeholder.setBackgroundColor(Color.rgb(0xB5, 0xD9, 0x9C));
        return placeholder;
    }
}
