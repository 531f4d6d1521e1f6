/*
 * Gives callers Picasso's shared instance for a context through one static entry point.
 */
package com.tech.freak.rss.feedreader.ui.utils;

import android.content.Context;

import com.squareup.picasso.Picasso;

public class PicassoUtils {

    private PicassoUtils() {
    }

    public static Picasso with(Context context) {
        return Picasso.with(context);
    }
}
