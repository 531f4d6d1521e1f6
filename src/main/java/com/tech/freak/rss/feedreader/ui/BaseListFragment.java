/*
 * A shared list fragment base type that adds nothing to ListFragment.
 */
package com.tech.freak.rss.feedreader.ui;

import android.support.v4.app.ListFragment;

public class BaseListFragment extends ListFragment {
}
