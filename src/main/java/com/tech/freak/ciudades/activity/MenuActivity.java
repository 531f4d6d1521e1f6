/*
 * Shows the home grid of app sections and opens the one tapped. onCreate builds dashboardEntries
 * from a fixed list plus an optional transportation entry. The grid adapter and the click handler
 * both index that same array, so positions line up. The apps entry shows an AppBrain interstitial
 * ad instead of starting an activity.
 */
package com.tech.freak.ciudades.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.appbrain.AppBrain;
import com.tech.freak.ciudades.R;
import com.tech.freak.ciudades.adapter.DashboardAdapter;
import com.tech.freak.ciudades.adapter.DashboardEntry;
import com.tech.freak.ciudades.places.POIActivity;
import com.tech.freak.rss.feedreader.ui.BaseActivity;
import com.tech.freak.weather.activity.WeatherActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class MenuActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = MenuActivity.class.getSimpleName();
    private GridView menuGridView;

    /**
     * Array order is grid order; the apps entry points back to this activity but is handled
     * separately in onItemClick.
     */
    private DashboardEntry[] dashboardEntries = new DashboardEntry[] {
            new DashboardEntry(R.string.menu_item_news, R.drawable.ic_menu_news, NewsActivity.class),
            new DashboardEntry(R.string.menu_item_maps, R.drawable.ic_menu_maps, MapsActitvity.class),
            new DashboardEntry(R.string.menu_item_weather, R.drawable.ic_menu_weather, WeatherActivity.class),
            new DashboardEntry(R.string.menu_item_places, R.drawable.ic_menu_places, POIActivity.class),
            new DashboardEntry(R.string.menu_item_apps, R.drawable.ic_menu_apps, MenuActivity.class), };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_activity);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        menuGridView = (GridView) findViewById(R.id.dashboardGridView);

		// AppBrain is initialised here, before onItemClick can ask it for an interstitial.
		AppBrain.init(this);
		String transportationUrl = getString(R.string.transportation_url);
		ArrayList<DashboardEntry> entries = new ArrayList<DashboardEntry>(Arrays.asList(dashboardEntries));
		
		// The transportation entry is only shown when a URL is configured
		if(!TextUtils.isEmpty(transportationUrl)){
			DashboardEntry entry = new DashboardEntry(
					R.string.menu_item_transportation, R.drawable.ic_menu_transportation,
					TransportationActivity.class);
			entries.add(entry);
		}
		
		
		// Replacing the field keeps click positions matched to the adapter. For example, with a
		// URL set there are six entries and transportation sits at position 5.
		dashboardEntries = entries.toArray(new DashboardEntry[entries.size()]);
		
		
        menuGridView.setAdapter(new DashboardAdapter(this, R.layout.menu_entry, dashboardEntries));
        menuGridView.setOnItemClickListener(this);

    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View v, int position, long arg3) {
        // The apps entry is recognised by comparing resolved title text, not by its activity
        // class.
        if(getString(dashboardEntries[position].getTitle()).equals(getString(R.string.menu_item_apps))){
        	AppBrain.getAds().showInterstitial(this);
        }else{
	        Intent launchActivityIntent = new Intent(this, dashboardEntries[position].getActivity());
	        // With CLEAR_TOP, if the target activity is already in the task, the activities above
	        // it close instead of a second copy being stacked.
	        launchActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(launchActivityIntent);
	        overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
	        sendAnalyticsEvent("ui_action", "category_entered",
	                getString(dashboardEntries[position].getTitle()), null);
        }
    }

}
