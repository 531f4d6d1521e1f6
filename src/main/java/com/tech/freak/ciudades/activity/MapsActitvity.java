/*
 * Shows a map framed around the city centre, which comes from string resources, and around the
 * device's position, with a button that switches between satellite and normal map types. The map
 * comes from the fragment in onCreate, and onResume tries again while it is still missing.
 * setUpMap configures the map and adds a layout listener that moves the camera once, after the
 * root view has been laid out. A location client connects in onResume and disconnects in onPause.
 * When it connects, it starts updates, stores the last known fix in mCurrentLocation and reruns
 * setUpMap so the framing can include that fix.
 */
package com.tech.freak.ciudades.activity;

import android.annotation.SuppressLint;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.tech.freak.ciudades.R;
import com.tech.freak.rss.feedreader.ui.BaseActivity;

@SuppressLint("NewApi")
public class MapsActitvity extends BaseActivity implements GooglePlayServicesClient.ConnectionCallbacks,
		GooglePlayServicesClient.OnConnectionFailedListener, LocationListener {
	private GoogleMap mMap;
	private ImageButton satellite_button;
	private ImageButton navigate_button;
	/**
	 * Pixel padding given to newLatLngBounds so the framed points keep a margin from the map
	 * edges.
	 */
	private int mMapPadding;

	/**
	 * Created in initListeners, which must run in onCreate before onResume calls connect on it.
	 */
	private LocationClient mLocationClient;
	private static final LocationRequest REQUEST = LocationRequest.create().setInterval(5000) // 5 seconds
			.setFastestInterval(16) // 16ms
			.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	/**
	 * Latest fix, set by getLastLocation on connect or by update callbacks. It can stay null, and
	 * when it is set the camera framing prefers it over the map's own location.
	 */
	private Location mCurrentLocation;
	private RelativeLayout relativeLayoutRootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_activity);
		// Order matters: initListeners reads mMap, which initViews sets through setUpMapIfNeeded,
		// to pick the satellite button icon.
		initVars();
		initViews();
		initListeners();
	}

	private void initVars() {
		mMapPadding = getResources().getDimensionPixelSize(R.dimen.map_padding);

	}

	private void initViews() {
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		satellite_button = (ImageButton) findViewById(R.id.satellite_button);
		navigate_button = (ImageButton) findViewById(R.id.navigate_button);
		relativeLayoutRootView = (RelativeLayout) findViewById(R.id.relativeLayoutRootView);
		setUpMapIfNeeded();

	}

	private void initListeners() {
		// The activity itself receives both the connection and the failure callbacks.
		mLocationClient = new LocationClient(getApplicationContext(), this, this);
		// The button icon shows the type the map would switch to, not the current one; a map not
		// ready yet is a normal one.
		if (mMap != null && mMap.getMapType() == GoogleMap.MAP_TYPE_SATELLITE) {
			satellite_button.setImageResource(R.drawable.da_btn_show_map);
		} else {
			satellite_button.setImageResource(R.drawable.da_layer_satellite);
		}
		satellite_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mMap.getMapType() != GoogleMap.MAP_TYPE_SATELLITE) {
					mMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
					satellite_button.setImageResource(R.drawable.da_btn_show_map);
				} else {
					mMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
					satellite_button.setImageResource(R.drawable.da_layer_satellite);
				}

			}
		});
		// The navigate button is always hidden on this screen.
		navigate_button.setVisibility(View.GONE);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	private void setUpMapIfNeeded() {
		// Do a null check to confirm that we have not already instantiated the
		// map.
		if (mMap == null) {
			// Try to obtain the map from the SupportMapFragment.
			SupportMapFragment fm = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.fragmentMap);
			// If the map is not available yet, mMap stays null and setup is tried again on the
			// next onResume.
			mMap = fm.getMap();
			// Check if we were successful in obtaining the map.
			if (mMap != null) {
				setUpMap();
			}

		}

	}

	@Override
	protected void onResume() {

		super.onResume();
		setUpMapIfNeeded();
		// Connecting is asynchronous, and location updates start only later, in onConnected.
		mLocationClient.connect();

	}

	@Override
	protected void onPause() {
		if (mLocationClient != null) {
			// Disconnecting in onPause stops location updates while the screen is not visible.
			mLocationClient.disconnect();
		}
		super.onPause();

	}

	@SuppressLint("NewApi")
	private void setUpMap() {
		// Clearing first means repeated calls, from onResume and from onConnected, start from an
		// empty map.
		mMap.clear();
		mMap.setMyLocationEnabled(true);
		UiSettings setting = mMap.getUiSettings();
		setting.setMyLocationButtonEnabled(true);
		setting.setZoomControlsEnabled(true);

		// A bounds camera update needs the map to have a laid-out size, so the move waits for a
		// global layout pass.
		relativeLayoutRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// With no location known, the bounds hold only the city centre point. With a fix,
				// they span both points, plus mMapPadding pixels of margin.
				LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
				boundsBuilder.include(new LatLng(Double.parseDouble(getString(R.string.city_lat)), Double
						.parseDouble(getString(R.string.city_long))));
				if (mCurrentLocation != null) {
					boundsBuilder.include(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()));
				} else {
					if (mMap.getMyLocation() != null) {
						boundsBuilder.include(new LatLng(mMap.getMyLocation().getLatitude(), mMap.getMyLocation()
								.getLongitude()));
					}

				}

				mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder.build(), mMapPadding));

				// Removing the listener makes it run once per setUpMap call; the older method name
				// is used below API 16.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
					relativeLayoutRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					relativeLayoutRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}

			}
		});

	}

	@Override
	public void onLocationChanged(Location location) {
		// Only stored here; the camera moves again only on a later setUpMap layout pass.
		mCurrentLocation = location;
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
	}

	@Override
	public void onConnected(Bundle connectionHint) {
		mLocationClient.requestLocationUpdates(REQUEST, this);
		// getLastLocation can return null, and setUpMap then falls back to the map's own location.
		mCurrentLocation = mLocationClient.getLastLocation();
		if (mMap != null) {
			setUpMap();
		}

	}

	@Override
	public void onDisconnected() {

	}

}
