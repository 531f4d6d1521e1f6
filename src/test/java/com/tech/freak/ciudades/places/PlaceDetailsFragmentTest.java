/*
 * Tests of the place details screen. details() runs a search through PlaceInfoActivity against the
 * stub server, clicks the result with the given name and waits for its details. dialledNumber then
 * presses call and reads the number from the started intent. Another test checks that Back during
 * a pending address lookup still leads to the results fragment. A third checks that a details
 * reply parsed with Simple XML keeps every type element.
 */
package com.tech.freak.ciudades.places;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tech.freak.ciudades.R;
import com.tech.freak.ciudades.TestSupport;
import com.tech.freak.ciudades.model.PlaceDetailsResponse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.simpleframework.xml.core.Persister;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaceDetailsFragmentTest {

    @Rule
    public final TestSupport.StubServerRule server = new TestSupport.StubServerRule();

    /**
     * An 8-digit number led by the city's digit gets the country code, in POIActivityTest.
     */
    @Test
    public void theCallButtonCompletesShortNumbersOnly() throws Exception {
        // 7 digits: the whole area code goes in front.
        assertEquals("571594 6161", dialledNumber("hospital", "Hospital San Ignacio"));
        // 10 digits, a mobile: as it is.
        assertEquals("310 555 1234", dialledNumber("policía", "Estación de Policía Santa Fe"));
    }

    @Test
    public void goingBackBeforeTheAddressArrivesLeavesTheResults() throws Exception {
        // The address lookup waits until the details are gone.
        List<Runnable> geocoding = new ArrayList<>();
        // Every AsyncTask run is queued in the list instead of executed, so the address lookup can
        // be held back until after Back.
        ShadowPausedAsyncTask.overrideExecutor(geocoding::add);
        PlaceInfoActivity info = details("hospital", "Hospital San Ignacio");
        // Back is pressed while the address task is still queued.
        info.onBackPressed();
        // The held tasks run only once the details are gone.
        geocoding.forEach(Runnable::run);
        // Idling the main looper delivers the tasks' posted results, which is when a late update
        // would reach the removed details.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(info.getSupportFragmentManager().findFragmentById(R.id.places_search_results)
                instanceof PlacesSearchResultsFragment);
    }

    @Test
    public void aDetailsReplyKeepsEveryType() throws Exception {
        // One result carries two type elements, and getTypes must return both in document order.
        PlaceDetailsResponse details = new Persister().read(PlaceDetailsResponse.class,
                "<PlaceDetailsResponse><status>OK</status><result><name>Hospital San Ignacio</name>"
                        + "<reference>r</reference><type>hospital</type><type>health</type></result>"
                        + "</PlaceDetailsResponse>");
        assertEquals(Arrays.asList("hospital", "health"), details.getTypes());
    }

    private static String dialledNumber(String keywords, String placeName) throws Exception {
        PlaceInfoActivity info = details(keywords, placeName);
        info.findViewById(R.id.call_button).performClick();
        // Each call builds a fresh activity, so the next started activity is the one from the call
        // button.
        return shadowOf(info).getNextStartedActivity().getData().getSchemeSpecificPart();
    }

    private static PlaceInfoActivity details(String keywords, String placeName) throws Exception {
        // Uses the same extra keys that POIActivity puts on its search intent.
        Intent search = new Intent()
                .putExtra(PlaceInfoActivity.KEYWORDS, keywords)
                .putExtra(PlacesSearchResultsFragment.LOCATION_LATITUDE, 4.598056)
                .putExtra(PlacesSearchResultsFragment.LOCATION_LONGITUDE, -74.075833);
        PlaceInfoActivity info = Robolectric.buildActivity(PlaceInfoActivity.class, search).setup().get();
        ListView list = info.findViewById(android.R.id.list);
        TestSupport.await("the results", () -> list.getAdapter().getCount() > 0);
        // The loop does not break, so a name that matches several rows clicks each of them.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (placeName.equals(((TextView) row.findViewById(R.id.result_name)).getText().toString())) {
                list.performItemClick(row, i, i);
            }
        }
        // place_name may not exist until the details are in place, hence the null check before
        // reading it.
        TestSupport.await("the details", () -> info.findViewById(R.id.place_name) != null
                && placeName.equals(((TextView) info.findViewById(R.id.place_name)).getText().toString()));
        return info;
    }
}
