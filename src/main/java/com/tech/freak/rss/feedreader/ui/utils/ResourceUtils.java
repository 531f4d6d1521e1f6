package com.tech.freak.rss.feedreader.ui.utils;

import android.content.Context;

public class ResourceUtils {

    private ResourceUtils() {
    }

    /**
     * 0 when no drawable of the app has that name.
     */
    public static int getDrawableResourceId(Context context, String name) {
        // Looked up by name at run time. The name is given without a type or a file extension.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
