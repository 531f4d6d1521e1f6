/*
 * Checks the dashboard grid of MenuActivity. The adapter must hold exactly as many entries as
 * titles, each a TextView whose text and top drawable match the parallel titles and icons arrays.
 * Clicking an entry must start the activity at the same index of screens. The three arrays are
 * indexed together, so each menu entry needs a slot in all of them.
 */
package com.tech.freak.ciudades.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.tech.freak.ciudades.R;
import com.tech.freak.ciudades.TestSupport;
import com.tech.freak.ciudades.places.POIActivity;
import com.tech.freak.weather.activity.WeatherActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
    }

    @Test
    public void dashboardShowsEachEntryAndOpensItsScreen() {
        MenuActivity activity = Robolectric.buildActivity(MenuActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.dashboardGridView);
        ListAdapter adapter = grid.getAdapter();
        int[] titles = {R.string.menu_item_news, R.string.menu_item_maps, R.string.menu_item_weather,
                R.string.menu_item_places, R.string.menu_item_apps, R.string.menu_item_transportation};
        int[] icons = {R.drawable.ic_menu_news, R.drawable.ic_menu_maps, R.drawable.ic_menu_weather,
                R.drawable.ic_menu_places, R.drawable.ic_menu_apps, R.drawable.ic_menu_transportation};
        // A null slot marks an entry that must start no activity.
        Class<?>[] screens = {NewsActivity.class, MapsActitvity.class, WeatherActivity.class,
                POIActivity.class, null, TransportationActivity.class};
        assertEquals(titles.length, adapter.getCount());

        for (int i = 0; i < titles.length; i++) {
            TextView entry = (TextView) adapter.getView(i, null, grid);
            assertEquals(activity.getString(titles[i]), entry.getText().toString());
            // Index 1 of getCompoundDrawables is the top drawable, so each icon is expected above
            // its text.
            assertEquals(icons[i], shadowOf(entry.getCompoundDrawables()[1]).getCreatedFromResId());

            grid.performItemClick(entry, i, adapter.getItemId(i));
            // getNextStartedActivity removes the intent it returns, so each pass of the loop sees
            // only the intent from its own click.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (screens[i] == null) {
                // Apps asks the ad service for an interstitial instead of opening a screen.
                assertNull(started);
                // The whole log for the tag is searched, so the entry only has to request the
                // interstitial, and any earlier showInterstitial line would also pass.
                assertTrue(ShadowLog.getLogsForTag("AppBrain").stream()
                        .anyMatch(log -> log.msg.startsWith("showInterstitial")));
            } else {
                assertEquals(screens[i].getName(), started.getComponent().getClassName());
            }
        }
    }
}
