package com.tech.freak.rss.feedreader.data.requestmanager;

import android.content.Context;

import com.foxykeep.datadroid.requestmanager.RequestManager;
import com.tech.freak.rss.feedreader.data.service.FeedRequestService;

/**
 * A purpose built request manager that enables easy access to the {@link FeedRequestService}
 *
 */
public class FeedRequestManager extends RequestManager {

    /**
     * One shared manager per process, created on first use from the first context passed.
     */
    private static FeedRequestManager sInstance;

    /**
     * Retrieve the default {@link FeedRequestManager} for submitting requests.
     *
     * @param context The context
     * @return The shared FeedRequestManager.
     */
    public static FeedRequestManager from(Context context) {
        // Unsynchronized lazy creation; concurrent first calls could create two managers.
        if (sInstance == null) {
            sInstance = new FeedRequestManager(context);
        }
        return sInstance;
    }

    /**
     * Creates a FeedRequestManager for the given context.
     */
    protected FeedRequestManager(Context context) {
        // Binds requests to FeedRequestService, which maps each request type to an operation.
        super(context, FeedRequestService.class);
    }
}
