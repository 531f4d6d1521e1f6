/*
 * Hosts a WebViewFragment, with JavaScript off, as the whole content. The URL list is found in two
 * steps: the web_view_type extra gives the name of the extra that holds the list. The up button
 * acts like back.
 */
package com.tech.freak.rss.feedreader.ui.webview;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;

import com.tech.freak.rss.feedreader.ui.BaseActivity;

import java.util.ArrayList;

/**
 * Shows web pages in a WebViewFragment. The extra "web_view_type" names the extra that holds the
 * list of URLs.
 */
public class WebViewActivity extends BaseActivity {

    private static final String WEB_VIEW_TYPE = "web_view_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before any content is added, as window features must be, so the fragment can
        // later toggle the indeterminate progress.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only on first creation, because after a recreation the fragment manager restores the
        // fragment, and a new one would replace it and reload.
        if (savedInstanceState == null) {
            ArrayList<String> urls = getIntent().getStringArrayListExtra(
                    getIntent().getStringExtra(WEB_VIEW_TYPE));
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, WebViewFragment.newInstance(urls, false)).commit();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
