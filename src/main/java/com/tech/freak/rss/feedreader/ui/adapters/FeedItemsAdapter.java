/*
 * Fills list rows for feed items from a cursor: each row shows a thumbnail loaded from the item's
 * URL, the item's title and a content snippet. newView inflates the row layout and keeps its three
 * child views in a ViewHolder set as the view's tag. bindView reads that holder back for every
 * row, recycled ones included, so it depends on newView having set the tag.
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

public class FeedItemsAdapter extends CursorAdapter {


    class ViewHolder {
        ImageView imageViewThumbnail;
        TextView textViewFeedTitle;
        TextView textViewFeedSnippet;
    }

    private LayoutInflater mInflater;
    /**
     * Drawable id shown while a thumbnail loads; it is fixed for the whole adapter and passed in
     * by the caller, so every row gets the same placeholder.
     */
    private int mDefaultIconId;

    public FeedItemsAdapter(Context context, Cursor c, int defaultIconId) {
        // Flag 0 means no content observer and no automatic requery; the list only changes when a
        // new cursor is supplied.
        super(context, c, 0);
        mDefaultIconId = defaultIconId;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public void bindView(View convertView, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) convertView.getTag();

        String thumbnailUrl = cursor.getString(FeedReaderContent.FeedItem.Columns.THUMBNAIL_URL.getIndex());
        // Picasso is given the same image view on each bind, so a recycled row's image is replaced
        // by the placeholder and then by this row's thumbnail.
        PicassoUtils.with(context)
                .load(thumbnailUrl)
                .placeholder(mDefaultIconId)
                .into(holder.imageViewThumbnail);

        String title = cursor.getString(FeedReaderContent.FeedItem.Columns.NAME.getIndex());
        holder.textViewFeedTitle.setText(title);

        String content_snippet = cursor.getString(FeedReaderContent.FeedItem.Columns.CONTENT_SNIPPET.getIndex());
        holder.textViewFeedSnippet.setText(content_snippet);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View v = mInflater.inflate(R.layout.feed_item, parent, false);
        ViewHolder holder = new ViewHolder();
        holder.imageViewThumbnail = (ImageView) v.findViewById(R.id.imageViewThumbnail);
        holder.textViewFeedTitle = (TextView) v.findViewById(R.id.textViewFeedTitle);
        holder.textViewFeedSnippet = (TextView) v.findViewById(R.id.textViewFeedSnippet);
        v.setTag(holder);
        return v;
    }
}
