/*
 * Hosts the news screens in one container. It starts with the feed categories grid, and picking a
 * category replaces the grid with that category's item list. The list is pushed onto the back
 * stack, so Back returns to the grid. The action bar's Up button behaves like Back.
 */
package com.tech.freak.ciudades.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;
import android.view.Window;

import com.tech.freak.ciudades.R;
import com.tech.freak.rss.feedreader.data.model.FeedCategory;
import com.tech.freak.rss.feedreader.ui.BaseActivity;
import com.tech.freak.rss.feedreader.ui.CategoriesGridFragment;
import com.tech.freak.rss.feedreader.ui.FeedItemsListFragment;

public class NewsActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.news_activity);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // After recreation the fragment manager restores the shown fragment, so the grid is added
        // only on first creation.
        if(savedInstanceState == null){
            showFeedItemsListFragment();
        }

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }



    private void showFeedItemsListFragment() {
        if (!isFinishing()) {
            // We show the feed categories grid Fragment
            Fragment frag = getSupportFragmentManager().findFragmentByTag(
                    FeedCategoriesGridFragment.FRAGMENT_TAG);
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // Any earlier grid with the same tag is removed before the new one takes the
            // container.
            if (frag != null) {
                ft.remove(frag);
            }

            FeedCategoriesGridFragment fcgf = new FeedCategoriesGridFragment();

            // This commit still runs after state has been saved, and the change can then be lost
            // if the activity is restored.
            ft.replace(R.id.frameLayoutContainer, fcgf, FeedCategoriesGridFragment.FRAGMENT_TAG)
                    .commitAllowingStateLoss();

        }
    }

    /**
     * Static nested class, so the framework can recreate it without an outer activity instance.
     */
    public static class FeedCategoriesGridFragment extends CategoriesGridFragment {
        @Override
        public void onGridItemSelected(long categoryId, FeedCategory feedCategory) {
            // Turns the category's icon name into a drawable id in this app's package;
            // getIdentifier gives 0 if no drawable has that name.
            int defaultIconId = getResources().
                                                           getIdentifier(feedCategory.getDefaultIcon(),
                                                                   "drawable", getActivity().getPackageName());
            FeedItemsListFragment feedItemsListFragment = FeedItemsListFragment.newInstance(categoryId, defaultIconId);
            // Adding to the back stack lets Back pop the item list and show the grid again.
            getFragmentManager().beginTransaction().addToBackStack(FeedItemsListFragment.FRAGMENT_TAG).replace(R.id.frameLayoutContainer,
                    feedItemsListFragment,
                    FeedItemsListFragment.FRAGMENT_TAG).commitAllowingStateLoss();
        }
    }
}
