/*
 * Fragment that lists one category's feed items, newest first, from the content provider.
 * newInstance stores the category id and a default icon resource id in the arguments.
 * onActivityCreated then builds the list and its adapter with that icon, starts a cursor loader
 * filtered by the category id, and attaches the click handler. A click opens FeedItemActivity with
 * the category id and the clicked position.
 */
package com.tech.freak.rss.feedreader.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.tech.freak.rss.feedreader.R;
import com.tech.freak.rss.feedreader.data.provider.FeedReaderContent;
import com.tech.freak.rss.feedreader.ui.adapters.FeedItemsAdapter;
import com.tech.freak.rss.feedreader.ui.feedItem.FeedItemActivity;

public class FeedItemsListFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String FRAGMENT_TAG = FeedItemsListFragment.class.getSimpleName();
    private FeedItemsAdapter mFeedItemsAdapter;
    private ListView listViewFeedItems;

    /**
     * Both values are stored under column-name keys. catId is unboxed, so a null would throw.
     */
    public static FeedItemsListFragment newInstance(Long catId, int defaultCatImageId) {
        FeedItemsListFragment f = new FeedItemsListFragment();
        Bundle args = new Bundle();
        args.putLong(FeedReaderContent.FeedCategory.Columns.ID.getName(), catId);
        args.putInt(FeedReaderContent.FeedCategory.Columns.DEFAULT_ICON.getName(), defaultCatImageId);
        f.setArguments(args);
        return f;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feed_items_list,
                container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The order matters: initViews creates the adapter that the loader's onLoadFinished swaps
        // into, and the ListView that initListeners attaches to.
        initViews(savedInstanceState);
        initData();
        initListeners();
    }

    private void initViews(Bundle savedInstanceState) {
        listViewFeedItems = (ListView) getView().findViewById(R.id.listViewFeedItems);
        // The adapter starts with no cursor. getInt yields 0 if the icon argument is absent.
        mFeedItemsAdapter = new FeedItemsAdapter(getActivity(), null, getArguments().getInt(FeedReaderContent.FeedCategory.Columns.DEFAULT_ICON.getName()));
        ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(mFeedItemsAdapter, 0.0f);
        scaleInAnimationAdapter.setAbsListView(listViewFeedItems);
        listViewFeedItems.setAdapter(scaleInAnimationAdapter);
    }

    private void initData() {
        getLoaderManager().initLoader(0, null, this);
    }

    private void initListeners() {
        listViewFeedItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent feedItemIntent = new Intent(getActivity().getApplicationContext(), FeedItemActivity.class);
                feedItemIntent.putExtra(FeedReaderContent.FeedCategory.Columns.ID.getName(), getArguments().getLong(FeedReaderContent.FeedCategory.Columns.ID.getName()));
                // The list position is passed, not the row id, so it indexes items in this
                // newest-first order for the category.
                feedItemIntent.putExtra("selected_rss_item", position);
                startActivity(feedItemIntent);
            }
        });
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // The id is bound through the placeholder and selectionArgs, not concatenated into the
        // SQL.
        String selection = FeedReaderContent.FeedItem.Columns.CATEGORY_ID.getName() + "=?";
        Long categoryId = getArguments().getLong(FeedReaderContent.FeedCategory.Columns.ID.getName());
        String[] selectionArgs = new String[]{Long.toString(categoryId)};
        // Descending publish date, so the most recently published item is at position 0.
        String sortOrder = FeedReaderContent.FeedItem.Columns.PUBLISHED_DATE.getName() + " DESC";
        return new CursorLoader(getActivity(), FeedReaderContent.FeedItem.CONTENT_URI, FeedReaderContent.FeedItem.PROJECTION, selection, selectionArgs, sortOrder);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        mFeedItemsAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Releases the cursor the loader is about to close.
        mFeedItemsAdapter.swapCursor(null);
    }
}
