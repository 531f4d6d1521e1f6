/*
 * Robolectric tests for the places screens, each run with the stub server rule. The main test
 * walks the whole path. A given location feeds POIActivity, and a grid click starts
 * PlaceInfoActivity with keywords and coordinates as extras. That activity lists the stub results,
 * and a row click brings up the details with a map marker and a call button. Back then returns to
 * the results fragment and hides the map. The other tests cover an empty search, the Up item, and
 * stopping and restarting the location listeners.
 */
package com.tech.freak.ciudades.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.tech.freak.ciudades.R;
import com.tech.freak.ciudades.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class POIActivityTest {

    @Rule
    public final TestSupport.StubServerRule server = new TestSupport.StubServerRule();

    @Test
    public void aCategoryListsPlacesNearTheFixAndAResultShowsItsDetails() throws Exception {
        // Given before the activity is built. These coordinates come back unchanged as intent
        // extras below.
        TestSupport.giveFix(4.6, -74.08);

        POIActivity poi = Robolectric.buildActivity(POIActivity.class).setup().get();
        GridView grid = poi.findViewById(R.id.dashboardGridView);
        // The grid holds seven place categories.
        assertEquals(7, grid.getAdapter().getCount());
        TextView address = poi.findViewById(R.id.current_location);
        // The address line fills in asynchronously, so the test waits for non-empty text.
        TestSupport.await("the address line", () -> address.getText().length() > 0);

        // Entry 0 must be the hospitals category, since the intent has to carry the
        // keywords_hospitals string.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, grid.getAdapter().getItemId(0));
        Intent search = shadowOf(poi).getNextStartedActivity();
        assertEquals(poi.getString(R.string.keywords_hospitals), search.getStringExtra(PlaceInfoActivity.KEYWORDS));
        // The default of 0 differs from both expected values, so these asserts also prove the
        // extras are present.
        assertEquals(4.6, search.getDoubleExtra("location_latitude", 0), 0);
        assertEquals(-74.08, search.getDoubleExtra("location_longitude", 0), 0);

        PlaceInfoActivity info = Robolectric.buildActivity(PlaceInfoActivity.class, search).setup().get();
        ListView list = info.findViewById(android.R.id.list);
        TestSupport.await("the results", () -> list.getAdapter().getCount() > 0);
        // There must be exactly three rows, each named with a Hospital prefix and each with a
        // non-empty vicinity line.
        assertEquals(3, list.getAdapter().getCount());
        for (int i = 0; i < 3; i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertTrue(text(row, R.id.result_name).startsWith("Hospital"));
            assertFalse(text(row, R.id.result_vicinity).isEmpty());
        }
        String name = text(list.getAdapter().getView(0, null, list), R.id.result_name);

        // Row 0's details load asynchronously. The wait ends when place_name shows the name read
        // from the list.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        TestSupport.await("the details", () -> info.findViewById(R.id.place_name) != null
                && name.equals(text(info.getWindow().getDecorView(), R.id.place_name)));
        View mapContainer = info.findViewById(R.id.frameLayoutMapContainer);
        assertEquals(View.VISIBLE, mapContainer.getVisibility());
        GoogleMap map = ((SupportMapFragment) info.getSupportFragmentManager().findFragmentById(R.id.fragmentMap)).getMap();
        assertEquals(1, map.getMarkers().size());
        // The marker title starts with the place name followed by a newline, so any further text
        // sits on its own line.
        assertTrue(map.getMarkers().get(0).getTitle().startsWith(name + "\n"));
        LatLng place = map.getMarkers().get(0).getPosition();
        // The camera bounds must include the marker's position.
        assertTrue(map.getCamera().getBounds().contains(place));

        info.findViewById(R.id.call_button).performClick();
        Intent call = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The scheme-specific part of the tel URI is the number without its scheme, and its
        // spacing must match exactly.
        assertEquals("571 353 8000", call.getData().getSchemeSpecificPart());

        // The return to the results fragment is awaited before checking that the map container is
        // GONE.
        info.onBackPressed();
        TestSupport.await("the list again", () -> info.getSupportFragmentManager()
                .findFragmentById(R.id.places_search_results) instanceof PlacesSearchResultsFragment);
        assertEquals(View.GONE, mapContainer.getVisibility());
    }

    @Test
    public void aSearchMatchingNothingShowsTheNoResultsText() throws Exception {
        POIActivity poi = Robolectric.buildActivity(POIActivity.class).setup().get();
        SearchView searchView = (SearchView) shadowOf(poi).getOptionsMenu()
                .findItem(R.id.menu_poi_search).getActionView();
        // The second argument submits the query, which must start the search activity as a
        // category click does.
        searchView.setQuery("zoológico de marte", true);
        Intent search = shadowOf(poi).getNextStartedActivity();
        assertNotNull(search);

        PlaceInfoActivity info = Robolectric.buildActivity(PlaceInfoActivity.class, search).setup().get();
        View noResults = info.findViewById(R.id.textViewNoResults);
        // The no-results text becomes visible once the empty reply arrives, and the list itself
        // must then be GONE.
        TestSupport.await("the empty search", () -> noResults.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, info.findViewById(android.R.id.list).getVisibility());
    }

    @Test
    public void upOnTheCategoriesGoesBack() {
        POIActivity poi = Robolectric.buildActivity(POIActivity.class).setup().get();
        // android.R.id.home is the Up item, and clicking it must finish the activity.
        shadowOf(poi).clickMenuItem(android.R.id.home);
        assertTrue(poi.isFinishing());
    }

    @Test
    public void locationUpdatesStopAndStartAgainWhileConnected() {
        POIActivity poi = Robolectric.buildActivity(POIActivity.class).setup().get();
        LocationManager locationManager = (LocationManager) poi.getSystemService(Context.LOCATION_SERVICE);
        // Listeners are registered during setup, so the list is non-empty before any call.
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        // Both methods can be called directly on the activity. Disabling leaves no listener, and
        // enabling registers one again.
        poi.disableLocationUpdates();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        poi.enableLocationUpdates();
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
