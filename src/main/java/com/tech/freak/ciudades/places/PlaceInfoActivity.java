/*
 * Hosts the place search for the keywords in its launching intent. The results fragment fills a
 * container, choosing a result swaps in a details fragment, and the fragments can show or hide a
 * map container. On a fresh start it adds the results fragment, or swaps it when the one already
 * there was made for other keywords. After recreation, the fragment manager restores the fragments
 * as they were.
 */
package com.tech.freak.ciudades.places;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.tech.freak.ciudades.R;
import com.tech.freak.ciudades.model.PlacesSearchResult;
import com.tech.freak.rss.feedreader.ui.BaseActivity;

public class PlaceInfoActivity extends BaseActivity {
	
	private static final String TAG = PlaceInfoActivity.class.getSimpleName();
	/**
	 * Intent extra key for the search keywords, also used in the extras passed to the results
	 * fragment.
	 */
	public static final String KEYWORDS = "keywords";
	
	private FrameLayout frameLayoutMapContainer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.place_info_activity);
		
		//Activate ActionBar back button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		if(savedInstanceState==null){
			Bundle extras = getIntent().getExtras();
			PlacesSearchResultsFragment f = (PlacesSearchResultsFragment)getSupportFragmentManager().findFragmentById(R.id.places_search_results);
			
			// With no fragment there yet, a new one is built from the intent's extras; a fragment
			// with the same keywords is kept as is.
			if(f == null){
				f = PlacesSearchResultsFragment.newInstance(extras);
				getSupportFragmentManager().beginTransaction().add(R.id.places_search_results, f).commit();
			}else if(!f.getKeywords().equals(extras.getString(KEYWORDS))){
				//The keywords changed: replace the fragment in use with a new one.
				FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
				ft.remove(f);
				ft.add(R.id.places_search_results, PlacesSearchResultsFragment.newInstance(extras));
				ft.commit();
			}
		}
		// Looked up after setContentView; showMap and hideMap depend on it, so they can only be
		// called after onCreate.
		frameLayoutMapContainer = (FrameLayout) findViewById(R.id.frameLayoutMapContainer);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		//Checks if back button in action bar has been pressed, returns the user to his/her 
		//previous position before beginning a search for a place.
		if (item.getItemId() == android.R.id.home) {
			// Up goes back, and the item still reaches the base class handling.
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	public void showPlaceDetails(PlacesSearchResult result){
		Bundle args = new Bundle();
		args.putString(PlaceDetailsFragment.PLACE_REFERENCE, result.getReference());
		PlaceDetailsFragment f = PlaceDetailsFragment.newInstance(args);
		// Added to the back stack so that Back removes the details and brings the results list
		// back.
		getSupportFragmentManager().beginTransaction().replace(R.id.places_search_results, f)
				.addToBackStack(null).commit();
	}
	
	/**
	 * Called by PlaceDetailsFragment on resume, and hideMap on pause.
	 */
	public void showMap(){
		frameLayoutMapContainer.setVisibility(FrameLayout.VISIBLE);
	}
	
	public void hideMap(){
		frameLayoutMapContainer.setVisibility(FrameLayout.GONE);
	}
}
