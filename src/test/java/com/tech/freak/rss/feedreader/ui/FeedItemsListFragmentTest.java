package com.tech.freak.rss.feedreader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.tech.freak.ciudades.TestSupport;
import com.tech.freak.rss.feedreader.R;
import com.tech.freak.rss.feedreader.data.provider.FeedReaderContent;
import com.tech.freak.rss.feedreader.ui.feedItem.FeedItemActivity;
import com.tech.freak.rss.feedreader.ui.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedItemsListFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
    }

    @Test
    public void anItemOpensThePagerOnItAndItsSiteInTheWebView() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Item i was published at i minutes, so the newest, "Noticia 4", comes first.
        for (int i = 1; i <= 4; i++) {
            ContentValues item = new ContentValues();
            item.put(FeedReaderContent.FeedItem.Columns.CATEGORY_ID.getName(), 7L);
            item.put(FeedReaderContent.FeedItem.Columns.PARENT_FEED.getName(), 1L);
            item.put(FeedReaderContent.FeedItem.Columns.NAME.getName(), "Noticia " + i);
            item.put(FeedReaderContent.FeedItem.Columns.CONTENT.getName(), "<p>Contenido <b>" + i
                    + "</b> en www.bogota.gov.co, <a href=\"http://localhost/mas-" + i + "\">leer más</a></p>");
            item.put(FeedReaderContent.FeedItem.Columns.URL.getName(), "http://localhost/noticia-" + i);
            item.put(FeedReaderContent.FeedItem.Columns.PUBLISHED_DATE.getName(), i * 60_000L);
            host.getContentResolver().insert(FeedReaderContent.FeedItem.CONTENT_URI, item);
        }
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, FeedItemsListFragment.newInstance(7L, R.drawable.ic_menu_news)).commit();
        TestSupport.await("the items", () -> listView(host) != null && listView(host).getAdapter().getCount() == 4);

        ListView list = listView(host);
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, list.getAdapter().getItemId(2));
        Intent pagerIntent = shadowOf(host).getNextStartedActivity();
        assertEquals(FeedItemActivity.class.getName(), pagerIntent.getComponent().getClassName());

        FeedItemActivity pagerActivity = Robolectric.buildActivity(FeedItemActivity.class, pagerIntent).setup().get();
        ViewPager pager = pagerActivity.findViewById(R.id.newsViewPager);
        TestSupport.await("the pager", () -> pager.getAdapter() != null && page(pager, 2).getView() != null);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("Noticia 2", text(page(pager, 2), R.id.textViewFeedTitle));
        assertEquals("Contenido 2 en www.bogota.gov.co, leer más", text(page(pager, 2), R.id.textViewFeedContent).trim());
        // The bare address is linked, and the article's own link stays.
        Spanned content = (Spanned) ((TextView) page(pager, 2).getView().findViewById(R.id.textViewFeedContent)).getText();
        List<String> links = new ArrayList<>();
        for (URLSpan link : content.getSpans(0, content.length(), URLSpan.class)) {
            links.add(link.getURL());
        }
        links.sort(null);
        assertEquals(Arrays.asList("http://localhost/mas-2", "http://www.bogota.gov.co"), links);
        assertEquals(pagerActivity.getString(R.string.feed_item_pager_tooltip), ShadowToast.getTextOfLatestToast());

        pager.setCurrentItem(3);
        TestSupport.await("the next page", () -> page(pager, 3).getView() != null);
        assertEquals("Noticia 1", text(page(pager, 3), R.id.textViewFeedTitle));

        page(pager, 3).getView().findViewById(R.id.buttonVisitWebsite).performClick();
        Intent webIntent = shadowOf(pagerActivity).getNextStartedActivity();
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, webIntent).setup().get();
        // The support library wraps a fragment's own view.
        WebView webView = (WebView) ((ViewGroup) web.getSupportFragmentManager()
                .findFragmentById(android.R.id.content).getView()).getChildAt(0);
        assertEquals("http://localhost/noticia-1", shadowOf(webView).getLastLoadedUrl());

        // The swipe tooltip shows on the first visit only.
        Robolectric.buildActivity(FeedItemActivity.class, pagerIntent).setup();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    private static ListView listView(FragmentActivity host) {
        Fragment list = host.getSupportFragmentManager().findFragmentById(android.R.id.content);
        return list.getView() == null ? null : (ListView) list.getView().findViewById(R.id.listViewFeedItems);
    }

    private static Fragment page(ViewPager pager, int position) {
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }

    private static String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }
}
