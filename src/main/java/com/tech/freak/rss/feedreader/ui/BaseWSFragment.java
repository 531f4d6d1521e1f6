package com.tech.freak.rss.feedreader.ui;

import android.os.Bundle;

import com.foxykeep.datadroid.requestmanager.Request;
import com.foxykeep.datadroid.requestmanager.RequestManager;
import com.tech.freak.rss.feedreader.data.requestmanager.FeedRequestManager;

import java.util.ArrayList;

/**
 * A fragment that runs requests through the FeedRequestManager and hears their outcome; the
 * requests it waits for are kept in mRequestList.
 */
public abstract class BaseWSFragment extends BaseFragment implements RequestManager.RequestListener {

    protected FeedRequestManager mRequestManager;
    /**
     * Starts empty each time the fragment is created; nothing here saves it across recreation.
     */
    protected ArrayList<Request> mRequestList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained in onCreate, so the manager is null before that.
        mRequestManager = FeedRequestManager.from(getActivity());
    }
}
