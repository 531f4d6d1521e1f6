/*
 * Loads a feed through a remote JSON feed service using Retrofit with an OkHttp client, and
 * describes the response shape that Gson maps the JSON into. loadFeed builds a RestAdapter from
 * the endpoint in the app's string resources and creates the GoogleFeed proxy. It then makes a
 * synchronous call on the caller's thread and returns the parsed GoogleFeedApiResponse, whose
 * responseData holds the FeedDTO.
 */
package com.tech.freak.rss.feedreader.data.operation;

import com.google.gson.annotations.Expose;
import com.tech.freak.rss.feedreader.R;
import com.tech.freak.rss.feedreader.data.model.FeedDTO;
import com.tech.freak.rss.feedreader.main.FeedReaderApp;
import com.tech.freak.rss.feedreader.main.OkHttpUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.http.GET;
import retrofit.http.Query;

public class GoogleFeedApi {

    //https://ajax.googleapis.com/ajax/services/feed/load?v=1.0&num=20&q=http%3A//feeds.nytimes.com/nyt/rss/Technology&output=json
    // The endpoint is the setting R.string.google_feed_api_url.

    public static final SimpleDateFormat GOOGLE_FEED_API_DATE_FORMAT = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.US);

    interface GoogleFeed {
        /**
         * The fixed query asks for version 1.0, 20 entries and JSON output; the feed URL is added
         * as the q parameter.
         */
        @GET("/load?v=1.0&num=20&output=json")
        GoogleFeedApiResponse loadFeed(@Query("q") String feedUrl);
    }

    public static class GoogleFeedApiResponse {
        @Expose
        private GoogleFeedApiResponseData responseData;
        @Expose
        private String responseDetails;
        @Expose
        private String responseStatus;

        public GoogleFeedApiResponseData getResponseData() {
            return responseData;
        }

        public void setResponseData(GoogleFeedApiResponseData responseData) {
            this.responseData = responseData;
        }

        public String getResponseDetails() {
            return responseDetails;
        }

        public void setResponseDetails(String responseDetails) {
            this.responseDetails = responseDetails;
        }

        public String getResponseStatus() {
            return responseStatus;
        }

        public void setResponseStatus(String responseStatus) {
            this.responseStatus = responseStatus;
        }
    }

    public static class GoogleFeedApiResponseData {
        @Expose
        private FeedDTO feed;

        public FeedDTO getFeed() {
            return feed;
        }

        public void setFeed(FeedDTO feed) {
            this.feed = feed;
        }
    }

    /**
     * A new RestAdapter and proxy are built on every call. Retrofit reports network or HTTP
     * failures by throwing RetrofitError, which FetchFeedsOperation catches.
     */
    public static GoogleFeedApiResponse loadFeed(String feedUrl) {
        RestAdapter restAdapter = new RestAdapter.Builder()
                .setEndpoint(FeedReaderApp.APP.getString(R.string.google_feed_api_url))
                .setClient(new OkClient(OkHttpUtils.getInstance()))
                .build();

        GoogleFeed googleFeed = restAdapter.create(GoogleFeed.class);
        return googleFeed.loadFeed(feedUrl);
    }
}
