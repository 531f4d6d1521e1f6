/*
 * Checks that a search at latitude and longitude 0 is driven by its keywords alone. The test
 * builds PlaceInfoActivity with those extras, collects every result name from the list, and
 * expects one that a radius search near the city would not reach.
 */
package com.tech.freak.ciudades.places;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.tech.freak.ciudades.R;
import com.tech.freak.ciudades.TestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlacesSearchResultsFragmentTest {

    @Rule
    public final TestSupport.StubServerRule server = new TestSupport.StubServerRule();

    @Test
    public void atZeroZeroItSearchesByKeywordsAloneWithNoRadius() throws Exception {
        // 0 for both coordinates is the case that drops the location and radius from the search.
        Intent search = new Intent()
                .putExtra(PlaceInfoActivity.KEYWORDS, "cajero")
                .putExtra(PlacesSearchResultsFragment.LOCATION_LATITUDE, 0d)
                .putExtra(PlacesSearchResultsFragment.LOCATION_LONGITUDE, 0d);
        PlaceInfoActivity info = Robolectric.buildActivity(PlaceInfoActivity.class, search).setup().get();
        ListView list = info.findViewById(android.R.id.list);
        TestSupport.await("the results", () -> list.getAdapter().getCount() > 0);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.result_name))
                    .getText().toString());
        }
        // Far from 0,0, and farther than a nearby search's radius from the city centre.
        assertTrue(names.toString(), names.contains("Cajero Bancolombia Parque 93"));
    }
}
