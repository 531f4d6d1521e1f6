/*
 * Shows places search results in a list, loaded in the background by a PlacesLoader from the
 * keywords and optional coordinates in the fragment arguments. onCreateView keeps the progress
 * bar, and onActivityCreated finds the no-results label, attaches the adapter and starts loader 0.
 * The loader callbacks then switch which of the progress bar, list and label is visible, so all
 * three fields must be set before a load starts or finishes. Tapping a row hands its result to the
 * hosting activity.
 */
package com.tech.freak.ciudades.places;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tech.freak.ciudades.R;
import com.tech.freak.ciudades.adapter.PlacesResultsAdapter;
import com.tech.freak.ciudades.loader.PlacesLoader;
import com.tech.freak.ciudades.model.PlacesSearchResult;
import com.tech.freak.rss.feedreader.ui.BaseListFragment;

import java.util.List;

/**
 * Fragment to show the list of search results. It uses a {@link PlacesLoader} to load the data.
 *
 * @see BaseListFragment
 */
public class PlacesSearchResultsFragment extends BaseListFragment implements
        LoaderManager.LoaderCallbacks<List<PlacesSearchResult>> {

    /**
     * Argument keys for the search position. When both keys are absent, Bundle.getDouble yields 0
     * and the search runs without a location.
     */
    public static final String LOCATION_LATITUDE = "location_latitude";
    public static final String LOCATION_LONGITUDE = "location_longitude";

    private PlacesResultsAdapter adapter;
    private ProgressBar progressBar;
    private TextView textViewNoResults;

    public static final PlacesSearchResultsFragment newInstance(Bundle args) {
        PlacesSearchResultsFragment fragment = new PlacesSearchResultsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.places_search_result_fragment, container, false);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        // Created before the loader starts, so onLoadFinished and clicks always find an adapter.
        // Its rows arrive later through setData.
        adapter = new PlacesResultsAdapter(getActivity(), 0, 0, null);
        setListAdapter(adapter);
        getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // initLoader reuses an existing loader with id 0, so after a configuration change the last
        // result is delivered again instead of a new search. The search parameters come from
        // getArguments, not from this null bundle.
        getLoaderManager().initLoader(0, null, this);
    }

    private void initViews() {
        textViewNoResults = (TextView) getView().findViewById(R.id.textViewNoResults);
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);
        showPlaceDetails(position);
    }

    private void showPlaceDetails(int position) {
        // position indexes the adapter's current data. The host must be a PlaceInfoActivity, or
        // the cast below throws.
        PlacesSearchResult result = adapter.getItem(position);
        ((PlaceInfoActivity) getActivity()).showPlaceDetails(result);
    }

    /**
     * Gets the keywords for the place searching.
     *
     * @return the place keywords.
     */
    public String getKeywords() {
        return getArguments().getString("keywords");
    }

    /**
     * Gets the latitude value passed in the arguments.
     *
     * @return latitude
     */
    private double getLatitude() {
        return getArguments().getDouble(LOCATION_LATITUDE);
    }

    /**
     * Gets the longitude value passed in the arguments.
     *
     * @return longitude
     */
    private double getLongitude() {
        return getArguments().getDouble(LOCATION_LONGITUDE);
    }

    @Override
    public Loader<List<PlacesSearchResult>> onCreateLoader(int id, Bundle args) {
        // Runs only when a new load begins. It shows the spinner and hides the list until
        // onLoadFinished switches them back.
        progressBar.setVisibility(View.VISIBLE);
        getListView().setVisibility(View.GONE);
        PlacesLoader loader;
        // Exactly 0 for both coordinates means no location was given. For example, lat 0 and lon 0
        // pass nulls, while 40.4 and -3.7 pass the strings "40.4" and "-3.7".
        if (getLatitude() == 0 && getLongitude() == 0) {
            loader = new PlacesLoader(getActivity(), getKeywords(), null, null);
        } else {
            loader = new PlacesLoader(getActivity(), getKeywords(), Double.toString(getLatitude()),
                    Double.toString(getLongitude()));
        }
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<List<PlacesSearchResult>> loader,
            List<PlacesSearchResult> data) {
        adapter.setData(data);
        progressBar.setVisibility(View.GONE);
        // A null or empty result hides the list and shows the no-results label.
        if (data != null && data.size() > 0) {
            getListView().setVisibility(View.VISIBLE);
            textViewNoResults.setVisibility(View.GONE);
        } else {
            getListView().setVisibility(View.GONE);
            textViewNoResults.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<PlacesSearchResult>> loader) {
        // Clears the adapter's rows, since the reset loader no longer provides that data.
        adapter.setData(null);
    }
}
