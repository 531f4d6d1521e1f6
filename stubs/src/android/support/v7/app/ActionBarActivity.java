package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Replacement for appcompat-v7's ActionBarActivity, which no registry serves: the activity keeps
 * the support calls that the app makes and hands them on to the platform's action bar and window.
 */
public class ActionBarActivity extends FragmentActivity {

    public ActionBar getSupportActionBar() {
        // Never null here; appcompat gives null without a bar.
        return new ActionBar(getActionBar());
    }

    public boolean supportRequestWindowFeature(int featureId) {
        return requestWindowFeature(featureId);
    }

    public void setSupportProgressBarIndeterminateVisibility(boolean visible) {
        setProgressBarIndeterminateVisibility(visible);
    }
}
