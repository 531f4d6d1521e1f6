/*
 * Returns the host activity cast to BaseActivity, so hosts must extend BaseActivity.
 */
package com.tech.freak.rss.feedreader.ui;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }
}
