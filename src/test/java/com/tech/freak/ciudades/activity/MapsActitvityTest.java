/*
 * Robolectric tests for the map screen. Each test builds MapsActitvity, takes the GoogleMap from
 * the fragment with id fragmentMap, and waits until the map's camera is set before checking it.
 * With no location, the camera bounds shrink to the single CITY point, and the satellite button
 * toggles both the map type and its own icon. With a location given before the activity is built,
 * the bounds must cover both points. TestSupport.startApp runs before each test.
 */
package com.tech.freak.ciudades.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.tech.freak.ciudades.R;
import com.tech.freak.ciudades.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapsActitvityTest {

    /**
     * The point the camera uses when there is no location. The asserts compare with a delta of 0,
     * so the camera must hold these exact values.
     */
    private static final LatLng CITY = new LatLng(4.598056, -74.075833);

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
    }

    @Test
    public void withoutAFixTheMapShowsTheCityAndSwitchesToSatelliteAndBack() throws Exception {
        MapsActitvity activity = Robolectric.buildActivity(MapsActitvity.class).setup().get();
        SupportMapFragment fragment = (SupportMapFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentMap);
        GoogleMap map = fragment.getMap();
        // The camera is set asynchronously after setup, so reading it before this wait could give
        // null.
        TestSupport.await("the camera", () -> map.getCamera() != null);
        assertEquals(View.VISIBLE, fragment.getView().getVisibility());
        assertTrue(map.isMyLocationEnabled());
        LatLngBounds bounds = map.getCamera().getBounds();
        // Southwest and northeast both equal CITY, so the bounds are a single point rather than a
        // region around it.
        assertEquals(CITY.latitude, bounds.southwest.latitude, 0);
        assertEquals(CITY.latitude, bounds.northeast.latitude, 0);
        assertEquals(CITY.longitude, bounds.southwest.longitude, 0);
        assertEquals(CITY.longitude, bounds.northeast.longitude, 0);

        // The button shows the type it switches to.
        ImageButton satellite = activity.findViewById(R.id.satellite_button);
        // The screen starts in normal mode with the satellite-layer icon. One click gives
        // satellite type and the map icon, and a second click restores both.
        assertEquals(R.drawable.da_layer_satellite, shadowOf(satellite.getDrawable()).getCreatedFromResId());
        satellite.performClick();
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        assertEquals(R.drawable.da_btn_show_map, shadowOf(satellite.getDrawable()).getCreatedFromResId());
        satellite.performClick();
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        assertEquals(R.drawable.da_layer_satellite, shadowOf(satellite.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void theCameraHoldsTheCityAndTheFix() throws Exception {
        // Given before the activity is built, so the location is already there when the screen
        // sets up its map.
        TestSupport.giveFix(4.70, -74.05);

        MapsActitvity activity = Robolectric.buildActivity(MapsActitvity.class).setup().get();
        GoogleMap map = ((SupportMapFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragmentMap)).getMap();
        TestSupport.await("the camera", () -> map.getCamera() != null);
        LatLngBounds bounds = map.getCamera().getBounds();
        // The bounds must contain both points. 4.70,-74.05 lies north and east of CITY, so a
        // camera holding only CITY would fail here.
        assertTrue(bounds.contains(CITY));
        assertTrue(bounds.contains(new LatLng(4.70, -74.05)));
    }
}
