/*
 * Shows one feed item: its thumbnail, title and HTML content with clickable links, plus a button
 * that opens the item's web page in WebViewActivity. newInstance stores the item as a Serializable
 * argument, and onCreateView reads it back through initVars before inflating. onActivityCreated
 * then binds the views and the button listener, since getView() only returns the layout once
 * onCreateView has returned.
 */
package com.tech.freak.rss.feedreader.ui.feedItem;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.tech.freak.rss.feedreader.R;
import com.tech.freak.rss.feedreader.data.model.FeedItem;
import com.tech.freak.rss.feedreader.ui.utils.PicassoUtils;
import com.tech.freak.rss.feedreader.ui.webview.WebViewActivity;

import java.util.ArrayList;

public class FeedItemFragment extends Fragment  {

    public static final String FRAGMENT_TAG = FeedItemFragment.class.getSimpleName();
    private static final String LOG_TAG = FeedItemFragment.class.getSimpleName();
    public static final String RSS_ITEM = "rss_item";

    private ColorDrawable mTransparentDrawable;

    private FeedItem mFeedItem;

    private Button buttonVisitWebsite;
    private TextView textViewFeedTitle;
    private TextView textViewFeedContent;
    private ImageView imageViewThumbnail;

    /**
     * Putting the item in the arguments rather than a field means the system can rebuild the
     * fragment with the same item after recreation.
     */
    public static FeedItemFragment newInstance(FeedItem feedItem) {
        FeedItemFragment f = new FeedItemFragment();

        Bundle args = new Bundle();
        args.putSerializable(RSS_ITEM, feedItem);

        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        initVars();
        return inflater.inflate(R.layout.fragment_feed_item, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initViews(savedInstanceState);
        initListeners();
    }

    private void initVars() {
        mFeedItem = (FeedItem) getArguments().getSerializable(RSS_ITEM);
        // One transparent drawable is created per fragment and reused for every image in the
        // content.
        mTransparentDrawable = new ColorDrawable(getActivity().getResources().getColor(android.R.color.transparent));
    }

    private void initViews(Bundle savedInstanceState) {

        buttonVisitWebsite = (Button) getView().findViewById(R.id.buttonVisitWebsite);
        textViewFeedTitle = (TextView) getView().findViewById(R.id.textViewFeedTitle);
        textViewFeedContent = (TextView) getView().findViewById(R.id.textViewFeedContent);
        imageViewThumbnail = (ImageView)  getView().findViewById(R.id.imageViewThumbnail);

        // With no thumbnail URL no load is started, and the image view is emptied instead.
        if (!TextUtils.isEmpty(mFeedItem.getThumbNailUrl())) {
            PicassoUtils.with(getActivity())
                    .load(mFeedItem.getThumbNailUrl())
                    .into(imageViewThumbnail);
        }
        else {
            imageViewThumbnail.setImageDrawable(null);
        }

        textViewFeedTitle.setText(mFeedItem.getTitle());

        // Every img tag in the content gets the transparent drawable, so no images are fetched;
        // the null tag handler leaves unknown tags out.
        Spanned content = Html.fromHtml(mFeedItem.getContent(), new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                return mTransparentDrawable;
            }
        }, null);
        textViewFeedContent.setText(content);
        // Needed so links in the HTML can be clicked; Linkify also turns bare web addresses in the
        // text into links, dropping the links already there, so the HTML's own are set again.
        textViewFeedContent.setMovementMethod(LinkMovementMethod.getInstance());
        Linkify.addLinks(textViewFeedContent, Linkify.WEB_URLS);
        // The spans' start and end offsets from content apply to the displayed text because
        // Linkify adds spans without changing its characters.
        for (URLSpan link : content.getSpans(0, content.length(), URLSpan.class)) {
            ((Spannable) textViewFeedContent.getText()).setSpan(link, content.getSpanStart(link),
                    content.getSpanEnd(link), content.getSpanFlags(link));
        }
    }

    private void initListeners() {
        buttonVisitWebsite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent webViewIntent = new Intent(getActivity(), WebViewActivity.class);
                // The receiving activity is given the type "web_view_type_full_site" and reads the
                // URL list stored under that same key.
                webViewIntent.putExtra("web_view_type", "web_view_type_full_site");
                ArrayList<String> urls = new ArrayList<String>();
                // The list always holds exactly one URL, the current item's link.
                urls.add(mFeedItem.getUrl());
                webViewIntent.putExtra("web_view_type_full_site", urls);
                startActivity(webViewIntent);
            }
        });
    }
}
