/*
 * Executes queued datadroid requests by turning each integer request type built in
 * FeedRequestFactory into a new operation instance that the base service runs.
 */
package com.tech.freak.rss.feedreader.data.service;

import com.foxykeep.datadroid.service.RequestService;
import com.tech.freak.rss.feedreader.data.operation.FetchCategoriesThumbnails;
import com.tech.freak.rss.feedreader.data.operation.FetchCategoryThumbnails;
import com.tech.freak.rss.feedreader.data.operation.FetchFeedsOperation;
import com.tech.freak.rss.feedreader.data.requestmanager.FeedRequestFactory;

public class FeedRequestService extends RequestService {

    @Override
    protected int getMaximumNumberOfThreads() {
        // Caps the base service at two worker threads, so at most two requests run at once.
        return 2;
    }

    @Override
    public Operation getOperationForType(int requestType) {
        Operation operation;
        switch (requestType) {
            case FeedRequestFactory.REQUEST_TYPE_FETCH_FEEDS:
                // Each call builds a new operation object rather than reusing one.
                operation = new FetchFeedsOperation();
                break;
            case FeedRequestFactory.REQUEST_TYPE_FETCH_CATEGORIES_THUMBNAILS:
                operation = new FetchCategoriesThumbnails();
                break;
            case FeedRequestFactory.REQUEST_TYPE_FETCH_CATEGORY_THUMBNAILS:
                operation = new FetchCategoryThumbnails();
                break;
            // An unrecognised type yields null instead of throwing.
            default:
                operation = null;
                break;
        }
        return operation;
    }
}
