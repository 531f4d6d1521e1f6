/*
 * Fetches the city's forecast each time the activity is created. A background task builds the
 * World Weather Online URL from string resources and reads the JSON reply with the shared OkHttp
 * client. It parses the reply with Gson into Weather and wraps it in WeatherInfo with the city
 * name. Back on the main thread, the result goes to the weatherFragment through
 * OnWeatherInfoUpdated.
 */
package com.tech.freak.weather.activity;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.MenuItem;

import com.google.gson.Gson;
import com.squareup.okhttp.Request;
import com.tech.freak.rss.feedreader.main.OkHttpUtils;
import com.tech.freak.rss.feedreader.ui.BaseActivity;
import com.tech.freak.weather.R;
import com.tech.freak.weather.model.WeatherInfo;
import com.tech.freak.weather.model.wwo.Weather;

import java.io.IOException;

/**
 * Shows the city's weather: fetches the forecast from World Weather Online off the main thread
 * and hands it to the WeatherFragment.
 */
public class WeatherActivity extends BaseActivity {

    private static final String LOG_TAG = WeatherActivity.class.getSimpleName();
    /**
     * Sent as num_of_days, asking for five forecast days.
     */
    private static final String NUM_OF_DAYS = "5";

    /**
     * The fragment with id weatherFragment must implement this, or onPostExecute fails its cast.
     */
    public interface OnWeatherInfoUpdated {
        void onWeatherInfoUpdated(WeatherInfo weather);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After a recreation the fragment shows the weather it saved until this one arrives.
        new FetchWeatherTask().execute();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * One task starts per onCreate, so each recreation starts another fetch.
     */
    private class FetchWeatherTask extends AsyncTask<Void, Void, WeatherInfo> {

        @Override
        protected WeatherInfo doInBackground(Void... params) {
            // The city goes in q as latitude and longitude: resources 4.6 and -74.08 give
            // q=4.6,-74.08, with num_of_days=5 and format=json.
            Uri uri = Uri.parse(getString(R.string.weather_api_url)).buildUpon()
                    .appendQueryParameter("q", getString(R.string.city_lat) + "," + getString(R.string.city_long))
                    .appendQueryParameter("num_of_days", NUM_OF_DAYS)
                    .appendQueryParameter("format", "json")
                    .appendQueryParameter("key", getString(R.string.weather_api_key))
                    .build();
            try {
                Request request = new Request.Builder().url(uri.toString()).build();
                Weather weather = new Gson().fromJson(
                        OkHttpUtils.getInstance().newCall(request).execute().body().charStream(),
                        Weather.class);
                // WeatherActivity.this is the context, and as an inner class the task keeps its
                // activity referenced until it finishes.
                return new WeatherInfo(WeatherActivity.this, weather, getString(R.string.city_name));
            } catch (IOException e) {
                // Only IOException is caught. The task then returns null, and onPostExecute leaves
                // the fragment as it was.
                Log.w(LOG_TAG, "Weather could not be fetched", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(WeatherInfo weatherInfo) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.weatherFragment);
            // The activity may have been left or recreated while the forecast was on its way.
            if (weatherInfo != null && fragment != null) {
                ((OnWeatherInfoUpdated) fragment).onWeatherInfoUpdated(weatherInfo);
            }
        }
    }
}
