package com.appbrain;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AppBrain ad SDK, an ad service that is not rebuilt here: it shows no ad and
 * logs each call.
 */
public final class AppBrain {

    private static final String LOG_TAG = "AppBrain";

    private static final Ads ADS = new Ads();

    private AppBrain() {
    }

    public static void init(Context context) {
        Log.i(LOG_TAG, "init");
    }

    public static Ads getAds() {
        return ADS;
    }

    public static final class Ads {

        /**
         * Returns whether an ad was shown: never, here.
         */
        public boolean showInterstitial(Context context) {
            Log.i(LOG_TAG, "showInterstitial: no ad to show");
            return false;
        }
    }
}
