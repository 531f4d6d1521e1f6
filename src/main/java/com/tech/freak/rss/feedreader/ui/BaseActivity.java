package com.tech.freak.rss.feedreader.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;

/**
 * Base of every activity of the app: network state and analytics events.
 */
public class BaseActivity extends ActionBarActivity {

    private static final String LOG_TAG = BaseActivity.class.getSimpleName();

    public boolean isOnline() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when connected, not merely connecting. False when there is no active network.
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * No analytics library is part of the app, so the event is logged.
     */
    public void sendAnalyticsEvent(String category, String action, String label, Long value) {
        // A null value prints as "null".
        Log.i(LOG_TAG, "event " + category + "/" + action + "/" + label + "/" + value);
    }
}
