/*
 * Searches places in the background. It builds a Places URL from the base and key in string
 * resources, choosing a text search or a nearby search by whether both coordinates were given. The
 * XML reply is then fetched with the shared OkHttp client and parsed by Simple XML into the result
 * list. Each start forces a new search.
 */
package com.tech.freak.ciudades.loader;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.squareup.okhttp.Request;
import com.tech.freak.ciudades.R;
import com.tech.freak.ciudades.model.PlacesSearchResponse;
import com.tech.freak.ciudades.model.PlacesSearchResult;
import com.tech.freak.rss.feedreader.main.OkHttpUtils;

import org.simpleframework.xml.core.Persister;

import java.util.List;

/**
 * Searches the Places API for the keywords: near the location when there is one, else by text
 * alone. Delivers null when the search fails or finds nothing.
 */
public class PlacesLoader extends AsyncTaskLoader<List<PlacesSearchResult>> {

    private static final String LOG_TAG = PlacesLoader.class.getSimpleName();
    /**
     * Sent as the radius parameter of a nearby search only.
     */
    private static final String RADIUS_METERS = "5000";

    private final String keywords;
    private final String latitude;
    private final String longitude;

    public PlacesLoader(Context context, String keywords, String latitude, String longitude) {
        super(context);
        this.keywords = keywords;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public List<PlacesSearchResult> loadInBackground() {
        Uri.Builder uri = Uri.parse(getContext().getString(R.string.places_api_url)).buildUpon();
        // A nearby search needs both coordinates, and if either is null the text search is used.
        // For example, keywords cafe with no latitude gives textsearch/xml?query=cafe.
        if (latitude == null || longitude == null) {
            uri.appendPath("textsearch").appendPath("xml").appendQueryParameter("query", keywords);
        } else {
            // The coordinates are joined as given, so 4.6 and -74.08 give location=4.6,-74.08.
            // Here the keywords go in keyword, not query.
            uri.appendPath("nearbysearch").appendPath("xml")
                    .appendQueryParameter("location", latitude + "," + longitude)
                    .appendQueryParameter("radius", RADIUS_METERS)
                    .appendQueryParameter("keyword", keywords);
        }
        // Both kinds of search end with the same sensor and key parameters.
        uri.appendQueryParameter("sensor", "false")
                .appendQueryParameter("key", getContext().getString(R.string.places_api_key));
        try {
            Request request = new Request.Builder().url(uri.toString()).build();
            return new Persister().read(PlacesSearchResponse.class,
                    OkHttpUtils.getInstance().newCall(request).execute().body().charStream())
                    .getResults();
        } catch (Exception e) {
            Log.w(LOG_TAG, "Places search failed", e);
            return null;
        }
    }
}
