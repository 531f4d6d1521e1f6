package com.tech.freak.rss.feedreader.constants;

/**
 *this file contain all constant which are comman  in this app
 */
public class Constants {

    /**
     * Shared tag for log output.
     */
    public static final String APP_LOG = "FeedReader";

    public static final String APP_NAME = "FeedReader";

    //preference keys
    public static final String PREFERENCES_FIRST_TIME_LAUNCH = "first_time_launch";

    /**
     * Preference key under which the time of the last update is stored, in milliseconds.
     */
    public static final String PREFERENCES_LAST_UPDATE_MILLIS = "last_update_millis";

    public static final String PREFERENCES_PAGER_TOOLTIP_SHOWN = "pager_tooltip_shown";

    /**
     * Holds constants only and is never instantiated.
     */
    private Constants() {
    }
}
