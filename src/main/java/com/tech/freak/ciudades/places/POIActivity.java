/*
 * Shows a grid of place categories and a search box; choosing a category or submitting a query
 * opens PlaceInfoActivity with a keywords string and a latitude/longitude pair. A Play services
 * LocationClient, connected in onStart and disconnected in onStop, feeds fixes into
 * mCurrentLocation through onConnected and onLocationChanged. Each fix, and at start the default
 * city coordinates read from string resources, is reverse-geocoded on a background task into a
 * header text view. Launches use the latest fix when one exists and the default coordinates
 * otherwise.
 */
package com.tech.freak.ciudades.places;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.tech.freak.ciudades.R;
import com.tech.freak.ciudades.adapter.DashboardAdapter;
import com.tech.freak.ciudades.adapter.DashboardEntry;
import com.tech.freak.rss.feedreader.ui.BaseActivity;

import java.io.IOException;
import java.util.List;

public class POIActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        SearchView.OnQueryTextListener, GooglePlayServicesClient.ConnectionCallbacks,
        GooglePlayServicesClient.OnConnectionFailedListener, LocationListener{
	
	public static final String USE_MY_LOCATION_FLAG="use_my_location_flag";

	private static final String TAG = POIActivity.class.getSimpleName();
	
	private SearchView searchView;
	
	private GridView menuGridView;

    /**
     * Created in initVars before initViews, because the first updateAddress call in initViews
     * already needs it.
     */
    private Geocoder gc;
    private LocationClient mLocationClient;
    /**
     * Latest fix; it stays null until the client reports one, and until then launchResultsActivity
     * uses the default city instead.
     */
    private Location mCurrentLocation;
    /**
     * Shared by every instance; onConnected passes it to requestLocationUpdates.
     */
    private static final LocationRequest REQUEST = LocationRequest.create()
            .setInterval(5000) // 5 seconds
            .setFastestInterval(16) // 16 ms
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    private TextView current_location_tv;

    /**
     * Order matters: the grid adapter shows these in array order, and onItemClick looks up the
     * tapped entry by its position in this same array.
     */
    private DashboardEntry[] dashboardEntries = {
            new DashboardEntry(R.string.menu_item_hospitals, R.drawable.ic_hospital, PlaceInfoActivity.class),
            new DashboardEntry(R.string.menu_item_police, R.drawable.ic_police, PlaceInfoActivity.class),
            new DashboardEntry(R.string.menu_item_atm, R.drawable.ic_atm, PlaceInfoActivity.class),
            new DashboardEntry(R.string.menu_item_restaurants, R.drawable.ic_restaurants, PlaceInfoActivity.class),
            new DashboardEntry(R.string.menu_item_supermarkets, R.drawable.ic_supermarket, PlaceInfoActivity.class),
            new DashboardEntry(R.string.menu_item_drugstores, R.drawable.ic_pharmacy, PlaceInfoActivity.class),
            new DashboardEntry(R.string.menu_item_parkingplace, R.drawable.parking, PlaceInfoActivity.class),
    };

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.poi_activity);
        // Runs in this order because initViews geocodes with gc and initListeners attaches a
        // listener to the grid built in initViews.
        initVars();
		initViews();
		initListeners();
	}

    private void initVars() {

        gc = new Geocoder(this);
    }

    private void initViews() {
		
		//Activate ActionBar back button
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		menuGridView = (GridView) findViewById(R.id.dashboardGridView);
        menuGridView.setAdapter(new DashboardAdapter(this, R.layout.menu_entry, dashboardEntries));

        current_location_tv = (TextView) findViewById(R.id.current_location);

        // Built here with the action bar's themed context and only attached to the menu later, in
        // onCreateOptionsMenu.
        searchView = new SearchView(getSupportActionBar().getThemedContext());
        searchView.setQueryHint(getString(R.string.place_search_view_hint));
        searchView.setOnQueryTextListener(this);

        // Shows the default city's address until a fix arrives; a resource that isn't a number
        // makes parseDouble throw NumberFormatException.
        updateAddress(Double.parseDouble(getString(R.string.city_lat)),Double.parseDouble( getString(R.string.city_long)));

    }
	
	private void initListeners(){
        menuGridView.setOnItemClickListener(this);
        // The activity serves as both the connection callbacks and the failure listener; the
        // client is only created here and is connected in onStart.
        mLocationClient = new LocationClient(getApplicationContext(),this,this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu){		
		getMenuInflater().inflate(R.menu.poi_menu, menu);

		// Attach the SearchView to the search item and expand it
		MenuItem searchItem = menu.findItem(R.id.menu_poi_search);
		// setActionView returns the same item, so the search field is attached and expanded at
		// once when the menu appears.
		MenuItemCompat.expandActionView(MenuItemCompat.setActionView(searchItem, searchView));

        return super.onCreateOptionsMenu(menu);
	}

    @Override
    protected void onStart() {
        super.onStart();
        mLocationClient.connect();
    }

    @Override
    protected void onStop() {

        // Disconnecting ends the update requests made in onConnected; each onStart reconnects, and
        // onConnected then requests them again.
        mLocationClient.disconnect();
        super.onStop();
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item){
	    // Up goes back; every other item reaches the base class handling.
	    if (item.getItemId() == android.R.id.home) {
	        onBackPressed();
	        return true;
	    }
	    return super.onOptionsItemSelected(item);
	}

    protected void disableLocationUpdates() {

        // Updates are only removed from a connected client; either way the header falls back to
        // the default city's address.
        if (mLocationClient != null && mLocationClient.isConnected()) {
            mLocationClient.removeLocationUpdates(this);
        }
        updateAddress(Double.parseDouble(getString(R.string.city_lat)),Double.parseDouble( getString(R.string.city_long)));
    }

    protected void enableLocationUpdates() {

        // Calls onConnected directly only when the client is connected; a client not connected
        // yet asks for updates itself when it connects.
        if (mLocationClient != null && mLocationClient.isConnected() ) {
            onConnected(null);
        }

        // Shows the last stored fix at once instead of waiting for the next update.
        if (mCurrentLocation != null) {
            updateAddress(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
        }
    }

    @Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,
			long id) {

        // Branches on the entry's title resource to pick the matching keywords resource; a title
        // that matches no branch launches nothing.
        int menu_item = dashboardEntries[position].getTitle();

        if (menu_item == R.string.menu_item_hospitals)
            launchResultsActivity(getString(R.string.keywords_hospitals));
        else if (menu_item == R.string.menu_item_police)
            launchResultsActivity(getString(R.string.keywords_police));
        else if (menu_item == R.string.menu_item_atm)
            launchResultsActivity(getString(R.string.keywords_atm));
        else if (menu_item == R.string.menu_item_restaurants)
            launchResultsActivity(getString(R.string.keywords_restaurants));
        else if (menu_item == R.string.menu_item_supermarkets)
            launchResultsActivity(getString(R.string.keywords_supermarkets));
        else if (menu_item == R.string.menu_item_drugstores)
            launchResultsActivity(getString(R.string.keywords_drugstores));
        else if (menu_item == R.string.menu_item_parkingplace)
            launchResultsActivity(getString(R.string.keywords_parking));


	}

    private void updateAddress(final double latitude, final double longitude) {

        // Geocoding runs off the UI thread in doInBackground, and onPostExecute writes the text
        // back on the UI thread. Each call starts a separate task.
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params) {

                // Fallback text: the app name is shown when the geocoder finds no address or
                // throws IOException.
                String result = getString(R.string.app_name);

                try {
                    // Asks for at most one address for the coordinates.
                    List<Address> addressList = gc.getFromLocation(latitude, longitude, 1);

                    if (addressList != null && addressList.size() > 0) {
                        // Joins the first two address lines with a space; a missing second line
                        // leaves the first alone.
                        result = addressList.get(0).getAddressLine(0);
                        if (addressList.get(0).getAddressLine(1) != null) {
                            result += " " + addressList.get(0).getAddressLine(1);
                        }
                    }
                } catch (IOException ex) {
                }

                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                super.onPostExecute(s);
                current_location_tv.setText(s);
            }
        }.execute();
    }
	
	private void launchResultsActivity(String keywords){		
		Intent intent = new Intent(this, PlaceInfoActivity.class);
        // CLEAR_TOP: when a PlaceInfoActivity is already in the task, the activities above it are
        // closed rather than stacking another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(PlaceInfoActivity.KEYWORDS, keywords);
        // PlaceInfoActivity passes these extras on to PlacesSearchResultsFragment.newInstance, so
        // these key names must stay in step with what that fragment reads.
        if (mCurrentLocation != null) {
            intent.putExtra("location_latitude", mCurrentLocation.getLatitude());
            intent.putExtra("location_longitude", mCurrentLocation.getLongitude());
        } else {
            intent.putExtra("location_latitude", Double.parseDouble(getString(R.string.city_lat)));
            intent.putExtra("location_longitude", Double.parseDouble(getString(R.string.city_long)));
        }

		startActivity(intent);
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.DONUT){ //para >API5 si soporta el fading
        	overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
        }
	}
	
	@Override
	public boolean onQueryTextSubmit(String query){
		// The typed query is used unchanged as the keywords, just like a category's keywords
		// resource; returning true marks the submit as handled.
		launchResultsActivity(query);
		return true;
	}
	
	@Override
	public boolean onQueryTextChange(String newText){
		// Returning false leaves text changes to the SearchView's default handling.
		return false;
	}

    @Override
    public void onLocationChanged(Location location) {

        // Stored first so that later launches search around this fix; the header only refreshes
        // once its view exists.
        mCurrentLocation = location;

        if (current_location_tv != null && mCurrentLocation != null) {
            updateAddress(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
        }

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(Bundle bundle) {

        // Updates are requested before the last location is read, so further fixes arrive through
        // onLocationChanged.
        mLocationClient.requestLocationUpdates(REQUEST, this);

        // getLastLocation may return null when no fix is known yet; the header then keeps its
        // current text.
        mCurrentLocation = mLocationClient.getLastLocation();
        if (current_location_tv != null && mCurrentLocation != null) {
            updateAddress(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude());
        }

    }

    @Override
    public void onDisconnected() {

    }
}
