/*
 * Fetches one place's details in the background. It builds a details URL from the Places API base
 * and key in string resources, runs it on the shared OkHttp client and parses the XML reply into a
 * PlaceDetailsResponse with Simple XML. Because onStartLoading always calls forceLoad, each start
 * fetches again instead of reusing the last result.
 */
package com.tech.freak.ciudades.loader;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.squareup.okhttp.Request;
import com.tech.freak.ciudades.R;
import com.tech.freak.ciudades.model.PlaceDetailsResponse;
import com.tech.freak.rss.feedreader.main.OkHttpUtils;

import org.simpleframework.xml.core.Persister;

/**
 * Loads a place's details from the Places API by its reference. Delivers null when that fails.
 */
public class PlaceDetailLoader extends AsyncTaskLoader<PlaceDetailsResponse> {

    private static final String LOG_TAG = PlaceDetailLoader.class.getSimpleName();

    private final String reference;

    public PlaceDetailLoader(Context context, String reference) {
        super(context);
        this.reference = reference;
    }

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public PlaceDetailsResponse loadInBackground() {
        // For reference abc the URL becomes the base followed by
        // /details/xml?reference=abc&sensor=false&key= and the key, and appendQueryParameter
        // encodes each value.
        Uri uri = Uri.parse(getContext().getString(R.string.places_api_url)).buildUpon()
                .appendPath("details").appendPath("xml")
                .appendQueryParameter("reference", reference)
                .appendQueryParameter("sensor", "false")
                .appendQueryParameter("key", getContext().getString(R.string.places_api_key))
                .build();
        try {
            Request request = new Request.Builder().url(uri.toString()).build();
            return new Persister().read(PlaceDetailsResponse.class,
                    OkHttpUtils.getInstance().newCall(request).execute().body().charStream());
        } catch (Exception e) {
            // Every failure ends here, whether in the network call, the body or the parsing, so
            // callers receive null instead of an exception.
            Log.w(LOG_TAG, "Place details failed", e);
            return null;
        }
    }
}
