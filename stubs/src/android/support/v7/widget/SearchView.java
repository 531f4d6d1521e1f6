/*
 * Extends platform SearchView, not appcompat's LinearLayoutCompat.
 */
package android.support.v7.widget;

import android.content.Context;

/**
 * Replacement for appcompat-v7's SearchView, which no registry serves: the platform's SearchView
 * with the support listener type.
 */
public class SearchView extends android.widget.SearchView {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    public SearchView(Context context) {
        super(context);
    }

    /**
     * Unlike appcompat, null throws at the first query event.
     */
    public void setOnQueryTextListener(final OnQueryTextListener listener) {
        super.setOnQueryTextListener(new android.widget.SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return listener.onQueryTextSubmit(query);
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return listener.onQueryTextChange(newText);
            }
        });
    }
}
