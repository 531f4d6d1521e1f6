/*
 * Adapts an array of dashboard entries to grid cells: each cell is the layout given to the
 * constructor, cast to a TextView, so that layout's root must be a TextView, and getView only
 * resets the text and top drawable of a recycled cell.
 */
package com.tech.freak.ciudades.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * Shows each dashboard entry as its title under its icon, in a TextView inflated from the given
 * layout.
 */
public class DashboardAdapter extends ArrayAdapter<DashboardEntry> {

    private final int resource;

    public DashboardAdapter(Context context, int resource, DashboardEntry[] entries) {
        super(context, resource, entries);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView v = (TextView) convertView;
        if (v == null) {
            v = (TextView) LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        DashboardEntry entry = getItem(position);
        v.setText(entry.getTitle());
        // Each argument is a drawable resource id for the left, top, right and bottom sides, and 0
        // means no drawable there; intrinsic bounds keep the icon at its own size.
        v.setCompoundDrawablesWithIntrinsicBounds(0, entry.getIcon(), 0, 0);
        return v;
    }
}
