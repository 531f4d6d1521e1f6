/*
 * Shows one place's details, identified by a reference passed in the arguments. A
 * PlaceDetailLoader fetches the reply, bindView fills the views and starts a reverse geocode for
 * the address lines, and updateMap sends a single marker to the map fragment found by id. The
 * loaded reply is kept in the saved state, so a recreated fragment binds it directly instead of
 * loading again. The host must be a PlaceInfoActivity, whose map container is shown on resume and
 * hidden on pause.
 */
package com.tech.freak.ciudades.places;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;
import com.tech.freak.ciudades.R;
import com.tech.freak.ciudades.loader.PlaceDetailLoader;
import com.tech.freak.ciudades.location.MarkerMapFragment;
import com.tech.freak.ciudades.model.PlaceDetailsResponse;
import com.tech.freak.rss.feedreader.ui.BaseFragment;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class PlaceDetailsFragment extends BaseFragment implements
		LoaderManager.LoaderCallbacks<PlaceDetailsResponse> {
	
	/**
	 * Argument key for the place reference; PlaceInfoActivity.showPlaceDetails sets it and
	 * getPlaceReference reads it.
	 */
	public static final String PLACE_REFERENCE = "place_reference";
	/**
	 * Saved-state key for the loaded reply.
	 */
	public static final String PLACE_DETAILS = "place_details";
	
	private PlaceDetailsResponse placeDetails;
	
	private ImageView place_icon;
	private TextView place_address;
	private TextView place_name;
	private TextView place_phone_number;
	private RatingBar place_rating;
	private TextView place_vicinity;
	private TextView place_website;
	private TextView place_website_label;
	private ImageButton call_button;
	
	/**
	 * The arguments must carry PLACE_REFERENCE, since the loader is built from it.
	 */
	public static PlaceDetailsFragment newInstance(Bundle args){
		PlaceDetailsFragment f = new PlaceDetailsFragment();
		f.setArguments(args);
		return f;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.places_detail_fragment, container, false);
		initVars();
		// Views are looked up before any binding, because the restored path below binds at once.
		initViews(v);
		if(savedInstanceState == null){
			// Loader id 0 is the only loader used, and onCreateLoader ignores the id.
			getLoaderManager().initLoader(0, null, this);
		}else{
			placeDetails = (PlaceDetailsResponse) savedInstanceState.getSerializable(PLACE_DETAILS);
			// A state saved before the load finished holds no reply, so the loader is started
			// again.
			if(placeDetails == null){
				getLoaderManager().initLoader(0, null, this);
			}else{
				bindView();
                updateMap();
			}
		}
		return v;
	}
	
	private void initVars(){
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stores the reply only once it is loaded; otherwise a recreated fragment loads again.
		if(placeDetails!=null){
			outState.putSerializable(PLACE_DETAILS, placeDetails);
		}
	}
	
	/**
	 * Casts the host, so this fragment only works inside PlaceInfoActivity; the map container
	 * stays hidden while the fragment is paused.
	 */
	@Override
	public void onPause() {
		((PlaceInfoActivity) getActivity()).hideMap();
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		((PlaceInfoActivity) getActivity()).showMap();
	}
	
	private void initViews(View v){
		place_icon = (ImageView) v.findViewById(R.id.place_icon);
		place_address = (TextView) v.findViewById(R.id.place_address);
		place_name = (TextView) v.findViewById(R.id.place_name);
		place_phone_number = (TextView) v.findViewById(R.id.place_phone_number);
		place_rating = (RatingBar) v.findViewById(R.id.place_rating);
		place_vicinity = (TextView) v.findViewById(R.id.place_vicinity);
		place_website = (TextView) v.findViewById(R.id.place_website);
		place_website_label = (TextView) v.findViewById(R.id.place_website_label);
		call_button = (ImageButton) v.findViewById(R.id.call_button);
	}
	
	/**
	 * Needs placeDetails set and the views looked up; text fields with no value are hidden through
	 * setText.
	 */
	private void bindView(){
		if(placeDetails.getIcon()!=null){
			place_icon.setVisibility(TextView.VISIBLE);
			// Picasso fetches the icon URL in the background and sets it into the view when ready.
			Picasso.with(getActivity()).load(placeDetails.getIcon()).into(place_icon);
		}else{
			place_icon.setVisibility(TextView.INVISIBLE);
		}

        // Reverse-geocodes the place's coordinates off the UI thread; a detached fragment (no
        // activity), no match or an IOException yields null.
        new AsyncTask<Void, Void, Address>() {

            @Override
            protected Address doInBackground(Void... voids) {

                if (getActivity() != null) {
                    Geocoder gc = new Geocoder(getActivity());
                    if (gc != null) {
                        List<Address> addresses = null;
                        try {
                            addresses = gc.getFromLocation(placeDetails.getLatitude(), placeDetails.getLongitude(), 1);
                            if (addresses != null && addresses.size() > 0) {
                                return addresses.get(0);
                            }
                        } catch (IOException ex) { }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Address ad) {

                super.onPostExecute(ad);

                // A geocoded address supplies the first line, and its second line wins over the
                // reply's vicinity only when it is non-empty; without an address, the reply's
                // formatted address and vicinity are used.
                if (ad != null) {
                    setText(place_address, ad.getAddressLine(0));
                    if (!TextUtils.isEmpty(ad.getAddressLine(1))) {
                        setText(place_vicinity,ad.getAddressLine(1));
                    }
                    else {
                        setText(place_vicinity,placeDetails.getVicinity());
                    }
                }
                else {
                    setText(place_address,placeDetails.getFormatted_address());
                    setText(place_vicinity,placeDetails.getVicinity());
                }

                // Runs again after the address is known so the marker title uses the geocoded
                // address, unless the fragment has been detached meanwhile.
                if (getActivity() != null) {
                    updateMap();
                }
            }
        }.execute();

		setText(place_name, placeDetails.getName());
		setText(place_phone_number, placeDetails.getFormatted_phone_number());
		if(!TextUtils.isEmpty(placeDetails.getWebsite())){
			place_website_label.setVisibility(TextView.VISIBLE);
			setText(place_website, placeDetails.getWebsite());
		}else{
			place_website_label.setVisibility(TextView.GONE);
		}
		// Turns web addresses in the website text into links.
		Linkify.addLinks(place_website, Linkify.WEB_URLS);
		// A missing rating parses as 0.0, which passes this check, so the bar then shows zero
		// stars.
		if(placeDetails.getRating() >= 0){
			place_rating.setVisibility(RatingBar.VISIBLE);
			place_rating.setRating((float) placeDetails.getRating());
		}else{
			place_rating.setVisibility(RatingBar.GONE);
		}
		
		
		// The button is enabled only when the reply has a phone number.
		if(!TextUtils.isEmpty(placeDetails.getFormatted_phone_number())){
			call_button.setEnabled(true);
			call_button.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
						// ACTION_CALL places the call directly rather than opening the dialer.
						Intent i = new Intent(Intent.ACTION_CALL);
						//Obtain the phone number of the place.
						String uri = "tel:" + parsePhoneNumber(placeDetails.getFormatted_phone_number());
						i.setData(Uri.parse(uri));
						startActivity(i);
				}
			});
			
		}else{
			call_button.setEnabled(false);
		}
	}

	/**
	 * Null or empty text hides the view entirely instead of leaving a blank row.
	 */
	private void setText(TextView tv, String text){
		if(!TextUtils.isEmpty(text)){
			tv.setVisibility(TextView.VISIBLE);
			tv.setText(text);
		}else{
			tv.setVisibility(TextView.GONE);
		}
	}
	
	private String getPlaceReference(){
		return getArguments().getString(PLACE_REFERENCE);
	}
	
	@Override
	public Loader<PlaceDetailsResponse> onCreateLoader(int id, Bundle args) {
		// Builds the loader from the reference in the arguments.
		return new PlaceDetailLoader(getActivity(), getPlaceReference());
	}

	@Override
	public void onLoadFinished(Loader<PlaceDetailsResponse> loader,
			PlaceDetailsResponse data) {
		// Binding, then updateMap: the map gets a marker now, titled with whatever the address
		// view holds, and again once the geocode finishes.
		placeDetails = data;
		bindView();
        updateMap();
	}

	@Override
	public void onLoaderReset(Loader<PlaceDetailsResponse> loader) {
		
	}
	
	/**
	 * Prefixes the area code resource. With eight non-space characters whose first matches the
	 * code's last character, only the code's first two characters are prepended; with fewer than
	 * ten, the whole code is prepended; otherwise the number is returned as is. For example, with
	 * a code "+12", "2345 6789" becomes "+12345 6789" and "345 678" becomes "+12345 678". Spaces
	 * are only ignored for counting and stay in the result. It needs a non-empty number and a code
	 * of at least two characters, or substring throws.
	 */
	private String parsePhoneNumber(String phoneNumber){
		String phone_number = phoneNumber;
		//Calculates the number of characters without spaces.
		int cleanLength = phone_number.trim().replaceAll(" ", "").length();
		//The area code comes from the string resources.
		String phoneAreaCode = getString(R.string.phone_area_code);
		
		if(cleanLength == 8 && phoneAreaCode.substring(phoneAreaCode.length()-1).equals(phone_number.substring(0, 1))){
			phone_number = phoneAreaCode.substring(0, 2) + phone_number;
		}else if(cleanLength < 10){
			phone_number = phoneAreaCode + phone_number;
		}

		return phone_number;
	}

    /**
     * Finds the map by id in this fragment's fragment manager and casts it to MarkerMapFragment;
     * nothing happens before the map exists or the reply is loaded.
     */
    private void updateMap() {

        Fragment f = getFragmentManager().findFragmentById(R.id.fragmentMap);
        if(f != null && placeDetails != null){
            HashMap<String, LatLng> markersInfo = new HashMap<String, LatLng>();
            // Adds one marker, keyed by its title (the place name and the address view's text on
            // two lines), at the reply's coordinates.
            markersInfo.put(placeDetails.getName()+"\n"+place_address.getText().toString(), new LatLng(placeDetails.getLatitude(), placeDetails.getLongitude()));
            ((MarkerMapFragment)f).setMarkers(markersInfo);
        }

    }
}
