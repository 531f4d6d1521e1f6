/*
 * Builds a WebView in code. newInstance stores the URLs and the JavaScript switch in the
 * arguments, and onCreateView reads them back. A WebViewClient turns the host's progress on when a
 * page starts and off when it finishes. A null or empty URL list throws when onCreateView loads
 * it.
 */
package com.tech.freak.rss.feedreader.ui.webview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tech.freak.rss.feedreader.ui.BaseFragment;

import java.util.ArrayList;

/**
 * A WebView that loads the first of the URLs it is given, showing the activity's indeterminate
 * progress while a page loads.
 */
public class WebViewFragment extends BaseFragment {

    private static final String URLS = "urls";
    private static final String JAVASCRIPT_ENABLED = "javascript_enabled";

    public static WebViewFragment newInstance(ArrayList<String> urls, boolean javaScriptEnabled) {
        WebViewFragment f = new WebViewFragment();
        Bundle args = new Bundle();
        // Kept in the arguments so the fragment rebuilt after a recreation loads the same page.
        args.putStringArrayList(URLS, urls);
        args.putBoolean(JAVASCRIPT_ENABLED, javaScriptEnabled);
        f.setArguments(args);
        return f;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.getSettings().setJavaScriptEnabled(getArguments().getBoolean(JAVASCRIPT_ENABLED));
        // With a client set, links opened in the page load in this WebView instead of being handed
        // to a browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showProgress(true);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                showProgress(false);
            }
        });
        webView.loadUrl(getArguments().getStringArrayList(URLS).get(0));
        return webView;
    }

    /**
     * A page may end after the fragment has left its activity.
     */
    private void showProgress(boolean visible) {
        // isAdded is false once the fragment is detached, when getBaseActivity would return null.
        if (isAdded()) {
            getBaseActivity().setSupportProgressBarIndeterminateVisibility(visible);
        }
    }
}
