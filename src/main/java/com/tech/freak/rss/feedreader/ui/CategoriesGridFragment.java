/*
 * Abstract fragment that shows the feed categories from the content provider in an animated grid
 * and keeps them current through a web-service request. On a fresh start with no saved state, it
 * shows a progress dialog and runs FirstTimeLoaderTask. When that task finishes, the dialog is
 * dismissed and, if the device is online, feeds are fetched. A cursor loader fills the adapter.
 * mShowRefreshButton switches between the refresh menu item and the action-bar spinner, and every
 * request callback switches it back. Tapping a cell starts a background thumbnail fetch and passes
 * the category to the subclass.
 */
package com.tech.freak.rss.feedreader.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.foxykeep.datadroid.requestmanager.Request;
import com.nhaarman.listviewanimations.swinginadapters.prepared.AlphaInAnimationAdapter;
import com.tech.freak.rss.feedreader.R;
import com.tech.freak.rss.feedreader.data.model.FeedCategory;
import com.tech.freak.rss.feedreader.data.provider.FeedReaderContent;
import com.tech.freak.rss.feedreader.data.requestmanager.FeedRequestFactory;
import com.tech.freak.rss.feedreader.data.requestmanager.FeedRequestManager;
import com.tech.freak.rss.feedreader.ui.adapters.FeedCategoriesAdapter;
import com.tech.freak.rss.feedreader.ui.dialogs.ProgressDialogFragment;

