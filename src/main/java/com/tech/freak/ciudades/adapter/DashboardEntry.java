package com.tech.freak.ciudades.adapter;

/**
 * An entry of a dashboard grid: its title and icon resources and the activity it opens.
 */
public class DashboardEntry {

    /**
     * Title and icon are resource ids, not text or drawables; the adapter hands them to setText
     * and the top compound drawable.
     */
    private final int title;
    private final int icon;
    private final Class<?> activity;

    public DashboardEntry(int title, int icon, Class<?> activity) {
        this.title = title;
        this.icon = icon;
        this.activity = activity;
    }

    public int getTitle() {
        return title;
    }

    public int getIcon() {
        return icon;
    }

    public Class<?> getActivity() {
        return activity;
    }
}
