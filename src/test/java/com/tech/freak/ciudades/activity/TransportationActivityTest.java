/*
 * Builds TransportationActivity and checks that the fragment in frameLayoutContainer holds a
 * WebView that loaded the transportation_url string with JavaScript enabled.
 */
package com.tech.freak.ciudades.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.tech.freak.ciudades.R;
import com.tech.freak.ciudades.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TransportationActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.startApp();
    }

    @Test
    public void showsTheTransportationSiteWithJavaScript() {
        TransportationActivity activity = Robolectric.buildActivity(TransportationActivity.class).setup().get();
        // The support library wraps a fragment's own view.
        WebView webView = (WebView) ((ViewGroup) activity.getSupportFragmentManager()
                .findFragmentById(R.id.frameLayoutContainer).getView()).getChildAt(0);
        // getLastLoadedUrl reports the last loadUrl call, so any later load would change what is
        // compared here.
        assertEquals(activity.getString(R.string.transportation_url), shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());
    }
}
