/*
 * Builds the datadroid Request objects the app submits, each tagged with one of three integer
 * types and carrying any parameters under keys owned by the matching operation class.
 */
package com.tech.freak.rss.feedreader.data.requestmanager;

import com.foxykeep.datadroid.requestmanager.Request;
import com.tech.freak.rss.feedreader.data.operation.FetchCategoryThumbnails;
import com.tech.freak.rss.feedreader.data.operation.FetchFeedsOperation;

public class FeedRequestFactory {

    // Request types
    public final static int REQUEST_TYPE_FETCH_FEEDS = 0;
    /**
     * These values are what FeedRequestService switches on, so each must stay distinct and match a
     * case there.
     */
    public final static int REQUEST_TYPE_FETCH_CATEGORIES_THUMBNAILS = 1;
    public static final int REQUEST_TYPE_FETCH_CATEGORY_THUMBNAILS = 2;

    private FeedRequestFactory() {
    }

    public static Request getFetchFeedsRequest(boolean forceUpdate) {
        Request request = new Request(REQUEST_TYPE_FETCH_FEEDS);
        request.put(FetchFeedsOperation.FORCE_UPDATE, forceUpdate);
        return request;
    }

    public static Request getFetchCategoriesThumbnailsRequest() {
        Request request = new Request(REQUEST_TYPE_FETCH_CATEGORIES_THUMBNAILS);
        return request;
    }

    public static Request getFetchCategoryThumbnail(Long categoryId) {
        Request request = new Request(REQUEST_TYPE_FETCH_CATEGORY_THUMBNAILS);
        // The boxed id is unboxed here, so a null categoryId throws NullPointerException.
        request.put(FetchCategoryThumbnails.CATEGORY_ID, categoryId.longValue());
        return request;
    }
}
