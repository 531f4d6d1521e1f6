/*
 * AsyncTask that, once per app version code, deletes the provider database and reseeds it with
 * categories and feeds parsed from a bundled JSON raw resource. The background step checks a
 * preference flag named "first_time_launch" plus the version code, and clears it only after
 * writing. onPostExecute notifies the listener on the main thread whether or not seeding happened.
 * Each category is inserted first, so its new row id can be stamped on its feeds before they are
 * inserted.
 */
package com.tech.freak.rss.feedreader.ui;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.tech.freak.rss.feedreader.R;
import com.tech.freak.rss.feedreader.data.model.Feed;
import com.tech.freak.rss.feedreader.data.model.FeedCategories;
import com.tech.freak.rss.feedreader.data.model.FeedCategory;
import com.tech.freak.rss.feedreader.data.model.GsonWrapper;
import com.tech.freak.rss.feedreader.data.provider.FeedReaderContent;
import com.tech.freak.rss.feedreader.main.FeedReaderApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class FirstTimeLoaderTask extends AsyncTask<Void, Void, Void> {
    private OnFirstTimeLoadFinishedListener mListener;
    private Context mContext;
    private String mVersionCode;

    public FirstTimeLoaderTask(Context context, OnFirstTimeLoadFinishedListener listener) {
        super();
        this.mContext = context;
        try {
            // If the lookup fails, mVersionCode stays null and the preference key ends in the text
            // "null".
            mVersionCode = "" + FeedReaderApp.APP.getPackageManager().getPackageInfo(FeedReaderApp.APP.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
        try {
            mListener = listener;
        } catch (ClassCastException e) {
            throw new ClassCastException(mContext.toString() + " must implement OnFirstTimeLoadFinishedListener");
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        if (mContext != null) {
            // The default of true means an unseen version loads. For example, version code 7
            // checks first_time_launch7.
            boolean needToLoad = FeedReaderApp.APP.getBoolean("first_time_launch" + mVersionCode, true);
            if (needToLoad) {
                // Dropping the database first keeps the inserts below from duplicating rows left
                // by an earlier version.
                mContext.deleteDatabase("FeedReaderProvider.db");
                writeFeeds();
                // Written only after writeFeeds returns, so an exception leaves the flag true and
                // the next launch tries again.
                FeedReaderApp.APP.putBoolean("first_time_launch" + mVersionCode, false);
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        mListener.onFirstTimeLoadFinished();
    }

    private void writeFeeds() {
        InputStream feedRawResource = mContext.getResources().openRawResource(R.raw.feeds);
        Gson gson = GsonWrapper.getInstance();
        FeedCategories feedCategories;
        try {
            // The finally block closes the stream even when parsing throws. The parse exception
            // still propagates.
            feedCategories = gson.fromJson(new BufferedReader(new InputStreamReader(feedRawResource)), FeedCategories.class);
        } finally {
            try {
                feedRawResource.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ContentResolver cr = mContext.getContentResolver();

        ArrayList<FeedCategory> categories = feedCategories.getFeedCategories();
        for (FeedCategory feedCategory : categories) {
            syncFeedCategory(cr, feedCategory);
        }
    }

    private void syncFeedCategory(ContentResolver cr, FeedCategory feedCategory) {
        Uri feedCategoryUri = cr.insert(FeedReaderContent.FeedCategory.CONTENT_URI, feedCategory.toContentValues());
        // parseId takes the numeric id at the end of the returned URI. That id links the
        // category's feeds to it.
        long categoryId = ContentUris.parseId(feedCategoryUri);
        String categoryName = feedCategory.getName();
        ArrayList<Feed> feeds = feedCategory.getFeeds();
        syncFeeds(cr, categoryId, categoryName, feeds);
    }

    private void syncFeeds(ContentResolver cr, long categoryId, String categoryName, ArrayList<Feed> remoteFeeds) {
        for (Feed remoteFeed : remoteFeeds) {
            // Parent id and name are set before insertion, so they are included in each feed's
            // content values.
            remoteFeed.setParentCategoryId(categoryId);
            remoteFeed.setParentCategoryName(categoryName);
            cr.insert(FeedReaderContent.Feed.CONTENT_URI, remoteFeed.toContentValues());
        }
    }

    public interface OnFirstTimeLoadFinishedListener {
        public void onFirstTimeLoadFinished();
    }
}
