/*
 * Downloads a web page with Jsoup and picks a thumbnail image URL from it. getThumbnailFromLink
 * fetches the page, then tries each selector in IMAGE_CONTAINER_TAGS in order, asking
 * getImageFromContainer for the first absolute img src ending in jpg or jpeg inside matching
 * elements. It returns the first non-empty result, or null if nothing matches or the download
 * throws IOException.
 */
package com.tech.freak.rss.feedreader.data.operation.utils;

import android.text.TextUtils;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ThumbnailUtils {

    private static final String LOG_TAG = ThumbnailUtils.class.getSimpleName();

    // 20 seconds timeout
    private static final int CONNECTION_TIMEOUT = 20 * 1000;

    /**
     * Order sets priority: if both "a.media-thumbnail div" and "div.field-item" hold a JPEG, the
     * first one's image is returned.
     */
    private static final String[] IMAGE_CONTAINER_TAGS = new String[]{
            "a.media-thumbnail div",
            "div.ContenedorMultimedia",
            "div.hmedia",
            "div.divimagen",
            "div.divimagenficha",
            "div.imagen",
            "div.field-item"
    };

    /**
     * A null link throws NullPointerException at contains, which the IOException catch does not
     * handle.
     */
    public static String getThumbnailFromLink(String link) {
        try {

            Document source;
            // Links containing "twitter" are fetched with a desktop Firefox user agent, and all
            // others with Jsoup's default.
            if (link.contains("twitter")) {
                source = Jsoup.connect(link)
                        .userAgent("Mozilla/5.0 (X11; Ubuntu; Linux x86_64; rv:32.0) Gecko/20100101 Firefox/32.0")
                        .timeout(CONNECTION_TIMEOUT)
                        .get();
            } else {
                source = Jsoup.connect(link)
                        .timeout(CONNECTION_TIMEOUT)
                        .get();
            }

            String result;

            for (String tag : IMAGE_CONTAINER_TAGS) {
                if (!TextUtils.isEmpty((result = getImageFromContainer(source, tag)))) {
                    return result;
                }
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }

        return null;
    }

    private static String getImageFromContainer(Document document, String containerTagName) {
        Elements divs = document.select(containerTagName);

        int numDivs = divs.size();

        if (numDivs > 0) {
            for (int i = 0; i < numDivs; i++) {
                Elements images = divs.get(i).select("img");
                int numImages = images.size();
                for (int j = 0; j < numImages; j++) {
                    // absUrl resolves a relative src against the page URL and gives an empty
                    // string when it cannot, which is skipped below.
                    String link = images.get(j).absUrl("src");
                    if (TextUtils.isEmpty(link)) {
                        continue;
                    }

                    // The match is case-sensitive on the URL's end, so "a.JPG" or "a.jpg?w=200"
                    // are passed over.
                    if (link.endsWith("jpg") || link.endsWith("jpeg")) {
                        return link;
                    }
                }
            }
        }
        return null;
    }
}
