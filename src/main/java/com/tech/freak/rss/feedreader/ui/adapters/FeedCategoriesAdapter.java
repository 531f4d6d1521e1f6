/*
 * Fills list rows for feed categories from a cursor: each row shows the category name and a
 * thumbnail loaded from the row's URL, with a drawable named in the row used as the placeholder.
 * newView inflates the row layout and caches its child views in a ViewHolder stored as the view's
 * tag. bindView runs for every row shown, recycled views included, and reads that tag back, so it
 * only works on views that newView created.
 */
package com.tech.freak.rss.feedreader.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tech.freak.rss.feedreader.R;
import com.tech.freak.rss.feedreader.data.provider.FeedReaderContent;
import com.tech.freak.rss.feedreader.ui.utils.PicassoUtils;
import com.tech.freak.rss.feedreader.ui.utils.ResourceUtils;

public class FeedCategoriesAdapter extends CursorAdapter {


    class ViewHolder {
        ImageView imageViewThumbnail;
        TextView textViewCategoryName;
    }

    private LayoutInflater mInflater;

    public FeedCategoriesAdapter(Context context, Cursor c) {
        // Flag 0 means the adapter registers no content observer and does not requery on its own,
        // so a new cursor must be handed in to refresh the list.
        super(context, c, 0);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void bindView(View convertView, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.textViewCategoryName.setText(cursor.getString(FeedReaderContent.FeedCategory.Columns.NAME.getIndex()));

        String thumbnailUrl = cursor.getString(FeedReaderContent.FeedCategory.Columns.THUMBNAIL_URL.getIndex());
        String defaultResourceName = cursor.getString(FeedReaderContent.FeedCategory.Columns.DEFAULT_ICON.getIndex());
        // The row stores the placeholder icon as a drawable name rather than an id, so the name is
        // resolved to a resource id here before it is passed to placeholder.
        int defaultResourceId = ResourceUtils.getDrawableResourceId(mContext, defaultResourceName);
        PicassoUtils.with(context)
                .load(thumbnailUrl)
                .placeholder(defaultResourceId)
                .into(holder.imageViewThumbnail);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Passing parent with false gives the row the parent's layout params without attaching it;
        // the list view attaches the returned view itself.
        View v = mInflater.inflate(R.layout.feed_category_item, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.imageViewThumbnail = (ImageView) v.findViewById(R.id.imageViewThumbnail);
        holder.textViewCategoryName = (TextView) v.findViewById(R.id.textViewCategoryName);
        v.setTag(holder);
        return v;
    }
}