public abstract class CategoriesGridFragment extends BaseWSFragment
        implements LoaderManager.LoaderCallbacks<Cursor>, FirstTimeLoaderTask.OnFirstTimeLoadFinishedListener {

    public static final String FRAGMENT_TAG = CategoriesGridFragment.class.getSimpleName();
    private FeedCategoriesAdapter mCategoriesAdapter;
    /**
     * True shows the refresh item; false while a feed request is running. Read by
     * onCreateOptionsMenu each time the menu is invalidated.
     */
    boolean mShowRefreshButton = true;
    private GridView gridViewFeedCategories;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_categories_grid,
                container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // initData must come first because initViews wraps mCategoriesAdapter, which initData
        // creates.
        initData(savedInstanceState);
        initViews();
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.fragment_categories_grid_menu, menu);
        MenuItem refreshMenu = menu.findItem(R.id.menu_refresh);
        // findItem returns null when the inflated menu has no such item.
        if (refreshMenu != null)
            refreshMenu.setVisible(mShowRefreshButton);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        if (item.getItemId() == R.id.menu_refresh) {
            // When offline, only a toast is shown and no request starts, so the spinner never
            // appears.
            if (getBaseActivity().isOnline())
                callGetFeedsWS(true);
            else
                Toast.makeText(getActivity(), R.string.offline_error_message,
                        Toast.LENGTH_LONG).show();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void initViews() {
        gridViewFeedCategories = (GridView) getView().findViewById(R.id.gridViewFeedCategories);
        AlphaInAnimationAdapter alphaInAnimationAdapter=new AlphaInAnimationAdapter(mCategoriesAdapter);
        gridViewFeedCategories.setAdapter(alphaInAnimationAdapter);
        // The animation wrapper needs the grid itself to run its fade-in on the cells.
        alphaInAnimationAdapter.setAbsListView(gridViewFeedCategories);

        gridViewFeedCategories.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter's item at the clicked position is cast to a Cursor, and the category
                // is parsed from that row.
                Cursor cursor = (Cursor) mCategoriesAdapter.getItem(position);
                FeedCategory feedCategory = FeedCategory.parseFromCursor(cursor);
                getBaseActivity().sendAnalyticsEvent("ui_action", "category_entered", feedCategory.getName(), null);
                FeedRequestManager requestManager = FeedRequestManager.from(getActivity().getApplicationContext());
                // The click's row id serves as the category id for both the thumbnail request and
                // onGridItemSelected.
                Request fetchCategoryThumbnailsRequest = FeedRequestFactory.getFetchCategoryThumbnail(id);
                // No listener is passed and the application context is used, so the result never
                // comes back to this fragment.
                requestManager.execute(fetchCategoryThumbnailsRequest, null); //background category thumbnail fetching.
                onGridItemSelected(id, feedCategory);

            }
        });
    }

    private void initData(Bundle savedInstanceState) {
        // Only on a fresh start. After recreation, neither the dialog nor the task runs again, so
        // no automatic fetch follows.
        if (savedInstanceState == null) {
            ProgressDialogFragment.ProgressDialogFragmentBuilder builder = new ProgressDialogFragment.ProgressDialogFragmentBuilder(getActivity());
            builder.setMessage(R.string.progress_dialog_message);
            builder.show();
            new FirstTimeLoaderTask(getActivity(), this).execute();
        }
        mCategoriesAdapter = new FeedCategoriesAdapter(getActivity(), null);
        // Loader id 0; initLoader reuses an existing loader with that id rather than starting a
        // new query.
        getLoaderManager().initLoader(0, null, this);
    }


    private void callGetFeedsWS(boolean fromRefreshButtonClick) {
        showProgressBar();
        // The flag is true for a manual refresh and false for the automatic fetch after the
        // first-time load.
        Request fetchFeedsRequest = FeedRequestFactory.getFetchFeedsRequest(fromRefreshButtonClick);
        mRequestManager.execute(fetchFeedsRequest, this);
        // Recorded as pending; each request callback below removes it again.
        mRequestList.add(fetchFeedsRequest);
    }

    private void showProgressBar() {
        mShowRefreshButton = false;
        // Invalidating makes onCreateOptionsMenu run again, which hides or shows the refresh item
        // from mShowRefreshButton.
        getBaseActivity().supportInvalidateOptionsMenu();
        getBaseActivity().setSupportProgressBarIndeterminateVisibility(true);
    }

    private void hideProgressBar() {
        mShowRefreshButton = true;
        getBaseActivity().supportInvalidateOptionsMenu();
        getBaseActivity().setSupportProgressBarIndeterminateVisibility(false);
    }


    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        Log.d(FRAGMENT_TAG, "Load started");
        // No selection or sort order, so every category row is returned in the provider's default
        // order.
        return new CursorLoader(getActivity(), FeedReaderContent.FeedCategory.CONTENT_URI,
                FeedReaderContent.FeedCategory.PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        Log.d(FRAGMENT_TAG, "Load finished");
        mCategoriesAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        Log.d(FRAGMENT_TAG, "Load reset");
        // Drops the adapter's reference to a cursor the loader is about to close.
        mCategoriesAdapter.swapCursor(null);
    }

    @Override
    public void onRequestFinished(Request request, Bundle bundle) {
        // Success and all three error callbacks do the same two steps, so the spinner stops and
        // refresh returns whatever the outcome.
        if (mRequestList.contains(request))
            mRequestList.remove(request);
        hideProgressBar();
    }

    @Override
    public void onRequestConnectionError(Request request, int i) {
        if (mRequestList.contains(request))
            mRequestList.remove(request);
        hideProgressBar();
    }

    @Override
    public void onRequestDataError(Request request) {
        if (mRequestList.contains(request))
            mRequestList.remove(request);
        hideProgressBar();
    }

    @Override
    public void onRequestCustomError(Request request, Bundle bundle) {
        if (mRequestList.contains(request))
            mRequestList.remove(request);
        hideProgressBar();
    }

    @Override
    public void onFirstTimeLoadFinished() {
        // The dialog closes even when offline, in which case no fetch starts and the refresh item
        // stays visible.
        ProgressDialogFragment.dismiss(getActivity());
        if (getBaseActivity().isOnline())
            callGetFeedsWS(false);
    }

    /**
     * Subclasses decide what a selected category leads to.
     */
    public abstract void onGridItemSelected(long categoryId, FeedCategory feedCategory);
}
