/*
 * Lists Places search results in rows inflated from places_result_item. The constructor and any
 * later refresh both go through setData, which empties the adapter before adding the new list.
 * That means a second call replaces the rows rather than appending to them.
 */
package com.tech.freak.ciudades.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tech.freak.ciudades.R;
import com.tech.freak.ciudades.model.PlacesSearchResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each place found with its name and vicinity.
 */
public class PlacesResultsAdapter extends ArrayAdapter<PlacesSearchResult> {

    public PlacesResultsAdapter(Context context, int resource, int textViewResourceId,
            List<PlacesSearchResult> objects) {
        // A fresh list is handed to ArrayAdapter as its backing storage, so clear and addAll in
        // setData change that list and never the caller's.
        super(context, resource, textViewResourceId, new ArrayList<PlacesSearchResult>());
        setData(objects);
    }

    /**
     * Null leaves the adapter empty.
     */
    public void setData(List<PlacesSearchResult> data) {
        clear();
        if (data != null) {
            addAll(data);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows come back with the previous result's text, so both text views are set on
        // every call.
        View v = convertView;
        if (v == null) {
            v = LayoutInflater.from(getContext()).inflate(R.layout.places_result_item, parent, false);
        }
        PlacesSearchResult result = getItem(position);
        ((TextView) v.findViewById(R.id.result_name)).setText(result.getName());
        ((TextView) v.findViewById(R.id.result_vicinity)).setText(result.getVicinity());
        return v;
    }
}
