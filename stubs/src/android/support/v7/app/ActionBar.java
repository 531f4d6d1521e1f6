package android.support.v7.app;

import android.content.Context;

/**
 * Replacement for appcompat-v7's ActionBar, which no registry serves: it hands each call on to
 * the platform's action bar.
 */
public class ActionBar {

    private final android.app.ActionBar mActionBar;

    ActionBar(android.app.ActionBar actionBar) {
        mActionBar = actionBar;
    }

    public void setDisplayHomeAsUpEnabled(boolean showHomeAsUp) {
        mActionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }

    public void setDisplayShowHomeEnabled(boolean showHome) {
        mActionBar.setDisplayShowHomeEnabled(showHome);
    }

    public Context getThemedContext() {
        return mActionBar.getThemedContext();
    }
}
