/*
 * Shows the configured transportation URL in a WebView fragment, with Up acting as Back. The
 * fragment is added only on first creation, and after recreation the fragment manager restores it.
 */
package com.tech.freak.ciudades.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebView;

import com.tech.freak.ciudades.R;
import com.tech.freak.rss.feedreader.ui.BaseActivity;
import com.tech.freak.rss.feedreader.ui.webview.WebViewFragment;

import java.util.ArrayList;

public class TransportationActivity extends BaseActivity {
	private static final String TAG = TransportationActivity.class.getSimpleName();
	private WebView mWebView;

	@SuppressLint("SetJavaScriptEnabled")
    @Override
	protected void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
		supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.transportation_activity);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		if(savedInstance == null){
			ArrayList<String> urls = new ArrayList<String>();
			// A one-element list; MenuActivity offers this screen only when the URL string is
			// non-empty.
			urls.add(getString(R.string.transportation_url));
	        WebViewFragment webViewFragment = WebViewFragment.newInstance(urls, true);
	        getSupportFragmentManager().beginTransaction()
	                               .replace(R.id.frameLayoutContainer,webViewFragment).commit();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home){
			// The item is still passed to the superclass after going back.
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
