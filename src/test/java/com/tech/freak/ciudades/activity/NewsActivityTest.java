/*
 * Robolectric tests for the news screen. They drive NewsActivity against a local stub HTTP server
 * and read results straight from the feed content provider. The activity seeds three categories
 * and fetches their feeds, and the tests treat the refresh menu item becoming visible as the sign
 * that work has ended. The helpers refreshShown, count and itemTitles let tests wait on and
 * inspect that state, while rssTitles reads the stub feeds directly to learn which titles to
 * expect. The server-down and offline tests check that a failed or impossible fetch leaves the
 * grid in place and records no update time.
 */
package com.tech.freak.ciudades.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tech.freak.ciudades.R;
import com.tech.freak.ciudades.TestSupport;
import com.tech.freak.rss.feedreader.data.provider.FeedReaderContent;
import com.tech.freak.rss.feedreader.main.FeedReaderApp;
import com.tech.freak.rss.feedreader.ui.FeedItemsListFragment;
import com.tech.freak.rss.feedreader.ui.dialogs.ProgressDialogFragment;
import com.tech.freak.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {

    /**
     * Started only by the first test. tearDown stops it when set, and tests that never start it
     * leave it null.
     */
    private StubServer server;
    private NewsActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void seedsCategoriesFetchesTheirFeedsAndListsACategoryNewestFirst() throws Exception {
        server = StubServer.start();
        activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridViewFeedCategories);
        // The three categories are seeded before any feed is fetched.
        TestSupport.await("the seeded categories", () -> grid.getAdapter().getCount() == 3);
        // Waits until the refresh item is visible again and all three categories have a thumbnail
        // URL. ifnull turns NULL into an empty string, so NULL and empty both count as missing.
        TestSupport.await("the fetch and the category thumbnails", () -> refreshShown()
                && count(FeedReaderContent.FeedCategory.CONTENT_URI, "ifnull("
                + FeedReaderContent.FeedCategory.Columns.THUMBNAIL_URL.getName() + ",'')!=''") == 3);

        // Each category holds the items of its stub feeds.
        Set<String> bogota = new HashSet<>(rssTitles("bogota"));
        // Category 1 gathers two stub feeds, so its expected set is the union of their titles. The
        // comparison uses sets, so order and duplicates are ignored here.
        bogota.addAll(rssTitles("movilidad"));
        assertEquals(bogota, new HashSet<>(itemTitles(1)));
        assertEquals(new HashSet<>(rssTitles("deportes")), new HashSet<>(itemTitles(2)));
        assertEquals(new HashSet<>(rssTitles("cultura")), new HashSet<>(itemTitles(3)));

        // Refresh fetches again.
        long lastUpdate = FeedReaderApp.APP.getLong("last_update_millis", -1L);
        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        TestSupport.await("the refresh", () -> refreshShown()
                && FeedReaderApp.APP.getLong("last_update_millis", -1L) > lastUpdate);

        // A category lists its items newest first, and its items get their thumbnails.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, grid.getAdapter().getItemId(0));
        // Waits until no item of category 1 is left with an empty or NULL thumbnail URL.
        TestSupport.await("the category's thumbnails", () -> count(FeedReaderContent.FeedItem.CONTENT_URI,
                FeedReaderContent.FeedItem.Columns.CATEGORY_ID.getName() + "=1 AND ifnull("
                        + FeedReaderContent.FeedItem.Columns.THUMBNAIL_URL.getName() + ",'')=''") == 0);
        FeedItemsListFragment list = (FeedItemsListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(FeedItemsListFragment.FRAGMENT_TAG);
        ListView listView = list.getView().findViewById(R.id.listViewFeedItems);
        ListAdapter rows = listView.getAdapter();
        // itemTitles sorts by published date, descending, so row i of the list must show title i
        // of this query.
        List<String> newestFirst = itemTitles(1);
        assertEquals(newestFirst.size(), rows.getCount());
        for (int i = 0; i < rows.getCount(); i++) {
            View row = rows.getView(i, null, listView);
            assertEquals(newestFirst.get(i), text(row, R.id.textViewFeedTitle));
            assertFalse(TextUtils.isEmpty(text(row, R.id.textViewFeedSnippet)));
        }
    }

    @Test
    public void withTheServerDownTheProgressEndsAndTheGridStays() throws Exception {
        // No StubServer is started in this test, so every feed request fails.
        activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridViewFeedCategories);
        // The progress dialog goes when the seeding ends, and the fetch starts at once.
        TestSupport.await("the failed fetch", () -> grid.getAdapter().getCount() == 3 && activity
                .getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.class.getSimpleName()) == null
                && refreshShown());
        // The update time is still the default and no item was written, so the failed fetch stored
        // nothing.
        assertEquals(-1L, (long) FeedReaderApp.APP.getLong("last_update_millis", -1L));
        assertEquals(0, count(FeedReaderContent.FeedItem.CONTENT_URI, null));
    }

    @Test
    public void offlineRefreshTellsTheUser() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager)
                org.robolectric.RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(NewsActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridViewFeedCategories);
        // Seeding completes without a network, and the visible refresh item shows the startup pass
        // has ended.
        TestSupport.await("the seeded categories", () -> grid.getAdapter().getCount() == 3 && refreshShown());

        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        // Clicking refresh while offline must show a toast with the offline message.
        assertEquals(activity.getString(R.string.offline_error_message), ShadowToast.getTextOfLatestToast());
    }

    private boolean refreshShown() {
        // The tests poll this as the sign that seeding or fetching has finished.
        return shadowOf(activity).getOptionsMenu().findItem(R.id.menu_refresh).isVisible();
    }

    private int count(Uri table, String selection) {
        // A null selection counts every row of the table. The cursor is closed by
        // try-with-resources.
        try (Cursor c = activity.getContentResolver().query(table, null, selection, null, null)) {
            return c.getCount();
        }
    }

    /**
     * Returns the titles of one category's items, newest first, read through the NAME column index
     * of PROJECTION.
     */
    private List<String> itemTitles(long categoryId) {
        List<String> titles = new ArrayList<>();
        try (Cursor c = activity.getContentResolver().query(FeedReaderContent.FeedItem.CONTENT_URI,
                FeedReaderContent.FeedItem.PROJECTION, FeedReaderContent.FeedItem.Columns.CATEGORY_ID.getName() + "=?",
                new String[] {Long.toString(categoryId)},
                FeedReaderContent.FeedItem.Columns.PUBLISHED_DATE.getName() + " DESC")) {
            while (c.moveToNext()) {
                titles.add(c.getString(FeedReaderContent.FeedItem.Columns.NAME.getIndex()));
            }
        }
        return titles;
    }

    private static List<String> rssTitles(String feed) throws Exception {
        String rss;
        // Reads the same stub file the app fetches, so the expectations follow whatever the stub
        // server serves. This needs the server running.
        try (InputStream in = new URL("http://localhost:" + StubServer.PORT + "/rss/" + feed + ".xml").openStream()) {
            rss = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<String> titles = new ArrayList<>();
        // The reluctant .*? stops at the first closing title tag. Only a title right after an item
        // tag is taken, so the channel's own title is skipped. For "<item> <title>A</title>" this
        // yields A.
        Matcher m = Pattern.compile("<item>\\s*<title>(.*?)</title>").matcher(rss);
        while (m.find()) {
            titles.add(m.group(1));
        }
        return titles;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
