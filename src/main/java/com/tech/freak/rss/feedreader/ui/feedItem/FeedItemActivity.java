/*
 * Shows the feed items of one category as swipeable pages, one FeedItemFragment per item. onCreate
 * sets up the pager, then reads the category id and starting page from the launching intent, or
 * from saved state after recreation, and starts loader 0. onCreateLoader queries that category's
 * items newest first; onLoadFinished parses the rows into mFeedItems, builds the pager adapter
 * over that list through refreshUI and then destroys the loader. onSaveInstanceState writes the
 * current page and the category back under the same keys that initData reads.
 */
package com.tech.freak.rss.feedreader.ui.feedItem;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.widget.Toast;

import com.tech.freak.rss.feedreader.R;
import com.tech.freak.rss.feedreader.data.model.FeedItem;
import com.tech.freak.rss.feedreader.data.provider.FeedReaderContent;
import com.tech.freak.rss.feedreader.main.FeedReaderApp;
import com.tech.freak.rss.feedreader.ui.BaseActivity;

import java.util.ArrayList;

public class FeedItemActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String SELECTED_RSS_ITEM = "selected_rss_item";

    /**
     * Pager position to open once the items are loaded; 0 shows the newest item.
     */
    private int mSelectedRssItem = 0;
    private Long mCategoryId;
    private ArrayList<FeedItem> mFeedItems;

    private ViewPager newsViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_item);

        // Views come first because the loader started in initData ends in refreshUI, which uses
        // newsViewPager.
        initViews();
        initData(savedInstanceState);
    }

    @Override
    //Called to retrieve per-instance state from an activity before it being killed so that the state can be restored in onCreate or onRestoreInstanceState.
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the pager's current page rather than mSelectedRssItem keeps the page the user
        // swiped to across recreation.
        outState.putInt(SELECTED_RSS_ITEM, newsViewPager.getCurrentItem());
        outState.putLong(FeedReaderContent.FeedCategory.Columns.ID.getName(), mCategoryId);
    }

    private void initData(final Bundle savedInstanceState) {

        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            mSelectedRssItem = extras.getInt(SELECTED_RSS_ITEM);
            mCategoryId = extras.getLong(FeedReaderContent.FeedCategory.Columns.ID.getName());
        }
        else {
            mSelectedRssItem = savedInstanceState.getInt(SELECTED_RSS_ITEM);
            mCategoryId = savedInstanceState.getLong(FeedReaderContent.FeedCategory.Columns.ID.getName());
        }

        mFeedItems = new ArrayList<FeedItem>();

        // mCategoryId is read by onCreateLoader, so it must be set before the loader starts.
        getSupportLoaderManager().initLoader(0, null, this);
    }

    private void initViews() {

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        newsViewPager = (ViewPager) findViewById(R.id.newsViewPager);

        // The toast appears only while the stored "pager_tooltip_shown" flag is false, and the
        // flag is set to true right after showing it.
        boolean pagerTooltipShown = FeedReaderApp.APP.getBoolean("pager_tooltip_shown", false);
        if (!pagerTooltipShown) {
            Toast.makeText(FeedItemActivity.this,
                    R.string.feed_item_pager_tooltip,
                    Toast.LENGTH_LONG).show();

            FeedReaderApp.APP.putBoolean("pager_tooltip_shown", true);
        }

    }

    private void refreshUI() {

        // The old adapter is dropped first, so if no items were loaded the pager is left with no
        // pages.
        newsViewPager.setAdapter(null);

        if (mFeedItems != null && mFeedItems.size() > 0) {
            newsViewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int i) {
                  FeedItemFragment fragment = FeedItemFragment.newInstance(mFeedItems.get(i));
                  return fragment;
                }

                @Override
                public int getCount() {
                  return mFeedItems.size();
                }
            });
            // For example, opening with mSelectedRssItem 3 on a list of 10 items shows the fourth
            // newest item.
            newsViewPager.setCurrentItem(mSelectedRssItem);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;

            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {

        String selection = FeedReaderContent.FeedItem.Columns.CATEGORY_ID.getName() + "=?";
        // For category 7 this gives the selection "category_id=?" with the argument "7".
        String[] selectionArgs = {Long.toString(mCategoryId)};
        String sortOrder = FeedReaderContent.FeedItem.Columns.PUBLISHED_DATE.getName() + " DESC";

        return new CursorLoader(this,
                FeedReaderContent.FeedItem.CONTENT_URI,
                FeedReaderContent.FeedItem.PROJECTION,
                selection,
                selectionArgs,
                sortOrder);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {

        // The list is cleared only when the cursor has rows, so an empty or null result keeps any
        // items already held.
        if (cursor != null && cursor.moveToFirst()) {
            mFeedItems.clear();
            do {
                mFeedItems.add(FeedItem.parseFromCursor(cursor));
            } while(cursor.moveToNext());
        }
        refreshUI();

        // Items were parsed into FeedItem objects above, so the cursor is no longer needed;
        // destroying the loader stops later data changes from reloading the pager.
        getSupportLoaderManager().destroyLoader(0);
    }

    /**
     * Nothing here holds the cursor, since every row was turned into a FeedItem in onLoadFinished.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }
}
